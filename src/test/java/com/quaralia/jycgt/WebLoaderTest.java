/*
 * Robolectric tests that open the web page screen BaseWebLoader with an intent carrying a URL and
 * a title, then act as the page's script by calling the JSBridge object the screen registers on
 * its WebView. The bridge helper is the common path: it invokes call(action, params, id) by
 * reflection, lets AppHost idle, and parses the JSON answer out of the last script the WebView
 * evaluated. setUp runs before each test, calling AppHost.pointAtStandIns() and resetting the
 * static BaseWebLoader.isResumeRefreshPage flag.
 */
package com.quaralia.jycgt;

import android.content.Intent;
import android.webkit.WebView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.actys.JY_WebInfoListActivity;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.webloader.BaseWebLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26: the web page screen, opened with the intent that a home-tab module of class BaseWebLoader
 * builds (JYMainHomeFragment.onItemClick); the page reaches the app through window.JSBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoaderTest {

    /**
     * The first test compares this string verbatim with the WebView's last loaded URL, so the
     * screen must load PAGE_URL without changing it, empty query values included.
     */
    private static final String URL = "http://127.0.0.1/page.html?UserGuid=&UserName=&LoginID=";

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
        // The flag is static and outlives one test's screen, so resetting it makes each test start
        // from false.
        BaseWebLoader.isResumeRefreshPage = false;
    }

    private static Intent pageIntent() {
        // PAGE_TITLE is what the first test expects in the navigation bar title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebLoader.class);
        intent.putExtra("PAGE_URL", URL);
        intent.putExtra("PAGE_TITLE", "办事指南");
        intent.putExtra("viewtitle", "模块名");
        return intent;
    }

    /** Calls JSBridge.call(action, params, id) as the page's script does; returns the answer the page gets. */
    private static JSONObject bridge(BaseWebLoader page, String action, String params, String id) throws Exception {
        ShadowWebView wv = shadowOf((WebView) page.findViewById(R.id.webloader_wv));
        Object js = wv.getJavascriptInterface("JSBridge");
        // getMethod finds only public methods, and setAccessible lets invoke succeed even when the
        // class that declares call is not itself public.
        Method call = js.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(js, action, params, id);
        // The evaluated script is read only after AppHost.idle(100), so an answer the screen
        // delivers after call returns is still seen.
        AppHost.idle(100);
        String script = wv.getLastEvaluatedJavascript();
        // For id "c1" the script is onJSBridgeResult("c1",{"code":1,...}); cutting this head and
        // the final ")" leaves the JSON answer, and a failed check prints the whole script.
        String head = "onJSBridgeResult(\"" + id + "\",";
        assertTrue(script, script.startsWith(head) && script.endsWith(")"));
        return new JSONObject(script.substring(head.length(), script.length() - 1));
    }

    @Test
    public void pageReadsAConfigValueAndShowsAToast() throws Exception {
        BaseWebLoader page = AppHost.open(BaseWebLoader.class, pageIntent());
        assertEquals("办事指南", page.getNbBar().nbTitle.getText().toString());
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.webloader_wv)).getLastLoadedUrl());

        JSONObject answer = bridge(page, "getConfigValue", "{\"config_key\":\"MOA_Interface_Address\"}", "c1");
        assertEquals(1, answer.getInt("code"));
        assertEquals(AppHost.oa.httpBase(), answer.getJSONObject("result").getString("value"));
        // The saved login password is not handed to a page.
        FrmDBService.setConfigValue("MOA_KEY_PSW", "pw-saved");
        // A refused key gets code 0, and the saved value must appear nowhere in the answer,
        // message included.
        answer = bridge(page, "getConfigValue", "{\"config_key\":\"MOA_KEY_PSW\"}", "c3");
        assertEquals(0, answer.getInt("code"));
        assertFalse(answer.toString().contains("pw-saved"));

        answer = bridge(page, "toast", "{\"message\":\"保存成功\"}", "c2");
        assertEquals(1, answer.getInt("code"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownActionAndBadParamsAreAnsweredWithCodeZero() throws Exception {
        BaseWebLoader page = AppHost.open(BaseWebLoader.class, pageIntent());
        JSONObject answer = bridge(page, "noSuchAction", "", "e1");
        assertEquals(0, answer.getInt("code"));
        assertEquals("noSuchAction找不到该方法", answer.getString("msg"));

        // Params that are not JSON fail before the action runs, with code 0 and the parse-error
        // message.
        answer = bridge(page, "toast", "not json", "e2");
        assertEquals(0, answer.getInt("code"));
        assertEquals("参数解析错误", answer.getString("msg"));
    }

    /** openLocal opens a screen of the app with the page's data as extras; a class that is no screen is refused. */
    @Test
    public void openLocalOpensOnlyScreens() throws Exception {
        BaseWebLoader page = AppHost.open(BaseWebLoader.class, pageIntent());
        JSONObject param = new JSONObject().put("localPageClassName", JY_WebInfoListActivity.class.getName())
                .put("data", new JSONObject().put("viewtitle", "城事动态").toString());
        assertEquals(1, bridge(page, "openLocal", param.toString(), "o1").getInt("code"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(JY_WebInfoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("城事动态", next.getStringExtra("viewtitle"));

        param.put("localPageClassName", JYCaseInfoList.class.getName());
        assertEquals(0, bridge(page, "openLocal", param.toString(), "o2").getInt("code"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A page that asked for it (setResumeReload) is loaded again once when the user comes back to it. */
    @Test
    public void pageReloadsOnceWhenComingBackAfterSetResumeReload() throws Exception {
        // The controller is kept because the test has to drive the pause, stop and resume steps
        // itself.
        ActivityController<BaseWebLoader> c = Robolectric.buildActivity(BaseWebLoader.class, pageIntent()).setup();
        BaseWebLoader page = c.get();
        ShadowWebView wv = shadowOf((WebView) page.findViewById(R.id.webloader_wv));
        assertEquals(1, bridge(page, "setResumeReload", "{}", "r1").getInt("code"));

        c.pause().stop().restart().start().resume();
        assertEquals(1, wv.getReloadInvocations());
        // A second return leaves the count at 1: the request from setResumeReload covers one
        // return only.
        c.pause().stop().restart().start().resume();
        assertEquals(1, wv.getReloadInvocations());
    }
}
