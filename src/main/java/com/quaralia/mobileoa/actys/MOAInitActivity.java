/*
 * Decides where the app goes at launch. Below Android API level 14 it shows a dialog whose only
 * button closes the activity. If a lock pattern is stored and a user is logged in, it starts a
 * pattern check with request code 1002. Otherwise it waits two seconds and then routes through
 * intentPage. onActivityResult takes the pattern-check outcome and either routes, asks about
 * re-login, or closes.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.mobileoa.action.MOACommonAction;

import haibison.android.lockpattern.LockPatternActivity;

/**
 * 启动页。
 *
 */
public class MOAInitActivity extends MOABaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.moa_init);

        //根据系统版本判断是否能够启动(最低为14)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("当前系统不支持移动办公要求最低版本");
            builder.setTitle("兼容性提示");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } else if (FrmLockPatternAction.hasSetLockPattern() && MOACommonAction.isLogin()) {
            Intent intent = LockPatternActivity.newIntentToComparePattern(getContext(),
                    FrmLockPatternAction.getLockPattern().toCharArray());
            // 1002 must match the case in onActivityResult, or a correct pattern would never lead
            // on to the next page.
            startActivityForResult(intent, 1002);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The delayed callback still runs if the activity was closed within the two
                    // seconds; this check keeps it from opening a page then.
                    if (!isFinishing()) {
                        intentPage();
                    }
                }
            }, 2000);
        }
    }

    /**
     * 根据用户登录情况跳转页面
     */
    void intentPage() {
        if (MOACommonAction.isAutoLogin()) {
            Intent intent = new Intent(getActivity(), JY_MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), JY_LoginActivity.class);
            startActivity(intent);
        }
        // Finishing drops the launch page from the back stack, so Back from the next page does not
        // return here.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // An OK result carrying any other request code does nothing.
            switch (requestCode) {
                case 1002:
                    intentPage();
                    break;
            }
        } else if (resultCode == LockPatternActivity.RESULT_FAILED) {
            // 手势密码校验失败
            DialogUtil.showDialog(getActivity(), "是否忘记密码?", "重新登录", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MOACommonAction.quitUserPage(getActivity());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Backing out of the pattern screen closes the launch page instead of skipping the
            // check.
            finish();
        }
    }
}
