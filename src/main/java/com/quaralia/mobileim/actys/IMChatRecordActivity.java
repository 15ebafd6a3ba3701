/*
 * Shows the saved messages of one conversation a page at a time, opening on the highest page
 * number. The total count from ImDBFrameUtil sets the page count, and loadPage fetches one page
 * into the shared list the adapter displays. It also refreshes the page label and turns the prev
 * and next buttons on or off. Each button click moves the page number by one and reloads. The
 * intent extras type, fromSequenceId and fromName pick the conversation and must be present when
 * the screen is created.
 */
package com.quaralia.mobileim.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.adapter.IMChatMsgViewAdapter;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录：一个会话已保存的消息，按页查看，从最后一页开始
 */
public class IMChatRecordActivity extends MOABaseActivity implements View.OnClickListener {

	private ListView lvRecord;
	private Button btnPrev, btnNext;
	private TextView tvPage;

	private List<IMChatMsgModel> mDataArrays = new ArrayList<IMChatMsgModel>();
	private IMChatMsgViewAdapter mAdapter;

	private String fromSequenceId, fromName, type;
	private int pageSize = 20;
	/**
	 * pageNum runs from 1 to pageCount; loadPage and onClick keep it inside that range.
	 */
	private int pageNum, pageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_chatrecord_activity);

		// 0:个人 1:群 其他:讨论组
		type = getIntent().getStringExtra("type");
		fromSequenceId = getIntent().getStringExtra("fromSequenceId");
		fromName = getIntent().getStringExtra("fromName");
		getNbBar().setNBTitle(fromName + "的聊天记录");

		lvRecord = (ListView) findViewById(R.id.lv_record);
		btnPrev = (Button) findViewById(R.id.btn_record_prev);
		btnNext = (Button) findViewById(R.id.btn_record_next);
		tvPage = (TextView) findViewById(R.id.tv_record_page);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		String mySequenceId = FrmDBService.getConfigValue(MOAConfigKeys.SequenceId);
		mAdapter = new IMChatMsgViewAdapter(this, mDataArrays, mySequenceId);
		lvRecord.setAdapter(mAdapter);

		int count = ImDBFrameUtil.getRecordImessageNumByGuid(fromSequenceId, type);
		// This is ceiling division, so 45 messages give (45 + 19) / 20 = 3 pages. With 0 messages
		// the result is 0, and max raises it to 1, so the screen shows an empty page 1/1 instead
		// of 1/0.
		pageCount = Math.max(1, (count + pageSize - 1) / pageSize);
		pageNum = pageCount;
		loadPage();
	}

	private void loadPage() {
		// The adapter was built over this same list, so it is cleared and refilled in place rather
		// than replaced, then refresh tells the adapter to redraw.
		mDataArrays.clear();
		mDataArrays.addAll(ImDBFrameUtil.getRecordImessageByGuid(fromSequenceId, pageSize, pageNum, type));
		mAdapter.refresh();
		tvPage.setText(pageNum + "/" + pageCount);
		btnPrev.setEnabled(pageNum > 1);
		btnNext.setEnabled(pageNum < pageCount);
		// Each new page is shown from its top rather than keeping the old scroll position.
		lvRecord.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		// The bounds are checked again even though loadPage disables the button at each end, so
		// pageNum can never leave 1..pageCount.
		if (v == btnPrev && pageNum > 1) {
			pageNum--;
			loadPage();
		} else if (v == btnNext && pageNum < pageCount) {
			pageNum++;
			loadPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is told to stop playing once the screen is being destroyed.
		mAdapter.stopPlaying();
	}
}
