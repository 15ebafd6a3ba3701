package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.jy.JYServer;
import standin.oa.OAServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start and the tests: starts the stand-ins of stubs/server once,
 * points the app's settings at them, opens screens as Android would, and reads what they show.
 */
public class AppHost {
    public static JYServer jy;
    public static OAServer oa;

    /** Starts the stand-ins (once) and points the app's settings at them. */
    public static void pointAtStandIns() throws Exception {
        if (jy == null) {
            jy = JYServer.start(0);
            oa = OAServer.start(0, 0);
        }
        // Each test is a new start of the app: no database or MQTT client of an earlier one is kept.
        FrmDBOpenHelper.instance = null;
        IMDBOpenHelper.instance = null;
        EpointMqttController.setNull();
        // ButterKnife's @OnClick listeners ignore taps until a runnable they post has run; a tap that
        // ended the last test (its looper reset) must not leave the next test's taps ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
        MOABaseInfo.ip = jy.address();
        FrmDBService.setConfigValue("MOA_Interface_Address", oa.httpBase());
        FrmDBService.setConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", oa.httpBase());
        FrmDBService.setConfigValue("MOA_MQTT_URI", oa.mqttUri());
        FrmDBService.setConfigValue("IMConfigKeys_IMServerAddress", oa.httpBase());
    }

    /** Opens the manifest's LAUNCHER activity, as tapping the app's icon would. */
    public static Activity launch() {
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quaralia.jycgt"));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Opens the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that {@code from} started last; null when it started none. */
    public static Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : open(next);
    }

    /** Taps the view as the user would, and lets the main thread go on (ButterKnife re-arms its taps there). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets background work hand its results to the main thread, and time pass. */
    public static void idle(long millis) {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (s != null && s.length() > 0) {
                out.add(s.toString());
            } else if (h != null && h.length() > 0) {
                out.add("[" + h + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The view as it is drawn on screen (480 x 800 while it has no size of its own). */
    public static Bitmap drawn(View v) {
        int w = v.getWidth() > 0 ? v.getWidth() : 480;
        int h = v.getHeight() > 0 ? v.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes a PNG of the activity's window to target/screens/NAME.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        Bitmap bitmap = drawn(a.getWindow().getDecorView());
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the module of this name on the home tab's grid (JYMainHomeFragment) and opens the screen it starts. */
    public static Activity openModule(Activity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
                return openNext(main);
            }
        }
        throw new AssertionError(name + " is not on the home grid: " + texts(grid));
    }

    /** The texts of each data row of the list (all rows, also those scrolled out of sight; no footer). */
    public static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps the first row of the list that shows this text, as the user would after scrolling to it. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    /** Sets up an account in the JY stand-in the way the server's own requests do (GetYZCode, UserRegist). */
    public static void newAccount(String loginId, String phone, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("LoginID", loginId);
        p.put("PhoneNumber", phone);
        jy.state().call("GetYZCode", jy.state().token(), p);
        p.put("UserName", loginId);
        p.put("Password", password);
        p.put("Password2", password);
        p.put("YZCode", jy.lastCode(phone));
        String code = jy.state().call("UserRegist", jy.state().token(), p)
                .getAsJsonObject("ReturnInfo").get("Code").getAsString();
        if (!"1".equals(code)) {
            throw new IllegalStateException("account " + loginId + " not made");
        }
    }

    /**
     * Files a case for loginId (a small class of 事件, plus extra key/value pairs such as "ISJY", "1")
     * and moves it to the given stage, all through the JY stand-in's own requests (QuestionReportV2,
     * HSDeal, Case_QS, DeptDeal, JDYDeal). Returns its CaseGuid.
     */
    public static String newCase(String loginId, String description, int stage, String... extra) {
        String guid = java.util.UUID.randomUUID().toString();
        Map<String, String> p = new HashMap<>();
        p.put("ShangBaoRenRersonGuid", jy.state().userByLogin(loginId).guid);
        p.put("CaseGuid", guid);
        p.put("ItemType", "事件");
        p.put("bigClass", "01");
        p.put("smallClass", "0101");
        p.put("PositionDesc", "测试路1号");
        p.put("Description", description);
        p.put("ISAllowPublic", "是");
        for (int i = 0; i + 1 < extra.length; i += 2) {
            p.put(extra[i], extra[i + 1]);
        }
        String[] steps = {"HSDeal", "Case_QS", "DeptDeal", "JDYDeal"};
        for (String method = "QuestionReportV2"; method != null; ) {
            String code = jy.state().call(method, jy.state().token(), p)
                    .getAsJsonObject("ReturnInfo").get("Code").getAsString();
            if (!"1".equals(code)) {
                throw new IllegalStateException(method + " refused for case " + description);
            }
            standin.jy.JYState.Case c = jy.state().caseByGuid(guid);
            method = c.stage < stage ? steps[c.stage] : null;
            p.put("UserGuid", c.taskOwner);
            p.put("TaskGuid", c.taskGuid);
            p.put("HCOpinion", "属实");
            p.put("Opinion", "已处理");
        }
        return guid;
    }

    /** Taps 我的 in the main screen's tab bar, then the entry of this name in its grid (JYMainMyCenterFragment). */
    public static void tapMyCentre(Activity main, String name) {
        GridView gv = (GridView) showTab(main, 2).getView().findViewById(R.id.gv);
        for (int i = 0; i < gv.getCount(); i++) {
            View cell = gv.getAdapter().getView(i, null, gv);
            if (texts(cell).contains(name)) {
                gv.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("my centre has no entry " + name);
    }

    /** Logs in on the login screen as the user would (type, tap 登录) and opens the screen it starts. */
    public static Activity logIn(Activity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        click(login, R.id.btLogin);
        idle(500);
        return openNext(login);
    }

    /** Opens the login screen as the app does: the launcher's splash, then 2 s (no auto-login saved). */
    public static Activity openLogin() {
        Activity splash = launch();
        idle(2000);
        return openNext(splash);
    }

    /**
     * Opens the main screen as the app does: the launcher's splash, 2 s, the login screen, then logging in
     * (loginId null: a guest, who leaves the login screen by its back button).
     */
    public static Activity openMain(String loginId, String password) {
        Activity login = openLogin();
        if (loginId != null) {
            return logIn(login, loginId, password);
        }
        login.findViewById(R.id.back).performClick();
        idle(100);
        return openNext(login);
    }

    /** Taps the main screen's tab (0 首页, 1 上报, 2 我的) and returns its page. */
    public static android.app.Fragment showTab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.frm_main_tabbar)).getChildAt(index).performClick();
        idle(300);
        return main.getFragmentManager().findFragmentById(R.id.frm_main_tabbar_fragment)
                .getChildFragmentManager().findFragmentByTag("FrmMainTab" + index);
    }

    /** The first view of this type under root (itself included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view under root whose text is exactly text (a dialog's button, a menu item). */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        v.performClick();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
