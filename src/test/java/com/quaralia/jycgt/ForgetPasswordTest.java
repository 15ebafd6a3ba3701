/*
 * Drives the forgotten-password screen that the login screen's link opens, using AppHost to launch
 * screens, tap views and read the service's state. openAndGetCode fills every field except the
 * code, asks for the SMS code and checks that the service sent one; the caller reads that code
 * back through lastCode. One test submits the right code and then logs in with the new password,
 * and one submits a different code and checks the stored password is unchanged. The third test
 * fills fields one at a time and taps submit after each, walking through the screen's own checks
 * in order.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.widget.EditText;

import com.quaralia.jycgt.actys.JY_ForgetPasswordActivity;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 5: reset a forgotten password from the login screen's 忘记密码 (GetYZCode, ForgetPwd). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * A fresh login screen is opened before each test; every test enters the forgotten-password
     * screen through its link, and resetPasswordLogsIn logs in again through it afterwards.
     */
    private JY_LoginActivity login;

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
        login = (JY_LoginActivity) AppHost.openLogin();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens 忘记密码 as the login screen does, fills it in and asks for the SMS code; returns the code. */
    private JY_ForgetPasswordActivity openAndGetCode(String loginId, String phone, String newPwd) {
        AppHost.click(login, R.id.tv_forget);
        JY_ForgetPasswordActivity forget = (JY_ForgetPasswordActivity) AppHost.openNext(login);
        type(forget, R.id.ed_username, loginId);
        type(forget, R.id.ed_phone, phone);
        // The same password goes into both password fields so that the match check passes; the
        // code field stays empty until the caller types the code the service sent.
        type(forget, R.id.ed_password, newPwd);
        type(forget, R.id.ed_check, newPwd);
        AppHost.click(forget, R.id.tv_getcode);
        // Idling lets the code request reach the service and its reply return before the assertion
        // looks up the code for this phone.
        AppHost.idle(500);
        assertNotNull("GetYZCode sent no code", AppHost.jy.lastCode(phone));
        return forget;
    }

    @Test
    public void resetPasswordLogsIn() {
        // A separate account with its own login and phone keeps the reset away from the seeded
        // citizen account, whose password screenChecksStopTheRequest expects to stay 123456.
        AppHost.newAccount("forget1", "13900000051", "old5151");
        JY_ForgetPasswordActivity forget = openAndGetCode("forget1", "13900000051", "new5151");
        type(forget, R.id.ed_code, AppHost.jy.lastCode("13900000051"));
        AppHost.click(forget, R.id.btNext);
        AppHost.idle(500);

        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        assertEquals("new5151", AppHost.jy.state().userByLogin("forget1").password);
        // Logging in through the login screen, which is still open, checks the new password end to
        // end and not only in the service's stored state.
        assertTrue(AppHost.logIn(login, "forget1", "new5151") instanceof JY_MainActivity);
    }

    @Test
    public void wrongCodeIsRefused() {
        AppHost.newAccount("forget2", "13900000052", "old5252");
        JY_ForgetPasswordActivity forget = openAndGetCode("forget2", "13900000052", "new5252");
        String code = AppHost.jy.lastCode("13900000052");
        // This picks a code that is sure to differ from the one sent: if the service sent 000000,
        // then 111111 is typed, otherwise 000000.
        type(forget, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        AppHost.click(forget, R.id.btNext);
        AppHost.idle(500);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        assertEquals("old5252", AppHost.jy.state().userByLogin("forget2").password);
    }

    /** The screen's own checks: only the first failing one is told, and nothing is sent. */
    @Test
    public void screenChecksStopTheRequest() {
        AppHost.click(login, R.id.tv_forget);
        JY_ForgetPasswordActivity forget = (JY_ForgetPasswordActivity) AppHost.openNext(login);
        // Each row types one more field (0 means type nothing) and then taps submit; fields typed
        // earlier stay filled, so each toast names the next check. For example, the 12-digit phone
        // fails the format check, and retyping an 11-digit one moves on to the password.
        Object[][] steps = {
                // field typed before the tap (0 = none), toast expected after it
                {0, null, "请输入登录名"},
                {R.id.ed_username, "citizen", "请输入手机号码"},
                {R.id.ed_phone, "138000000011", "请输入正确的手机号码"},
                {R.id.ed_phone, "13800000001", "请输入新密码"},
                {R.id.ed_password, "654321", "请确认新密码"},
                {R.id.ed_check, "654320", "两次密码不一致"},
                {R.id.ed_check, "654321", "请输入验证码"},
        };
        for (Object[] s : steps) {
            if ((Integer) s[0] != 0) {
                type(forget, (Integer) s[0], (String) s[1]);
            }
            AppHost.click(forget, R.id.btNext);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // No request went out, so the screen stays open and the seeded password is unchanged.
        assertFalse(forget.isFinishing());
        assertEquals("123456", AppHost.jy.state().userByLogin("citizen").password);
    }
}
