/*
 * Handles the MQTT callbacks of the IM client: payloads on the receive topic, send-success and
 * send-fail receipts on the send topic, and connection loss and reconnect. Incoming payloads are
 * told apart by the JSON text they start with. Each is parsed into an IMChatMsgModel, saved
 * through ImDBFrameUtil, acknowledged with reportMsg, pushed to the chat screen through
 * IMChatSendMsgAction and shown as a system notification. Picture messages also start a timer
 * thread that marks still-missing images as failed, while upload receipts set file state 1.
 * Receipts update the stored send state and the ISLOGINIM config value, which dealConnectSuccess
 * reads to decide whether to send the IM login again.
 */
package com.quaralia.mobileim.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.JsonUtils;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的消息进行处理（IM推送时的指令）
 * 
 */
public class IMDealReceivedMsgAction {
	/**
	 * 接收到信息
	 * 
	 * @param topic
	 *            推送的主题
	 * @param immsg
	 *            推送来的单条json消息
	 */
	public static void dealArrivedMsg(String topic, final String immsg) {

		// Only the receive topic is handled here; payloads on any other topic are dropped.
		if (IM_CONSTANT.RECEIVE_TOPIC.equals(topic)) {

			// Each payload gets its own thread, so the caller returns at once while the 3-second
			// sleep, the database writes and the downloads run here.
			new Thread(new Runnable() {// 另开线程处理消息

				@Override
				public void run() {
					IMChatSendMsgAction sendMsg = new IMChatSendMsgAction(
							AppUtil.getApplicationContext());// 发送消息对象
					// Current account id; a single-chat message is kept only when its receiver
					// equals this value.
					String mySequenceId = FrmDBService
							.getConfigValue(MOAConfigKeys.SequenceId);// 本机登录账号
					IMChatMsgModel msg;
					/**
					 * chat:单聊链接关键词 groupchat：群聊链接关键词 roomchat：讨论组链接关键词
					 * sendmessage：发送消息 uploadsuperobject：图片上传完成
					 * filetrans--文件传输 groupsharefiles、roomsharefiles--群文件
					 * /rooms、/groups 解散讨论组、群组推送
					 * removeroommember、removegroupmember 成员被踢出或退出
					 */
					if (immsg.startsWith("{\"chat\":{\"sendmessage\":")
							|| immsg.startsWith("{\"filetrans\"")) {// 收到单聊消息
						msg = JsonUtils.parseChatJson(immsg);
						// Single-chat messages addressed to another account are dropped with no
						// report, no screen refresh and no notification.
						if (msg != null
								&& mySequenceId.equals(msg.receiver_userid)) {// 收到的消息是发给本机
							// Collapses doubled single quotes, so it''s becomes it's before the
							// message is saved.
							if (msg.content.contains("''")) {
								msg.content = msg.content.replace("''", "'");
							}
							msg.issend = "1";
							msg.isshow = "0";
							if (IMChatAction.isVoiceMSg(msg.content)) {
								String str = IMChatAction
										.getFileNameFromContent(msg.content);
								// Voice file names carry the duration between the last underscore
								// and the last dot: for a name ending voice_12.amr, durStart
								// points after the underscore and durEnd at the dot, so duration
								// becomes 12 and _12 is cut from the content.
								int durStart = str.lastIndexOf("_") + 1;
								int durEnd = str.lastIndexOf(".");
								// A name with no dot gives durEnd -1, which is below durStart, so
								// duration stays unset and the content is left unchanged.
								if (durEnd >= durStart) {
									msg.duration = str.substring(durStart,
											durEnd);
									msg.content = msg.content.replace("_"
											+ msg.duration, "");
								}
							}

							// Saved first, so the row already exists when the report and the
							// screen refresh run.
							ImDBFrameUtil.saveImessage(msg, mySequenceId);

							// Acknowledges receipt to the server with the sender as the peer and
							// state 1.
							sendMsg.reportMsg(msg.chattype, msg.msgid,
									msg.sender_userid, mySequenceId,
									"1",
									msg.sendtime);

							// Picture messages of msgtype 0 start a 30-second watch for images
							// that never arrive; voice messages are downloaded right away instead.
							if (IMChatAction.hasPic(msg.content)
									&& "0".equals(msg.msgtype)) {
								picListenerAction(sendMsg, msg, 30);
							} else if (IMChatAction.isVoiceMSg(msg.content)) {
								IMChatAction.download(msg,
										AppUtil.getApplicationContext());
							}
							sendMsg.send2ActivityUI(msg.sender_userid, null,
									msg.msgid);
							// notifi decides on its own whether a notification is actually shown.
							notifi(msg);
						}
					} else if (immsg
							.startsWith("{\"chat\":{\"uploadsuperobject\":")
							|| immsg.startsWith("{\"groupchat\":{\"uploadsuperobject\":")
							|| immsg.startsWith("{\"roomchat\":{\"uploadsuperobject\":")) {// 图片上传完成回执
						// Upload-finished receipt: after a 3-second wait, the stored row matching
						// msgid and content gets file state 1 and the screen redraws that row; if
						// no row matches (-1), nothing changes.
						msg = JsonUtils.parseImgJson(immsg);
						if (msg != null) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							int rowid = ImDBFrameUtil.getRowId(msg.msgid,
									msg.content);
							if (rowid > -1) {
								ImDBFrameUtil.updateFileStateByRowId(rowid
										+ "", "1");
								sendMsg.send2Activity(rowid);
							}
						}
					} else if (immsg.startsWith("{\"groupchat\":{\"sendmessage\":")
							|| immsg.startsWith("{\"groupsharefiles\"")
							|| immsg.startsWith("{\"roomchat\":{\"sendmessage\":")
							|| immsg.startsWith("{\"roomsharefiles\"")) {// 收到群聊消息
						msg = JsonUtils.parseChatJson(immsg);
						if (msg != null) {
							String type = msg.chattype;
							// Group and discussion messages are kept only for a group that is
							// already stored or that GetGroupInfoTask.getNewGroup can fetch now;
							// otherwise the message is dropped.
							if (ImDBFrameUtil.haveGroup(msg.receiver_userid,
									type)
									|| GetGroupInfoTask.getNewGroup(
											msg.receiver_userid, type)) {
								if (msg.content.contains("''")) {
									msg.content = msg.content.replace("''",
											"'");
								}
								msg.issend = "1";
								msg.isshow = "0";
								if (IMChatAction.isVoiceMSg(msg.content)) {
									String str = IMChatAction
											.getFileNameFromContent(msg.content);
									int durStart = str.lastIndexOf("_") + 1;
									int durEnd = str.lastIndexOf(".");
									if (durEnd >= durStart) {
										msg.duration = str.substring(durStart,
												durEnd);
										msg.content = msg.content.replace("_"
												+ msg.duration, "");
									}
								}
								ImDBFrameUtil.saveImessage(msg, mySequenceId);
								// Unlike single chat, the report names the group id held in
								// receiver_userid as the peer.
								sendMsg.reportMsg(msg.chattype, msg.msgid,
										msg.receiver_userid, mySequenceId,
										"1",
										msg.sendtime);
								if (IMChatAction.hasPic(msg.content)
										&& "0".equals(msg.msgtype)) {
									picListenerAction(sendMsg, msg, 30);
								} else if (IMChatAction.isVoiceMSg(msg.content)) {
									IMChatAction.download(msg,
											AppUtil.getApplicationContext());
								}

								// The screen is refreshed by group id, not by sender.
								sendMsg.send2ActivityUI(msg.receiver_userid,
										null, msg.msgid);
								notifi(msg);
							}
						}
					} else if (immsg.startsWith("{\"rooms\"")
							|| immsg.startsWith("{\"groups\"")) {
						// rooms payloads are discussion groups (type 2) and groups payloads are
						// groups (type 1); the initial value is overwritten in both cases.
						String type = "2";// 讨论组类型--群组-讨论组
						if (immsg.startsWith("{\"rooms\"")) {
							type = "2";
						} else {
							type = "1";
						}
						if (immsg.contains("removegroupmember")
								|| immsg.contains("removeroommember")) {// 群主踢出成员，或成员退出群
							// parseDelGroupMember returns the group id at index 0 and the member
							// id at index 1.
							String[] strs = JsonUtils.parseDelGroupMember(immsg);
							String groupid = strs[0];
							String memberid = strs[1];
							// When this account is the one removed, the screen gets the quit flag
							// 04 for that group; any other removal only deletes that member from
							// the local table.
							if (mySequenceId.equals(memberid)) {// 群主踢出的是自己
								sendMsg.send2Activity(groupid,
										IM_CONSTANT.NOTIFI_REFLAG_QUITGROUP,
										type);
							} else {// 群组成员发生变化,从数据库中去除该人员
								ImDBFrameUtil.delGroupMember(groupid, memberid,
										type);
							}
						} else {
							// 群主解散或退出讨论组、群组推送
							String groupid = JsonUtils.parseDelGroup(immsg);
							// Any rooms or groups payload that is not a member removal is treated
							// as the group being dissolved and sends flag 03 with its type.
							sendMsg.send2Activity(groupid,
									IM_CONSTANT.NOTIFI_REFLAG_DELGROUP, type);
						}

					}

				}

			}).start();
		}
	}

	/**
	 * 消息发送成功回执
	 * 
	 * @param topic
	 *            推送的主题
	 * @param msg
	 *            推送来的单条json消息
	 */
	public static void dealSendSuccessMsg(String topic, String msg) {
		System.out.println("发送消息成功：" + msg);
		IMChatSendMsgAction sendMsg = new IMChatSendMsgAction(
				AppUtil.getApplicationContext());
		if (IM_CONSTANT.SEND_TOPIC.equals(topic)) {
			// Echoes of reportmessage and reportfile acknowledgements need no further action.
			if (msg.contains("chat\":{\"reportmessage\":")
					|| msg.contains("filetrans\":{\"reportfile\":")) {
				/*** 收到消息回执不做处理 */
			} else if (msg.startsWith("{\"users\":")) {
				/*** 登录操作收到消息后的操作 */

				if (msg.startsWith("{\"users\":{\"login\"")) {
					// Marks the IM login as done; dealConnectSuccess skips sendLoginMsg while this
					// value is non-empty.
					FrmDBService.setConfigValue(IM_CONSTANT.ISLOGINIM, "1");
				} else if (msg.startsWith("{\"users\":{\"logout\"")) {
					// A confirmed logout stops the MQTT service.
					FrmMqttService.stopMqttService(AppUtil
							.getApplicationContext());
				}
			} else {
				/*** 发送成功消息入库 */
				IMChatMsgModel entity = getModelFromString(msg);
				// Single-chat messages whose content starts with the image tag go to the screen as
				// a whole model, and their stored send state is not touched; every other sent
				// message gets issend 1 in the database and a screen refresh by sender and msgid.
				if (entity.content.startsWith(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)
						&& msg.contains("chat\":{\"sendmessage\":")) {
					new IMChatSendMsgAction(
							AppUtil.getApplicationContext())
							.send2ActivityUI(entity);
				} else {
					entity.issend = "1";
					ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
					sendMsg.send2ActivityUI(entity.sender_userid,
							entity.issend, entity.msgid);
				}
			}
		}
	}

	/**
	 * 消息发送失败 入库操作发送消息失败状态改为0（上传失败时改为2）
	 * 
	 * @param topic
	 *            推送的主题
	 * @param msg
	 *            推送来的单条json消息
	 */
	public static void dealSendFailMsg(String topic, String msg) {
		System.out.println("发送消息失败：" + msg);
		if (IM_CONSTANT.SEND_TOPIC.equals(topic)) {// 消息服务的推送
			// Every non-users payload except a receipt for an incoming message is treated as a chat
			// message. Of the users payloads, only logout is acted on.
			if (!msg.startsWith("{\"users\":") && !msg.contains("chat\":{\"reportmessage\":")
					&& !msg.contains("filetrans\":{\"reportfile\":")) {
				IMChatMsgModel entity = getModelFromString(msg);
				if (msg.contains("chat\":{\"uploadsuperobject\":")) {
					entity.issend = "2";
				} else {
					entity.issend = "0";
				}
				// The state is stored by msgid, and then the sender's screen is refreshed with the
				// same value so it can show the failure.
				ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
				new IMChatSendMsgAction(AppUtil.getApplicationContext())
						.send2ActivityUI(entity.sender_userid, entity.issend,
								entity.msgid);
			} else if (msg.startsWith("{\"users\":{\"logout\"")) {/*** 退出登录 */
				FrmMqttService.stopMqttService(AppUtil.getApplicationContext());
			}
		}
	}

	/**
	 * 连接中断
	 * 
	 * @param throwable
	 */
	public static void dealConnectLost(Throwable throwable) {

		// The screen is told the connection dropped (false) only when isWxxEnable returns 1.
		if (MOABaseInfo.isWxxEnable() == 1) {
			new IMChatSendMsgAction(AppUtil.getApplicationContext())
					.send2Activity(false);
		}
	}

	/**
	 * 连接成功
	 */
	public static void dealConnectSuccess() {

		if (MOABaseInfo.isWxxEnable() == 1) {
			IMChatSendMsgAction sendMsg = new IMChatSendMsgAction(
					AppUtil.getApplicationContext());
			// Sends the IM login only while ISLOGINIM is still empty; the login receipt in
			// dealSendSuccessMsg sets it to 1.
			if (TextUtils.isEmpty(FrmDBService
					.getConfigValue(IM_CONSTANT.ISLOGINIM))) {
				sendMsg.sendLoginMsg();// 登录im
			}
			String offMsgState = FrmDBService
					.getConfigValue(IM_CONSTANT.OFFMSG_STATE);
			// Resets the offline-message state to 05 when it is unset or finished (07); a fetch
			// still in progress (06) is kept.
			if (TextUtils.isEmpty(offMsgState)
					|| IM_CONSTANT.OFFMSG_STATE_FINISH.equals(offMsgState)) {
				FrmDBService.setConfigValue(IM_CONSTANT.OFFMSG_STATE,
						IM_CONSTANT.OFFMSG_STATE_UNGET);
			}
			// Tells the screen the connection is up.
			sendMsg.send2Activity(true);
		}
	}

	/**
	 * 通知操作
	 * 
	 * @param chatMsgEntity
	 *            消息实体
	 */
	private static void notifi(IMChatMsgModel chatMsgEntity) {

		MOASetMessagePushModel entity = MOAMessagePushAction
				.getMessagePushSet();
		if (needNotifi(entity, chatMsgEntity)) {
			Context con = AppUtil.getApplicationContext();
			PhoneUtil.cancelNotify("1", "0", con);
			String chatType = chatMsgEntity.chattype;// 消息类型
			Intent intent = new Intent();
			intent.setClass(con, IMChattingActivity.class);
			intent.putExtra("type", chatType);
			String targetGuid = "";
			String targetName = "";
			// Single chat targets the sender, while groups and discussions target the group id in
			// receiver_userid, so tapping the notification opens that conversation.
			if ("0".equals(chatType)) {
				targetGuid = chatMsgEntity.sender_userid;
				targetName = ImDBFrameUtil.getNameByGuid(targetGuid, chatType);
				intent.putExtra("fromSequenceId", targetGuid);
				intent.putExtra("fromName", targetName);
			} else {
				targetGuid = chatMsgEntity.receiver_userid;
				targetName = ImDBFrameUtil.getNameByGuid(targetGuid, chatType);
				intent.putExtra("fromSequenceId", targetGuid);
				intent.putExtra("fromName", targetName);
			}

			// A unique action makes every Intent distinct. Without it, PendingIntent.getActivity
			// with the same request code 3 and the same flags would return the earlier PendingIntent and
			// keep its old extras.
			intent.setAction(System.currentTimeMillis() + "");
			// -----------------处理推送消息-----------------------------
			String content = getContent(chatMsgEntity);
			// The notification id is the numeric peer id plus the chat type, one per conversation:
			// sender 1005 in single chat gives 1005, and group 20 of type 1 gives 21. A newer
			// message therefore replaces the notification of the same conversation. If the peer id
			// is not a number, the id stays at 1.
			int infoId = 1;// 消息 notifichId
			try {
				if ("0".equals(chatMsgEntity.chattype)) {
					infoId = Integer.parseInt(chatMsgEntity.sender_userid);
				} else {
					infoId = Integer.parseInt(chatMsgEntity.receiver_userid);
				}

				infoId += Integer.parseInt(chatMsgEntity.chattype);

			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}

			int notifiIcon = R.drawable.img_icon_chat;
			int pic_sm_id = R.layout.main;

			NotificationManager mNotificationManager = (NotificationManager) con
					.getSystemService(Context.NOTIFICATION_SERVICE);
			PendingIntent contentIntent = PendingIntent.getActivity(con, 3,
					intent, PendingIntent.FLAG_IMMUTABLE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					con);
			// 点击通知后自动取消
			mBuilder.setAutoCancel(true).setContentTitle(targetName)
					.setContentIntent(contentIntent).setContentText(content)
					.setTicker(targetName).setWhen(System.currentTimeMillis())
					.setSmallIcon(notifiIcon)
					.setLargeIcon(BitmapFactory.decodeResource(con.getResources(), pic_sm_id));
			Notification notification = mBuilder.build();
			// The sound and vibration settings map to DEFAULT_ALL, DEFAULT_SOUND or
			// DEFAULT_VIBRATE; with both off, defaults stay as the builder left them.
			if (entity.isSoundEnable()) {
				if (entity.isVibaEnable()) {// 如果声音和震动都是打开，都启用使用默认设置
					notification.defaults = Notification.DEFAULT_ALL;
				} else {
					notification.defaults = Notification.DEFAULT_SOUND;
				}
			} else {
				if (entity.isVibaEnable()) {
					notification.defaults = Notification.DEFAULT_VIBRATE;
				}
			}
			// Assigning replaces any flags set by build, leaving auto-cancel alone.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(infoId, notification);
		}

	}

	/**
	 * 判断是否需要notifi
	 * 
	 * @return 返回值 :true：启动相应notifi，false：不需要启动notifi
	 */
	private static boolean needNotifi(MOASetMessagePushModel entity,
			IMChatMsgModel chatMsgEntity) {
		String chatType = chatMsgEntity.chattype;
		// A null main activity is taken to mean the app has quit; a notification then also needs
		// the background-push setting.
		boolean isAppQuit = MOAMainActivity.activity == null;
		boolean isSingleChatting=false;
		// ChatTo holds the conversation currently open: the sender id for single chat, or an
		// id_type value such as 20_1 for a group.
		if("0".equals(chatType)&&FrmDBService.getConfigValue(MOAConfigKeys.ChatTo)
				.equals(chatMsgEntity.sender_userid)){//是单聊，并id相同
			isSingleChatting=true;
		}
		boolean isGroupChatting=false;
		if(!"0".equals(chatType)&&FrmDBService.getConfigValue(MOAConfigKeys.ChatTo)
				.equals(chatMsgEntity.receiver_userid+"_"+chatType)){//是群聊，并id相同
			isGroupChatting=true;
		}
		// Notifies only when notifications are on, the app is running or background push is on,
		// and the message does not belong to the conversation on screen.
		if (entity.isNotifyEnable()
				&& (entity.isMicroBackEnable() || !isAppQuit)
				&& ( !isSingleChatting)
				&& (!isGroupChatting) )
			return true;
		return false;
	}

	/**
	 * 获取通知栏消息
	 * 
	 * @param chatMsgEntity
	 * @return
	 */
	private static String getContent(IMChatMsgModel chatMsgEntity) {
		String content = chatMsgEntity.content;

		// msgtype 1 is a file message, shown as 【语音】 when it is voice and as 【文件】 otherwise.
		if ("1".equals(chatMsgEntity.msgtype)) {
			if (IMChatAction.isVoiceMSg(chatMsgEntity.content)) {
				content = "【语音】";
			} else {
				content = "【文件】";
			}
		} else if (IMChatAction.hasPic(chatMsgEntity.content)) {
			int index = chatMsgEntity.content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE);
			// Text before the image tag is kept when the tag starts within the first 10
			// characters: hi[Msg_Image]... gives index 2 and hi【图片】...; a tag at index 10 or later
			// shows the first 10 characters instead.
			if (index > 9) {
				content = chatMsgEntity.content.substring(0, 10) + "...";
			} else {
				content = chatMsgEntity.content.substring(0, index) + "【图片】"
						+ "...";
			}
		} else if (content.length() > 10) {
			content = chatMsgEntity.content.substring(0, 10) + "...";
		}
		// In groups and discussions, the sender's single-chat name is put in front, as name：text.
		if (!"0".equals(chatMsgEntity.chattype)) {
			String name = ImDBFrameUtil.getNameByGuid(chatMsgEntity.sender_userid,
					"0");
			content = name + "：" + content;
		}
		return content;
	}

	/**
	 * 延迟指定时间后，将数据库中仍未获取到图片的记录标记为失败并通知界面
	 * 
	 * @param sendMsg
	 *            发送消息实体的定义
	 * @param entity
	 *            聊天信息的实体定义
	 * @param delaytime
	 *            延迟的时间（秒）
	 */
	private static void picListenerAction(final IMChatSendMsgAction sendMsg,
			final IMChatMsgModel entity, final int delaytime) {
		new Thread() {
			public void run() {
				try {
					// delaytime is in seconds; the caller passes 30, so the check runs 30000 ms
					// later.
					Thread.sleep(delaytime * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Rows of this message whose file state is still empty are set to 2 and redrawn
				// one by one; rows that already have a state are left alone.
				List<Integer> rowids = ImDBFrameUtil
						.getEmptyFileState(entity.msgid);
				for (Integer rowid : rowids) {
					entity.filestate = "2";
					ImDBFrameUtil.updateFileStateByRowId(rowid + "",
							entity.filestate);
					sendMsg.send2Activity(rowid);
				}
			};
		}.start();

	}

	/**
	 * 从消息字符串中获取消息实体
	 * 
	 * @param string
	 * @return
	 */
	public static IMChatMsgModel getModelFromString(String string) {
		// On a JSON error, the partly filled entity is still returned, so any field not yet
		// reached keeps its default.
		IMChatMsgModel entity = new IMChatMsgModel();
		try {
			JSONObject jsonObject = new JSONObject(string);
			Iterator<?> iter = jsonObject.keys();
			// Only the first top-level key is read, and its prefix gives the chat type: group… is
			// 1, room… is 2, and anything else, such as chat or filetrans, is 0.
			if (iter.hasNext()) {
				String key = iter.next().toString();
				if (key.startsWith("group")) {// 群聊
					entity.chattype = "1";
				} else if (key.startsWith("room")) {// 讨论组
					entity.chattype = "2";
				} else {// 单聊
					entity.chattype = "0";
				}
				entity.filestate = "3";
				entity.isshow = "1";
				jsonObject = jsonObject.getJSONObject(key);
				iter = jsonObject.keys();
				// The fields sit one level deeper, under the first key of that object, for example
				// chat, then sendmessage, then the fields.
				if (iter.hasNext()) {
					key = iter.next().toString();
					jsonObject = jsonObject.getJSONObject(key);
					iter = jsonObject.keys();
					// Several keys fill the same field, and the one met last wins: filename,
					// content and superobjectcode all set content; receiver, groupid and roomid
					// set receiver_userid; sender and memberid set sender_userid; sendtime and
					// uploadtime set sendtime.
					while (iter.hasNext()) {
						String key2 = iter.next().toString();
						if (key2.equals("id")) {
							entity.msgid = jsonObject.getString(key2);
						} else if (key2.equals("sendtime")) {
							entity.sendtime = jsonObject.getString(key2);
						} else if (key2.equals("sender")) {
							entity.sender_userid = jsonObject.getString(key2);
						} else if (key2.equals("receiver")) {
							entity.receiver_userid = jsonObject.getString(key2);
						} else if (key2.equals("filename")) {
							entity.content = jsonObject.getString(key2);
						} else if (key2.equals("content")) {
							entity.content = jsonObject.getString(key2);
						} else if (key2.equals("filesize")) {
							entity.filesize = jsonObject.getString(key2);
						} else if (key2.equals("superobjectcode")) {
							entity.content = jsonObject.getString(key2);
						} else if (key2.equals("groupid")) {
							entity.receiver_userid = jsonObject.getString(key2);
						} else if (key2.equals("memberid")) {
							entity.sender_userid = jsonObject.getString(key2);
						} else if (key2.equals("uploadtime")) {
							entity.sendtime = jsonObject.getString(key2);
						} else if (key2.equals("roomid")) {
							entity.receiver_userid = jsonObject.getString(key2);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

}
