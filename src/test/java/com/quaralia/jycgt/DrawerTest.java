package com.quaralia.jycgt;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.actys.JY_ChangePasswordActivity;
import com.quaralia.jycgt.actys.JY_ChangePhoneActivity;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_PointActivity;
import com.quaralia.jycgt.actys.JY_UserInfoActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6 (main screen with its left drawer) and job 20 (the drawer's entries): each entry is opened as
 * the drawer's menu opens it, by tapping its view in MOALeftMenuFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /** The main screen as the app opens it: splash, login screen, then logging in (null: a guest). */
    private static JY_MainActivity openMain(String loginId, String password) {
        return (JY_MainActivity) AppHost.openMain(loginId, password);
    }

    /** Taps a drawer entry and opens the screen that it starts. */
    private static Activity tap(Activity main, int id) {
        AppHost.click(main, id);
        return AppHost.openNext(main);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 6, and a guest: the drawer hosts the menu, and its entries ask for a login. */
    @Test
    public void guestDrawerAsksForLogin() {
        JY_MainActivity main = openMain(null, null);
        Fragment menu = main.getFragmentManager().findFragmentById(R.id.id_left_menu);
        assertTrue(menu instanceof MOALeftMenuFragment);
        assertEquals("未登录", text(main, R.id.tvName));

        for (int id : new int[] {R.id.userinfo, R.id.changePwdItem, R.id.chang_phone_item}) {
            AppHost.click(main, id);
            assertEquals("您未登录，请先登录~", ShadowToast.getTextOfLatestToast());
        }
        AppHost.click(main, R.id.btn_logout);
        assertEquals("您未登录~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void userInfoAndPoints() {
        JY_MainActivity main = openMain("citizen", "123456");
        assertEquals("王小明", text(main, R.id.tvName));

        Activity info = tap(main, R.id.userinfo);
        assertTrue(info instanceof JY_UserInfoActivity);
        AppHost.idle(500);
        assertEquals("citizen", text(info, R.id.tv_login_id));
        assertEquals("王小明", text(info, R.id.tv_username));
        assertEquals("13800000001", text(info, R.id.tv_phone));

        // The points entry shows for a citizen (ISJD "0") only.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mypoint).getVisibility());
        Activity points = tap(main, R.id.mypoint);
        assertTrue(points instanceof JY_PointActivity);
        AppHost.idle(500);
        assertEquals("12", text(points, R.id.point));
        assertEquals(View.GONE, openMain("jdy", "123456").findViewById(R.id.mypoint).getVisibility());
    }

    /** Change password: the screen's checks, a wrong old password refused, then log out and in anew. */
    @Test
    public void changePasswordThenLogOutAndIn() {
        AppHost.newAccount("drawer1", "13900000061", "old6161");
        JY_MainActivity main = openMain("drawer1", "old6161");
        Activity change = tap(main, R.id.changePwdItem);
        assertTrue(change instanceof JY_ChangePasswordActivity);

        Object[][] steps = {
                // field typed before the tap (0 = none), toast expected after it
                {0, null, "请输入旧密码~"},
                {R.id.ed_old_password, "wrong", "请输入新密码~"},
                {R.id.ed_new_password, "new6161", "请确认新密码~"},
                {R.id.ed_check_password, "new6160", "两次输入的新密码不一致~"},
        };
        for (Object[] s : steps) {
            if ((Integer) s[0] != 0) {
                type(change, (Integer) s[0], (String) s[1]);
            }
            AppHost.click(change, R.id.btNext);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        type(change, R.id.ed_check_password, "new6161");
        AppHost.click(change, R.id.btNext);
        AppHost.idle(300);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("old6161", AppHost.jy.state().userByLogin("drawer1").password);

        type(change, R.id.ed_old_password, "old6161");
        AppHost.click(change, R.id.btNext);
        AppHost.idle(300);
        assertEquals("修改成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("new6161", AppHost.jy.state().userByLogin("drawer1").password);

        // Log out: the session is cleared and the login screen opens, where the new password works.
        Activity login = tap(main, R.id.btn_logout);
        assertTrue(login instanceof JY_LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("0", FrmDBService.getConfigValue("MOA_KEY_ISLogin"));
        assertEquals("", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
        assertTrue(AppHost.logIn(login, "drawer1", "new6161") instanceof JY_MainActivity);
    }

    @Test
    public void changePhone() {
        AppHost.newAccount("drawer2", "13900000062", "pw6262");
        JY_MainActivity main = openMain("drawer2", "pw6262");
        Activity change = tap(main, R.id.chang_phone_item);
        assertTrue(change instanceof JY_ChangePhoneActivity);

        type(change, R.id.ed_phone, "13900000063");
        AppHost.click(change, R.id.tv_getcode);
        AppHost.idle(500);
        type(change, R.id.ed_code, AppHost.jy.lastCode("13900000063"));
        AppHost.click(change, R.id.btn_ok);
        AppHost.idle(500);

        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("13900000063", AppHost.jy.state().userByLogin("drawer2").phone);
    }

    /** Lets the drawer slide: its slide moves as the screen draws its frames, and Robolectric draws none itself. */
    private static void slide(Activity a) {
        for (int i = 0; i < 5; i++) {
            AppHost.drawn(a.getWindow().getDecorView());
            AppHost.idle(100);
        }
    }

    /** The same menu in the OA main's drawer: the home tab's photo opens it; an entry closes it and opens its screen. */
    @Test
    public void drawerInsideTheOAMain() {
        MOAMainActivity main = OALoginTest.logInToMain("zhangsan", "111111");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        ((View) main.findViewById(R.id.icoPhoto).getParent()).performClick();
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("张三", text(main, R.id.tvName));

        assertTrue(tap(main, R.id.changePwdItem) instanceof JY_ChangePasswordActivity);
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }
}
