/*
 * Checks framework pieces that the screens rely on, mostly without driving a screen.
 * CGTTaskDealFlow is given hand-built JSON replies and must pick the success or error path.
 * FrmDBService config keys are written, overwritten and deleted. JYCommonAction.requestWeb is
 * called directly to register an account whose values contain XML special characters, and that
 * account then logs in through the login screen.
 */
package com.quaralia.jycgt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The framework rules that the jobs rest on: reply handling, settings, the SOAP call. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /**
     * Parses a literal JSON string into the object shape that the flow receives as a service
     * reply.
     */
    private static JsonObject reply(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Test
    public void replyCodeChoosesTheCallback() {
        // The launched screen gives the flow an activity to show its toasts on.
        BaseActivity screen = (BaseActivity) AppHost.launch();
        // Records the callbacks in the order they fire, so one string comparison checks both which
        // callback ran and its message.
        final List<String> seen = new ArrayList<String>();
        CGTTaskDealFlow.SuccessOperation ok = () -> seen.add("ok");
        CGTTaskDealFlow.ErrorOperation err = msg -> seen.add("err:" + msg);

        // A Code of "1" runs the success callback, and a Code of "0" passes its Description to the
        // error callback. A null reply, meaning no response, passes the network-timeout message to
        // the error callback.
        new CGTTaskDealFlow(screen, reply("{\"ReturnInfo\":{\"Code\":\"1\"},\"UserArea\":{}}"), ok, err).dealFlow();
        new CGTTaskDealFlow(screen, reply("{\"ReturnInfo\":{\"Code\":\"0\",\"Description\":\"验证码错误\"}}"), ok, err)
                .dealFlow();
        new CGTTaskDealFlow(screen, null, ok, err).dealFlow();
        assertEquals("[ok, err:验证码错误, err:网络请求超时]", seen.toString());

        // Without an error callback the message is shown to the user.
        new CGTTaskDealFlow(screen, reply("{\"ReturnInfo\":{\"Code\":\"0\",\"Description\":\"用户不存在\"}}"), ok, null)
                .dealFlow();
        // With a null error callback, the flow toasts the same message instead of calling
        // anything.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        new CGTTaskDealFlow(screen, null, ok, null).dealFlow();
        assertEquals("网络请求超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configValuesAreEmptyUntilSetAndKeepTheLastValue() {
        // A key that was never set reads back as an empty string, not as null.
        assertEquals("", FrmDBService.getConfigValue("FrameworkTest_never_set"));
        FrmDBService.setConfigValue("FrameworkTest_key", "值 1");
        FrmDBService.setConfigValue("FrameworkTest_key", "值 2");
        assertEquals("值 2", FrmDBService.getConfigValue("FrameworkTest_key"));
        FrmDBService.deleteConfigValue("FrameworkTest_key");
        assertEquals("", FrmDBService.getConfigValue("FrameworkTest_key"));
    }

    /** A value with XML's special characters reaches the JY service intact: register with it, then log in. */
    @Test
    public void xmlSpecialCharactersRoundTrip() {
        // The characters &, < and > must be escaped in XML, so the SOAP body would not reach the
        // service intact if the values were inserted unescaped.
        String phone = "13900000022", password = "a&b<c>";
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("LoginID", "fw_xml");
        m.put("PhoneNumber", phone);
        // GetYZCode must succeed first, so that the service holds a code for this phone for
        // UserRegist to check.
        assertEquals("1", JYCommonAction.requestWeb(m, "GetYZCode")
                .getAsJsonObject("ReturnInfo").get("Code").getAsString());
        m.put("UserName", "甲&乙");
        m.put("Password", password);
        m.put("Password2", password);
        m.put("YZCode", AppHost.jy.lastCode(phone));
        JsonObject r = JYCommonAction.requestWeb(m, "UserRegist");
        assertNotNull(r);
        // Using the whole reply as the assertion message shows the service's description if
        // registration fails.
        assertEquals(r.toString(), "1", r.getAsJsonObject("ReturnInfo").get("Code").getAsString());
        assertEquals(password, AppHost.jy.state().userByLogin("fw_xml").password);

        JY_LoginActivity login = LoginTest.openLogin();
        LoginTest.logIn(login, "fw_xml", password);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.openNext(login) instanceof JY_MainActivity);
        // The display name with its ampersand also comes back through login and is stored in
        // config unchanged.
        assertEquals("甲&乙", FrmDBService.getConfigValue("MOA_KEY_DisplayName"));
    }
}
