package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_WebInfoDetailActivity;
import com.quaralia.jycgt.actys.JY_WebInfoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: city news (城事动态) from the home grid: list, search, open one; the unread count on the grid. */
@RunWith(RobolectricTestRunner.class)
public class WebInfoTest {
    private static final String UNREAD = "com.quaralia.jycgt.actys.JY_WebInfoListActivity";

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (List<String> row : AppHost.rows(list)) {
            out.add(row.get(0));
        }
        return out;
    }

    private static void search(Activity a, String keyWord) {
        ((EditText) a.findViewById(R.id.etKeyWord)).setText(keyWord);
        a.findViewById(R.id.frm_search_btn).performClick();
        AppHost.idle(500);
    }

    @Test
    public void listSearchOpenAndUnreadCount() {
        AppHost.newAccount("news1", "13900000081", "pw8181");
        Activity login = AppHost.open(JY_LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_LoginActivity.class));
        ((EditText) login.findViewById(R.id.etLoginId)).setText("news1");
        ((EditText) login.findViewById(R.id.etPsw)).setText("pw8181");
        login.findViewById(R.id.btLogin).performClick();
        AppHost.idle(500);
        // The main screen kept by its controller, so that it can go to the back and come again.
        ActivityController<JY_MainActivity> main = Robolectric.buildActivity(JY_MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().visible();
        AppHost.idle(500);
        assertEquals("4", FrmDBService.getConfigValue(UNREAD));
        assertTrue(AppHost.texts(main.get().findViewById(R.id.gv)).contains("4"));

        Activity list = AppHost.openModule(main.get(), "城事动态");
        main.pause().stop();
        assertTrue(list instanceof JY_WebInfoListActivity);
        AppHost.idle(500);
        ListView lv = (ListView) list.findViewById(R.id.lv);
        assertEquals(Arrays.asList("城区开展环境卫生集中整治", "公园绿化提升工程完工", "垃圾分类知识问答",
                "占道经营专项整治通告"), titles(lv));

        search(list, "垃圾");
        assertEquals(Arrays.asList("垃圾分类知识问答"), titles(lv));
        search(list, "无此标题");
        assertEquals("没有记录!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, titles(lv).size());
        search(list, "");
        assertEquals(4, titles(lv).size());

        AppHost.tapRow(lv, "垃圾分类知识问答");
        Activity detail = AppHost.openNext(list);
        assertTrue(detail instanceof JY_WebInfoDetailActivity);
        AppHost.idle(500);
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("垃圾分类知识问答",
                "可回收物、有害垃圾、厨余垃圾和其他垃圾应分别投放。")));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.media_recycle_view)).getAdapter().getItemCount());

        // Back on the home tab the unread count is asked again: one fewer.
        main.start().resume();
        AppHost.idle(500);
        assertEquals("3", FrmDBService.getConfigValue(UNREAD));
        assertTrue(AppHost.texts(main.get().findViewById(R.id.gv)).contains("3"));
    }

    /** The mended rule: a tap on the load-more footer (the only row while the first page loads) does nothing. */
    @Test
    public void tapOnLoadMoreFooterDoesNothing() {
        JY_WebInfoListActivity list;
        ListView lv;
        // The stand-in answers under its lock: holding it keeps the first page on its way (a slow network).
        synchronized (AppHost.jy.state()) {
            list = AppHost.open(JY_WebInfoListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), JY_WebInfoListActivity.class)
                            .putExtra("viewtitle", "城事动态"));
            lv = (ListView) list.findViewById(R.id.lv);
            assertEquals(1, lv.getCount());
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        }
        assertNull(shadowOf(list).getNextStartedActivity());

        // A short page (4 < 20) takes the footer away: no more to load.
        AppHost.idle(500);
        assertEquals(4, AppHost.rows(lv).size());
        assertEquals(0, lv.getFooterViewsCount());
    }
}
