/*
 * Binds each chat message in a shared list to one of eight row layouts (text, picture, voice or
 * file, each as sent or received) and wires the row's clicks. getView picks a layout from
 * getItemViewType, caches its child views in a ViewHolder, and then fills the row from the
 * message's msgtype, content, issend and filestate fields. A plain click on the content goes to
 * ClickListener, which downloads, plays, opens or previews the message. A long click opens a popup
 * from showPopUp for copy, delete or forward, and the result is sent back through the caller's
 * Handler. The update methods let the owner refresh a visible row's status without rebinding the
 * whole list.
 */
package com.quaralia.mobileim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.actys.IMGalleryPreviewActivity;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.TextViewSetImage;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class IMChatMsgViewAdapter extends BaseAdapter {

	/**
	 * Received types take the values 0 to 3 and sent types 4 to 7, so each sent constant equals
	 * its received twin plus 4 (TEXT_R 0 → TEXT_S 4, VOICE_R 3 → VOICE_S 7).
	 */
	public static final int IMAGE_R = 1;
	public static final int IMAGE_S = 5;
	public static final int FILE_R = 2;
	public static final int FILE_S = 6;
	public static final int TEXT_R = 0;
	public static final int TEXT_S = 4;
	public static final int VOICE_R = 3;
	public static final int VOICE_S = 7;

	/**
	 * This is the caller's list, held by reference; when the owner changes it, the list view shows
	 * the change after refresh().
	 */
	private List<IMChatMsgModel> coll;

	private LayoutInflater mInflater;
	// 我自己的id
	private String mySequenceId;
	private Context con;
	private MOANetDiskAction netDiskAction;
	/**
	 * When this is null (the three-argument constructor), rows get no long-click menu and the
	 * failure icon gets no resend click, so the popup paths below only run with a handler.
	 */
	private Handler handler;
	/**
	 * Screen height in pixels; showPopUp uses it to scale the popup offset, with 800 as the
	 * reference height.
	 */
	private int height;
	/**
	 * Bar at the top of the chat screen; its bottom edge is the highest point a popup may reach.
	 */
	private View topBar;

	public IMChatMsgViewAdapter(Context context, List<IMChatMsgModel> coll, String mySequenceId, Handler handler,
			int height, View topBar) {
		this.con = context;
		this.coll = coll;
		this.mySequenceId = mySequenceId;
		this.handler = handler;
		this.height = height;
		this.topBar = topBar;
		mInflater = LayoutInflater.from(context);
		// The context must be a MOABaseActivity, or this cast throws; showPopUp also casts it to
		// Activity.
		netDiskAction = new MOANetDiskAction((MOABaseActivity) context);
	}

	/**
	 * Leaves handler, height and topBar unset, so this form only suits read-only lists with no
	 * long-press menu or resend.
	 */
	public IMChatMsgViewAdapter(Context context, List<IMChatMsgModel> coll, String mySequenceId) {
		this.con = context;
		this.coll = coll;
		this.mySequenceId = mySequenceId;
		mInflater = LayoutInflater.from(context);
		netDiskAction = new MOANetDiskAction((MOABaseActivity) context);
	}

	public int getCount() {
		return coll.size();
	}

	public IMChatMsgModel getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView recycles rows by type, so the value must be one of the eight constants, in the
	 * range 0 to 7 that getViewTypeCount allows.
	 */
	public int getItemViewType(int position) {
		// 收到的消息和发送的消息
		IMChatMsgModel entity = getItem(position);
		return IMChatAction.getitemType(entity, mySequenceId);

	}

	/**
	 * Must equal the number of distinct values getItemViewType can return (0 to 7), or a recycled
	 * row could be reused for the wrong layout.
	 */
	public int getViewTypeCount() {
		// 返回viewtype的个数，如果是A、B两类，这里应该是2
		return 8;
	}

	public void refresh() { // 页面刷新
		notifyDataSetChanged();
	}

	/**
	 * A row is inflated only when there is no recycled view, and its children are looked up once
	 * into a ViewHolder. Every bind then resets listeners, visibility and content, because a
	 * recycled row still holds the state of whatever message it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// 得到该条信息的实体对象
		final IMChatMsgModel entity = getItem(position);
		final String type = entity.chattype;
		int itemType = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(itemType);
			holder.status_iv = ((ImageView) convertView.findViewById(R.id.msg_status));
			holder.head_iv = (RoundedImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_userId = ((TextView) convertView.findViewById(R.id.tv_userid));

			// Only the holder fields that the chosen layout contains are filled; the others stay
			// null, which is why later steps check pb, status_iv and tv_userId before use.
			if (itemType == IMAGE_R || itemType == IMAGE_S) {
				holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
				holder.tv = (TextView) convertView.findViewById(R.id.percentage);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.tv_pic_top = (TextView) convertView.findViewById(R.id.tv_recv_toptext);
				holder.tv_pic_bottom = (TextView) convertView.findViewById(R.id.tv_recv_bottomtext);
			} else if (itemType == TEXT_R || itemType == TEXT_S) {
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			} else if (itemType == VOICE_R || itemType == VOICE_S) {
				holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
				holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			} else if (itemType == FILE_R || itemType == FILE_S) {
				holder.iv = ((ImageView) convertView.findViewById(R.id.iv_file_ico));
				holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
				holder.tv_file_size = ((TextView) convertView.findViewById(R.id.tv_file_size));
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.tv_file_download_state = ((TextView) convertView.findViewById(R.id.tv_file_state));
				holder.ll_container = ((LinearLayout) convertView.findViewById(R.id.ll_file_container));
				holder.tv = (TextView) convertView.findViewById(R.id.percentage);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 头像和姓名
		final String fromUserGuid = ImDBFrameUtil.getGuidBySequenceId(entity.sender_userid);
		// 发送人头像
		holder.head_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到详细
				Intent intent = new Intent(con, MOAContactsDetailActivity.class);
				intent.putExtra("userguid", fromUserGuid);
				intent.putExtra("from", con.getClass().getName());
				intent.putExtra("type", type);
				con.startActivity(intent);
			}
		});
		// 点击事件
		View childView = null;
		// The click target is the main content view of each layout: the picture, the text bubble,
		// the voice icon or the file container.
		if (itemType == IMAGE_R || itemType == IMAGE_S) {
			childView = convertView.findViewById(R.id.iv_sendPicture);
		} else if (itemType == TEXT_R || itemType == TEXT_S) {
			childView = convertView.findViewById(R.id.tv_chatcontent);
		} else if (itemType == VOICE_R || itemType == VOICE_S) {
			childView = convertView.findViewById(R.id.iv_voice);
		} else if (itemType == FILE_R || itemType == FILE_S) {
			childView = convertView.findViewById(R.id.ll_file_container);
		}
		if (childView != null) {
			childView.setOnClickListener(new ClickListener(entity, position));
			if (handler != null) { // handler不为空时，表示可以复制或转发或删除
				childView.setOnLongClickListener(new LongClickListener(entity));
			}
		}

		// 是否显示发送状态和发送失败图标
		boolean isShowpb = false;
		boolean isShowiv = false;
		// The progress bar shows while issend is empty or filestate is "4"; the failure icon shows
		// for issend "0" or "2". Both are set on every bind so recycled rows don't keep the old
		// state.
		if ("".equals(entity.issend) || "4".equals(entity.filestate)) {
			isShowpb = true;
		}
		if ("0".equals(entity.issend) || "2".equals(entity.issend)) {
			isShowiv = true;
		}
		if (holder.pb != null) { // 发送状态
			if (isShowpb) {
				holder.pb.setVisibility(View.VISIBLE);
			} else {
				holder.pb.setVisibility(View.INVISIBLE);
			}
		}
		if (holder.status_iv != null) { // 发送失败图标还要显示点击事件
			if (isShowiv) {
				holder.status_iv.setVisibility(View.VISIBLE);
				if (handler != null) { // handler不为空时，表示是可以点击重新发送
					// Built with the view form of ClickListener, so onClick can tell the resend
					// icon apart from a content click by comparing the clicked view.
					holder.status_iv.setOnClickListener(new ClickListener(entity, holder.status_iv));
				}
			} else {
				holder.status_iv.setVisibility(View.INVISIBLE);
			}
		}
		if (holder.tv_userId != null) { // 名字
			// When chattype is "0" the name line is hidden; for any other chattype it shows the
			// sender's display name, looked up by sequence id.
			if (!"0".equals(type)) {
				holder.tv_userId.setText(ImDBFrameUtil.getDisplayNameBySequenceId(entity.sender_userid));
			} else {
				holder.tv_userId.setVisibility(View.GONE);
			}
		}
		// 个人头像
		Picasso.with(con).load(MOACommonAction.getRealPhotoUrl(fromUserGuid)).placeholder(R.drawable.img_man_head_bg).into(holder.head_iv);
		// Passes the previous message's send time, or "" for the first row, so showSendTime can
		// compare neighbouring messages.
		IMChatAction.showSendTime(position, convertView, entity.sendtime,
				position - 1 > -1 ? coll.get(position - 1).sendtime : "");// 显示时间
		// msgtype "1" covers voice and file rows. Voice shows the duration followed by a double
		// quote, e.g. 5 → 5"; otherwise the row is treated as a file.
		if ("1".equals(entity.msgtype)) { // 图片、语音或文件
			if (IMChatAction.isVoiceMSg(entity.content)) { // 语音
				holder.tv.setText(entity.duration + "\"");
			} else { // 文件
				String tempFileName = IMChatAction.getFileNameFromContent(entity.content);
				// Keeps only the part after the last slash, e.g. "docs/a/report.pdf" →
				// "report.pdf"; with no slash, lastIndexOf gives -1 and the whole name is kept.
				String fileName = tempFileName.substring(tempFileName.lastIndexOf("/") + 1);
				holder.tv_file_name.setText(fileName);
				holder.iv.setImageBitmap(netDiskAction.getImgByFileName(fileName));
				String fileSize = IMChatAction.getFileSize(entity.filesize);
				holder.tv_file_size.setText(fileSize);
				String filestate = IMChatAction.getFileState(mySequenceId, entity.sender_userid, entity.filestate);
				holder.tv_file_download_state.setText(filestate);
			}
		} else if ("0".equals(entity.msgtype)) {
			TextViewSetImage textViewSetImage = new TextViewSetImage(con);
			if (IMChatAction.hasPic(entity.content)) { // 图片
				if (!mySequenceId.equals(entity.sender_userid)) { // 接收的图文
					// Received picture messages can carry text around the image: topText is
					// everything before the PROTOCOL_IMAGE marker, and bottomText is everything
					// after the end of the PROTOCOL_IMAGE_ marker. Each caption view is hidden
					// when its part is empty.
					String topText = entity.content.substring(0, entity.content
							.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE));
					String bottomText = entity.content.substring(entity.content
							.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
							+ IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_.length());
					if (!TextUtils.isEmpty(topText)) {
						holder.tv_pic_top.setVisibility(View.VISIBLE);
						textViewSetImage.setSpannableText(holder.tv_pic_top, topText);
					} else {
						holder.tv_pic_top.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(bottomText)) {
						holder.tv_pic_bottom.setVisibility(View.VISIBLE);
						textViewSetImage.setSpannableText(holder.tv_pic_bottom, bottomText);
					} else {
						holder.tv_pic_bottom.setVisibility(View.GONE);
					}
				}
				// 图片使用软件绘制
				holder.iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				// 图片未下载的显示默认图片
				if ("2".equals(entity.filestate)) { // 图片下载失败
					holder.iv.setImageResource(R.drawable.img_im_default);
				} else if ("1".equals(entity.filestate)) { // 图片未下载
					holder.iv.setImageResource(R.drawable.img_im_default2);
					// A download starts from the bind itself, so scrolling back to a row whose
					// filestate is still "1" calls download again.
					IMChatAction.download(entity, con);
				} else if ("0".equals(entity.filestate) || "".equals(entity.filestate) || "4".equals(entity.filestate)) {
					holder.iv.setImageResource(R.drawable.img_im_default2);
				} else {
					holder.iv.setImageBitmap(BitmapFactory.decodeFile(IMChatAction.getLocalPathFromContent(entity.content)));
				}
			} else { // 文本
				textViewSetImage.setSpannableText(holder.tv, entity.content);
				// Clears any listener set earlier in this bind, so a plain text bubble has no
				// click action; the long click stays.
				holder.tv.setOnClickListener(null);
			}
		}

		return convertView;
	}

	/**
	 * Attached only when the adapter has a handler, because the popup's delete and forward actions
	 * report through it.
	 */
	public class LongClickListener implements View.OnLongClickListener {
		IMChatMsgModel entity;

		public LongClickListener(IMChatMsgModel entity) {
			super();
			this.entity = entity;
		}

		public boolean onLongClick(View v) {
			showPopUp(v, entity);
			// The press is consumed, so lifting the finger does not also run the click listener.
			return true;
		}

	}

	/**
	 * Works in two modes: the position constructor is for content clicks, and the view constructor
	 * is for the resend icon, where position is left at 0.
	 */
	public class ClickListener implements View.OnClickListener {
		IMChatMsgModel entity;
		int position;
		View view;

		public ClickListener(IMChatMsgModel entity, int position) {
			super();
			this.entity = entity;
			this.position = position;
		}

		public ClickListener(IMChatMsgModel entity, View view) {
			super();
			this.entity = entity;
			this.view = view;
		}

		public void onClick(View v) {
			// Resend mode applies only when the clicked view is the exact view stored at
			// construction.
			if (view != null && view == v) { // 重新发送按钮
				clickResend(entity);
			} else {
				// Reads the file state fresh from the database by rowid instead of trusting the
				// entity, since a download may have changed it after this row was bound.
				String filestate = ImDBFrameUtil.getFileState(entity.rowid);
				if ("4".equals(filestate)) {
					EpointToast.showShort(con, "正在下载文件");
					return;
				}
				// Files in state "1" or "2" start a download instead of opening, but only when the
				// host is IMChattingActivity; on other screens the click falls through to the open
				// path below.
				if (IMChatAction.isFileMSg(entity.content)
						&& ("1".equals(filestate) || "2".equals(filestate))
						&& con.getClass().getName().equals(IMChattingActivity.class.getName())) { // 说明文件未下载
					IMChatAction.download(entity, con);
					return;
				}

				String fileName = IMChatAction.getFileNameFromContent(entity.content);
				String filePath = fileName;
				// Relative names are resolved against the IM cache path; absolute paths are used
				// as they are.
				if (!fileName.startsWith("/")) {
					filePath = IMChatAction.getImCachePath() + fileName;
				}

				File file = new File(filePath);

				if (IMChatAction.isVoiceMSg(entity.content)) { // 播放语音
					if (file.exists()) {
						startPlaying(filePath, v, entity.sender_userid);
					} else {
						EpointToast.showShort(con, "文件未找到");
					}
				} else {
					String downPath = IMChatAction.getDownloadUrl(con, entity);
					if (IMChatAction.isFileMSg(entity.content)) { // 打开文件
						if (!mySequenceId.equals(entity.sender_userid)) { // 收到消息判断文件是否存在如果不存在则下载
							// Received files go through the download action using the server URL;
							// only the sender opens the local file directly.
							new MOADownLoadAction(con).downloadFileIsExists(downPath);
						} else {
							IOHelp.openFile(con, file);
						}

					} else if (IMChatAction.hasPic(entity.content)) { // 打开图片
						// setGalleryImages returns the index of this picture in the gallery it
						// prepares, or a negative value when it is not found; the preview is
						// started only for an index of 0 or more.
						int id = IMChatAction.setGalleryImages(coll, position);
						if (id >= 0) {
							Intent intent = new Intent(con, IMGalleryPreviewActivity.class);
							intent.putExtra("ID", id);
							con.startActivity(intent);
						} else {
							EpointToast.showShort(con, "文件未找到");
						}
					} else {
						EpointToast.showShort(con, "文件未找到");
					}
				}
			} // 点击重发与其它点击事件
		}
	}

	// 播放语音
	private boolean isPlaying = false;
	private MediaPlayer mPlayer;

	/**
	 * Plays the file, locks the icon against clicks and long clicks, and swaps in an animated icon
	 * for sent or received voice. The completion listener releases the player, restores the static
	 * icon and clickability, and clears isPlaying. The cast in the next step requires the new
	 * drawable to be an AnimationDrawable.
	 */
	private void startPlaying(String fileName, final View v, final String senderId) {
		if (!isPlaying) {
			mPlayer = new MediaPlayer();
			try {
				mPlayer.setDataSource(fileName);
				mPlayer.prepare();
				mPlayer.start();
				isPlaying = true;
				v.setClickable(false);
				v.setLongClickable(false);
				// 设置音量图标
				if (mySequenceId.equals(senderId)) {
					((ImageView) v).setImageResource(R.drawable.im_voice_to_icon);
				} else {
					((ImageView) v).setImageResource(R.drawable.im_voice_from_icon);
				}
				final AnimationDrawable voiceAnimation = (AnimationDrawable) ((ImageView) v).getDrawable();
				voiceAnimation.start();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mPlayer.release();
						mPlayer = null;
						v.setClickable(true);
						v.setLongClickable(true);
						voiceAnimation.stop();
						int normalDrawableId = R.drawable.img_im_chatfrom_voice_playing;
						if (mySequenceId.equals(senderId)) {
							normalDrawableId = R.drawable.img_im_chatto_voice_playing;
						}
						((ImageView) v).setImageResource(normalDrawableId);
						isPlaying = false;
					}
				});
			} catch (IOException e) {
				// If setup fails, isPlaying was never set, so the next click can try again.
				e.printStackTrace();
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	// 停止播放语音
	public void stopPlaying() {
		// Only a player that is actually playing is stopped and released; once released it does
		// not reach the completion listener, so the view's icon and clickability stay as they are.
		if (isPlaying && mPlayer != null) {
			isPlaying = false;
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Sends what = 2 with the message as obj, and calls handleMessage directly, so the handler's
	 * code runs at once on the click thread instead of being queued.
	 */
	private void clickResend(IMChatMsgModel entity) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = entity;
		handler.handleMessage(msg);
	}

	private PopupWindow popupWindow;

	/**
	 * 为单个按钮添加显示。显示“复制”、“删除”、“转发”
	 * 
	 * @param v
	 * @param entity
	 */
	private void showPopUp(View v, final IMChatMsgModel entity) {
		// Requires the context to be an Activity so its inflater can build the popup.
		View popupWindow_view = ((Activity) con).getLayoutInflater().inflate(R.layout.im_chatting_pop, null, false);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is set along with outside-touchable, so touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		Button copyBtn = (Button) popupWindow_view.findViewById(R.id.pop_copy);
		Button deleteBtn = (Button) popupWindow_view.findViewById(R.id.pop_delete);
		Button forwardBtn = (Button) popupWindow_view.findViewById(R.id.pop_forward);

		// File, voice and picture messages hide the copy button and restyle the delete button.
		if ("1".equals(entity.msgtype) || IMChatAction.hasPic(entity.content)) {
			copyBtn.setVisibility(View.GONE);
			deleteBtn.setBackgroundResource(R.drawable.im_btn_chatbtn_pop1);
		}

		// 复制
		copyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (entity.msgtype.equals("0")) {
					IMChatAction.copy(entity.content, con);
				} else {
					IMChatAction.copy("", con);
				}
				popupWindow.dismiss();
			}
		});
		// 删除
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tries deletion by rowid first and, only if that doesn't return 1, by msgid. On
				// success the handler gets what = 1 with the message, so the owner can drop it
				// from the list.
				if (ImDBFrameUtil.deleteChatContent(entity.rowid) == 1
						|| ImDBFrameUtil.deleteChatContent(entity.msgid) == 1) {
					// 数据库删除成功
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = entity;
					handler.handleMessage(msg);
				} else {
					EpointToast.showShort(con, "删除失败");
				}
				popupWindow.dismiss();
			}
		});
		// 转发
		forwardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IMChatAction.goChoosePersonActivity(con, entity, handler);
				popupWindow.dismiss();
			}
		});

		// 控制popupWindow的显示位置，显示在点击位置的上方
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 按屏幕高度换算popupWindow所占高度
		int seatY = location[1] - (int) (62 * (height / 800.0));
		// 距离上边界的高度，不能再显示popupWindow
		int unShowHeight = topBar.getBottom() + IMChatAction.getStatusBarHeight((Activity) con);
		if (seatY < unShowHeight) {
			// 超过上边界时，将Y坐标设置为上边界距离
			seatY = unShowHeight;
		}
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], seatY);
	}

	/**
	 * Holds the child views of one row so recycled rows skip repeated findViewById; fields not
	 * used by a row's layout stay null.
	 */
	public static class ViewHolder {
		RoundedImageView head_iv;
		ImageView iv;
		TextView tv;
		ProgressBar pb;
		ImageView status_iv;
		TextView tv_userId;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		LinearLayout ll_container;
		ImageView iv_read_status;// 显示已读未读标签
		TextView tv_delivered;// 已送达的text
		ImageView playBtn;
		TextView timeLength;
		TextView size;
		LinearLayout container_status_btn;
		TextView tv_pic_top;
		TextView tv_pic_bottom;
	}

	// 更新发送状态
	public void updateSendStatus(View view, String isSend) {
		ProgressBar pb = ((ProgressBar) view.findViewById(R.id.pb_sending));
		if (pb != null) {
			pb.setVisibility(View.INVISIBLE);
		} else {
			pb = ((ProgressBar) view.findViewById(R.id.progressBar));
			if (pb != null) {
				pb.setVisibility(View.INVISIBLE);
			}
		}

		if ("0".equals(isSend) || "2".equals(isSend)) {
			ImageView iv = ((ImageView) view.findViewById(R.id.msg_status));
			if (iv != null) {
				iv.setVisibility(View.VISIBLE);
			}
		}
	}

	// 更新图片的发送状态
	public void updatePicStatus(View view, IMChatMsgModel entity) {
		if ("1".equals(entity.msgtype)) { // 说明是文件

			TextView tv = (TextView) view.findViewById(R.id.tv_file_state);
			if (tv != null) {
				String filestate = IMChatAction.getFileState(mySequenceId, entity.sender_userid, entity.filestate);
				tv.setText(filestate);
			}

			// 更新下载进度条
			ProgressBar pb = ((ProgressBar) view.findViewById(R.id.pb_sending));
			if (pb != null) {
				if ("4".equals(entity.filestate)) {
					pb.setVisibility(View.VISIBLE);
				} else {
					pb.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			ImageView iv = ((ImageView) view.findViewById(R.id.iv_sendPicture));
			if (iv != null) {
				// 图片未下载的显示默认图片
				if ("1".equals(entity.filestate)) { // 图片未下载
					IMChatAction.download(entity, con);
				} else if ("3".equals(entity.filestate)) { // 图片已下载
					iv.setImageBitmap(BitmapFactory.decodeFile(IMChatAction.getLocalPathFromContent(entity.content)));
				} else if ("2".equals(entity.filestate)) { // 图片下载失败
					iv.setImageResource(R.drawable.img_im_default);
				}
			}
		}
	}

	/**
	 * The view must be a file row, because the state label is used without a null check.
	 */
	public void updateFileState(View view, String percent) {
		TextView tv = (TextView) view.findViewById(R.id.tv_file_state);
		tv.setText(percent);
	}

	/**
	 * 获取对应消息类型的 View
	 * 
	 * @param type
	 * @return
	 */
	private View createViewByMessage(int type) {

		// Each case matches one view type constant; any other value returns null, which getView
		// would then fail on when it looks up child views.
		switch (type) {

		case IMAGE_S:
			return mInflater.inflate(R.layout.im_row_sent_picture, null);

		case IMAGE_R:
			return mInflater.inflate(R.layout.im_row_received_picture, null);

		case TEXT_S:
			return mInflater.inflate(R.layout.im_row_sent_message, null);

		case TEXT_R:
			return mInflater.inflate(R.layout.im_row_received_message, null);

		case VOICE_S:
			return mInflater.inflate(R.layout.im_row_sent_voice, null);

		case VOICE_R:
			return mInflater.inflate(R.layout.im_row_received_voice, null);

		case FILE_S:
			return mInflater.inflate(R.layout.im_row_sent_file, null);

		case FILE_R:
			return mInflater.inflate(R.layout.im_row_received_file, null);

		default:
			return null;
		}
	}

}
