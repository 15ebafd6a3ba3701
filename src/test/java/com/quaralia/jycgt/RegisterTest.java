package com.quaralia.jycgt;

import android.app.Activity;
import android.widget.EditText;

import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.jy.JYState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: register from the login screen's 注册 (GetYZCode, UserRegist), with the screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private JY_LoginActivity login;

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
        login = (JY_LoginActivity) AppHost.openLogin();
    }

    /** Opens the register screen as the login screen's 注册 button does. */
    private JY_RegisterActivity openRegister() {
        AppHost.click(login, R.id.btRegister);
        return (JY_RegisterActivity) AppHost.openNext(login);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the form, asks for the code (GetYZCode) and types the code that the SMS carried. */
    private static void fillWithCode(JY_RegisterActivity reg, String loginId, String phone, String pwd) {
        type(reg, R.id.ed_username, loginId);
        type(reg, R.id.ed_name, "新用户");
        type(reg, R.id.ed_phone, phone);
        type(reg, R.id.ed_password, pwd);
        type(reg, R.id.ed_check, pwd);
        AppHost.click(reg, R.id.tv_getcode);
        AppHost.idle(500);
        String code = AppHost.jy.lastCode(phone);
        assertNotNull("GetYZCode sent no code", code);
        type(reg, R.id.ed_code, code);
    }

    @Test
    public void registeredUserCanLogIn() {
        JY_RegisterActivity reg = openRegister();
        fillWithCode(reg, "reguser1", "13900000041", "pw4141");
        AppHost.click(reg, R.id.btRegister);
        AppHost.idle(500);

        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        JYState.User u = AppHost.jy.state().userByLogin("reguser1");
        assertNotNull(u);
        assertEquals("13900000041", u.phone);
        assertEquals("新用户", u.name);

        // Back on the login screen, the new account logs in and opens the main screen.
        assertTrue(AppHost.logIn(login, "reguser1", "pw4141") instanceof JY_MainActivity);
    }

    /** The screen's own checks: only the first failing one is told, and nothing is sent. */
    @Test
    public void screenChecksStopTheRequest() {
        JY_RegisterActivity reg = openRegister();
        Object[][] steps = {
                // field typed before the tap (0 = none), toast expected after it
                {0, null, "请输入登录名"},
                {R.id.ed_username, "reguser2", "请输入姓名"},
                {R.id.ed_name, "某人", "请输入手机号码"},
                {R.id.ed_phone, "1390000004", "请输入正确的手机号码"},
                {R.id.ed_phone, "13900000042", "请输入密码"},
                {R.id.ed_password, "abc123", "请确认密码"},
                {R.id.ed_check, "abc124", "两次密码不一致"},
                {R.id.ed_check, "abc123", "请输入验证码"},
        };
        for (Object[] s : steps) {
            if ((Integer) s[0] != 0) {
                type(reg, (Integer) s[0], (String) s[1]);
            }
            AppHost.click(reg, R.id.btRegister);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(reg.isFinishing());
        assertNull(AppHost.jy.state().userByLogin("reguser2"));

        // The code request checks the phone's length too, and sends nothing when it is wrong.
        type(reg, R.id.ed_phone, "139000000430");
        AppHost.click(reg, R.id.tv_getcode);
        AppHost.idle(300);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.jy.lastCode("139000000430"));
    }

    @Test
    public void takenLoginIdIsRefused() {
        JY_RegisterActivity reg = openRegister();
        fillWithCode(reg, "citizen", "13900000044", "pw4444");
        AppHost.click(reg, R.id.btRegister);
        AppHost.idle(500);

        assertEquals("登录名已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertEquals("王小明", AppHost.jy.state().userByLogin("citizen").name);
    }
}
