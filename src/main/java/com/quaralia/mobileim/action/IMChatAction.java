/*
 * Static helpers shared by the chat screens. In a message's content, a file, picture or voice
 * reference sits between a protocol head and a protocol tail. hasPic, isVoiceMSg, isFileMSg and
 * getFileNameFromContent read that form, and getLocalPathFromContent and getServerFileName turn it
 * into a local path or a server file name. uploadFile and download run on new threads: they set
 * the message's send or file state, pass it to ImDBFrameUtil, and push it to the screen through
 * IMChatSendMsgAction. The only shared mutable state is galleryImages, which setGalleryImages
 * rebuilds.
 */
package com.quaralia.mobileim.action;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetUserLoginStatusTask;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAEmailAction;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.model.MOAUserModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 聊天相关的公共操作：消息实体与内容协议、文件的上传下载、聊天数据、通知、复制粘贴、转发等
 */
public class IMChatAction {

	/**
	 * 图片预览的图片路径，由setGalleryImages设置，IMGalleryPreviewActivity显示
	 */
	public static List<String> galleryImages = new ArrayList<String>();

	// 录音音量图片的张数（img_im_record_animate_01 到 07）
	private static final int MIC_IMAGE_COUNT = 7;

	// 两条消息相隔超过5分钟时显示发送时间
	private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

	/**
	 * 注册聊天消息广播，context须实现UIReceiveAction
	 */
	public static void registReceiveChatMsg(UIDataReceiver dataReceiver, Context con) {
		IntentFilter filter = new IntentFilter(UIDataReceiver.ActionName);
		// The three-argument form with RECEIVER_NOT_EXPORTED is used from API 33; older versions
		// use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			// 广播只在本应用内发送
			con.registerReceiver(dataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			con.registerReceiver(dataReceiver, filter);
		}
	}

	public static void unregistReceiveChatMsg(UIDataReceiver dataReceiver, Context con) {
		// Takes the same receiver instance that was registered; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		con.unregisterReceiver(dataReceiver);
	}

