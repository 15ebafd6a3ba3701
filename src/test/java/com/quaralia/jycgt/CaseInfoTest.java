package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingViewActivity;
import com.quaralia.jycgt.actys.JY_CaseInfoActivity;
import com.quaralia.jycgt.actys.JY_CaseInfoDetailActivity;
import com.quaralia.jycgt.actys.JY_CommentActivity;
import com.quaralia.jycgt.frgs.JY_Doing_ListFragment;
import com.quaralia.jycgt.frgs.JY_Done_ListFragment;
import com.quaralia.jycgt.frgs.JY_Today_ListFragment;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import standin.jy.JYState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: browse cases (大家看看): the three tabs with paging, a case's detail, photo preview, follow, comment. */
@RunWith(RobolectricTestRunner.class)
public class CaseInfoTest {
    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /** 大家看看 as the home grid opens it. */
    private static JY_CaseInfoActivity caseInfo(Activity main) {
        AppHost.idle(300);
        Activity a = AppHost.openModule(main, "大家看看");
        assertTrue(a instanceof JY_CaseInfoActivity);
        AppHost.idle(500);
        return (JY_CaseInfoActivity) a;
    }

    private static Fragment tab(Activity a, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    private static ListView list(Activity a, Class<?> cls) {
        return (ListView) tab(a, cls).getView().findViewById(R.id.lv);
    }

    /** A case in progress with one photo, of the test's own: other tests move the seeded cases along. */
    private static String caseWithPhoto(String description) {
        String guid = AppHost.newCase("citizen", description, 2);
        JYState.Photo photo = new JYState.Photo();
        photo.name = "p.png";
        photo.contentType = "image/png";
        photo.data = new byte[] {1};
        AppHost.jy.state().upload(false, guid, null, Collections.singletonList(photo));
        return guid;
    }

    /** The row of the in-progress tab's list that shows the case of this guid. */
    private static int row(ListView lv, String guid) {
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            if (((JYCaseInfoList) lv.getAdapter().getItem(i)).CaseGuid.equals(guid)) {
                return i;
            }
        }
        throw new AssertionError("no such case in progress: " + guid);
    }

    /** Opens from the in-progress tab the case of this guid. */
    private static Activity openCase(JY_CaseInfoActivity cases, String guid) {
        tap(cases, R.id.doing);
        ListView lv = list(cases, JY_Doing_ListFragment.class);
        int i = row(lv, guid);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Activity detail = AppHost.openNext(cases);
        assertTrue(detail instanceof JY_CaseInfoDetailActivity);
        AppHost.idle(500);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.idle(500);
    }

