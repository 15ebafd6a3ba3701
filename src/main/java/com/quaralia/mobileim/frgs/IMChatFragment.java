/*
 * Shows the list of recent conversations, reloaded from the local messaging store on each resume
 * and on receiveMessageAction, then sorted by the model's own order. onActivityCreated sets the
 * layout, then the views and listeners, then sendMsg and mySequenceId, which the handlers read.
 * Swiping a row shows mark-read and delete actions, and the nav-bar button opens a side menu that
 * clears the list or ignores all unread. These actions change the store through ImDBFrameUtil,
 * refresh the adapter over the shared currentMsgList and update the main tab badge.
 */
package com.quaralia.mobileim.frgs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.IMChatSendMsgAction;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.adapter.IMRecentChatAdapter;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMChatFragment extends MOABaseFragment implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.ll_reconncet)
	LinearLayout llReconncet;
	@InjectView(R.id.im_lv)
	SwipeMenuListView listView;
	private IMRecentChatAdapter cfAdapter;
	/**
	 * The same list object is handed to the adapter, so it is always cleared and refilled in place
	 * and never replaced; a new list would leave the adapter showing stale rows.
	 */
	private List<IMChatMsgModel> currentMsgList = new ArrayList<>();
	private IMChatSendMsgAction sendMsg;
	/**
	 * Set in initData; it is compared with sender and receiver ids to find the other party of a
	 * one-to-one chat.
	 */
	private String mySequenceId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.im_currentfriends_activity);
		initViews();
		initEvent();
		initData();
	}

	private void initViews() {
		getNbBar().setNBTitle("微消息");
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		// 初始滑动菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Clears the menu first so it holds only these two items; the order in which they
				// are added fixes the index the click handler sees: 0 marks the conversation read,
				// 1 deletes it.
				menu.removeAllItem();
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// Each button is 90 dp wide, converted to pixels for the current screen density.
				openItem.setWidth(MOANetDiskAction.dp2px(90, getContext()));
				openItem.setTitle("标为已读");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(MOANetDiskAction.dp2px(90, getContext()));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);

	}

	private void initEvent() {
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				String chatType = currentMsgList.get(position).chattype;
				String senderUserId = currentMsgList.get(position).sender_userid;
				String receiverUserId = currentMsgList.get(position).receiver_userid;
				String fromSequenceId = "0".equals(chatType) ? (mySequenceId
						.equals(senderUserId) ? receiverUserId : senderUserId)
						: receiverUserId;
				// Runs before the switch, so the row's message is ignored for either button, even
				// when the delete later fails.
				IMChatAction.ignoreMsg(currentMsgList.get(position),
						mySequenceId, sendMsg);
				switch (index) {
				case 0:
					ImDBFrameUtil.updateIsShow(chatType, fromSequenceId);
					break;
				case 1:
					int deleteRes = ImDBFrameUtil.deleteCurrentFriend(
							fromSequenceId, chatType);
					// The row is removed only when the store reports exactly one deleted entry;
					// otherwise it stays and the list is simply redrawn.
					if (1 == deleteRes)
						currentMsgList.remove(position);
					break;
				default:
					break;
				}
				cfAdapter.notifyDataSetChanged();
				// The badge is recomputed from the store's unread count after the change, not from
				// the rows on screen.
				FrmMainTabbarFragment.mainTabbarFragment.changeTips(
						MOABaseInfo.needWXX(), ImDBFrameUtil.getUnReadCount()
								+ "");
				//取消未读新消息通知
				PhoneUtil.cancelNotify(fromSequenceId, chatType, getContext());
			}
		});
	}

	private void initData() {
		sendMsg = new IMChatSendMsgAction(getContext());
		mySequenceId = IMBaseInfo.getUserSequenceId();
	}

	private List<IMChatMsgModel> getData() {
		List<IMChatMsgModel> listCurrent = ImDBFrameUtil.getCurrentFriend();
		// Sorting uses the model's compareTo, so the order of rows depends entirely on
		// IMChatMsgModel.
		Collections.sort(listCurrent);
		return listCurrent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		IMChatMsgModel msg = currentMsgList.get(position);
		String type = msg.chattype;
		String fromSequenceId = "0".equals(type)
				&& mySequenceId.equals(msg.receiver_userid) ? msg.sender_userid
				: msg.receiver_userid;
		String fromName = ImDBFrameUtil.getNameByGuid(fromSequenceId, type);
		Intent intent = new Intent(getContext(), IMChattingActivity.class);
		intent.putExtra("fromSequenceId", fromSequenceId);
		intent.putExtra("fromName", fromName);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public void onNBRight() {
		// The side menu is built once, on the first tap, and reused; showOrDismiss toggles it on
		// each later tap.
		if (sideMenu == null) {
			String[] titles = { "清空列表", "忽略未读" };
			int[] images = { R.drawable.img_im_clearrecent,
					R.drawable.img_im_read };
			sideMenu = new EpointSideMenu(getActivity(), getNbBar().nbRight,
					titles, images, new IconClickListener() {
						@Override
						public void iconClick(int position) {
							switch (position) {
							case 0:
								DialogUtil
										.showDialog(
												getContext(),
												"清空消息列表",
												"清空消息列表后聊天记录依然保存，确定清空？",
												true,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														// Only after the dialog is confirmed: every listed
														// message is ignored, and the null arguments ask the
														// store to drop all recent-list entries. The badge
														// text is then set to empty and the on-screen list
														// is emptied to match.
														IMChatAction.ignoreMsg(currentMsgList, mySequenceId, sendMsg);
														// 清空最近消息时不删除消息记录
														ImDBFrameUtil
																.deleteCurrentFriend(
																		null,
																		null);
														FrmMainTabbarFragment.mainTabbarFragment
																.changeTips(
																		MOABaseInfo
																				.needWXX(),
																		"");
														currentMsgList.clear();
														cfAdapter.notifyDataSetChanged();
													}
												}, null);
								break;
							case 1:
								// Unlike clearing, this needs no confirmation and keeps the rows;
								// the no-argument updateIsShow applies to the whole store and the
								// badge is set to empty text.
								IMChatAction.ignoreMsg(currentMsgList, mySequenceId,sendMsg);
								ImDBFrameUtil.updateIsShow();
								cfAdapter.notifyDataSetChanged();
								FrmMainTabbarFragment.mainTabbarFragment
										.changeTips(MOABaseInfo.needWXX(), "");
								// 取消所有消息提醒
								PhoneUtil.cancelAllNotify(getContext());
								break;
							default:
								break;
							}
						}
					});
		}
		sideMenu.showOrDismiss();

	}

	@Override
	public void onResume() {// 确保加载
		super.onResume();
		currentMsgList.clear();
		currentMsgList.addAll(getData());
		// A new adapter is made on the first resume, or when the fragment now sits in a different
		// activity than the one the adapter was built with; otherwise the refilled list is only
		// redrawn.
		if (cfAdapter == null || getActivity() != cfAdapter.getContext()) {
			cfAdapter = new IMRecentChatAdapter(getActivity(), currentMsgList,
					true);
			listView.setAdapter(cfAdapter);
		} else {
			cfAdapter.notifyDataSetChanged();
		}
	}

	// 接收到消息时需要更新此界面的数据
	public void receiveMessageAction(String target) {
		// Does nothing until the first onResume has created the adapter, so a message that arrives
		// earlier is picked up by that first load instead.
		if (currentMsgList != null && cfAdapter != null) {
			currentMsgList.clear();
			currentMsgList.addAll(getData());
			cfAdapter.notifyDataSetChanged();
		}
	}
}
