/*
 * Shows the current user's login id, name and phone number. onCreate sets the layout and title.
 * initView then shows a loading indicator and starts a JY_UserInfoRequestor with this activity as
 * its refresh handler. The response arrives in refresh, which hides the indicator and lets
 * CGTTaskDealFlow run the success branch. There getUserInfo extracts the user record and fills the
 * three views.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYUserInfo;
import com.quaralia.jycgt.tasks.JY_UserInfoRequestor;
import com.quaralia.jycgt.util.JsonHelp;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

public class JY_UserInfoActivity extends MOABaseActivity implements BaseRequestor.RefreshHandler {

    @InjectView(R.id.tv_login_id)
    TextView loginId;

    @InjectView(R.id.tv_username)
    TextView username;

    @InjectView(R.id.tv_phone)
    TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_userinfo_activity);
        getNbBar().setNBTitle("个人信息");
        initView();
    }

    private void initView() {
        showLoading();
        JY_UserInfoRequestor task = new JY_UserInfoRequestor();
        // The handler is assigned before start so that the result has a receiver when the request
        // completes.
        task.refreshHandler = this;
        task.start();
    }

    @Override
    public void refresh(final Object obj) {
        hideLoading();
        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                JYUserInfo userInfo = getUserInfo(obj);
                if (userInfo != null) {
                    loginId.setText(userInfo.LoginId);
                    username.setText(userInfo.UserName);
                    phone.setText(userInfo.PhoneNumber);
                }
            }
        }, null).dealFlow();
    }

    /**
     * Reads the UserArea then UserInfo objects from the response and maps them with
     * JsonHelp.DocumentJson. Any exception, such as a missing UserArea, is printed and the empty
     * JYUserInfo created first is returned. The caller then shows blank text unless DocumentJson
     * itself returned null.
     */
    public JYUserInfo getUserInfo(Object object) {
        JYUserInfo obj = new JYUserInfo();
        JsonObject js;
        try {
            js = ((JsonObject) object).getAsJsonObject("UserArea").getAsJsonObject("UserInfo");
            obj = (JYUserInfo) JsonHelp.DocumentJson(js, JYUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