	/**
	 * 聊天文件（语音、图片、文件）的本地目录，以"/"结尾
	 */
	public static String getImCachePath() {
		String path = AppUtil.getStoragePath() + "/im/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 获取用户登录状态，结果（"1"电脑在线 "2"手机在线 "3"OA在线，其他离线）回调给callBack
	 */
	public static void getUserLoginStatus(int taskId, String useridorname, BaseTask.BaseTaskCallBack callBack) {
		GetUserLoginStatusTask task = new GetUserLoginStatusTask(taskId, callBack);
		task.useridorname = useridorname;
		task.start();
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Reads the status bar height as the top edge of the window's visible area.
		return frame.top;
	}

	public static void hideKeyBoard(Context con, EditText editText) {
		InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 新建一条本人发出的消息，发送状态为发送中（""），已显示，文件在本地（"3"）
	 */
	public static IMChatMsgModel getMsgModel(String mySequenceId, String fromSequenceId, String type) {
		IMChatMsgModel im = new IMChatMsgModel();
		// Each new message gets its own random id, which later updates to its row use to find it.
		im.msgid = UUID.randomUUID().toString();
		im.sender_userid = mySequenceId;
		im.receiver_userid = fromSequenceId;
		// 毫秒数
		im.sendtime = System.currentTimeMillis() + "";
		im.chattype = type;
		im.issend = "";
		im.isshow = "1";
		im.filestate = "3";
		return im;
	}

	/**
	 * 将用户输入中的协议头改为全角括号，使其不被当作图片、文件、语音
	 */
	public static String replaceText(String content, String protocolHead) {
		// Only the head text is changed: a head written "[X]" becomes "【X】", so hasPic and the
		// other checks no longer match that text.
		return content.replace(protocolHead, protocolHead.replace("[", "【").replace("]", "】"));
	}

	/**
	 * 在后台上传消息的文件，成功后发送消息（图片发送上传完成的回执，文件发送文件消息）；失败时发送状态改为"2"
	 */
	public static void uploadFile(final IMChatMsgModel entity, final String mySequenceId, final Context con,
			final String type) {
		final IMChatSendMsgAction sendMsg = new IMChatSendMsgAction(con);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String localPath;
				String serverName;
				boolean isPic = hasPic(entity.content);
				if (isPic) {
					// 发送成功后广播来的消息内容为服务端文件名，本地路径从库中取
					String storedContent = ImDBFrameUtil.getMsgContentByMsgid(entity.msgid);
					localPath = getLocalPathFromContent(TextUtils.isEmpty(storedContent) ? entity.content
							: storedContent);
					serverName = sendMsg.transContent(entity);
				} else {
					localPath = getLocalPathFromContent(entity.content);
					serverName = getServerFileName(entity);
				}
				boolean isSuccess = postFile(new File(localPath), serverName, mySequenceId, type,
						isFileMSg(entity.content) ? sendMsg : null, entity.msgid);
				if (isSuccess) {
					// Passes 3 for a picture and 2 otherwise, which matches the receipt and
					// file-message cases described above.
					sendMsg.sendChatMsg(entity, isPic ? 3 : 2);
				} else {
					// On failure the state "2" is saved first and then pushed to the screen, so
					// the row can show that the send failed.
					entity.issend = "2";
					ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
					sendMsg.send2ActivityUI(entity.sender_userid, entity.issend, entity.msgid);
				}
			}
		}).start();
	}

	/**
	 * 会话最新的一页消息（同时标为已读）
	 */
	public static List<IMChatMsgModel> getChatData(String fromSequenceId, int pageSize, String type) {
		return ImDBFrameUtil.getImessageByGuid(fromSequenceId, "", pageSize, false, type);
	}

	/**
	 * 按当前录音音量，delay毫秒后向handler发送what为4、arg1为音量图片序号（1到7）的消息
	 */
	public static void updateMicStatus(MediaRecorder recorder, Handler handler, int delay) {
		int index = 1;
		if (recorder != null) {
			// getMaxAmplitude returns the peak since its previous call, so each polling call
			// measures only its own interval.
			int amplitude = recorder.getMaxAmplitude();
			if (amplitude > 1) {
				// 最大振幅32767约为90分贝
				double db = 20 * Math.log10(amplitude);
				// Each 15 dB adds one image: amplitude 1000 is 60 dB, giving 1+4=5, and 32767 is
				// about 90.3 dB, giving 7. Amplitudes of 0 or 1 stay at image 1.
				index = Math.min(MIC_IMAGE_COUNT, 1 + (int) (db / 15));
			}
		}
		Message msg = handler.obtainMessage();
		// The receiving handler must use what 4 to tell this update apart from its other messages.
		msg.what = 4;
		msg.arg1 = index;
		handler.sendMessageDelayed(msg, delay);
	}

	public static boolean isVoiceMSg(String content) {
		return content != null && content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD)
				&& content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_);
	}

	public static boolean isFileMSg(String content) {
		return content != null
				&& (content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_FILE)
						&& content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_FILE_) || content
						.contains(IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE)
						&& content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_));
	}

	public static boolean hasPic(String content) {
		return content != null && content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)
				&& content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_);
	}

	/**
	 * 协议头与协议尾之间的文件路径或文件名，没有协议时返回原内容
	 */
	public static String getFileNameFromContent(String content) {
		String[][] protocols = new String[][] {
				{ IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_ },
				{ IM_CONSTANT.JESONPRO.PROTOCOL_RECORD, IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_ },
				{ IM_CONSTANT.JESONPRO.PROTOCOL_FILE, IM_CONSTANT.JESONPRO.PROTOCOL_FILE_ },
				{ IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE, IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_ } };
		// The protocols are tried in this order and the first complete pair wins. A head without a
		// tail after it falls through to the next protocol.
		for (String[] protocol : protocols) {
			int start = content.indexOf(protocol[0]);
			if (start >= 0) {
				start += protocol[0].length();
				int end = content.indexOf(protocol[1], start);
				if (end >= 0) {
					return content.substring(start, end);
				}
			}
		}
		// Content without a complete pair is returned whole, so callers treat plain text as the
		// path.
		return content;
	}

	/**
	 * 语音、文件为"1"，文字、图片为"0"
	 */
	public static String getMsgTypeFromContent(String content) {
		return isVoiceMSg(content) || isFileMSg(content) ? "1" : "0";
	}

	/**
	 * 语音文件名中最后一个"_"与最后一个"."之间的时长，如 a_5.amr 为"5"
	 */
	public static String getDurationFromContent(String content) {
		String str = getFileNameFromContent(content);
		// For "a_5.amr" the start is 2 and the end is 3, giving "5". With no "_" the start is 0,
		// so "voice.amr" gives "voice"; with no "." the end is -1 and the result is "".
		int durStart = str.lastIndexOf("_") + 1;
		int durEnd = str.lastIndexOf(".");
		if (durEnd >= durStart) {
			return str.substring(durStart, durEnd);
		}
		return "";
	}

	/**
	 * 在后台下载消息的文件到聊天文件目录，下载中为"4"，成功为"3"，失败为"2"，每次变化都通知界面
	 */
	public static void download(final IMChatMsgModel entity, Context con) {
		final IMChatSendMsgAction sendMsg = new IMChatSendMsgAction(con);
		// A negative rowid means the model has no row id yet, so the row is looked up by msgid and
		// content.
		final int rowid = entity.rowid >= 0 ? entity.rowid : ImDBFrameUtil.getRowId(entity.msgid, entity.content);
		final String url = getDownloadUrl(con, entity);
		// The state "4" is saved and shown before the thread starts, so the row shows the download
		// at once.
		entity.filestate = "4";
		ImDBFrameUtil.updateFileStateByRowId(rowid + "", entity.filestate);
		sendMsg.send2Activity(rowid);
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = new File(getLocalPathFromContent(entity.content));
				// Only file messages broadcast progress; a picture or voice download updates only
				// when it finishes.
				boolean isSuccess = getFile(url, file, isFileMSg(entity.content) ? sendMsg : null, entity.msgid);
				entity.filestate = isSuccess ? "3" : "2";
				ImDBFrameUtil.updateFileStateByRowId(rowid + "", entity.filestate);
				sendMsg.send2Activity(rowid);
			}
		}).start();
	}

	/**
	 * 获取离线消息后应用在后台时，提示未读消息数，点击打开应用
	 */
	public static void notifi() {
		MOASetMessagePushModel pushSet = MOAMessagePushAction.getMessagePushSet();
		// Nothing is posted when notifications are switched off in the push settings.
		if (!pushSet.isNotifyEnable()) {
			return;
		}
		Context con = AppUtil.getApplicationContext();
		Intent intent = con.getPackageManager().getLaunchIntentForPackage(con.getPackageName());
		// FLAG_IMMUTABLE is used from API 23; earlier versions pass no flags.
		PendingIntent contentIntent = PendingIntent.getActivity(con, 1, intent,
				Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		String title = con.getApplicationInfo().loadLabel(con.getPackageManager()).toString();
		String content = "您有" + ImDBFrameUtil.getUnReadCount() + "条未读消息";
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
		mBuilder.setAutoCancel(true).setContentTitle(title).setContentIntent(contentIntent)
				.setContentText(content).setTicker(content).setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.img_icon_chat);
		Notification notification = mBuilder.build();
		if (pushSet.isSoundEnable()) {
			// Both settings on gives DEFAULT_ALL, sound only gives DEFAULT_SOUND, vibration only
			// gives DEFAULT_VIBRATE, and neither leaves defaults unchanged.
			notification.defaults = pushSet.isVibaEnable() ? Notification.DEFAULT_ALL : Notification.DEFAULT_SOUND;
		} else if (pushSet.isVibaEnable()) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Posting under id 1 every time replaces the earlier notification, so only the latest
		// unread count shows.
		NotificationManager manager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		// 与PhoneUtil.cancelNotify("1", "0", con)取消的通知相同
		manager.notify(1, notification);
	}

	/**
	 * 消息行的类型：收到的 0文字 1图片 2文件 3语音，本人发出的为对应值加4
	 */
	public static int getitemType(IMChatMsgModel entity, String mySequenceId) {
		int type;
		// msgtype "1" rows are voice or file, the rest picture or text; for example, the user's
		// own picture is 1+4=5.
		if ("1".equals(entity.msgtype)) {
			type = isVoiceMSg(entity.content) ? 3 : 2;
		} else {
			type = hasPic(entity.content) ? 1 : 0;
		}
		if (mySequenceId.equals(entity.sender_userid)) {
			type += 4;
		}
		return type;
	}

	/**
	 * 第一条消息及与上一条相隔超过5分钟的消息显示发送时间（行中的timestamp）
	 */
	public static void showSendTime(int position, View view, String sendtime, String previousSendtime) {
		TextView tvTime = (TextView) view.findViewById(R.id.timestamp);
		if (tvTime == null) {
			return;
		}
		long time;
		try {
			// A sendtime that is not a number is shown as it is, on the first row or wherever it
			// differs from the previous row's text.
			time = Long.parseLong(sendtime);
		} catch (NumberFormatException e) {
			tvTime.setText(sendtime);
			tvTime.setVisibility(position == 0 || !TextUtils.equals(sendtime, previousSendtime) ? View.VISIBLE
					: View.GONE);
			return;
		}
		boolean isShow = position == 0;
		if (!isShow) {
			try {
				// The absolute gap makes the order irrelevant: 10:00:00 then 10:06:00 differ by
				// 360000 ms, which is more than 300000, so the time shows. A previous time that
				// cannot be parsed always shows it.
				isShow = Math.abs(time - Long.parseLong(previousSendtime)) > SHOW_TIME_INTERVAL;
			} catch (NumberFormatException e) {
				isShow = true;
			}
		}
		if (isShow) {
			Calendar msgDay = Calendar.getInstance();
			msgDay.setTimeInMillis(time);
			Calendar today = Calendar.getInstance();
			String pattern;
			// Calendar fields are compared, not elapsed time, so a message from 23:59 yesterday
			// shows "MM-dd HH:mm".
			if (msgDay.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
				pattern = "yyyy-MM-dd HH:mm";
			} else if (msgDay.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
				pattern = "MM-dd HH:mm";
			} else {
				pattern = "HH:mm";
			}
			tvTime.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)));
			tvTime.setVisibility(View.VISIBLE);
		} else {
			tvTime.setVisibility(View.GONE);
		}
	}

	/**
	 * 字节数显示为B、KB、MB
	 */
	public static String getFileSize(String filesize) {
		long size;
		try {
			size = Long.parseLong(filesize);
		} catch (NumberFormatException e) {
			// A null or non-numeric size gives "", because parseLong throws NumberFormatException
			// for both.
			return "";
		}
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// 1536 gives "1.5KB" and 1048576 gives "1.0MB"; the decimal separator follows the
			// default locale.
			return String.format(Locale.getDefault(), "%.1fKB", size / 1024.0);
		} else {
			return String.format(Locale.getDefault(), "%.1fMB", size / (1024.0 * 1024));
		}
	}

	/**
	 * 收到的文件的下载状态文字，本人发出的文件为""
	 */
	public static String getFileState(String mySequenceId, String senderId, String filestate) {
		// Files the user sent get no label, whatever their state.
		if (mySequenceId.equals(senderId)) {
			return "";
		}
		if ("1".equals(filestate)) {
			return "未下载";
		} else if ("2".equals(filestate)) {
			return "下载失败";
		} else if ("3".equals(filestate)) {
			return "已下载";
		} else if ("4".equals(filestate)) {
			return "正在下载";
		}
		return "";
	}

	/**
	 * 内容中文件的本地路径：绝对路径原样返回，文件名在聊天文件目录下
	 */
	public static String getLocalPathFromContent(String content) {
		String fileName = getFileNameFromContent(content);
		// Content holding an absolute path (one starting with "/") is used as it is; a bare name
		// is placed in the chat folder, which is created if it is missing.
		if (fileName.startsWith("/")) {
			return fileName;
		}
		return getImCachePath() + fileName;
	}

	/**
	 * 收到的文件在即时通讯服务器上的地址
	 */
	public static String getDownloadUrl(Context con, IMChatMsgModel entity) {
		String fileName = getServerFileName(entity);
		try {
			// URLEncoder turns spaces into "+", which does not mean a space in a URL path, so "a
			// b.doc" becomes "a%20b.doc".
			fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return IMBaseInfo.getIMServerIP() + "/files/" + fileName;
	}

	/**
	 * 将列表中本地存在的图片设为预览图片
	 * 
	 * @return position处的图片在预览图片中的序号，不在其中时为-1
	 */
	public static int setGalleryImages(List<IMChatMsgModel> coll, int position) {
		// Cleared on each call, so the list holds only the pictures from this collection.
		galleryImages.clear();
		int id = -1;
		for (int i = 0; i < coll.size(); i++) {
			IMChatMsgModel model = coll.get(i);
			if (hasPic(model.content)) {
				String path = getLocalPathFromContent(model.content);
				// Pictures missing on disk are skipped, so the result counts only existing ones.
				// If position is the third picture and the first is missing, the result is 1. If
				// position is not a picture or its file is missing, the result is -1.
				if (new File(path).exists()) {
					if (i == position) {
						id = galleryImages.size();
					}
					galleryImages.add(path);
				}
			}
		}
		return id;
	}

	public static void copy(String content, Context con) {
		ClipboardManager cm = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	public static String paste(Context con) {
		ClipboardManager cm = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		if (clip != null && clip.getItemCount() > 0) {
			// coerceToText also turns non-text clips into text; an empty or missing clip gives "".
			CharSequence text = clip.getItemAt(0).coerceToText(con);
			if (text != null) {
				return text.toString();
			}
		}
		return "";
	}

	/**
	 * 选择联系人转发消息：为每个选中的人生成一条单聊消息交给handler，
	 * 文字为0x07，图片为0x08，文件、语音为0x09
	 */
	public static void goChoosePersonActivity(Context con, final IMChatMsgModel entity, final Handler handler) {
		// The cast requires con to be an Activity.
		MOAEmailAction.goChoosePersonActivity((Activity) con, "IMForward", new HashMap<String, Object>(),
				new MOAChoosePersonActivity.CheckCallBack() {

					@Override
					public void checkedCallBack(String tag, ArrayList<MOAUserModel> userList,
							HashMap<String, Object> mCheckObject) {
						String mySequenceId = IMBaseInfo.getUserSequenceId();
						for (MOAUserModel user : userList) {
							String sequenceId = ImDBFrameUtil.getSequenceIdByGuid(user.UserGuid);
							// Skips contacts without a sequence id and the user themself.
							if (TextUtils.isEmpty(sequenceId) || sequenceId.equals(mySequenceId)) {
								continue;
							}
							// Each copy is a single chat with its own new msgid and send time;
							// only the content and file details come from the original.
							IMChatMsgModel model = getMsgModel(mySequenceId, sequenceId, "0");
							model.content = entity.content;
							model.msgtype = entity.msgtype;
							model.duration = entity.duration;
							model.filesize = entity.filesize;
							Message msg = handler.obtainMessage();
							if ("1".equals(model.msgtype)) {
								msg.what = 0x09;
							} else if (hasPic(model.content)) {
								msg.what = 0x08;
							} else {
								msg.what = 0x07;
							}
							msg.obj = model;
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * 忽略会话的未读消息：最新一条是对方发来的未读消息时，回复已读回执
	 */
	public static void ignoreMsg(IMChatMsgModel model, String mySequenceId, IMChatSendMsgAction sendMsg) {
		// Only unread messages from other people get a receipt. For chattype "0" the peer is the
		// sender; for other chat types it is the receiver id.
		if ("0".equals(model.isshow) && !mySequenceId.equals(model.sender_userid)) {
			String fromSequenceId = "0".equals(model.chattype) ? model.sender_userid : model.receiver_userid;
			sendMsg.reportMsg(model.chattype, model.msgid, fromSequenceId, mySequenceId, "2", model.sendtime);
		}
	}

	public static void ignoreMsg(List<IMChatMsgModel> list, String mySequenceId, IMChatSendMsgAction sendMsg) {
		for (IMChatMsgModel model : list) {
			ignoreMsg(model, mySequenceId, sendMsg);
		}
	}

	/**
	 * 从联系人详细打开与其的单聊；从该人的单聊界面进入的直接返回
	 */
	public static void goChatActivity(Activity activity, Intent intent, HashMap<String, Object> userMap) {
		// userMap must hold UserGuid and DisplayName; if either key is missing, toString throws
		// NullPointerException.
		String fromSequenceId = ImDBFrameUtil.getSequenceIdByGuid(userMap.get("UserGuid").toString());
		if (TextUtils.isEmpty(fromSequenceId)) {
			EpointToast.showShort(activity, "该联系人未开通微消息");
			return;
		}
		// Only the calling class and type "0" are checked, not which person that chat screen
		// shows.
		if (IMChattingActivity.class.getName().equals(intent.getStringExtra("from"))
				&& "0".equals(intent.getStringExtra("type"))) {
			activity.finish();
			return;
		}
		Intent chatIntent = new Intent(activity, IMChattingActivity.class);
		chatIntent.putExtra("fromSequenceId", fromSequenceId);
		chatIntent.putExtra("fromName", userMap.get("DisplayName").toString());
		chatIntent.putExtra("type", "0");
		activity.startActivity(chatIntent);
	}

	/**
	 * 服务器上的文件名：内容中的文件名，语音在扩展名前加"_时长"（与IMChatSendMsgAction发出的相同）
	 */
	private static String getServerFileName(IMChatMsgModel entity) {
		String fileName = getFileNameFromContent(entity.content);
		// Drops any directory part, so the server sees only the bare name.
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		// For example, "/x/rec.amr" with duration "5" becomes "rec_5.amr", which
		// getDurationFromContent reads back as "5".
		if (isVoiceMSg(entity.content) && !TextUtils.isEmpty(entity.duration) && fileName.contains(".")) {
			fileName = fileName.substring(0, fileName.lastIndexOf(".")) + "_" + entity.duration
					+ fileName.substring(fileName.lastIndexOf("."));
		}
		return fileName;
	}

	/**
	 * 以multipart/form-data上传文件（字段filename、userid、type，文件字段file），
	 * 服务器返回errorcode为0时成功。sendMsg不为空时广播上传进度
	 */
	private static boolean postFile(final File file, String serverName, String mySequenceId, String type,
			final IMChatSendMsgAction sendMsg, final String msgid) {
		if (!file.exists()) {
			return false;
		}
		// A random boundary makes it unlikely that the boundary text also appears inside the
		// file's bytes.
		String boundary = "----IMBoundary" + UUID.randomUUID().toString().replace("-", "");
		try {
			StringBuilder sb = new StringBuilder();
			appendField(sb, boundary, "filename", serverName);
			appendField(sb, boundary, "userid", mySequenceId);
			appendField(sb, boundary, "type", type);
			sb.append(HttpUtil.formFileHead(boundary, "file", serverName, "application/octet-stream"));
			final byte[] head = sb.toString().getBytes("UTF-8");
			// The CRLF ends the file part before the closing boundary.
			final byte[] tail = ("\r\n" + HttpUtil.formEnd(boundary)).getBytes("UTF-8");
			final long total = file.length();

			// The body length is worked out in advance from the head, the file length and the
			// tail, so the writer must send exactly those bytes in that order.
			String result = HttpUtil.post(IMBaseInfo.getIMServerIP() + "/admin/uploadfile.php", 10000, 30000,
					Collections.singletonMap("Content-Type", "multipart/form-data; boundary=" + boundary),
					(int) (head.length + total + tail.length), new HttpUtil.BodyWriter() {
						@Override
						public void write(OutputStream out) throws IOException {
							out.write(head);
							InputStream in = new FileInputStream(file);
							byte[] buffer = new byte[8192];
							long done = 0;
							int lastPercent = -1;
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
								done += len;
								// With a total of 8192, writing 4096 bytes gives 50. A broadcast
								// goes out only when the percentage changes, so there are at most
								// 101 updates.
								int percent = total > 0 ? (int) (done * 100 / total) : 100;
								if (sendMsg != null && percent != lastPercent) {
									lastPercent = percent;
									sendMsg.send2ActivityUI(percent + "%", msgid);
								}
							}
							in.close();
							out.write(tail);
							out.flush();
						}
					}, "UTF-8");
			// Success needs a reply whose errorcode attribute is "0"; any exception returns false,
			// and uploadFile then marks the message failed.
			return result != null && "0".equals(StringHelp.getXMLAtt(result, "errorcode"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void appendField(StringBuilder sb, String boundary, String name, String value) {
		// A null value is sent as an empty field.
		sb.append(HttpUtil.formField(boundary, name, value == null ? "" : value));
	}

	/**
	 * 下载url到file，sendMsg不为空时广播下载进度
	 */
	private static boolean getFile(String url, File file, final IMChatSendMsgAction sendMsg, final String msgid) {
		return HttpUtil.download(url, file, 10000, 30000, new HttpUtil.DownloadListener() {
			// This field remembers the last percentage sent, so repeats are not broadcast. A total
			// of 0 or less sends no progress at all.
			int lastPercent = -1;

			@Override
			public void onStart(long total) {
			}

			@Override
			public void onProgress(long done, long total) {
				if (sendMsg != null && total > 0) {
					int percent = (int) (done * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						sendMsg.send2ActivityUI(percent + "%", msgid);
					}
				}
			}
		});
	}
}
