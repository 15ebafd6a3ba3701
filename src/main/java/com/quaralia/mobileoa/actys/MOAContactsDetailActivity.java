/*
 * Shows one contact's details, taken as a serializable map from the launching intent or, when that
 * is absent, looked up by a user GUID through MOAContactAction. onCreate sets up the full-screen
 * window and layout, resolves the map, attaches click listeners and then calls initData, which
 * fills the views or closes the screen when no data exists. The phone call buttons read back the
 * numbers initData displayed. The mail and chat actions read the same map again, so it must stay
 * set for as long as the screen is open.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.io.Service;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 描述：通讯录详细信息界面
 */
public class MOAContactsDetailActivity extends MOABaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.moa_contact_detail_header_backbtn)
	ImageButton backBtn;
	@InjectView(R.id.moa_contact_detail_header_collection)
	LinearLayout collectionView;
	@InjectView(R.id.moa_contact_detail_header_micro_message)
	LinearLayout microMessageView;
	@InjectView(R.id.moa_contact_detail_header_oa_mail)
	LinearLayout oaMailView;
	@InjectView(R.id.moa_contact_detail_moible_call)
	RelativeLayout mobileCallBtn;
	@InjectView(R.id.moa_contact_detail_work_call)
	RelativeLayout officeCallBtn;
	@InjectView(R.id.moa_contact_detail_homephone_call)
	RelativeLayout homePhoneCallBtn;
	@InjectView(R.id.moa_contact_detail_mail_call)
	RelativeLayout mailBtn;
	@InjectView(R.id.moa_contact_detail_header_headImageView)
	RoundedImageView headIv;
	@InjectView(R.id.moa_contact_detail_header_name)
	TextView nameTv;
	@InjectView(R.id.moa_contact_detail_deptname)
	TextView deptTv;
	@InjectView(R.id.moa_contact_detail_title)
	TextView titleTv;
	@InjectView(R.id.moa_contact_detail_sex)
	TextView sexTv;
	@InjectView(R.id.moa_contact_detail_moible)
	TextView mobileTv;
	@InjectView(R.id.moa_contact_detail_office_shortNo)
	TextView officeShortNoTv;
	@InjectView(R.id.moa_contact_detail_home_phone)
	TextView homePhoneTv;
	@InjectView(R.id.moa_contact_detail_mail)
	TextView mailTv;

	HashMap<String, Object> userMap;
	MOAContactAction contactAction;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and setLayout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_contact_detail);
		getNbBar().hide();
		contactAction = new MOAContactAction(this);

		// The map's string keys, such as UserGuid, DisplayName and Email, are read throughout the
		// class.
		userMap = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"userMap");
		// The map is missing when the caller passed only a GUID under the lowercase key
		// "userguid".
		if (userMap == null) {// 通过userGuid去获取联系人资料
			String userGuid = getIntent().getStringExtra("userguid");
			userMap = contactAction.getUserDetailByGuid(userGuid);
		}

		// Listeners are attached only after setLayout has loaded the layout holding these views.
		backBtn.setOnClickListener(this);
		collectionView.setOnClickListener(this);
		microMessageView.setOnClickListener(this);
		// A flag value of 0 hides the chat entry. onClick also checks the flag, so a click cannot
		// open chat while the feature is off.
		if (MOABaseInfo.isWxxEnable() == 0) {
			microMessageView.setVisibility(View.GONE);
		}
		oaMailView.setOnClickListener(this);
		mobileCallBtn.setOnClickListener(this);
		officeCallBtn.setOnClickListener(this);
		homePhoneCallBtn.setOnClickListener(this);
		mailBtn.setOnClickListener(this);
		// 隐藏收藏入口
		collectionView.setVisibility(View.GONE);
		// initData runs last so that a failed lookup can finish the screen once setup is complete.
		initData();
	}

	void initData() {

		// A null or empty map shows a toast and finishes the activity. Every key read below must
		// be present, because toString is called on each value without a null check.
		if (userMap != null && !userMap.isEmpty()) {
			Picasso.with(getContext()).load(MOACommonAction.getRealPhotoUrl(userMap.get("UserGuid").toString())).placeholder(R.drawable.img_man_head_bg).into(headIv);
			nameTv.setText(userMap.get("DisplayName").toString());
			deptTv.setText(contactAction.getOuNameByOuGuid(userMap.get("OUGuid")
					.toString()));
			titleTv.setText(userMap.get("Title").toString());
			sexTv.setText(userMap.get("Sex").toString());
			// Phone values pass through StringHelp.getNumberOnly before display, and the call
			// buttons later dial exactly this displayed text.
			mobileTv.setText(StringHelp.getNumberOnly(userMap.get("Mobile")
					.toString()));
			officeShortNoTv.setText(StringHelp.getNumberOnly(userMap.get(
					"TelephoneOffice").toString()));
			homePhoneTv.setText(StringHelp.getNumberOnly(userMap.get(
					"TelephoneHome").toString()));
			mailTv.setText(userMap.get("Email").toString());

		} else {
			EpointToast.showShort(getActivity(), "信息获取失败,请同步数据");
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the injected fields, not by ID.
		if (v == backBtn) {
			finish();
		} else if (v == collectionView) {// 收藏
			ToastUtil.toastShort(this, "收藏");

		} else if (v == oaMailView) {
			// 给当前联系人写OA邮件
			MOAEmailDetailModel detailInfo = new MOAEmailDetailModel();
			// The mail editor receives a model with only the contact's display name and GUID set,
			// placed in its From fields.
			detailInfo.FROMDISPNAME = userMap.get("DisplayName").toString();
			detailInfo.FromUserGuid = userMap.get("UserGuid").toString();
			Intent intent = new Intent(getContext(), MOAMailEditActivity.class);
			intent.putExtra("viewtitle", "写邮件");
			intent.putExtra("detailInfo", detailInfo);
			startActivity(intent);
		} else if (v == mobileCallBtn) {
			// Each call button dials the text of its matching TextView, not the raw map value.
			callPhoneNo(mobileTv.getText().toString());
		} else if (v == officeCallBtn) {
			callPhoneNo(officeShortNoTv.getText().toString());
		} else if (v == homePhoneCallBtn) {
			callPhoneNo(homePhoneTv.getText().toString());
		} else if (v == mailBtn) {
			sendSysEmail(userMap.get("Email").toString());
		} else if (v == microMessageView) {
			if (MOABaseInfo.isWxxEnable() > 0) {// 0 不启用
				// Chatting is blocked when the contact's GUID equals the signed-in user's GUID.
				if (MOABaseInfo.getUserGuid().equals(
						userMap.get("UserGuid").toString())) {
					EpointToast.showShort(getActivity(), "您无法与自己聊天");
				} else {
					// Only flag value 1 opens IMChatAction's chat screen with the current intent
					// and contact map. Value 2 takes no action.
					if (MOABaseInfo.isWxxEnable() == 1) {
						IMChatAction.goChatActivity(getActivity(), getIntent(),
								userMap);
					} else if (MOABaseInfo.isWxxEnable() == 2) {

					}
				}
			} else {
				EpointToast.showShort(getActivity(), "功能未开放");
			}

		}
	}

	/**
	 * 描述：拨打电话
	 */
	private void callPhoneNo(String phoneNo) {
		// A null or empty number is ignored, so tapping a blank field does nothing.
		if (null != phoneNo && !"".equals(phoneNo)) {
			Service.Call(this, phoneNo);
		}

	}

	/**
	 * 描述：发送系统邮箱
	 */
	private void sendSysEmail(String mailAddress) {
		if (null != mailAddress && !"".equals(mailAddress)) {
			// The address goes into EXTRA_EMAIL as a one-element array, and a chooser lets the
			// user pick the mail app.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailAddress });
			startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
		}
	}

}
