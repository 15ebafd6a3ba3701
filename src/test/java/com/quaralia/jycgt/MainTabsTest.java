/*
 * Logs a citizen in and checks the main screen's tab bar: first its three titles in order, then
 * that showing each tab puts the expected fragment class in the content area, with a text only
 * that page has. Tabs are visited in the order 1, 2, 0, and after each switch every page opened so
 * far must be hidden except the one just shown.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.jycgt.frgs.JYMainHomeFragment;
import com.quaralia.jycgt.frgs.JYMainMyCenterFragment;
import com.quaralia.jycgt.frgs.JYMainReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6, the tabs: JY_MainActivity's tab bar (FrmMainTabbarFragment) shows one page at a time. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    @Test
    public void eachTabShowsItsPage() {
        Activity main = AppHost.openMain("citizen", "123456");
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.frm_main_tabbar);
        List<String> titles = new ArrayList<>();
        // Each bar child holds its title in frm_tab_title, so reading the children in order gives
        // the tab order.
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.frm_tab_title)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "上报", "我的"), titles);

        // tab, its page, a text only that page shows
        Object[][] tabs = {
                {1, JYMainReportFragment.class, "问题类型"},
                {2, JYMainMyCenterFragment.class, "我的发布"},
                {0, JYMainHomeFragment.class, "欢迎您，王小明"},
        };
        // Indexed by tab number and filled as tabs are visited; tab 0 comes last, so at that point
        // it must hide both other pages.
        Fragment[] pages = new Fragment[3];
        for (Object[] t : tabs) {
            int index = (Integer) t[0];
            pages[index] = AppHost.showTab(main, index);
            assertTrue(((Class<?>) t[1]).isInstance(pages[index]));
            List<String> shown = AppHost.texts(main.findViewById(R.id.frm_main_tab_content));
            assertTrue(t[2] + " not in " + shown, shown.contains(t[2]));
            // Only the page just shown may be visible; null slots are tabs not opened yet.
            for (Fragment p : pages) {
                if (p != null) {
                    assertEquals(p == pages[index], p.isVisible());
                }
            }
        }
    }
}
