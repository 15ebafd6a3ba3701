/*
 * Launches the splash screen and follows where it goes, steered by two saved config values. The
 * ISLogin flag chooses between login and main after 2 s. When the user is logged in, a saved lock
 * pattern is checked first through LockPatternActivity, started for a result. The result of that
 * check is fed back by hand through the splash's shadow, and each outcome (ok, failed or
 * cancelled) is asserted through the next started activity, any dialog shown, and whether the
 * splash finishes.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.actys.MOAInitActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import haibison.android.lockpattern.LockPatternActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (the splash routes on the saved login) and job 21 (the lock-pattern check at start). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /** The pattern check that the splash started, taken off its list of started screens. */
    private static ShadowActivity.IntentForResult patternCheck(Activity splash) {
        // The check is started for a result and also shows up as the next plain started activity.
        // Reading it from both lists takes it off them, so later getNextStartedActivity calls see
        // only what comes after it.
        ShadowActivity.IntentForResult check = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("no pattern check", check);
        assertEquals(check.intent, shadowOf(splash).getNextStartedActivity());
        return check;
    }

    @Test
    public void splashOpensLoginAfterTwoSecondsOrMainWhenAutoLoginSaved() {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof MOAInitActivity);
        // At 1900 ms nothing has started yet; 100 ms more reaches the 2 s mark, and the login
        // opens.
        AppHost.idle(1900);
        assertNull("opened before 2 s", shadowOf(splash).peekNextStartedActivity());
        AppHost.idle(100);
        assertTrue(AppHost.openNext(splash) instanceof JY_LoginActivity);
        assertTrue(splash.isFinishing());

        // With ISLogin set to "1", the same wait opens the main screen instead.
        FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "1");
        splash = AppHost.launch();
        AppHost.idle(2000);
        assertTrue(AppHost.openNext(splash) instanceof JY_MainActivity);
        assertTrue(splash.isFinishing());

        // Back during the 2 s leaves the app: nothing opens.
        splash = AppHost.launch();
        // Back is pressed before the 2 s have passed.
        splash.onBackPressed();
        AppHost.idle(2000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void savedPatternIsCheckedBeforeTheNextPage() {
        // The pattern is saved before launch, but it is checked only when ISLogin is set, as the
        // next launch shows.
        FrmDBService.setConfigValue(FrmLockPatternAction.KEY_LockPattern, "03678");
        // Not logged in: the pattern is not asked for.
        Activity splash = AppHost.launch();
        AppHost.idle(2000);
        assertTrue(AppHost.openNext(splash) instanceof JY_LoginActivity);

        FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "1");
        // Drawn right: the next page opens.
        splash = AppHost.launch();
        ShadowActivity.IntentForResult check = patternCheck(splash);
        assertEquals(LockPatternActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(1002, check.requestCode);
        assertTrue(Arrays.equals("03678".toCharArray(),
                check.intent.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)));
        // RESULT_OK opens the main screen at once, with no idle in between.
        shadowOf(splash).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.openNext(splash) instanceof JY_MainActivity);
        assertTrue(splash.isFinishing());

        // Failed (2): asks "是否忘记密码?"; 确定 logs out and opens the OA login.
        splash = AppHost.launch();
        check = patternCheck(splash);
        shadowOf(splash).receiveResult(check.intent, LockPatternActivity.RESULT_FAILED, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否忘记密码?", shadowOf(dialog).getTitle().toString());
        // Confirming sets ISLogin to "0" and opens the OA login rather than JY_LoginActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MOALoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", FrmDBService.getConfigValue(MOAConfigKeys.ISLogin));

        // Cancelled: the app closes, nothing opens.
        FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "1");
        splash = AppHost.launch();
        check = patternCheck(splash);
        // After a cancel the splash finishes, and even the 2 s wait opens nothing.
        shadowOf(splash).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle(2000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
