/*
 * Drives the paged demo list screen, which shows 45 rows twenty at a time. The screen opens with
 * the first page. Each scroll to the end, fed to the activity's scroll listener, loads the next
 * page, until a short page removes the footer. A keyword search replaces the rows with the
 * matches. Row taps and the buttons under a left swipe each show a toast naming the row.
 */
package com.quaralia.jycgt;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.quaralia.frame.smp.SMPCommonListViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 28: the demo list (SMPCommonListViewActivity over FrmTestTask's 45 demo rows, 20 a page). */
@RunWith(RobolectricTestRunner.class)
public class DemoListTest {

    private SMPCommonListViewActivity list;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMPCommonListViewActivity.class);
        intent.putExtra("viewtitle", "演示列表");
        list = AppHost.open(SMPCommonListViewActivity.class, intent);
        lv = (ListView) list.findViewById(R.id.frm_list_lv);
        AppHost.idle(100);
    }

    /** Scrolls the list to its end, as the user's fling that stops at the last row does. */
    private void scrollToEnd() {
        // Moving the selection alone does not fire a scroll state change, so the idle state is
        // reported to the activity's own listener directly.
        lv.setSelection(lv.getCount() - 1);
        AppHost.idle(50);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.idle(100);
    }

    private void search(String keyWord) {
        ((EditText) list.findViewById(R.id.etKeyWord)).setText(keyWord);
        list.findViewById(R.id.frm_search_btn).performClick();
        AppHost.idle(100);
    }

    @Test
    public void pagesLoadOnScrollAndSearchFilters() {
        assertEquals("演示列表", list.getNbBar().nbTitle.getText().toString());
        // The pages grow 20, 40, then 45, because 20 + 20 + 5 = 45. The short last page of 5 drops
        // the footer, and a further scroll loads nothing more.
        assertEquals(20, list.dataList.size());
        assertEquals(1, lv.getFooterViewsCount());
        assertTrue(AppHost.texts(lv).contains("演示数据1"));

        scrollToEnd();
        assertEquals(40, list.dataList.size());
        assertEquals(1, lv.getFooterViewsCount());
        scrollToEnd();
        // The last page is not full: the footer goes and no further page is asked for.
        assertEquals(45, list.dataList.size());
        assertEquals(0, lv.getFooterViewsCount());
        scrollToEnd();
        assertEquals(45, list.dataList.size());
        assertTrue(AppHost.texts(lv).contains("演示数据45"));

        search("演示数据4");
        // "演示数据4" matches rows 4 and 40 to 45, which is 1 + 6 = 7 rows. Row 1 does not match.
        assertEquals(7, list.dataList.size());
        List<String> shown = AppHost.texts(lv);
        assertTrue(shown.toString(), shown.contains("演示数据4") && shown.contains("演示数据45"));
        assertFalse(shown.contains("演示数据1"));

        search("没有这条");
        // A search with no match empties the list and shows a toast.
        assertEquals(0, list.dataList.size());
        assertEquals("搜索为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapAndSwipeMenuItemsToastTheRow() {
        // The second visible row is at position 1 and holds "演示数据2".
        View row = lv.getChildAt(1);
        lv.performItemClick(row, 1, 0);
        assertEquals("演示数据2", ShadowToast.getTextOfLatestToast());

        // Swipe the row to the left to uncover its menu ("Open", then the delete icon), and tap each item.
        float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // The swipe starts 10 px from the right edge and moves 30 px left ten times, 300 px in
        // all, before lifting.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        // A translation of 0 means the menu is fully uncovered.
        assertEquals(0f, menu.getTranslationX(), 0f);
        assertEquals("[Open]", AppHost.texts(menu).toString());

        menu.getChildAt(0).performClick();
        // Each menu button's toast carries its index and the row's text.
        assertEquals("点击0演示数据2", ShadowToast.getTextOfLatestToast());
        menu.getChildAt(1).performClick();
        assertEquals("点击1演示数据2", ShadowToast.getTextOfLatestToast());
    }
}
