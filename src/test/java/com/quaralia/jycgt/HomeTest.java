/*
 * Exercises the home tab of JY_MainActivity. home() shows tab 0 and idles so that its requests
 * (banners and the new-notice count) finish. The tests check the banner pager's count, the module
 * grid's labels and unread badge, which screen each shortcut starts and with what title, the
 * drawer button, and the login button's log-out-then-log-in cycle. The @After step idles the main
 * looper, so that the one-tap-per-frame guard is released before the next test taps.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.actys.JY_CaseCountActivity;
import com.quaralia.jycgt.actys.JY_CaseInfoActivity;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_QuestionReportActivity;
import com.quaralia.jycgt.actys.JY_WebInfoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the home tab (JYMainHomeFragment) of JY_MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /** Lets the buttons' one-tap-per-frame guard (ButterKnife's, shared by all screens) open again. */
    @After
    public void lastFrame() {
        // Without this, a guard left set by one test's last tap could swallow the first tap of the
        // next test.
        ShadowLooper.idleMainLooper();
    }

    private static View home(Activity main) {
        // Index 0 is the home tab, and the 300 ms idle lets the replies to its requests arrive
        // before callers read its views.
        View home = AppHost.showTab(main, 0).getView();
        AppHost.idle(300);
        return home;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Banners (GetMAIList), the module grid, and the new-notice count (ISNewPubInfo) on 城事动态. */
    @Test
    public void homeShowsBannersModulesAndNewNoticeCount() {
        // A fresh account has read no news, so its unread count equals the service's whole news
        // list.
        AppHost.newAccount("home1", "13900000071", "pw7171");
        View home = home(AppHost.openMain("home1", "pw7171"));
        // The greeting shows the user's display name; for this account that name is its login id.
        assertEquals("欢迎您，home1", text(home, R.id.loginbtn));
        // The three built-in banners, then the two news banners of GetMAIList.
        assertEquals(5, AppHost.find(home, ViewPager.class).getAdapter().getCount());

        // A new user has read no news: every one counts as new.
        String unread = String.valueOf(AppHost.jy.state().news().size());
        // The count is stored in config under the news list screen's class name, and the first
        // module's badge shows the same value.
        assertEquals(unread, FrmDBService.getConfigValue(JY_WebInfoListActivity.class.getName()));
        GridView gv = (GridView) home.findViewById(R.id.gv);
        String[] names = {"城事动态", "大家看看", "案卷统计"};
        assertEquals(names.length, gv.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View item = gv.getChildAt(i);
            assertEquals(names[i], text(item, R.id.name));
            TextView tips = (TextView) item.findViewById(R.id.tips);
            // Only the first module, the news list, shows a badge; the other two hide theirs
            // entirely.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, tips.getVisibility());
        }
        assertEquals(unread, text(gv.getChildAt(0), R.id.tips));
    }

    /** The module grid, the report shortcut and the drawer button. */
    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        Activity main = AppHost.openMain("citizen", "123456");
        View home = home(main);
        GridView gv = (GridView) home.findViewById(R.id.gv);
        // The order matches the grid, so position i must start modules[i].
        Class<?>[] modules = {JY_WebInfoListActivity.class, JY_CaseInfoActivity.class, JY_CaseCountActivity.class};
        for (int i = 0; i < modules.length; i++) {
            // Each click queues one started intent, and getNextStartedActivity removes it, so the
            // next loop step reads the next module's intent.
            gv.performItemClick(gv.getChildAt(i), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(modules[i].getName(), next.getComponent().getClassName());
            // The title extra passed to each screen is the label shown in its grid cell.
            assertEquals(text(gv.getChildAt(i), R.id.name), next.getStringExtra("viewtitle"));
        }

        home.findViewById(R.id.report).performClick();
        // The idle lets a new frame release the tap guard before the next tap on this screen.
        AppHost.idle(100);
        assertTrue(AppHost.openNext(main) instanceof JY_QuestionReportActivity);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        home.findViewById(R.id.setting).performClick();
        AppHost.idle(1000);
        // The drawer moves only as frames are drawn, so a screenshot draws one and lets the slide
        // finish.
        AppHost.screenshot(main, "home-drawer"); // a drawn frame ends the drawer's slide
        AppHost.idle(100);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** The log-in button: a user logs out through its menu; then it opens the login screen. */
    @Test
    public void loginButtonLogsOutThenOpensLogin() {
        Activity main = AppHost.openMain("citizen", "123456");
        TextView button = (TextView) home(main).findViewById(R.id.loginbtn);
        assertEquals("欢迎您，王小明", button.getText().toString());

        button.performClick();
        AppHost.idle(100); // the screen takes one tap per frame
        // The login button's menu is a dialog, and its log-out entry is found by its text.
        AppHost.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        assertEquals("登录", button.getText().toString());
        assertEquals("0", FrmDBService.getConfigValue("MOA_KEY_ISLogin"));
        assertEquals("", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
        // Logging out from this menu clears the session but keeps the main screen open. The next
        // tap on the button, shown as 登录 once logged out, finishes the main screen and opens the
        // login screen.
        assertFalse(main.isFinishing());

        button.performClick();
        Activity login = AppHost.openNext(main);
        assertTrue(login instanceof JY_LoginActivity);
        assertTrue(main.isFinishing());
        Activity again = AppHost.logIn(login, "citizen", "123456");
        assertTrue(again instanceof JY_MainActivity);
        assertEquals("欢迎您，王小明", text(home(again), R.id.loginbtn));
    }
}
