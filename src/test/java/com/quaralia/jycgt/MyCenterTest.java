/*
 * Tests of the citizen's my-centre screens and of the report detail's rating rules. Accounts and
 * cases are created first through AppHost, then a login opens the main screen, a cell of the
 * my-centre grid is tapped by its title, and the started activity is opened and idled so its
 * requests return. Results are checked on screen and also in the records returned by
 * AppHost.jy.state(), so each change is seen outside the views as well.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.jycgt.actys.JY_CaseInfoDetailActivity;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_MoreActivity;
import com.quaralia.jycgt.actys.JY_MyFocusActivity;
import com.quaralia.jycgt.actys.JY_MyMessageActivity;
import com.quaralia.jycgt.actys.JY_MyReportActivity;
import com.quaralia.jycgt.actys.JY_MyReportDetailActivity;
import com.quaralia.jycgt.util.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.jy.JYState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13-15: the my-centre tab (JYMainMyCenterFragment) of a citizen and its screens, opened from
 * the tab's grid as the app opens them; and the rating rules of the my-report detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    private static JY_MainActivity logIn(String loginId, String password) {
        // Opens the login screen directly by intent, without the splash, and lets AppHost.logIn
        // return the main screen that the login started.
        Activity login = AppHost.open(JY_LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_LoginActivity.class));
        return (JY_MainActivity) AppHost.logIn(login, loginId, password);
    }

    private static Activity openReport(String caseGuid) {
        // The case to show is passed as the CaseGuid extra; the idle lets the detail's load finish
        // before the caller reads its fields.
        Activity detail = AppHost.open(JY_MyReportDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_MyReportDetailActivity.class)
                        .putExtra("CaseGuid", caseGuid));
        AppHost.idle(500);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a button, lets its requests come back, and returns the toast shown last. */
    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.idle(500);
        // Since the latest toast is returned, null means no toast has been shown since the last
        // ShadowToast.reset, not only since this tap.
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean shows(Activity a, String text) {
        // contains matches whole view texts collected under the decor view, not substrings of
        // them.
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Job 13: my reports, 20 a page, the next page on scrolling to the end; a closed case is rated. */
    @Test
    public void myReportsPagedThenRateAClosedCase() {
        AppHost.newAccount("centre13", "13912300013", "pw1313");
        // One case created with 4 and twenty created with 0 give the account 21 cases, the count
        // the list heading must show.
        String closed = AppHost.newCase("centre13", "已结案待评价", 4);
        // i runs from 2 to 21, so twenty cases are added here.
        for (int i = 2; i <= 21; i++) {
            AppHost.newCase("centre13", "我的第" + i + "件", 0);
        }
        JY_MainActivity main = logIn("centre13", "pw1313");
        AppHost.tapMyCentre(main, "我的发布");
        Activity list = AppHost.openNext(main);
        assertTrue(list instanceof JY_MyReportActivity);
        AppHost.idle(500);
        assertTrue(shows(list, "我的发布（21）"));
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // The first page holds 20 rows; the footer view is not a case, so it is left out of the
        // count.
        assertEquals(20, lv.getCount() - lv.getFooterViewsCount());

        // Selecting the last row and then sending SCROLL_STATE_IDLE to the activity, which is the
        // list's scroll listener, asks for the next page.
        lv.setSelection(lv.getCount() - 1);
        AppHost.idle(200);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.idle(500);
        // After the second page all 21 rows are shown and the footer is gone, since no more cases
        // remain to load.
        assertEquals(21, lv.getCount());
        assertEquals(0, lv.getFooterViewsCount());

        AppHost.tapRow(lv, "已结案待评价");
        Activity detail = AppHost.openNext(list);
        assertTrue(detail instanceof JY_MyReportDetailActivity);
        AppHost.idle(500);
        assertEquals("已结案待评价", text(detail, R.id.description));
        ((RatingBar) detail.findViewById(R.id.ratingbar1)).getChildAt(3).performClick();
        assertEquals("4分", text(detail, R.id.score1));
        ((EditText) detail.findViewById(R.id.content)).setText("处理及时，很满意");
        detail.findViewById(R.id.commit).performClick();
        AppHost.idle(500);

        // A saved rating shows its toast, closes the detail and stores both the score and the text
        // on the case record.
        assertEquals("评价成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JYState.Case c = AppHost.jy.state().caseByGuid(closed);
        assertEquals("4", c.score);
        assertEquals("处理及时，很满意", c.pjContent);
    }

    /**
     * The rating rules of the detail: a closed case needs text and stars; a case in progress cannot be
     * rated; a rated case shows its rating (Case_ScoreView) locked.
     */
    @Test
    public void ratingRules() {
        // The closed case is created with 4 and the one in progress with 2; the detail's
        // description for the second reads 处置中.
        String closed = AppHost.newCase("citizen", "已结案", 4);
        String open = AppHost.newCase("citizen", "处置中", 2);
        logIn("citizen", "123456");

        Activity detail = openReport(closed);
        // With neither text nor stars the text is asked for first; with text but no stars, the
        // score; neither attempt stores a score.
        assertEquals("请填写评价", tap(detail, R.id.commit));
        ((EditText) detail.findViewById(R.id.content)).setText("不错");
        assertEquals("请评分", tap(detail, R.id.commit));
        assertNull(AppHost.jy.state().caseByGuid(closed).score);

        detail = openReport(open);
        assertEquals("处置中", text(detail, R.id.description));
        // A case in progress has its content box disabled; even after five stars are picked, the
        // commit shows no toast and stores nothing.
        assertFalse(detail.findViewById(R.id.content).isEnabled());
        ((RatingBar) detail.findViewById(R.id.ratingbar1)).getChildAt(4).performClick();
        // Clears earlier toasts so that a null from tap means the commit itself showed none.
        ShadowToast.reset();
        assertNull(tap(detail, R.id.commit));
        assertNull(AppHost.jy.state().caseByGuid(open).score);

        // c-0007 is not created by this test; it already has a rating of 4 stars with text, so
        // both are shown and the box is locked.
        detail = openReport("c-0007");
        assertEquals("4分", text(detail, R.id.score1));
        assertEquals("处理及时", text(detail, R.id.content));
        assertFalse(detail.findViewById(R.id.content).isEnabled());
        // No toast has been shown since the reset above, so null proves that committing on a rated
        // case is silent.
        assertNull(tap(detail, R.id.commit));
    }

    /** Job 14: my follows; the detail opened from it unfollows, and the list is reloaded on return. */
    @Test
    public void myFollowsThenUnfollow() {
        AppHost.newAccount("centre14", "13912300014", "pw1414");
        // The case belongs to citizen, so centre14 only follows it; that keeps centre14's follow
        // list to this one case.
        String guid = AppHost.newCase("citizen", "我关注的案件", 2);
        Map<String, String> p = new HashMap<>();
        p.put("CaseGuid", guid);
        p.put("UserGuid", AppHost.jy.state().userByLogin("centre14").guid);
        // The follow is made through the state's AddGZ call with centre14's GUID and the current
        // token, before the app is even opened.
        AppHost.jy.state().call("AddGZ", AppHost.jy.state().token(), p);

        JY_MainActivity main = logIn("centre14", "pw1414");
        AppHost.tapMyCentre(main, "我的关注");
        // The follows screen is built with its own controller instead of openNext, so the test can
        // stop and restart it like a real return from the detail.
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<JY_MyFocusActivity> focus =
                Robolectric.buildActivity(JY_MyFocusActivity.class, next).setup().visible();
        AppHost.idle(500);
        ListView lv = (ListView) focus.get().findViewById(R.id.lv);
        assertEquals(1, lv.getCount());

        AppHost.tapRow(lv, "我关注的案件");
        // Pausing and stopping it mirrors leaving for the detail; restart().resume() below is the
        // return.
        focus.pause().stop();
        Activity detail = AppHost.openNext(focus.get());
        assertTrue(detail instanceof JY_CaseInfoDetailActivity);
        AppHost.idle(500);
        // tv_focus holds 1 while the case is followed and 0 after the unfollow, which also empties
        // the case's followers.
        assertEquals("1", text(detail, R.id.tv_focus));
        detail.findViewById(R.id.iv_focus).performClick();
        AppHost.idle(500);
        assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(detail, R.id.tv_focus));
        assertTrue(AppHost.jy.state().caseByGuid(guid).followers.isEmpty());

        // The return reloads the list: no rows remain and the nodata view is shown.
        focus.restart().resume();
        AppHost.idle(500);
        assertEquals(0, lv.getCount());
        assertEquals(View.VISIBLE, focus.get().findViewById(R.id.nodata).getVisibility());
    }

    /** Job 15: my messages is an empty page; 更多 is a static page for staff and opens nothing for a citizen. */
    @Test
    public void messagesAndMore() {
        JY_MainActivity main = logIn("citizen", "123456");
        AppHost.tapMyCentre(main, "我的消息");
        Activity messages = AppHost.openNext(main);
        assertTrue(messages instanceof JY_MyMessageActivity);
        assertTrue(shows(messages, RuntimeEnvironment.getApplication().getString(R.string.jy_no_data)));
        AppHost.tapMyCentre(main, "更多");
        // For a citizen the 更多 cell starts no activity at all.
        assertNull(AppHost.openNext(main));

        // Logging in again as jdy in the same test; for this account 更多 opens the static page.
        main = logIn("jdy", "123456");
        AppHost.tapMyCentre(main, "更多");
        Activity more = AppHost.openNext(main);
        assertTrue(more instanceof JY_MoreActivity);
        assertTrue(shows(more, "更多功能敬请期待！"));
    }
}
