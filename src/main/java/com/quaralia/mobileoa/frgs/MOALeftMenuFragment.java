/*
 * Drives a side menu that can sit in either of two host screens. It shows the user's name, photo
 * and app version, and opens password, points, profile and phone-number screens or logs out. Every
 * tap first closes the host's menu and then acts on the view tapped. The password, points,
 * profile, phone and logout actions each need a login, and without one a toast appears instead.
 * The points entry and the photo are refreshed on each resume.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.action.JYLoginAction;
import com.quaralia.jycgt.actys.JY_ChangePasswordActivity;
import com.quaralia.jycgt.actys.JY_ChangePhoneActivity;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_PointActivity;
import com.quaralia.jycgt.actys.JY_UserInfoActivity;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

public class MOALeftMenuFragment extends MOABaseFragment implements View.OnClickListener {

    RoundedImageView headImageView;
    LinearLayout setItem;
    LinearLayout changePwdItem;
    TextView tvName;
    TextView tvInfo;
    Button logout;
    private LinearLayout mypoint;
    private LinearLayout userinfo;
    private LinearLayout changePhone;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared navigation bar is hidden while this layout is shown.
        getNbBar().hide();
        setLayout(R.layout.moa_leftmenu_fragment);
        headImageView = (RoundedImageView) findViewById(R.id.headImageView);
        headImageView.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tvName);
        // The name is read only here, so a login made later shows only after the view is created
        // again.
        if (MOACommonAction.isLogin()) {
            tvName.setText(MOABaseInfo.getUserDisplayName());
        } else {
            tvName.setText("未登录");
        }
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        // E.g. app name "OA" and version "2.0" give "OAV2.0", with no space.
        tvInfo.setText(getString(R.string.app_name) + "V" + FrmUpdateAction.getAppVersion());
        setItem = (LinearLayout) findViewById(R.id.setItem);
        changePwdItem = (LinearLayout) findViewById(R.id.changePwdItem);
        changePwdItem.setOnClickListener(this);
        setItem.setOnClickListener(this);
        logout = (Button) findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);
        mypoint = (LinearLayout) findViewById(R.id.mypoint);
        mypoint.setOnClickListener(this);
        userinfo = (LinearLayout) findViewById(R.id.userinfo);
        userinfo.setOnClickListener(this);
        // Every clickable item is registered to this fragment, and its onClick tells them apart.
        changePhone = (LinearLayout) findViewById(R.id.chang_phone_item);
        changePhone.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so the menu follows config and photo changes made while it was
        // away.
        showPointItem();
        displayPhoto();
    }

    public void displayPhoto() {
        // Picasso shows the placeholder head image in the view until the user's photo has loaded.
        Picasso.with(getContext()).load(MOACommonAction.getCurrentUserPhotoUrl()).placeholder(R.drawable.img_man_head_bg).into(headImageView);
    }


    private void showPointItem() {
        // 配置项 JY_USER_ISJD 不为 "1" 时显示积分入口
        if (!FrmDBService.getConfigValue("JY_USER_ISJD").equals("1")) {
            mypoint.setVisibility(View.VISIBLE);
        } else {
    		mypoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both hosts, JY_MainActivity and the OA main MOAMainActivity, hold this menu in their drawer.
        if (getActivity() instanceof MOAMainActivity) {
            ((MOAMainActivity) getActivity()).hideLeftMenu();
        } else {
            ((JY_MainActivity) getActivity()).hideLeftMenu();
        }
        // Views are compared by identity against the fields set in onActivityCreated; the head
        // image and settings item do nothing beyond closing the menu.
        if (v == headImageView) {
            // 头像点击不做处理
        }
        // 设置
        else if (v == setItem) {
            // 设置项点击不做处理
        }// 修改密码
        else if (v == changePwdItem) {
            if (MOACommonAction.isLogin()) {
                Intent intent = new Intent(getActivity(), JY_ChangePasswordActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.toastShort(getActivity(), "您未登录，请先登录~");
            }
        } else if (v == logout) {
            if (MOACommonAction.isLogin()) {
                // The login is cleared before the login screen starts, and finishing the host
                // removes it from the back stack, so back cannot return to this menu.
                JYLoginAction.quitLogin();
                Intent intent = new Intent(getContext(), JY_LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            } else {
                ToastUtil.toastShort(getActivity(), "您未登录~");
            }
        } else if (v == mypoint) {
        	// Points, profile and phone screens follow the same rule as the password item: they
        	// open when logged in, and a toast appears otherwise.
        	if (MOACommonAction.isLogin()) {
        		Intent intent = new Intent(getContext(), JY_PointActivity.class);
        		startActivity(intent);
        	} else {
        		ToastUtil.toastShort(getActivity(), "您未登录，请先登录~");
        	}
        }else if (v==userinfo) {
        	if (MOACommonAction.isLogin()) {
        		Intent intent = new Intent(getContext(), JY_UserInfoActivity.class);
        		startActivity(intent);
        	} else {
        		ToastUtil.toastShort(getActivity(), "您未登录，请先登录~");
        	}
        }else if (v==changePhone) {
        	if (MOACommonAction.isLogin()) {
        		Intent intent = new Intent(getContext(), JY_ChangePhoneActivity.class);
        		startActivity(intent);
        	} else {
        		ToastUtil.toastShort(getActivity(), "您未登录，请先登录~");
        	}
        }
    }
}
