package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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

    /** Writes a PNG of the activity's window to target/screens/NAME.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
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

    /** Logs in on the login screen as the user would (type, tap 登录) and opens the screen it starts. */
    public static Activity logIn(Activity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        idle(500);
        return openNext(login);
    }
}
