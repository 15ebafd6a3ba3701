/*
 * Runs the chat screen for one conversation, which can be a personal chat, a group or another
 * kind, as chosen by the "type" extra. Stored history arrives in pages from GetChatDataTask, and
 * newer messages are appended through refreshChatList. Outgoing text, photos, files and recorded
 * voice clips are saved and shown by updateUI, then sent or uploaded through IMChatSendMsgAction
 * and IMChatAction. mDataArrays is the one list behind the adapter, and each change to it is
 * followed by mAdapter.refresh. The Handler and the broadcast callback receiveMessageAction feed
 * in recorder ticks, panel toggles, resend requests and send or upload progress. While the screen
 * is visible, the ChatTo config value names the open conversation.
 */
package com.quaralia.mobileim.actys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.core.utils.PhotoSelector;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.IMChatSendMsgAction;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileim.action.UIReceiveAction;
import com.quaralia.mobileim.adapter.IMChatMsgViewAdapter;
import com.quaralia.mobileim.commonview.IMEmoteInputView;
import com.quaralia.mobileim.commonview.IMEmoticonsEditText;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetChatDataTask;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.filechoose.FileChooseActivity;
import com.selectphotos.action.SelectPhotosAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  聊天主页面
 *
 */

public class IMChattingActivity extends MOABaseActivity implements View.OnTouchListener, UIReceiveAction,
		View.OnLongClickListener, View.OnClickListener, BaseTask.BaseTaskCallBack {

	/**
	 * Registered in initEvent and unregistered in onDestroy; it passes broadcasts to
	 * receiveMessageAction.
	 */
	private UIDataReceiver dataReceiver = new UIDataReceiver();

	/**
	 * Side menu built lazily in onNBRight; null means it must be built again for the current type.
	 */
	private EpointSideMenu popupWindow;
	/**
	 * Ordered oldest to newest: index 0's rowid is the cursor for loading older pages, and the
	 * last element drives new-message lookups and the read receipt.
	 */
	private List<IMChatMsgModel> mDataArrays;

	private IMChatMsgViewAdapter mAdapter;
	private ListView mListView;

	/**
	 * The tags set in initViews on the voice, more and emoji buttons hold 0/1 toggle states that
	 * onClick, onTouch and showBottomLL read and reset.
	 */
	private Button btnSetVoiceMode, btnSend, btnMore;

	private ImageView ivEmoji, btnTakephoto, btnImage, btnFile, btnAttachs;

	private SwipeRefreshLayout mSwipeLayout;
	private IMEmoticonsEditText etContent;
	private View tvSpeak;
	private PhotoSelector photoSelector;
	private IMChatSendMsgAction sendMsg;
	private TextView recording_warn;
	private ImageView ivMic;
	private RelativeLayout recording_container;
	/**
	 * Non-null only between startRecord and the release in stopRecord.
	 */
	private MediaRecorder mRecorder = null;
	/**
	 * True from the long press until the recording is stopped or cancelled; stopRecord sends the
	 * clip only while this is true.
	 */
	private boolean isStartRecord = false;
	/**
	 * Zero means no recording is being timed; handler case 0x04 skips its work when it is zero.
	 */
	private long startRecordTime;
	/**
	 * Whole seconds of the last voice clip; sendFile reads it to choose the voice format and then
	 * resets it to 0.
	 */
	private int duration = 0;
	/**
	 * Milliseconds between mic-level polls before the countdown starts.
	 */
	private int updateRecordDelay = 100;
	/**
	 * Also the threshold in onRefresh: fewer loaded messages than this means there is no older
	 * page to ask for.
	 */
	private int pageSize = 20;// 刷新数据的每页大小

	private String type = "";
	/**
	 * folderPath is the IM cache directory, used for camera photos and voice files; voiceFileName
	 * is renamed at each recording.
	 */
	private String mySequenceId, fromSequenceId, fromName, folderPath, voiceFileName;
	private LinearLayout llMore, llEmoji, llMoreBtns;

	/**
	 * Y position of the last ACTION_DOWN on the speak button, compared on ACTION_MOVE to detect an
	 * upward cancel swipe.
	 */
	private float pointY;

	/**
	 * Id passed to getUserLoginStatus and matched in refresh(int, Object) to recognise its answer.
	 */
	private int GetUserLoginStatus_TaskId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_chatting_activity);
		// Views must be looked up before initEvent attaches listeners to them, and initData needs
		// the list view to attach the adapter.
		initViews();
		initEvent();

		initData(getIntent());
	}

	private void initViews() {
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mListView = (ListView) findViewById(R.id.lv);
		tvSpeak = findViewById(R.id.btn_press_to_speak);
		btnTakephoto = (ImageView) findViewById(R.id.btn_takephoto);
		btnImage = (ImageView) findViewById(R.id.btn_image);
		btnFile = (ImageView) findViewById(R.id.btn_file);
		btnAttachs = (ImageView) findViewById(R.id.btn_attach);
		recording_container = (RelativeLayout) findViewById(R.id.recording_container);
		ivMic = (ImageView) findViewById(R.id.mic_image);
		recording_warn = (TextView) findViewById(R.id.recording_warn);
		btnSend = (Button) findViewById(R.id.btn_send);
		etContent = (IMEmoticonsEditText) findViewById(R.id.imet_sendmessage);
		etContent.setRelativeLayout((LinearLayout) findViewById(R.id.rl_bottom));

		IMEmoteInputView mInputView = (IMEmoteInputView) findViewById(R.id.vPager);
		// The emoticon pager writes its selections into etContent.
		mInputView.setEditText(etContent);

		btnSetVoiceMode = (Button) findViewById(R.id.btn_set_mode_voice);
		btnSetVoiceMode.setTag(0);
		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setTag(0);
		ivEmoji = (ImageView) findViewById(R.id.iv_emoticons);
		ivEmoji.setTag(0);
		llMore = (LinearLayout) findViewById(R.id.more);
		llEmoji = (LinearLayout) findViewById(R.id.ll_face_container);
		llMoreBtns = (LinearLayout) findViewById(R.id.ll_btn_container);
	}

	private void initEvent() {
		btnSend.setOnClickListener(this);
		btnSetVoiceMode.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		ivEmoji.setOnClickListener(this);
		btnTakephoto.setOnClickListener(this);
		btnImage.setOnClickListener(this);
		btnFile.setOnClickListener(this);
		btnAttachs.setOnClickListener(this);
		tvSpeak.setOnLongClickListener(this);
		tvSpeak.setOnTouchListener(this);
		mListView.setOnTouchListener(this);
		etContent.setOnTouchListener(this);

		etContent.requestFocus();
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text shows Send in place of the voice-mode button; clearing the field swaps
				// them back.
				if (!TextUtils.isEmpty(s)) {
					btnSend.setVisibility(View.VISIBLE);
					btnSetVoiceMode.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					btnSetVoiceMode.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the cursor at the end after every edit.
				etContent.setSelection(etContent.getText().length());
			}
		});

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only a full first page suggests more history; the oldest loaded rowid is passed
				// as the cursor. For example, with 20 messages where index 0 has rowid 541, the
				// task is asked for the page before 541.
				if (mDataArrays.size() >= pageSize) {
					getLocalChatData(false, String.valueOf(mDataArrays.get(0).rowid));
				} else {
					// No request is made, so the spinner must be stopped here or it would keep
					// spinning.
					mSwipeLayout.setRefreshing(false);
				}
			}
		});

		// After this call, broadcasts for chat messages reach receiveMessageAction.
		IMChatAction.registReceiveChatMsg(dataReceiver, getContext());
	}

	private void initData(Intent intent) {
		folderPath = IMChatAction.getImCachePath();
		photoSelector = new PhotoSelector();
		photoSelector.setDirPath(folderPath);
		sendMsg = new IMChatSendMsgAction(this);

		// Extras are read fresh on every call, so onNewIntent can switch conversations.
		type = intent.getStringExtra("type");// 0:个人 1:群 其他:讨论组
		fromSequenceId = intent.getStringExtra("fromSequenceId");
		fromName = intent.getStringExtra("fromName");
		mySequenceId = FrmDBService.getConfigValue(MOAConfigKeys.SequenceId);

		// A conversation with one's own id closes the screen at once.
		if (fromSequenceId.equals(mySequenceId)) {
			finish();
			return;
		}

		// The ChatTo format is the bare id for personal chats and "id_type" for other kinds;
		// onResume writes the same value and onStop clears it. Only personal chats request the
		// peer's login status, which arrives later in refresh(int, Object).
		if ("0".equals(type)) {
			FrmDBService.setConfigValue(MOAConfigKeys.ChatTo, fromSequenceId);
			IMChatAction.getUserLoginStatus(GetUserLoginStatus_TaskId, fromSequenceId, this);
		} else {
			FrmDBService.setConfigValue(MOAConfigKeys.ChatTo, fromSequenceId + "_" + type);
		}

		// An empty status shows the name plus "(离线)" in grey for a personal chat until the real
		// status arrives.
		refreshTitle("");

		int mScreenHeight = IMChatAction.getScreenHeight(getActivity());
		// A new list and adapter on every call discard the previous conversation's messages; the
		// handler given to the adapter receives models in msg.obj for cases 0x01 and 0x02.
		mDataArrays = new ArrayList<IMChatMsgModel>();
		mAdapter = new IMChatMsgViewAdapter(this, mDataArrays, mySequenceId, handler, mScreenHeight, getNbBar().root);
		mListView.setAdapter(mAdapter);
		// The loading view is hidden in the task's refresh callback.
		showLoading();
		getLocalChatData(true, "");
	}

	// 初次加载或者下拉刷新时刷出页面数据
	private void getLocalChatData(final boolean isRefresh, final String rowId) {
		// The task gets a snapshot of the conversation keys; an empty rowId requests the newest
		// page.
		GetChatDataTask task = new GetChatDataTask();
		task.chatType = type;
		task.fromSequenceId = fromSequenceId;
		task.mySequenceId = mySequenceId;
		task.sendMsg = sendMsg;
		task.pageSize = pageSize;
		task.rowId = rowId;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			@SuppressWarnings("unchecked")
			public void refresh(Object obj) {
				hideLoading();
				mSwipeLayout.setRefreshing(false);
				// The first load replaces the list and jumps to the newest message.
				if (isRefresh) {
					mDataArrays.clear();
					mDataArrays.addAll((List<IMChatMsgModel>) obj);
					mAdapter.refresh();
					mListView.setSelection(mListView.getCount() - 1);
				} else {// 刷新数据
					List<IMChatMsgModel> ilist = (List<IMChatMsgModel>) obj;
					if (ilist.size() > 0) {
						// Transcript mode is disabled so the prepend does not jump to the bottom.
						// With 20 messages shown and 20 older ones added, count is 40 and
						// selection 40 - 20 = 20 is the message that was previously at the top, so
						// the view stays where the user was.
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
						int showIndex = mDataArrays.size();
						mDataArrays.addAll(0, ilist);
						mAdapter.refresh();
						mListView.setSelection(mListView.getCount() - showIndex);
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}
				}
			}
		};

		task.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Re-runs setup for the conversation in the new intent, which replaces the list and
		// adapter; the side menu is built again for the new conversation's type.
		popupWindow = null;
		initData(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSend) {
			sendText();
		} else if (v == btnSetVoiceMode)// 按说话键
		{
			// Tag 0 means text mode. Entering voice mode hides the keyboard, the text field and
			// the bottom panel, and resets the emoji and more toggles.
			if (((Integer) v.getTag()) == 0) {
				v.setBackgroundResource(R.drawable.im_chatting_setmode_keyboard_btn);
				v.setTag(1);
				IMChatAction.hideKeyBoard(getContext(), etContent);
				tvSpeak.setVisibility(View.VISIBLE);
				etContent.setVisibility(View.GONE);
				llMore.setVisibility(View.GONE);
				ivEmoji.setTag(0);
				ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
				btnMore.setTag(0);
				btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
			} else {
				v.setTag(0);
				v.setBackgroundResource(R.drawable.im_chatting_setmode_voice_btn);
				tvSpeak.setVisibility(View.GONE);
				etContent.setVisibility(View.VISIBLE);
			}
		} else if (v == ivEmoji)// 表情
		{
			// Tag 1 means the emoji panel is open. Opening it hides the keyboard and shows the
			// panel 100 ms later through handler case 0x05.
			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setBackgroundResource(R.drawable.im_emoj_select_btn);
				llMore.setVisibility(View.GONE);
			} else {
				v.setTag(1);
				v.setBackgroundResource(R.drawable.im_chatting_setmode_keyboard_btn);
				IMChatAction.hideKeyBoard(getContext(), etContent);
				handler.sendEmptyMessageDelayed(5, 100);
			}
		} else if (v == btnMore)// 更多
		{
			if ((Integer) v.getTag() == 1) {
				v.setTag(0);
				v.setBackgroundResource(R.drawable.im_type_select_btn);
				llMore.setVisibility(View.GONE);
			} else {
				v.setTag(1);
				v.setBackgroundResource(R.drawable.im_chatting_setmode_keyboard_btn);
				IMChatAction.hideKeyBoard(getContext(), etContent);
				// Handler case 0x06 shows the button panel after the same 100 ms delay.
				handler.sendEmptyMessageDelayed(6, 100);
			}
		} else if (v == btnTakephoto) {
			// The request codes 0x1002 (camera) and 0x1001 (gallery) are matched in
			// onActivityResult.
			photoSelector.requestSysCamera(getActivity(), 0x1002);
		} else if (v == btnImage) {
			photoSelector.requestPhotoPick(getActivity(), 0x1001);
		} else if (v == btnFile) {
			FileChooseActivity.goFileChooseActivity(getActivity(), ChooseFile_RC, ThemeConfig
					.getCurrentSelectedTheme().topbarImage, ThemeConfig
					.getCurrentSelectedTheme().topbarFilterColor);
		} else if (v == btnAttachs) {
			// Shares ChooseFile_RC with the file chooser, so its result is read from the same
			// "path" extra.
			Intent intent = new Intent(this, MOADownloadAttachManagerActivity.class);
			intent.putExtra("from", IMChattingActivity.class.getName());
			startActivityForResult(intent, ChooseFile_RC);
		}
	}

	/**
	 * Opens the bottom panel with either the emoji grid or the extra buttons, closes the other
	 * toggle, and forces text mode so the panel and the text field show together.
	 */
	private void showBottomLL(boolean isShowEmoj) {
		if (isShowEmoj) {
			btnMore.setTag(0);
			btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
			llMoreBtns.setVisibility(View.GONE);
			llEmoji.setVisibility(View.VISIBLE);
		} else {
			ivEmoji.setTag(0);
			ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
			llMoreBtns.setVisibility(View.VISIBLE);
			llEmoji.setVisibility(View.GONE);
		}

		btnSetVoiceMode.setBackgroundResource(R.drawable.im_chatting_setmode_voice_btn);
		btnSetVoiceMode.setTag(0);
		tvSpeak.setVisibility(View.GONE);
		etContent.setVisibility(View.VISIBLE);
		llMore.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		IMChatAction.hideKeyBoard(getContext(), etContent);
		// The menu is built on the first tap and reused until a new intent changes the
		// conversation.
		if (popupWindow == null) {
			// Personal menu: 0 view records, 1 delete. Other types: 0 members, 1 view records, 2
			// delete.
			String[] titles = null;
			int[] images = null;
			if ("0".equals(type)) {
				titles = new String[] { "查看记录", "删除记录" };
				images = new int[] { R.drawable.img_im_recordsearch,
						R.drawable.img_im_clearrecent };
			} else {
				titles = new String[] { "1".equals(type) ? "群成员" : "讨论组成员", "查看记录",
						"删除记录" };
				images = new int[] { R.drawable.img_im_person,
						R.drawable.img_im_recordsearch,
						R.drawable.img_im_clearrecent };
			}
			popupWindow = new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, images,
					new IconClickListener() {
						@Override
						public void iconClick(int index) {
							// Delete is index 1 for personal chats and index 2 otherwise; stored
							// rows are removed before the shown list is cleared.
							if (index == 2 || ("0".equals(type) && index == 1)) {

								ImDBFrameUtil.deleteChatData(fromSequenceId, type);
								mDataArrays.clear();
								mAdapter.refresh();
							} else if ("0".equals(type) && index == 0 || !"0".equals(type) && index == 1) {
								Intent intent = new Intent(getContext(), IMChatRecordActivity.class);
								intent.putExtra("fromSequenceId", fromSequenceId);
								intent.putExtra("fromName", fromName);
								intent.putExtra("type", type);
								startActivity(intent);
							} else if (!"0".equals(type) && index == 0) {
								Intent intent = new Intent(getContext(), IMGroupsMemberActivity.class);
								intent.putExtra("groupId", fromSequenceId);
								intent.putExtra("type", type);
								startActivity(intent);
							}
						}
					});
		}

		popupWindow.showOrDismiss();
	}

	/**
	 * Used for both the file chooser and the attachment manager.
	 */
	private final int ChooseFile_RC = 1003;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		switch (requestCode) {
		case 0x1001:
			if (resultCode == Activity.RESULT_OK) {
				// Picked images are checked for existence before sending; camera results below are
				// sent without that check.
				String filePath = photoSelector.handlePick(getActivity(), data);
				File f = new File(filePath);
				if (f.exists()) {
					sendPhoto(filePath);
				} else {
					EpointToast.showShort(getContext(), "您选择的图片不存在");
				}
			}
			break;
		case 0x1002:
			if (resultCode == Activity.RESULT_OK) {
				String filePath = photoSelector.handleCamera();
				sendPhoto(filePath);
			}
			break;
		case ChooseFile_RC:
			if (resultCode == Activity.RESULT_OK) {
				path = data.getStringExtra("path");
				File f = new File(path);
				if (f.exists()) {
					sendFile(f);
				} else {
					EpointToast.showShort(getContext(), "您选择的文件不存在");
				}
			}
			break;
		default:
			break;
		}
	}

	// 发送文本信息
	private void sendText() {
		// Trimmed, so input of only spaces counts as empty and shows a toast.
		String contString = etContent.getText().toString().trim();

		if (contString.length() > 0) {
			IMChatMsgModel im = IMChatAction.getMsgModel(mySequenceId, fromSequenceId, type);
			// The text passes through replaceText once for each of the image, file and record
			// markers, the markers that sendPhoto and sendFile wrap around paths.
			contString = IMChatAction.replaceText(contString, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE);
			contString = IMChatAction.replaceText(contString, IM_CONSTANT.JESONPRO.PROTOCOL_FILE);
			contString = IMChatAction.replaceText(contString, IM_CONSTANT.JESONPRO.PROTOCOL_RECORD);
			im.content = contString;
			// Text and photos both use msgtype "0", and files and voice clips use "1"; handler
			// case 0x02 relies on this split.
			im.msgtype = "0";
			etContent.setText("");
			// Saved and shown first, then sent with mode 0; photos are sent with mode 1.
			updateUI(im);
			sendMsg.sendChatMsg(im, 0);
		} else {
			EpointToast.showShort(this, "不能发送空白消息");
		}
	}

	private void sendPhoto(String path) {
		IMChatMsgModel im = IMChatAction.getMsgModel(mySequenceId, fromSequenceId, type);
		im.msgtype = "0";
		// The local path is wrapped in the image markers; the resend case checks both markers to
		// spot photos.
		im.content = IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE + path + IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_;
		updateUI(im);
		sendMsg.sendChatMsg(im, 1);
	}

	// 发送文件：语音、其他文件
	private void sendFile(File file) {
		String path = file.getAbsolutePath();
		IMChatMsgModel im = IMChatAction.getMsgModel(mySequenceId, fromSequenceId, type);
		im.msgtype = "1";
		// A duration of at least one second marks a voice clip. For example, a 3 s recording gives
		// "3" and record markers, while a picked file with duration 0 gives "" and file markers.
		// The reset stops a later file pick from being labeled as voice.
		im.duration = duration < 1 ? "" : duration + "";
		duration = 0;
		im.filesize = file.length() + "";
		if (TextUtils.isEmpty(im.duration)) {
			im.content = IM_CONSTANT.JESONPRO.PROTOCOL_FILE + path + IM_CONSTANT.JESONPRO.PROTOCOL_FILE_;
		} else {
			im.content = IM_CONSTANT.JESONPRO.PROTOCOL_RECORD + path + IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_;
		}
		// While offline, the message is saved with issend "0" and not uploaded; otherwise the
		// upload starts before the message is shown.
		if (!FrmMqttService.isConncet()) {
			im.issend = "0";
		} else {
			IMChatAction.uploadFile(im, mySequenceId, getContext(), type);
		}

		updateUI(im);
	}

	/**
	 * Shared by outgoing and forwarded messages: each is saved to the database first, appended,
	 * and the list is scrolled to the bottom.
	 */
	private void updateUI(IMChatMsgModel model) {
		ImDBFrameUtil.saveImessage(model, mySequenceId);
		mDataArrays.add(model);
		mAdapter.refresh();
		mListView.setSelection(mListView.getCount() - 1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == tvSpeak) {
			// Only handled during a recording. UP stops and sends; a MOVE more than 20 px above
			// the down point cancels, because isStartRecord false makes stopRecord delete the
			// file; other events are consumed.
			if (isStartRecord) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pointY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					stopRecord();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && (pointY - event.getY()) > 20) {
					mRecorder.stop();
					isStartRecord = false;
					stopRecord();
				} else {
					return true;
				}
			}
		} else if (v == mListView) {
			// Touching the list hides the keyboard and closes the bottom panel and its toggles.
			IMChatAction.hideKeyBoard(getContext(), etContent);
			llMore.setVisibility(View.GONE);
			btnMore.setTag(0);
			btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
			ivEmoji.setTag(0);
			ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
		} else if (v == etContent) {
			llMore.setVisibility(View.GONE);
			ivEmoji.setTag(0);
			ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
			btnMore.setTag(0);
			btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
		}

		// Returning false leaves normal handling in place, so the speak button still gets its long
		// press and the list still scrolls.
		return false;
	}

	// 加载当前会话的新消息
	private void refreshChatList(String fromUserSequenceId) {
		// With no messages shown, the first page is loaded; otherwise messages after the last
		// shown one are fetched.
		if (mDataArrays.isEmpty()) {
			mDataArrays.addAll(IMChatAction.getChatData(fromSequenceId, pageSize, type));
		} else {
			String rowidString = "";
			int rowid = mDataArrays.get(mDataArrays.size() - 1).rowid;
			// A negative rowid belongs to a message without a database row id yet, so the id is
			// looked up by msgid and content.
			if (rowid < 0) {
				rowidString = ImDBFrameUtil.getRowId(mDataArrays.get(mDataArrays.size() - 1).msgid,
						mDataArrays.get(mDataArrays.size() - 1).content)
						+ "";
			} else {
				rowidString = rowid + "";
			}

			List<IMChatMsgModel> ilist = ImDBFrameUtil.getImessageByGuid(fromUserSequenceId, rowidString, 1, true,
					type);
			if (ilist != null) {
				for (IMChatMsgModel ir : ilist) {
					mDataArrays.add(ir);
				}
			}
		}
		mAdapter.refresh();
		if (mListView.getCount() > 0) {
			mListView.setSelection(mListView.getCount() - 1);
		}

		// A read receipt with status "2" is sent for the newest message; the peer id is its sender
		// in personal chats and its receiver otherwise.
		int lastIndex = mDataArrays.size() - 1;
		sendMsg.reportMsg(type, mDataArrays.get(lastIndex).msgid,
				type.equals("0") ? mDataArrays.get(lastIndex).sender_userid
						: mDataArrays.get(lastIndex).receiver_userid, mySequenceId, "2",
				mDataArrays.get(lastIndex).sendtime);// 发送阅读回执

	}

	@Override
	protected void onResume() {
		super.onResume();
		// ChatTo is set again because onStop clears it, and notifications for this conversation
		// are cancelled.
		if ("0".equals(type)) {
			FrmDBService.setConfigValue(MOAConfigKeys.ChatTo, fromSequenceId);
		} else {
			FrmDBService.setConfigValue(MOAConfigKeys.ChatTo, fromSequenceId + "_" + type);
		}
		PhoneUtil.cancelNotify(fromSequenceId, type, getContext());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing ChatTo means no conversation counts as open while the screen is hidden.
		FrmDBService.setConfigValue(MOAConfigKeys.ChatTo, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any voice playback the adapter started.
		if (mAdapter != null) mAdapter.stopPlaying();
		// A recording still going (e.g. Back during the long press) is dropped and the microphone
		// freed.
		if (mRecorder != null) {
			isStartRecord = false;
			stopRecord();
		}
		IMChatAction.unregistReceiveChatMsg(dataReceiver, getContext());
		SelectPhotosAction.clearCach();
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == tvSpeak) {
			// Starts a clip named from DateUtils.getDateNum with ".amr" in folderPath. The touch
			// listener is attached again because stopRecord detaches it.
			isStartRecord = true;
			startRecordTime = System.currentTimeMillis();
			tvSpeak.setBackgroundResource(R.drawable.im_chat_press_speak_btn);
			voiceFileName = DateUtils.getDateNum() + ".amr";
			startRecord(folderPath + voiceFileName);
			tvSpeak.setOnTouchListener(this);
		}
		return false;
	}

	private void startRecord(String filePath) {
		// Releases a recorder left from an earlier clip before creating a new one.
		if (mRecorder != null) {
			mRecorder.reset();
			mRecorder.release();
		}

		mRecorder = new MediaRecorder();
		// MediaRecorder requires the source before the output format, and the format before the
		// encoder is set and prepare is called; the settings record mono AMR narrowband at 8000
		// Hz.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioSamplingRate(8000);
		mRecorder.setAudioChannels(1);
		mRecorder.setOutputFile(filePath);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing is recorded: stopRecord releases the recorder and deletes the file.
			isStartRecord = false;
			stopRecord();
			return;
		}
		mRecorder.start();
		// Starts the mic-level polling that drives handler case 0x04.
		IMChatAction.updateMicStatus(mRecorder, handler, updateRecordDelay);
		recording_container.setVisibility(View.VISIBLE);

	}

	/**
	 * Resets the recording UI and the countdown tag. A clip is sent only if recording was active,
	 * lasted at least 1000 ms and a recorder exists; duration is truncated, so 2600 ms gives 2.
	 * Shorter or cancelled clips are deleted. The recorder is then released and the touch listener
	 * detached.
	 */
	private void stopRecord() {
		recording_container.setVisibility(View.GONE);
		recording_warn.setVisibility(View.GONE);
		recording_warn.setTag(null);
		ivMic.setVisibility(View.VISIBLE);
		tvSpeak.setBackgroundResource(R.drawable.im_chat_normal_speak_btn);
		tvSpeak.setPressed(false);
		long endRecordTime = System.currentTimeMillis();
		if (isStartRecord) {
			if (endRecordTime - startRecordTime >= 1000 && startRecordTime != 0 && mRecorder != null) {
				mRecorder.stop();
				duration = (int) ((endRecordTime - startRecordTime) / 1000);
				sendFile(new File(folderPath + voiceFileName));
			} else {
				EpointToast.showShort(getActivity(), "录音时间过短");
				IOHelp.deleteFile(new File(folderPath + voiceFileName));
			}
		} else {
			IOHelp.deleteFile(new File(folderPath + voiceFileName));
		}
		startRecordTime = 0;
		isStartRecord = false;

		if (mRecorder != null) {
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}

		tvSpeak.setOnTouchListener(null);
	}

	// 修改页面标头
	private void refreshTitle(String connectStatus) {
		// Only personal chats show a status: "1" computer, "2" phone, "3" OA; anything else shows
		// offline in grey.
		String title = fromName;
		if ("0".equals(type)) {
			getNbBar().nbTitle.setTextColor(getResources().getColor(R.color.white));
			if ("1".equals(connectStatus)) {
				title += "(电脑在线)";
			} else if ("2".equals(connectStatus)) {
				title += "(手机在线)";
			} else if ("3".equals(connectStatus)) {
				title += "(OA在线)";
			} else {
				title += "(离线)";
				getNbBar().nbTitle.setTextColor(getResources().getColor(R.color.title_grey));
			}
		}

		getNbBar().nbTitle.setText(title);
	}

	/**
	 * Message codes: 0x01 remove, 0x02 resend, 0x04 mic tick, 0x05/0x06 bottom panels, 0x07–0x09
	 * send a text, picture or file model given in msg.obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				IMChatMsgModel model = (IMChatMsgModel) msg.obj;
				// List.remove matches the model through equals.
				mDataArrays.remove(model);
				mAdapter.refresh();
				break;
			case 0x02:// 重新发送消息
				IMChatMsgModel entity = (IMChatMsgModel) msg.obj;
				int index = mDataArrays.indexOf(entity);
				// Photos with issend "2" are uploaded again and those with "0" are sent again;
				// other text is sent again; files are always uploaded. The row's status is then
				// cleared.
				if (entity.msgtype.equals("0"))// 文本消息
				{
					if (entity.content.startsWith(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)
							&& entity.content.endsWith(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)) {
						if ("2".equals(entity.issend)) {
							IMChatAction.uploadFile(entity, mySequenceId, getContext(), type);
						} else if ("0".equals(entity.issend)) {
							sendMsg.sendChatMsg(entity, 1);
						}
					} else {
						sendMsg.sendChatMsg(entity, 0);
					}
				} else if (entity.msgtype.equals("1"))// 文件消息
				{
					IMChatAction.uploadFile(entity, mySequenceId, getContext(), type);
				}
				mDataArrays.get(index).issend = "";
				// The child index is the list index minus the first visible position.
				View view = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
				mAdapter.updateSendStatus(view, "");
				mAdapter.refresh();
				break;
			case 0x04:
				if (startRecordTime != 0) {
					long currentTime = System.currentTimeMillis();
					float spendTime = (currentTime - startRecordTime) / 1000;
					// From 50 s on, the warning replaces the mic icon and counts down once per
					// 1000 ms poll: it shows 10 first, then 9 down to 0, and at 0 stopRecord ends
					// and sends the clip.
					if ((int) spendTime >= 50) {
						int t;
						// A null tag means the countdown has not started; stopRecord clears it for
						// the next clip.
						if (recording_warn.getTag() == null) {
							ivMic.setVisibility(View.INVISIBLE);
							recording_warn.setVisibility(View.VISIBLE);
							recording_warn.setTag(10);
							recording_warn.setText("10");
						} else {
							t = (Integer) recording_warn.getTag();
							recording_warn.setText(--t + "");
							recording_warn.setTag(t);
							if (t < 1) {
								stopRecord();
								return;
							}
						}
						IMChatAction.updateMicStatus(mRecorder, handler, 1000);
					} else {
						// Before the countdown, arg1 picks the animation frame by two-digit name,
						// for example 3 gives "img_im_record_animate_03".
						int img_index = msg.arg1;
						String s = img_index < 10 ? "0" + img_index : "" + img_index;
						ivMic.setImageResource(ResManager.getDrawableInt("img_im_record_animate_" + s));
						IMChatAction.updateMicStatus(mRecorder, handler, updateRecordDelay);
					}

				}
				break;
			case 0x05:
				showBottomLL(true);
				break;
			case 0x06:
				showBottomLL(false);
				break;
			case 0x07:
				IMChatMsgModel model_text = (IMChatMsgModel) msg.obj;
				// Shown only if its receiver is this conversation; otherwise it is only saved. The
				// send happens in both cases.
				if (model_text.receiver_userid.equals(fromSequenceId)) {
					updateUI(model_text);
				} else {
					ImDBFrameUtil.saveImessage(model_text, mySequenceId);
				}
				sendMsg.sendChatMsg(model_text, 0);
				break;
			case 0x08:
				IMChatMsgModel model_pic = (IMChatMsgModel) msg.obj;
				if (model_pic.receiver_userid.equals(fromSequenceId)) {
					updateUI(model_pic);
				} else {
					ImDBFrameUtil.saveImessage(model_pic, mySequenceId);
				}
				sendMsg.sendChatMsg(model_pic, 1);
				break;
			case 0x09:
				IMChatMsgModel model_file = (IMChatMsgModel) msg.obj;
				if (model_file.receiver_userid.equals(fromSequenceId)) {
					updateUI(model_file);
				} else {
					ImDBFrameUtil.saveImessage(model_file, mySequenceId);
				}
				// Files go through upload rather than a direct send.
				IMChatAction.uploadFile(model_file, mySequenceId, getContext(), type);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void refresh(int taskId, Object obj) {
		// Only the login-status task is handled; a null result leaves the title unchanged.
		if (GetUserLoginStatus_TaskId == taskId && obj != null) {
			refreshTitle((String) obj);// 显示当前用户登录状态
		}
	}

	@Override
	public void receiveMessageAction(Context context, Intent intent) {
		String notifiReflag = intent.getStringExtra(IM_CONSTANT.NOTIFI_REFLAG);
		// Closes the screen when the group deleted or left is this conversation with the same
		// type; other broadcasts are sent to the status, progress, new-message or file branches
		// below.
		if ((IM_CONSTANT.NOTIFI_REFLAG_DELGROUP.equals(notifiReflag)
				|| IM_CONSTANT.NOTIFI_REFLAG_QUITGROUP.equals(notifiReflag))
				&& fromSequenceId.equals(intent.getStringExtra("groupid"))
				&& type.equals(intent.getStringExtra("type"))) {
			finish();
		} else {
			String sendState = intent.getStringExtra("sendState");
			if (sendState != null) {
				String msgId = intent.getStringExtra("msgId");
				int j = mListView.getFirstVisiblePosition();
				for (int i = 0; i < mDataArrays.size(); i++) {
					// The model's status is updated even when its row is off-screen; a visible row
					// is also redrawn.
					if (mDataArrays.get(i).msgid.equals(msgId)) {
						mDataArrays.get(i).issend = sendState;
						View view = mListView.getChildAt(i - j);
						if (view != null) {
							mAdapter.updateSendStatus(view, sendState);
						}
						break;
					}
				}
			} else {
				String percent = intent.getStringExtra("percent");
				if (percent != null) {
					String msgId = intent.getStringExtra("msgId");
					int j = mListView.getFirstVisiblePosition();
					for (int i = 0; i < mDataArrays.size(); i++) {
						if (mDataArrays.get(i).msgid.equals(msgId)) {
							// Progress is drawn only on a visible row and is not stored in the
							// model.
							View view = mListView.getChildAt(i - j);
							if (view != null) {
								mAdapter.updateFileState(view, percent);
							}
							break;
						}
					}
				} else {
					String sequenceId = intent.getStringExtra("fromSequenceId");
					// A new message for the open conversation appends it and sends a read receipt.
					if (fromSequenceId.equals(sequenceId)) {// 是当前打开会话
						refreshChatList(fromSequenceId);
					} else {
						if (intent.hasExtra("id")) {
							int id = intent.getIntExtra("id", 0);
							for (int i = 0; i < mDataArrays.size(); i++) {
								// Searches from the newest message backward for the matching
								// rowid, then reloads its file state from the database.
								int index = mDataArrays.size() - (i + 1);
								IMChatMsgModel model = mDataArrays.get(index);
								if (model.rowid == id) {
									model.filestate = ImDBFrameUtil.getFileState(id);
									View view = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
									if (view != null) {
										mAdapter.updatePicStatus(view, model);
									}
									break;
								}
							}
						} else {
							// A broadcast carrying an entity starts an upload of that model.
							IMChatMsgModel entity = (IMChatMsgModel) intent.getSerializableExtra("entity");
							if (entity != null) {
								IMChatAction.uploadFile(entity, mySequenceId, context, type);
							}
						}
					}
				}
			}
		}
	}

}
