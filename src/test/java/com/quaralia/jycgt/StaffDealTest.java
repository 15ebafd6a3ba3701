/*
 * Drives the staff entries of the my-centre tab through Robolectric. Each test seeds cases into
 * the JY state with AppHost.newCase at a chosen stage, logs in as jdy, opens a list from the
 * my-centre grid and then a row, fills the feedback and picks album pictures, and finally asserts
 * the toast and the case's new stage, step text and stored photos. The helpers run in a fixed
 * order: staff() yields the main screen, fromMyCentre and openRow each take the next started
 * activity and wait for it to load, and tap waits for the requests before reading the latest
 * toast. The last test opens the detail screens directly by intent and changes the state behind
 * them.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaralia.jycgt.actys.JY_CheckActivity;
import com.quaralia.jycgt.actys.JY_CheckDetailActivity;
import com.quaralia.jycgt.actys.JY_HsActivity;
import com.quaralia.jycgt.actys.JY_HsDetailActivity;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_MyDealActivity2;
import com.quaralia.jycgt.actys.JY_MyDealDetailActivity;
import com.quaralia.jycgt.actys.JY_MyThingActivity;
import com.quaralia.jycgt.frgs.JY_Todo_ListFragment;
import com.quaralia.jycgt.frgs.JY_Tosign_ListFragment;
import com.quaralia.jycgt.model.JYCaseInfoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.jy.JYState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 16-19: the staff entries of the my-centre tab (sign and handle, check, verify, own-handled
 * cases) opened from its grid as the app opens them, each moving a case a step on the JY stand-in;
 * and the detail screens' own checks and refused requests.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffDealTest {

    /**
     * Runs before every test, ahead of any screen being opened, because each test opens screens
     * that make requests.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /**
     * Opens the login screen and logs in as jdy. The cast holds only if that login lands on the
     * main screen; otherwise the test fails here with a ClassCastException.
     */
    private static JY_MainActivity staff() {
        Activity login = AppHost.open(JY_LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_LoginActivity.class));
        return (JY_MainActivity) AppHost.logIn(login, "jdy", "123456");
    }

    /**
     * Taps the grid entry whose label matches entry exactly, takes the activity the main screen
     * started, and gives its first page time to load.
     */
    private static Activity fromMyCentre(JY_MainActivity main, String entry) {
        AppHost.tapMyCentre(main, entry);
        Activity list = AppHost.openNext(main);
        AppHost.idle(500);
        return list;
    }

    /**
     * Taps the row whose text matches description and returns the screen that row started, after
     * its detail has loaded. The argument from must be the activity that owns lv, since the next
     * started activity is read from it.
     */
    private static Activity openRow(Activity from, ListView lv, String description) {
        AppHost.tapRow(lv, description);
        Activity detail = AppHost.openNext(from);
        AppHost.idle(500);
        return detail;
    }

    /**
     * Reads the case back from the JY state on every call, so an assert made after a tap sees the
     * stage as it stands at that moment.
     */
    private static JYState.Case kase(String guid) {
        return AppHost.jy.state().caseByGuid(guid);
    }

    /**
     * Every detail screen used here has the same ed_feedback id, so this one helper serves
     * handling, check and verify.
     */
    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.ed_feedback)).setText(text);
    }

    /** Taps a button and lets the requests it starts come back; returns the toast shown last. */
    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.idle(800);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 附件 → 相册: n pictures chosen in the album (Boxing) and sent back with its 完成 button. */
    private static void pick(Activity detail, int n) throws Exception {
        // Writes n small 40x30 PNG files into the public Pictures folder so the album has pictures
        // to list. A later call overwrites staff0.png and the rest rather than adding new files.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "staff" + i + ".png"))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The attachments button opens a chooser dialog, and tapping 相册 in it starts the album for
        // a result.
        detail.findViewById(R.id.attachments).performClick();
        AppHost.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        // The album is built from the exact intent the detail screen asked for, so its result can
        // be handed back below under the same request.
        ShadowActivity.IntentForResult r = shadowOf(detail).getNextStartedActivityForResult();
        Activity album = AppHost.open(r.intent);
        // The grid is the second child of the album's root layout. This index path must follow the
        // album's layout.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        // Clicks items 0 to n-1, which are the newest files in the album.
        for (int i = 0; i < n; i++) {
            grid.performItemClick(null, i, i);
        }
        // The done button's label carries the count: for n = 2 it reads 完成(2/9). It is found by
        // exact text, so a count that does not match means the button is not found.
        AppHost.tapText(album.getWindow().getDecorView(), "完成(" + n + "/9)");
        // The album's result code and intent are fed back to the detail screen by hand, through
        // the intent that started the album.
        shadowOf(detail).receiveResult(r.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        AppHost.idle(100);
    }

    private static ListView pageList(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Job 16: a dispatched case is signed from 待签收, then handled from 待处置 with a reply and photos. */
    @Test
    public void signThenHandleWithPhotos() throws Exception {
        // The case starts at stage 1. The asserts below trace it from 1 to 2 when it is opened
        // from 待签收, and from 2 to 3 when it is submitted.
        String guid = AppHost.newCase("citizen", "派遣待签收16", 1);
        JY_MainActivity main = staff();
        JY_MyDealActivity2 deal = (JY_MyDealActivity2) fromMyCentre(main, "签收处置");

        // Opening a row of 待签收 is itself the signing: no button is tapped, yet the stage is
        // already 2.
        Activity signed = openRow(deal, pageList(deal, JY_Tosign_ListFragment.class), "派遣待签收16");
        assertEquals(2, kase(guid).stage);
        assertTrue(signed instanceof JY_MyDealDetailActivity);
        // A case opened from 待签收 shows its detail with the submit bar hidden.
        assertEquals(View.GONE, signed.findViewById(R.id.ll_submit).getVisibility());

        // Switches to the 待处置 page so that its fragment exists before pageList looks for it.
        deal.findViewById(R.id.todo).performClick();
        AppHost.idle(500);
        Activity detail = openRow(deal, pageList(deal, JY_Todo_ListFragment.class), "派遣待签收16");
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("案卷编号：" + kase(guid).code));
        type(detail, "已清理完毕");
        // Two pictures fall within the one-to-five range that detailChecksAndRefusals checks.
        pick(detail, 2);
        assertEquals("上报成功！", tap(detail, R.id.submitbtn));

        assertTrue(detail.isFinishing());
        assertEquals(3, kase(guid).stage);
        // stepInfo[2] holds the handling step's text: the handler's name, then 处置：, then the typed
        // feedback.
        assertEquals("李监督处置：已清理完毕", kase(guid).stepInfo[2]);
        // Handling photos are filed under the kind "dept", while check and verify file theirs
        // under JDYDeal and HSDeal.
        assertEquals(2, AppHost.jy.state().photos(guid, "dept").size());
    }

    /** Job 17: a handled case passes the check with photos (JDYDeal), another is sent back (HCBack). */
    @Test
    public void checkPassesOrSendsBack() throws Exception {
        // Both cases start at stage 3, which is where the 核查 list shows them.
        String pass = AppHost.newCase("citizen", "待核查通过17", 3);
        String back = AppHost.newCase("citizen", "待核查退回17", 3);
        Activity list = fromMyCentre(staff(), "核查");
        assertTrue(list instanceof JY_CheckActivity);
        ListView lv = (ListView) list.findViewById(R.id.lv);

        Activity detail = openRow(list, lv, "待核查通过17");
        assertTrue(detail instanceof JY_CheckDetailActivity);
        type(detail, "复核到位");
        pick(detail, 1);
        assertEquals("上报成功！", tap(detail, R.id.submitbtn));
        assertTrue(detail.isFinishing());
        // Passing the check moves the case from 3 to 4. Sending back, below, moves it from 3 to 2
        // and writes the reason into stepInfo[2].
        assertEquals(4, kase(pass).stage);
        assertEquals(1, AppHost.jy.state().photos(pass, "JDYDeal").size());

        detail = openRow(list, lv, "待核查退回17");
        type(detail, "路灯仍不亮");
        // Sending back uses the title bar's right text instead of the submit button and needs no
        // photo.
        assertEquals("退回成功！", tap(detail, R.id.moa_nb_right_text));
        assertTrue(detail.isFinishing());
        assertEquals(2, kase(back).stage);
        assertEquals("核查退回：路灯仍不亮", kase(back).stepInfo[2]);
    }

    /** A picked file that is no picture (decoded only under native graphics) is not attached: one is still asked for. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePictureIsNotAttached() throws Exception {
        AppHost.newCase("citizen", "待核查坏图17", 3);
        Activity list = fromMyCentre(staff(), "核查");
        Activity detail = openRow(list, (ListView) list.findViewById(R.id.lv), "待核查坏图17");
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.png");
        broken.getParentFile().mkdirs();
        // These text bytes form a .png that cannot be decoded as a picture. The NATIVE graphics
        // mode makes that decode really fail.
        Files.write(broken.toPath(), "no picture".getBytes());
        // Newest first in the album: this file is the first one pick() chooses.
        broken.setLastModified(System.currentTimeMillis() + 60000);
        type(detail, "复核到位");
        pick(detail, 1);
        // The broken file is left out of the attachments, so the count stays at 0 and the
        // one-picture rule refuses the submit.
        assertEquals("请至少上传1张图片", tap(detail, R.id.submitbtn));
    }

    /** Job 18: a reported case is verified with photos (HSDeal, dispatched), another is sent back (HSBack). */
    @Test
    public void verifyPassesOrSendsBack() throws Exception {
        // Cases at stage 0 are listed under 核实, and passing verification moves them to 1.
        String pass = AppHost.newCase("citizen", "待核实属实18", 0);
        String back = AppHost.newCase("citizen", "待核实不实18", 0);
        Activity list = fromMyCentre(staff(), "核实");
        assertTrue(list instanceof JY_HsActivity);
        ListView lv = (ListView) list.findViewById(R.id.lv);

        Activity detail = openRow(list, lv, "待核实属实18");
        assertTrue(detail instanceof JY_HsDetailActivity);
        type(detail, "情况属实");
        pick(detail, 1);
        assertEquals("上报成功！", tap(detail, R.id.submitbtn));
        assertEquals(1, kase(pass).stage);
        assertEquals(1, AppHost.jy.state().photos(pass, "HSDeal").size());

        detail = openRow(list, lv, "待核实不实18");
        type(detail, "现场无此问题");
        assertEquals("退回成功！", tap(detail, R.id.moa_nb_right_text));
        assertTrue(detail.isFinishing());
        // A case sent back at verification is checked through its rejected flag rather than
        // through its stage.
        assertTrue(kase(back).rejected);
    }

    /** Job 19: own-handled cases, 20 a page and the next on scrolling; a row opens the read-only detail. */
    @Test
    public void ownHandledPagedReadOnly() {
        // Seeds twenty own cases at stage 4 with ISJY set to "1", which is exactly one page of 20.
        for (int i = 1; i <= 20; i++) {
            AppHost.newCase("jdy", "自办件19-" + i, 4, "ISJY", "1");
        }
        // total counts every case reported by jdy with isJY "1", including any that existed before
        // this loop. The second page's size is therefore min(total, 40): for example, 20 seeded
        // plus 3 existing gives 23.
        int total = 0;
        for (JYState.Case c : AppHost.jy.state().cases()) {
            if (c.reporterGuid.equals(AppHost.jy.state().userByLogin("jdy").guid) && "1".equals(c.isJY)) {
                total++;
            }
        }
        JY_MainActivity main = staff();
        AppHost.tapMyCentre(main, "自办件");
        // Built through a controller so the test can pause, stop, restart and resume this screen
        // and call its scroll listener directly.
        ActivityController<JY_MyThingActivity> own = Robolectric.buildActivity(JY_MyThingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        AppHost.idle(500);
        ListView lv = (ListView) own.get().findViewById(R.id.lv);
        // getCount includes the load-more footer, so the footer is subtracted to count only cases.
        assertEquals(20, lv.getCount() - lv.getFooterViewsCount());

        // Selecting the last row and then reporting an idle scroll is what asks for the next page.
        lv.setSelection(lv.getCount() - 1);
        AppHost.idle(200);
        own.get().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.idle(500);
        assertEquals(Math.min(total, 40), lv.getCount() - lv.getFooterViewsCount());

        AppHost.tapRow(lv, "自办件19-1");
        // Paused and stopped before the detail opens, as when a screen goes to the back. The
        // restart further down then reloads the list.
        own.pause().stop();
        Activity detail = AppHost.openNext(own.get());
        assertTrue(detail instanceof JY_MyDealDetailActivity);
        AppHost.idle(500);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_submit).getVisibility());
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("自办件19-1"));

        // Back on the list: it is reloaded, each case shown once.
        own.restart().resume();
        AppHost.idle(500);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            // Set.add returns false on a repeat, so a case listed twice after the reload fails
            // here.
            assertTrue(shown.add(((JYCaseInfoList) lv.getItemAtPosition(i)).CaseGuid));
        }
    }

    /**
     * Pairs alternating key and value strings into a map and calls the named JY method with the
     * logged-in token. A trailing key without a value is dropped by the i + 1 < length bound.
     */
    private static void call(String method, String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        AppHost.jy.state().call(method, AppHost.jy.state().token(), p);
    }

    /**
     * The detail screens' checks (no feedback, no photo, more than five) before anything is sent; then
     * requests the stand-in refuses because the case moved on meanwhile: the message shows, and the
     * screen stays open and usable (its loading cover gone).
     */
    @Test
    public void detailChecksAndRefusals() throws Exception {
        String handle = AppHost.newCase("citizen", "规则处置", 2);
        String check = AppHost.newCase("citizen", "规则核查", 3);
        String verify = AppHost.newCase("citizen", "规则核实", 0);
        // The task guid is read now, before the calls below replace the task. The deal screen is
        // opened with it.
        String task = kase(handle).taskGuid;
        // Only logs in; the main screen is not used, because the detail screens are opened
        // directly by intent.
        staff();
        Activity deal = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), JY_MyDealDetailActivity.class)
                .putExtra("CaseGuid", handle).putExtra("taskGuid", task));
        Activity hc = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), JY_CheckDetailActivity.class)
                .putExtra("CaseGuid", check));
        Activity hs = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), JY_HsDetailActivity.class)
                .putExtra("CaseGuid", verify));
        AppHost.idle(500);

        // Handling asks for the feedback first; check and verify for a photo first, and send back on feedback alone.
        assertEquals("请填写反馈信息", tap(deal, R.id.submitbtn));
        type(deal, "已处理");
        assertEquals("请至少上传1张图片", tap(deal, R.id.submitbtn));
        for (Activity a : new Activity[] {hc, hs}) {
            assertEquals("请至少上传1张图片", tap(a, R.id.submitbtn));
            assertEquals("请填写反馈信息", tap(a, R.id.moa_nb_right_text));
        }
        // Six pictures are over the limit of five, so submit and send back both refuse with the
        // same message.
        pick(hc, 6);
        type(hc, "复核");
        assertEquals("最多上传5张图片", tap(hc, R.id.submitbtn));
        assertEquals("最多上传5张图片", tap(hc, R.id.moa_nb_right_text));
        // None of the refused taps reached the JY state: stages and stored photos are still as
        // seeded.
        assertEquals(2, kase(handle).stage);
        assertEquals(3, kase(check).stage);
        assertTrue(AppHost.jy.state().photos(check, "JDYDeal").isEmpty());

        // Meanwhile the handling was sent back by a check (a new task), and someone else verified the other case.
        call("DeptDeal", "CaseGuid", handle, "TaskGuid", task, "UserGuid", kase(handle).taskOwner, "Opinion", "先处理");
        call("HCBack", "CaseGuid", handle, "Opinion", "未处理好");
        call("HSDeal", "CaseGuid", verify, "HCOpinion", "属实");
        // A picture is picked now so the screen's own checks pass and the request actually goes
        // out.
        pick(deal, 1);
        assertEquals("任务已失效", tap(deal, R.id.submitbtn));
        type(hs, "不属实");
        assertEquals("案件不在待核实状态", tap(hs, R.id.moa_nb_right_text));
        // After a refusal, neither screen closes nor keeps its loading cover up.
        for (Activity a : new Activity[] {deal, hs}) {
            assertFalse(a.isFinishing());
            assertEquals(a.getClass().getSimpleName() + " loading cover", View.GONE,
                    a.findViewById(R.id.moa_loading).getVisibility());
        }
    }
}
