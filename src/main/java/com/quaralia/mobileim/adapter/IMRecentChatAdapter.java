/*
 * Binds a list of IMChatMsgModel records to recent-chat rows showing avatar, name, last-message
 * preview, time and an optional unread badge. The list is kept by reference, not copied. For each
 * row, getView first picks the other party's id and then uses it for the avatar, the name lookup
 * and the unread count. Rows are recycled through a ViewHolder stored in the row's tag. Names,
 * previews and counts are looked up through ImDBFrameUtil on every bind rather than cached.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.TextViewSetImage;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 获取当前聊天对话项目列表
 */
public class IMRecentChatAdapter extends BaseAdapter {
	private Context con;

	/**
	 * When false, the unread badge is hidden on every row.
	 */
	private boolean isShowUnRead;

	private LayoutInflater mInflater;
	private List<IMChatMsgModel> currentFriends;
	/**
	 * Read once in the constructor and used in getView to tell which side of a type "0" message is
	 * the other party.
	 */
	private String mySequenceId;

	public IMRecentChatAdapter(Context con, List<IMChatMsgModel> currentFriend, boolean isShowUnRead) {
		this.con = con;
		this.currentFriends = currentFriend;
		this.isShowUnRead = isShowUnRead;
		mInflater = LayoutInflater.from(con);

		mySequenceId = IMBaseInfo.getUserSequenceId();
	}

	public Context getContext() {
		return con;
	}

	public int getCount() {
		return currentFriends.size();
	}

	public Object getItem(int position) {
		return currentFriends.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IMChatMsgModel model = currentFriends.get(position);
		String sendTime;
		String content = model.content;
		String chatType = model.chattype;
		String fromSequenceId = "";
		// Example: for chattype "0" where receiver_userid is this user, the sender is shown. If
		// this user sent it, or for any other chat type, receiver_userid is used.
		if ("0".equals(chatType) && mySequenceId.equals(model.receiver_userid)) {
			fromSequenceId = model.sender_userid;
		} else {
			fromSequenceId = model.receiver_userid;
		}
		sendTime = model.sendtime;

		ViewHolder viewHolder;
		// A fresh row inflates the layout and caches its child views in a ViewHolder. A recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.im_currentfriends_msgitem, null);
			viewHolder = new ViewHolder();
			viewHolder.ivUserImage = (RoundedImageView) convertView.findViewById(R.id.user_img);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.tvLastMsg = (TextView) convertView.findViewById(R.id.last_msg);
			viewHolder.tvLastTime = (TextView) convertView.findViewById(R.id.lastmsg_time);
			viewHolder.tvTips = (TextView) convertView.findViewById(R.id.im_tvTips);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.ivUserImage.setTag(fromSequenceId);
		// Cancels any Picasso load still pending for this recycled view, so a previous position's
		// avatar cannot arrive after the new one is set.
		Picasso.with(con).cancelRequest(viewHolder.ivUserImage);
		if ("1".equals(chatType)) {
			viewHolder.ivUserImage.setImageResource(R.drawable.img_im_group);
		} else if ("2".equals(chatType)) {
			viewHolder.ivUserImage.setImageResource(R.drawable.img_im_room);
		} else {
			Picasso.with(con).load(MOACommonAction.getRealPhotoUrl(ImDBFrameUtil.getGuidBySequenceId(fromSequenceId))).placeholder(R.drawable.img_man_head_bg).into(viewHolder.ivUserImage);
		}

		viewHolder.tvUserName.setText(ImDBFrameUtil.getNameByGuid(fromSequenceId, chatType));
		// Drops the last three characters of sendtime before DateUtils.getDateDay formats it.
		viewHolder.tvLastTime.setText(DateUtils.getDateDay(sendTime.substring(0, sendTime.length() - 3)));

		String senderName = "";
		// Chat types other than "0" prefix the preview with the sender's display name and a colon.
		if (!"0".equals(chatType)) {
			senderName = ImDBFrameUtil.getDisplayNameBySequenceId(model.sender_userid) + ":";
		}
		// For msgtype "1" the preview shows a voice or file placeholder. For "0" it shows a
		// picture placeholder or the text with emoticons rendered. Other msgtype values do not set
		// the preview.
		if ("1".equals(model.msgtype)) {
			if (IMChatAction.isVoiceMSg(content)) {
				viewHolder.tvLastMsg.setText(senderName + "[语音]");
			} else {
				viewHolder.tvLastMsg.setText(senderName + "[文件]");
			}
		} else if ("0".equals(model.msgtype)) {
			if (IMChatAction.hasPic(content)) {
				viewHolder.tvLastMsg.setText(senderName + "[图片]");
			} else {
				TextViewSetImage textViewSetImage = new TextViewSetImage(con);
				textViewSetImage.setSpannableText(viewHolder.tvLastMsg, senderName + content);
			}
		}
		if (isShowUnRead) {
			// Example: a count of 5 shows "5", and 150 shows "99+". A count of 0 hides the badge;
			// the explicit GONE stops a recycled row keeping its old badge.
			int count = ImDBFrameUtil.getUnReadCountByGuid(fromSequenceId, chatType);
			if (count > 0) {
				if (count < 100) {
					viewHolder.tvTips.setText(count + "");
				} else {
					viewHolder.tvTips.setText("99+");
				}

				viewHolder.tvTips.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvTips.setVisibility(View.GONE);
			}
		} else {
			viewHolder.tvTips.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public RoundedImageView ivUserImage;
		public TextView tvUserName;
		public TextView tvLastMsg;
		public TextView tvLastTime;
		public TextView tvTips;
	}

}
