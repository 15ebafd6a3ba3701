/*
 * Robolectric tests of the OA side: its login screen, platform settings, the main screen with its
 * first-run contact sync, the MQTT connection and the session check. Helpers open the login by
 * intent, type and tap login, then open the activity the login started; logInToMain also waits out
 * the sync. Expected addresses come from AppHost.oa, and saved values are read from the
 * framework's config store. Because FrmMqttService keeps a static connection, tearDown disconnects
 * it after every test so the next test starts unconnected.
 */
package com.quaralia.jycgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.jycgt.actys.JY_CaseInfoActivity;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOAScheduleEditActivity;
import com.quaralia.mobileoa.actys.MOASetPlatform;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: OA log-in (MOALoginActivity) → OA main (MOAMainActivity) against the OA stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OALoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    @After
    public void tearDown() throws Exception {
        stopMqtt();
    }

    /** The OA login screen, opened as MOACommonAction.quitUserPage opens it. */
    static MOALoginActivity openLogin() {
        return AppHost.open(MOALoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MOALoginActivity.class));
    }

    /** The platform settings, opened from the OA login screen's settings icon. */
    static MOASetPlatform openPlatformSettings() {
        MOALoginActivity login = openLogin();
        // The settings icon starts MOASetPlatform, which openNext then builds.
        login.findViewById(R.id.ivSetPlatform).performClick();
        return (MOASetPlatform) AppHost.openNext(login);
    }

    static void typeAndLogIn(MOALoginActivity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // 500 ms lets the login answer arrive before the caller checks toasts, saved values or the
        // next screen.
        AppHost.idle(500);
    }

    /** Logs in on the OA login screen and opens the main screen it starts; the first-run contact sync finishes. */
    static MOAMainActivity logInToMain(String loginId, String password) {
        MOALoginActivity login = openLogin();
        typeAndLogIn(login, loginId, password);
        MOAMainActivity main = (MOAMainActivity) AppHost.openNext(login);
        // One hundred 30 ms steps take 3000 ms, so 3500 leaves 500 ms of margin.
        AppHost.idle(3500); // the progress climbs one percent per 30 ms
        return main;
    }

    /** Runs the service the main screen started, as Android would, and waits until it is connected. */
    static void runStartedMqttService() {
        // The main screen only requests the service; Robolectric records the intent without
        // running it, so the test reads it back and builds the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FrmMqttService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand is the order Android uses for a started service; here
        // the flags are 0 and the start id 1.
        Robolectric.buildService(FrmMqttService.class, started).create().startCommand(0, 1);
        // Polls up to 25 times at 200 ms each, giving the connection about 5 s of looper time
        // before the assertion fails.
        for (int i = 0; i < 25 && !FrmMqttService.isConncet(); i++) {
            AppHost.idle(200);
        }
        assertTrue("MQTT connected", FrmMqttService.isConncet());
        // A further 300 ms lets work queued on connecting run before the caller checks the broker.
        AppHost.idle(300);
    }

    /** Ends the app's MQTT connection so that no later test shares it. */
    static void stopMqtt() throws Exception {
        // Only a connected client is disconnected; disconnectAsy returns before it is done, so the
        // loop waits up to 50 × 20 ms = 1 s of real time with Thread.sleep, not looper time.
        if (FrmMqttService.isConncet()) {
            FrmMqttService.getEpointMqttController().disconnectAsy();
            for (int i = 0; i < 50 && FrmMqttService.isConncet(); i++) {
                Thread.sleep(20);
            }
        }
    }

    private static String config(String key) {
        return FrmDBService.getConfigValue(key);
    }

    @Test
    public void logInSyncsContactsOnFirstRunAndConnectsMqtt() {
        MOALoginActivity login = openLogin();
        // The id is padded and mixed-case; the saved login id below is trimmed and lower-cased.
        typeAndLogIn(login, " ZhangSan ", "111111");
        assertTrue(login.isFinishing());
        assertEquals("user-0001", config("MOA_KEY_UserGuid"));
        assertEquals("1001", config("MOAConfigKeys_SequenceId"));
        assertEquals("张三", config("MOA_KEY_DisplayName"));
        assertEquals("zhangsan", config("MOA_KEY_LoginId"));
        assertEquals("1", config("MOA_KEY_ISLogin"));

        MOAMainActivity main = (MOAMainActivity) AppHost.openNext(login);
        View progress = main.findViewById(R.id.circleProgressbarLayout);
        // The progress is visible as the main screen opens and must be hidden once the sync is
        // done.
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppHost.idle(3500);

        // The sync reported its progress up to 1 (100 %), then the screen said so and hid the progress.
        List<Float> percents = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (MOAContactAction.BroadCast_SynPercent_Action.equals(i.getAction())) {
                // A broadcast without Percent would add -1 here and fail the last-value check.
                percents.add(i.getFloatExtra("Percent", -1));
            }
        }
        assertTrue(percents.toString(), percents.size() > 1);
        assertEquals(1f, percents.get(percents.size() - 1), 0f);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, new MOAContactAction(main).getUserList().size());
        // A lookup with the upper-case LISI still returns user-0002.
        assertEquals("user-0002", new MOAContactAction(main).getUserGuidByLoginId("LISI"));

        // Then MQTT starts: the broker sees 张三's phone connection.
        runStartedMqttService();
        // The broker is queried with 1001, the SequenceId this login saved, not with the user
        // GUID.
        assertEquals("2", AppHost.oa.imLoginStatus("1001"));
    }

    /**
     * Back on the OA main from another screen: one head picture in the nav bar. Left during its first sync: it says
     * and starts nothing more.
     */
    @Test
    public void oaMainResumedThenLeftDuringFirstSync() {
        MOALoginActivity login = openLogin();
        typeAndLogIn(login, "zhangsan", "111111");
        // Built by controller rather than openNext, so the test can pause, resume and destroy it.
        ActivityController<MOAMainActivity> main = Robolectric.buildActivity(MOAMainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().visible();
        // One pause and resume stands for coming back from another screen; the nav bar must still
        // hold a single head picture after it.
        main.pause().resume();
        FrmMainAppFragment home = (FrmMainAppFragment) AppHost.showTab(main.get(), 0);
        assertEquals(1, home.getNbBar().navLeftCustom.getChildCount());

        // Destroyed while the sync is still running; after waiting past its end, no toast and no
        // service start may have happened.
        main.pause().stop().destroy();
        AppHost.idle(3500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void loginRefusalsStayOnTheScreen() {
        MOALoginActivity login = openLogin();
        // An empty password is refused before any request; wrong is refused by the login answer.
        typeAndLogIn(login, "zhangsan", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        typeAndLogIn(login, "zhangsan", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        // No login was ever saved, so MOA_KEY_ISLogin is still unset.
        assertEquals("", config("MOA_KEY_ISLogin"));
        // Only the first-run intro was started, never the main screen.
        Intent next;
        // Drains every started intent; the first-run intro may be among them, but none may be
        // MOAMainActivity.
        while ((next = shadowOf(login).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().endsWith("MOAMainActivity"));
        }
    }

    @Test
    public void headPictureShowsTheDeviceIdToCopy() {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the dialog's message known in advance.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        MOALoginActivity login = openLogin();
        login.findViewById(R.id.headImageView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设备ID信息", shadowOf(dialog).getTitle().toString());
        assertEquals("9774d56d682e549c", shadowOf(dialog).getMessage().toString());

        // The positive button copies the id; idle(0) runs what the click posted before the
        // clipboard and toast are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9774d56d682e549c", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformSettingsShowAndSaveTheAddresses() {
        MOASetPlatform set = openPlatformSettings();
        EditText oaAddress = (EditText) set.findViewById(R.id.etOAAddress);
        EditText mqtt = (EditText) set.findViewById(R.id.etMqttAddress);
        CheckBox wxx = (CheckBox) set.findViewById(R.id.cbWxx);
        // The fields start filled with AppHost.oa.httpBase() and mqttUri(), and the box is
        // unticked.
        assertEquals(AppHost.oa.httpBase(), oaAddress.getText().toString());
        assertEquals(AppHost.oa.mqttUri(), mqtt.getText().toString());
        assertFalse(wxx.isChecked());

        // Spaces around the URI are trimmed on save, ticking the box saves 1, and the untouched OA
        // address is saved unchanged.
        mqtt.setText(" tcp://127.0.0.1:1 ");
        wxx.performClick();
        // The save action is the nav bar's right text.
        set.getNbBar().nbRightText.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        assertEquals("tcp://127.0.0.1:1", config("MOA_MQTT_URI"));
        assertEquals("1", config("MOAConfigKeys_WXX_TYPE"));
        assertEquals(AppHost.oa.httpBase(), config("MOA_Interface_Address"));
    }

    /** The main screen checks the saved session: a password changed since makes it log the user out. */
    @Test
    public void refusedSessionCheckLogsOut() {
        MOALoginActivity login = openLogin();
        typeAndLogIn(login, "zhangsan", "111111");
        // Overwriting the saved password after login makes the main screen's session check fail.
        FrmDBService.setConfigValue("MOA_KEY_PSW", "changed-since");
        MOAMainActivity main = (MOAMainActivity) AppHost.openNext(login);
        AppHost.idle(500);

        Dialog dialog = null; // the update offer may be showing as well
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a shown dialog that has frm_dialog_message can be the session message; if
            // several match, the last one is kept.
            if (d.isShowing() && d.findViewById(R.id.frm_dialog_message) != null) {
                dialog = d;
            }
        }
        assertEquals("密码错误", ((TextView) dialog.findViewById(R.id.frm_dialog_message)).getText().toString());
        // Confirming closes the main screen, opens the OA login, sets MOA_KEY_ISLogin to 0 and
        // clears the user GUID.
        dialog.findViewById(R.id.frm_dialog_confirm).performClick();
        assertTrue(main.isFinishing());
        assertTrue(AppHost.openNext(main) instanceof MOALoginActivity);
        assertEquals("0", config("MOA_KEY_ISLogin"));
        assertEquals("", config("MOA_KEY_UserGuid"));
    }

    /** The OA main's home tab: the app grid, a module opened from it, and the nav-bar popup's 写邮件 and 创建日程. */
    @Test
    public void oaMainShowsTheAppGridAndItsPopup() {
        MOAMainActivity main = logInToMain("zhangsan", "111111");
        // For this account the tab bar holds only the home tab.
        assertEquals("[首页]", AppHost.texts(main.findViewById(R.id.frm_main_tabbar)).toString());
        FrmMainAppFragment home = (FrmMainAppFragment) AppHost.showTab(main, 0);
        assertEquals("[城事动态, 大家看看, 案卷统计]", AppHost.texts(home.findViewById(R.id.gv)).toString());
        // The 大家看看 cell opens the case list screen JY_CaseInfoActivity.
        assertTrue(AppHost.openModule(main, "大家看看") instanceof JY_CaseInfoActivity);

        String[] titles = {"写邮件", "添加日程"};
        Class<?>[] screens = {MOAMailEditActivity.class, MOAScheduleEditActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // The nav bar's right button is tapped again each round, so each cell is clicked on a
            // freshly shown popup.
            home.getNbBar().nbRight.performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView cells = (GridView) pop.getContentView().findViewById(R.id.frm_gridpop_grid);
            // performItemClick needs a view, so the adapter builds the cell at position i; both
            // position and id are i.
            cells.performItemClick(cells.getAdapter().getView(i, null, cells), i, i);
            MOABaseActivity next = (MOABaseActivity) AppHost.openNext(main);
            assertEquals(screens[i], next.getClass());
            assertEquals(titles[i], next.getNbBar().nbTitle.getText().toString());
        }
    }
}
