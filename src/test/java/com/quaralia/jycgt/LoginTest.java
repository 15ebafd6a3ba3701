/*
 * Robolectric tests that drive the citizen login screen the way the app reaches it: launch the
 * splash, let two seconds of looper time pass, then open the activity it started. Each test types
 * into the fields, taps a button and idles the main looper so the request's answer is handled. It
 * then checks the latest toast, the next started activity and the values saved in the framework's
 * config store. The after-hook clears olduser's phone, because the binding test writes one there
 * and needs that user without a phone at its start.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.action.JYLoginAction;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.util.BindPhoneDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2 (log in through JY_LoginActivity, `login`) and job 3 (bind a phone: GetYZCode, OldUser_Phone). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    @After
    public void unbindOldUser() {
        // Runs after every test, since userWithoutPhoneBindsOneAfterLogin stores a bound number in
        // this same record and would otherwise find it already set on the next run.
        AppHost.jy.state().userByLogin("olduser").phone = "";
    }

    /** The login screen as the app opens it: the launcher's splash, 2 s, then the screen it starts. */
    static JY_LoginActivity openLogin() {
        Activity splash = AppHost.launch();
        // Two seconds of looper time lets the splash's delayed start of the next screen happen
        // before openNext looks for it.
        AppHost.idle(2000);
        return (JY_LoginActivity) AppHost.openNext(splash);
    }

    static void logIn(Activity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        // tap idles after the click, so when logIn returns the login answer has been handled and
        // its toast, saved values and next screen can be checked.
        tap(login, R.id.btLogin);
    }

    /** A tap, then time for its work (the screen's buttons take one tap per frame). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The click only starts the work; its toast, saved values and next activity appear only
        // after the looper runs for a while.
        AppHost.idle(500);
    }

    private static String config(String key) {
        // Reads back what a login saved, so the tests check stored values rather than only what
        // the screen shows.
        return FrmDBService.getConfigValue(key);
    }

    @Test
    public void goodLoginStoresTheUserAndOpensMain() {
        JY_LoginActivity login = openLogin();
        logIn(login, "citizen", "123456");

        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.openNext(login) instanceof JY_MainActivity);
        assertTrue(login.isFinishing());
        assertEquals("u-citizen-0001", config("MOA_KEY_UserGuid"));
        assertEquals("王小明", config("MOA_KEY_DisplayName"));
        assertEquals("13800000001", config("JY_USER_MOBILE"));
        assertEquals("0", config("JY_USER_ISJD"));
        assertEquals("citizen", config("MOA_KEY_LoginId"));
        // With neither box ticked the login saves 3 here;
        // autoLoginAndRememberedPasswordAreRestored shows 1 after ticking auto-login and remember,
        // and 2 with remember alone.
        assertEquals("3", config("MOA_KEY_ISLogin"));
    }

    @Test
    public void emptyFieldIsNotSentAndRefusalIsShown() {
        JY_LoginActivity login = openLogin();
        View loading = login.findViewById(R.id.moa_loading);
        // Both halves are tried in turn: a name with no password, then a password with no name;
        // each must be refused before any request is made.
        for (String[] typed : new String[][] {{"citizen", ""}, {"", "123456"}}) {
            ((EditText) login.findViewById(R.id.etLoginId)).setText(typed[0]);
            ((EditText) login.findViewById(R.id.etPsw)).setText(typed[1]);
            // Clicked without tap's idle, so the loading view is read right at the click; GONE
            // there proves no request was started.
            login.findViewById(R.id.btLogin).performClick();
            assertEquals("request sent", View.GONE, loading.getVisibility());
            assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
            // Lets a frame pass before the next round, since the button takes one tap per frame.
            AppHost.idle(500);
        }

        ((EditText) login.findViewById(R.id.etLoginId)).setText("citizen");
        ((EditText) login.findViewById(R.id.etPsw)).setText("wrong");
        login.findViewById(R.id.btLogin).performClick();
        // A complete pair is sent: the loading view shows at once and is hidden again once the
        // refusal has come back within the 500 ms idle.
        assertEquals(View.VISIBLE, loading.getVisibility());
        AppHost.idle(500);
        assertEquals(View.GONE, loading.getVisibility());
        // A refused login starts no screen, keeps the login open and saves no user GUID.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", config("MOA_KEY_UserGuid"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginAndRememberedPasswordAreRestored() {
        JY_LoginActivity login = openLogin();
        // The buttons beside the check boxes toggle them; ticking both before logging in makes the
        // login save 1.
        tap(login, R.id.loginAutoBtn);
        tap(login, R.id.rememberPwdBtn);
        logIn(login, "citizen", "123456");
        assertEquals("1", config("MOA_KEY_ISLogin"));
        // The next start skips the login screen.
        Activity splash = AppHost.launch();
        AppHost.idle(2000);
        assertTrue(AppHost.openNext(splash) instanceof JY_MainActivity);

        // quitLogin ends the saved session, so the following openLogin reaches the login screen
        // instead of skipping it.
        JYLoginAction.quitLogin();
        login = openLogin();
        tap(login, R.id.rememberPwdBtn);
        logIn(login, "citizen", "123456");
        assertEquals("2", config("MOA_KEY_ISLogin"));
        // The next open of the login screen has both fields filled and the box ticked.
        login = openLogin();
        assertEquals("citizen", ((EditText) login.findViewById(R.id.etLoginId)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.etPsw)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.rememberPwd)).isChecked());
        assertFalse(((CheckBox) login.findViewById(R.id.loginAuto)).isChecked());
        // Unticking it forgets the password at the next login.
        tap(login, R.id.rememberPwdBtn);
        logIn(login, "citizen", "123456");
        assertEquals("3", config("MOA_KEY_ISLogin"));
        login = openLogin();
        assertEquals("", ((EditText) login.findViewById(R.id.etPsw)).getText().toString());
    }

    @Test
    public void userWithoutPhoneBindsOneAfterLogin() {
        JY_LoginActivity login = openLogin();
        // olduser has no phone at this point, so the login shows the bind dialog instead of
        // starting the main screen.
        logIn(login, "olduser", "123456");
        assertNull("main opened before binding", shadowOf(login).getNextStartedActivity());
        // The dialog is looked up by its fragment tag on the login activity's fragment manager.
        BindPhoneDialog bind = (BindPhoneDialog) login.getFragmentManager().findFragmentByTag("BindPhoneDialog");
        assertNotNull("no bind-phone dialog", bind);
        Dialog d = bind.getDialog();
        assertTrue(d.isShowing());

        String phone = "13900000021";
        ((EditText) d.findViewById(R.id.ed_username)).setText("olduser");
        ((EditText) d.findViewById(R.id.ed_phone)).setText("1390000002");
        d.findViewById(R.id.tv_getcode).performClick();
        AppHost.idle(300);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The refusal must leave no code recorded for the ten-digit number.
        assertNull(AppHost.jy.lastCode("1390000002"));

        ((EditText) d.findViewById(R.id.ed_phone)).setText(phone);
        d.findViewById(R.id.tv_getcode).performClick();
        AppHost.idle(500);
        // The code recorded for the eleven-digit number is read back and typed into the dialog, as
        // the user would enter it.
        String code = AppHost.jy.lastCode(phone);
        assertNotNull("GetYZCode sent no code", code);
        ((EditText) d.findViewById(R.id.ed_code)).setText(code);
        d.findViewById(R.id.btn_ok).performClick();
        AppHost.idle(500);

        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        // Binding writes the number into olduser's record, which unbindOldUser clears after the
        // test.
        assertEquals(phone, AppHost.jy.state().userByLogin("olduser").phone);
    }
}