    /** Each tab lists the cases of its kind only; a row opens the case's detail with its steps and photos. */
    @Test
    public void tabsDetailAndPhotoPreview() {
        String guid = caseWithPhoto("看看井盖");
        JY_CaseInfoActivity cases = caseInfo(AppHost.openMain(null, null));
        String today = LocalDate.now().toString();
        Object[][] tabs = {
                {R.id.today, JY_Today_ListFragment.class, null},
                {R.id.doing, JY_Doing_ListFragment.class, Arrays.asList("待核实", "待签收", "处置中", "待核查")},
                {R.id.done, JY_Done_ListFragment.class, Arrays.asList("已结案", "不予立案")},
        };
        for (Object[] t : tabs) {
            tap(cases, (Integer) t[0]);
            List<List<String>> rows = AppHost.rows(list(cases, (Class<?>) t[1]));
            assertFalse(t[1] + " is empty", rows.isEmpty());
            for (List<String> row : rows) {
                // A row shows: report time, status, case name, description, place.
                if (t[2] == null) {
                    assertTrue(row.toString(), row.get(0).startsWith(today));
                } else {
                    assertTrue(row.toString(), ((List<?>) t[2]).contains(row.get(1)));
                }
            }
        }

        Activity detail = openCase(cases, guid);
        JYState.Case c = AppHost.jy.state().caseByGuid(guid);
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(c.caseName(), c.description, c.position,
                "上报", "派遣", "处理", "结案", c.stepInfo[0])));
        assertEquals(String.valueOf(c.followers.size()), text(detail, R.id.tv_focus));

        // The last photo opens the preview there.
        int n = AppHost.jy.state().photos(c.guid, "0").size();
        RecyclerView photos = (RecyclerView) detail.findViewById(R.id.media_recycle_view);
        assertEquals(n, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(n - 1).itemView.performClick();
        Activity preview = AppHost.openNext(detail);
        assertTrue(preview instanceof BoxingViewActivity);
        assertTrue(AppHost.texts(preview.getWindow().getDecorView()).contains(n + "/" + n));
    }

    /** Follow, the same case opened again (a second follow is refused), unfollow; a comment (an empty one refused). */
    @Test
    public void followUnfollowAndComment() {
        AppHost.newAccount("look1", "13900000082", "pw8282");
        String me = AppHost.jy.state().userByLogin("look1").guid;
        String guid = caseWithPhoto("关注路灯");
        JY_CaseInfoActivity cases = caseInfo(AppHost.openMain("look1", "pw8282"));
        Activity detail = openCase(cases, guid);
        JYState.Case c = AppHost.jy.state().caseByGuid(guid);
        Set<String> followers = c.followers;
        int before = followers.size();

        tap(detail, R.id.iv_focus);
        assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), text(detail, R.id.tv_focus));
        assertTrue(followers.contains(me));
        Activity again = openCase(cases, c.guid);
        assertEquals(String.valueOf(before + 1), text(again, R.id.tv_focus));
        tap(again, R.id.iv_focus);
        assertEquals("您已关注该案件", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), text(again, R.id.tv_focus));
        assertEquals(before + 1, followers.size());
        tap(detail, R.id.iv_focus);
        assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), text(detail, R.id.tv_focus));
        assertFalse(followers.contains(me));

        detail.findViewById(R.id.iv_comment).performClick();
        Activity comment = AppHost.openNext(detail);
        assertTrue(comment instanceof JY_CommentActivity);
        tap(comment, R.id.btcomment);
        assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.edcontent)).setText("什么时候处理？");
        tap(comment, R.id.btcomment);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        assertEquals("什么时候处理？", c.comments.get(c.comments.size() - 1).content);
        assertTrue(AppHost.rows((ListView) detail.findViewById(R.id.comment_list)).toString()
                .contains("什么时候处理？"));
    }

    /** A recycled row of a case the service names "0" (no class name) shows no name, not the last row's. */
    @Test
    public void recycledRowOfANamelessCaseShowsNoName() {
        String named = AppHost.newCase("citizen", "有名称的案件", 2);
        String nameless = AppHost.newCase("citizen", "无名称的案件", 2);
        AppHost.jy.state().caseByGuid(nameless).bigName = "";
        AppHost.jy.state().caseByGuid(nameless).smallName = "";
        JY_CaseInfoActivity cases = caseInfo(AppHost.openMain(null, null));
        tap(cases, R.id.doing);
        ListView lv = list(cases, JY_Doing_ListFragment.class);
        View recycled = lv.getAdapter().getView(row(lv, named), null, lv);
        View view = lv.getAdapter().getView(row(lv, nameless), recycled, lv);
        assertEquals("", ((TextView) view.findViewById(R.id.casename)).getText().toString());
    }

    /** A follow tapped while the detail could not load (the service out of reach) sends nothing and does not crash. */
    @Test
    public void followBeforeTheDetailLoadedDoesNothing() {
        String guid = caseWithPhoto("未加载的案件");
        AppHost.openMain("citizen", "123456");
        MOABaseInfo.ip = "127.0.0.1:1";
        Activity detail = AppHost.open(JY_CaseInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_CaseInfoDetailActivity.class).putExtra("CaseGuid", guid));
        AppHost.idle(500);
        MOABaseInfo.ip = AppHost.jy.address();
        tap(detail, R.id.iv_focus);
        assertTrue(AppHost.jy.state().caseByGuid(guid).followers.isEmpty());
    }

    /** Paging on the closed tab: the next page at the bottom, pull-to-refresh back to page 1. */
    @Test
    public void pagingAndPullToRefresh() throws Exception {
        // 21 more closed cases: quick reports handled on the spot (自办件) by a staff account of its own.
        AppHost.newAccount("pager1", "13900000083", "pw8383");
        AppHost.jy.state().userByLogin("pager1").isjd = "1";
        for (int i = 0; i < 21; i++) {
            AppHost.newCase("pager1", "路面已清扫 " + i, 4, "ISJD", "1", "ISJY", "1");
        }
        int closed = 0;
        for (JYState.Case c : AppHost.jy.state().cases()) {
            closed += c.stage == 4 && "是".equals(c.allowPublic) ? 1 : 0;
        }

        JY_CaseInfoActivity cases = AppHost.open(JY_CaseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_CaseInfoActivity.class)
                        .putExtra("viewtitle", "大家看看"));
        tap(cases, R.id.done);
        ListView lv = list(cases, JY_Done_ListFragment.class);
        assertEquals(20, AppHost.rows(lv).size());
        assertEquals(1, lv.getFooterViewsCount());

        // Scrolled to the bottom: the list stops there and the next page comes.
        lv.setSelection(lv.getCount() - 1);
        AppHost.idle(100);
        ((AbsListView.OnScrollListener) tab(cases, JY_Done_ListFragment.class))
                .onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.idle(500);
        assertEquals(Math.min(closed, 40), AppHost.rows(lv).size());
        assertEquals(closed < 40 ? 0 : 1, lv.getFooterViewsCount());

        // Pulled down at the top: page 1 again, in place of all rows.
        pullToRefresh(tab(cases, JY_Done_ListFragment.class).getView().findViewById(R.id.swipeRefreshLayout));
        AppHost.idle(500);
        assertEquals(20, AppHost.rows(lv).size());
        assertEquals(1, lv.getFooterViewsCount());
    }

    /** Pull-to-refresh: the layout's listener, as the spinner calls it when a pull is let go (its view animation does not run here). */
    private static void pullToRefresh(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The mended rule: a tap on the in-progress tab's load-more footer (the only row while it loads) does nothing. */
    @Test
    public void tapOnDoingTabLoadMoreFooterDoesNothing() {
        JY_CaseInfoActivity cases = AppHost.open(JY_CaseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_CaseInfoActivity.class)
                        .putExtra("viewtitle", "大家看看"));
        AppHost.idle(500);
        ListView lv;
        // The stand-in answers under its lock: holding it keeps the tab's first page on its way.
        synchronized (AppHost.jy.state()) {
            cases.findViewById(R.id.doing).performClick();
            lv = list(cases, JY_Doing_ListFragment.class);
            assertEquals(1, lv.getCount());
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        }
        assertNull(shadowOf(cases).getNextStartedActivity());
        AppHost.idle(500);
        assertFalse(AppHost.rows(lv).isEmpty());
    }
}
