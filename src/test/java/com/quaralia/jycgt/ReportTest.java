/*
 * Robolectric tests that file problem reports through three screens: the main screen's report tab,
 * the report screen opened from the home tab, and the staff's quick report screen. Each test opens
 * the main screen through AppHost and fills the drop-downs with choose. It adds pictures with
 * shoot, which answers the camera intent after writing a file at its output path, and with pick,
 * which runs the album and hands its result back. submit taps 上报 and confirms, and caseWith then
 * finds the filed case in the server state that AppHost.jy keeps, so that codes, coordinates and
 * photo counts can be checked.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quaralia.jycgt.actys.JY_JDReportActivity;
import com.quaralia.jycgt.actys.JY_QuestionReportActivity;
import com.quaralia.jycgt.map.AMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.jy.JYState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11 (report a problem: the report tab JYMainReportFragment and JY_QuestionReportActivity, with the
 * map AMapActivity) and job 12 (the staff's quick report JY_JDReportActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** The device position of these tests, and the address the geocoder gives for it. */
    private static final double LAT = 31.3, LNG = 120.6;
    private static final String FIX_PLACE = "北纬31.300000 东经120.600000";

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
    }

    /** No device position for later tests; the buttons' one-tap-per-frame guard (ButterKnife's) opened again. */
    @After
    public void tearDown() {
        // reportTabChecksAndRefusal sets no fix and expects 定位失败, so a position left over from an
        // earlier test would break it.
        LocationClient.clearFix();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Also works on the EditText fields address and edcontent, since EditText is a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Always the dialog shown most recently, so it must be called right after the tap that opens
     * the attachment sheet.
     */
    private static View lastDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens a drop-down (question type, big or small class), picks the row, and returns the rows it showed. */
    private static List<String> choose(View screen, int spinner, String row) {
        screen.findViewById(spinner).performClick();
        // The drop-down is a PopupWindow, not a dialog, so it is found through the application's
        // shadow as the one shown last.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView().findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        // Rows are kept in adapter order, so the callers' Arrays.asList checks also test the order
        // in which the screen lists them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        int pos = rows.indexOf(row);
        // The row view is null, so the screen's listener can rely only on the position and id
        // passed here.
        list.performItemClick(null, pos, pos);
        AppHost.idle(300);
        return rows;
    }

    private static void picture(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** 拍照: the camera writes its picture where the screen asked and answers RESULT_OK. */
    private static void shoot(Activity host, View screen, int attach) throws Exception {
        screen.findViewById(attach).performClick();
        AppHost.tapText(lastDialog(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file must exist before the result arrives, because the screen gets null data and
        // reads the picture from the path it put in EXTRA_OUTPUT.
        picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.idle(100);
    }

    /** 相册: n pictures chosen in the album (Boxing) and sent back with its 完成 button. */
    private static void pick(Activity host, View screen, int attach, int n) throws Exception {
        // Files album0..album(n-1) are written before the album opens so that its grid can list
        // them; a later call overwrites files with the same names.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < n; i++) {
            picture(new File(dir, "album" + i + ".png"));
        }
        screen.findViewById(attach).performClick();
        AppHost.tapText(lastDialog(), "相册");
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        // The album runs as a real activity here rather than being answered by hand, so its own
        // selection and result code are exercised.
        Activity album = AppHost.open(r.intent);
        GridView grid = AppHost.find(album.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < n; i++) {
            grid.performItemClick(null, i, i);
        }
        // The button's label carries the count over the limit of nine, for example "完成(2/9)" when
        // n is 2, so it only matches once exactly n cells are selected.
        AppHost.tapText(album.getWindow().getDecorView(), "完成(" + n + "/9)");
        // The album's own result code and intent are passed on, so a cancelled or empty choice
        // would reach the screen as it is.
        shadowOf(host).receiveResult(r.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        AppHost.idle(100);
        // The screen's handling of the chosen pictures must leave the album's source file where it
        // was.
        assertTrue("the album lost its picture", new File(dir, "album0.png").exists());
    }

    private static int photos(View screen, int list) {
        // Counts the attached pictures through the list's adapter, not its children, so items
        // outside the visible area count too.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /** Taps 上报 and, when the screen asks "是否上报?", 确定; then lets the upload and the report run. */
    private static void submit(View screen) {
        screen.findViewById(R.id.submitbtn).performClick();
        AppHost.idle(100);
        // When one of the screen's checks fails, a toast appears and no dialog is shown, so the
        // dialog may be null or may be an older one from an earlier submit.
        Dialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing keeps an earlier, already closed confirmation from being tapped again.
        if (ask != null && ask.isShowing()) {
            AppHost.tapText(ask.getWindow().getDecorView(), "确定");
            AppHost.idle(500);
            AppHost.idle(500);
        }
    }

    /**
     * First exact match by description, or null; each test uses a description no other report
     * uses.
     */
    private static JYState.Case caseWith(String description) {
        for (JYState.Case c : AppHost.jy.state().cases()) {
            if (description.equals(c.description)) {
                return c;
            }
        }
        return null;
    }

    /** Job 11 on the report tab: type, big and small class, place from the fix, photos, upload, report. */
    @Test
    public void reportTabFilesTheCaseWithItsPhotos() throws Exception {
        // The fix is set before the main screen opens, so the tab fills its address from it on
        // creation.
        LocationClient.setFix(LAT, LNG, 10);
        Activity main = AppHost.openMain("citizen", "123456");
        View tab = AppHost.showTab(main, 1).getView();
        assertEquals(FIX_PLACE, text(tab, R.id.address));
        assertEquals("事件", text(tab, R.id.tv_question));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.moa_nb_right_text).getVisibility()); // 快捷: staff only

        // With the default type 事件, these are the big classes offered.
        assertEquals(Arrays.asList("市容环境", "街面秩序", "宣传广告"), choose(tab, R.id.sp_bigclass, "市容环境"));
        // Another type drops the big class chosen under the first one.
        assertEquals(Arrays.asList("事件", "部件"), choose(tab, R.id.sp_question, "部件"));
        assertEquals("", text(tab, R.id.tv_bigclass));
        assertEquals(Arrays.asList("公用设施", "园林绿化"), choose(tab, R.id.sp_bigclass, "公用设施"));
        assertEquals(Arrays.asList("井盖缺失", "路灯损坏"), choose(tab, R.id.sp_smallclass, "路灯损坏"));
        shoot(main, tab, R.id.attachments);
        pick(main, tab, R.id.attachments, 2);
        // One camera picture plus two from the album.
        assertEquals(3, photos(tab, R.id.media_recycle_view));
        ((EditText) tab.findViewById(R.id.edcontent)).setText("路灯不亮 <上报页>");
        submit(tab);

        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        JYState.Case c = caseWith("路灯不亮 <上报页>");
        assertNotNull("no case filed", c);
        assertEquals("u-citizen-0001", c.reporterGuid);
        // 公用设施 is recorded as 11 and 路灯损坏 as 1102.
        assertEquals("部件 11 1102", c.itemType + " " + c.bigCode + " " + c.smallCode);
        // x holds the longitude and y the latitude, the reverse of the usual reading order.
        assertEquals(LNG + " " + LAT + " " + FIX_PLACE, c.x + " " + c.y + " " + c.position);
        // A report from the tab is not an own-handled one, so ISJD is "0", and its photos go to
        // group "0".
        assertEquals("0", c.isJD);
        assertEquals(3, AppHost.jy.state().photos(c.guid, "0").size());
        // The form is emptied for the next report.
        assertEquals("", text(tab, R.id.tv_bigclass));
        assertEquals("", text(tab, R.id.edcontent));
        assertEquals(0, photos(tab, R.id.media_recycle_view));

        // The next report from the tab, with no small class this time (the one chosen under another big class is
        // dropped): none is sent; the place is the map's.
        choose(tab, R.id.sp_bigclass, "公用设施");
        choose(tab, R.id.sp_smallclass, "井盖缺失");
        choose(tab, R.id.sp_bigclass, "园林绿化");
        tab.findViewById(R.id.locationmap).performClick();
        // The map is not run here; its answer is built by hand with X as longitude 120.5 and Y as
        // latitude 31.2.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("X", 120.5).putExtra("Y", 31.2));
        AppHost.idle(100);
        assertEquals("", text(tab, R.id.tv_smallclass));
        shoot(main, tab, R.id.attachments);
        ((EditText) tab.findViewById(R.id.edcontent)).setText("第二次上报：草地有垃圾");
        submit(tab);
        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        JYState.Case next = caseWith("第二次上报：草地有垃圾");
        assertNotNull("no second case filed", next);
        // The dropped small class is sent as an empty code, which gives the double space between
        // 12 (园林绿化) and the coordinates.
        assertEquals("12  120.5 31.2", next.bigCode + " " + next.smallCode + " " + next.x + " " + next.y);
    }

    /** Job 11 on JY_QuestionReportActivity (the home's shortcut): the place picked on the map, then auto locate. */
    @Test
    public void reportScreenTakesThePlaceFromTheMap() throws Exception {
        LocationClient.setFix(LAT, LNG, 10);
        Activity main = AppHost.openMain("citizen", "123456");
        // Tab 0 is the home tab, whose report button opens JY_QuestionReportActivity.
        AppHost.showTab(main, 0).getView().findViewById(R.id.report).performClick();
        Activity screen = AppHost.openNext(main);
        assertTrue(screen instanceof JY_QuestionReportActivity);
        AppHost.idle(300);
        View v = screen.getWindow().getDecorView();
        EditText address = (EditText) v.findViewById(R.id.address);
        assertEquals(FIX_PLACE, address.getText().toString());
        v.findViewById(R.id.locationmap).performClick();
        ShadowActivity.IntentForResult pickPlace = shadowOf(screen).getNextStartedActivityForResult();
        Activity map = AppHost.open(pickPlace.intent);
        assertTrue(map instanceof AMapActivity);
        AppHost.idle(300); // the fix centres the map
        View mapView = map.findViewById(R.id.map);
        float x = mapView.getWidth() / 4f, y = mapView.getHeight() / 4f; // up and left of the centre
        long t = SystemClock.uptimeMillis();
        // A press and a release at the same point 50 ms apart form a single tap, which sets the
        // picked point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        map.findViewById(R.id.moa_nb_right_text).performClick(); // 确定
        assertTrue(map.isFinishing());
        Intent place = shadowOf(map).getResultIntent();
        double lng = place.getDoubleExtra("X", 0), lat = place.getDoubleExtra("Y", 0);
        assertTrue("not north-west of the fix: " + lat + "," + lng, lat > LAT && lng < LNG);
        // The map's own result code and intent are handed to the report screen as its answer.
        shadowOf(screen).receiveResult(pickPlace.intent, shadowOf(map).getResultCode(), place);
        AppHost.idle(300);
        assertEquals(String.format(Locale.US, "北纬%.6f 东经%.6f", lat, lng), address.getText().toString());
        v.findViewById(R.id.locationauto).performClick(); // back to the device's place, the fix's point with it
        AppHost.idle(300);
        assertEquals(FIX_PLACE, address.getText().toString());

        choose(v, R.id.sp_question, "部件");
        choose(v, R.id.sp_bigclass, "公用设施");
        choose(v, R.id.sp_smallclass, "路灯损坏");
        choose(v, R.id.sp_question, "事件"); // another type drops both classes
        assertEquals("", text(v, R.id.tv_bigclass) + text(v, R.id.tv_smallclass));
        choose(v, R.id.sp_bigclass, "街面秩序");
        choose(v, R.id.sp_smallclass, "占道经营");
        choose(v, R.id.sp_bigclass, "市容环境"); // another big class drops the small one; it may stay empty
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
        v.findViewById(R.id.attachments).performClick(); // the camera answers without a picture: none is added
        AppHost.tapText(lastDialog(), "拍照");
        // RESULT_OK, but nothing was written at the output path, so there is no picture to decode.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppHost.idle(100);
        assertEquals(0, photos(v, R.id.media_recycle_view));
        shoot(screen, v, R.id.attachments);
        pick(screen, v, R.id.attachments, 1);
        ((EditText) v.findViewById(R.id.edcontent)).setText("地图选点的问题");
        submit(v);

        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JYState.Case c = caseWith("地图选点的问题");
        assertNotNull("no case filed", c);
        // locationauto put the fix's point back, so the case carries the fix and not the point
        // picked on the map.
        assertEquals(LNG + " " + LAT, c.x + " " + c.y);
        assertEquals("01", c.bigCode);
        // 市容环境 is 01, and its small class was left empty.
        assertEquals("", c.smallCode);
        assertEquals(2, AppHost.jy.state().photos(c.guid, "0").size());
    }

    /** The report tab's checks, in their order, and a refused report (a guest has no user to report as). */
    @Test
    public void reportTabChecksAndRefusal() throws Exception {
        Activity main = AppHost.openMain(null, null);
        View tab = AppHost.showTab(main, 1).getView();
        // No fix is set in this test, so locating fails and the address stays empty.
        tab.findViewById(R.id.locationauto).performClick();
        AppHost.idle(100);
        assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(tab, R.id.address));
        tab.findViewById(R.id.locationmap).performClick();
        Activity map = AppHost.open(shadowOf(main).getNextStartedActivityForResult().intent);
        map.findViewById(R.id.moa_nb_right_text).performClick(); // 确定 with no fix and no tap: it stays open
        assertTrue(!map.isFinishing());

        // The checks come in the order big class, address, then at least one picture; the type
        // already defaults to 事件.
        submit(tab);
        assertEquals("请选择大类", ShadowToast.getTextOfLatestToast());
        choose(tab, R.id.sp_bigclass, "街面秩序");
        submit(tab);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        ((EditText) tab.findViewById(R.id.address)).setText("观前街");
        submit(tab);
        assertEquals("请至少上传1张图片", ShadowToast.getTextOfLatestToast());
        // None of the failed checks gets as far as the confirmation dialog.
        assertNull("asked to report", ShadowAlertDialog.getLatestAlertDialog());

        shoot(main, tab, R.id.attachments);
        ((EditText) tab.findViewById(R.id.edcontent)).setText("游客的上报");
        submit(tab);
        assertEquals("上报失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(caseWith("游客的上报"));
        // A refused report keeps its pictures for another try.
        assertEquals(1, photos(tab, R.id.media_recycle_view));

        // Five more pictures make six, one over the limit.
        pick(main, tab, R.id.attachments, 5);
        // The confirmation shown by the refused submit; if the same dialog is still the latest
        // afterwards, the over-limit check stopped the report before asking.
        Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        submit(tab);
        assertEquals("最多上传5张图片", ShadowToast.getTextOfLatestToast());
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Job 12: the staff's 快捷 on the report tab; both photo groups uploaded, then the report. */
    @Test
    public void staffQuickReportUploadsBothPhotoGroups() throws Exception {
        LocationClient.setFix(LAT, LNG, 10);
        // Logged in as staff, for whom the tab shows 快捷.
        Activity main = AppHost.openMain("jdy", "123456");
        TextView quick = (TextView) AppHost.showTab(main, 1).getView().findViewById(R.id.moa_nb_right_text);
        assertEquals(View.VISIBLE, quick.getVisibility());
        assertEquals("快捷", quick.getText().toString());
        quick.performClick();
        Activity jd = AppHost.openNext(main);
        assertTrue(jd instanceof JY_JDReportActivity);
        AppHost.idle(300);
        View v = jd.getWindow().getDecorView();
        assertEquals(FIX_PLACE, text(v, R.id.address));

        choose(v, R.id.sp_bigclass, "街面秩序");
        choose(v, R.id.sp_smallclass, "占道经营");
        choose(v, R.id.sp_bigclass, "市容环境"); // another big class drops the small one
        assertEquals("", text(v, R.id.tv_smallclass));
        choose(v, R.id.sp_smallclass, "道路不洁");
        shoot(jd, v, R.id.attachments);
        submit(v);
        // Only the first group has a picture; each of the two groups needs at least one.
        assertEquals("请至少各上传1张图片", ShadowToast.getTextOfLatestToast());
        pick(jd, v, R.id.attachments2, 2);
        // The camera picture went to the first list and the album pictures to the second,
        // attachments2.
        assertEquals(1, photos(v, R.id.media_recycle_view));
        assertEquals(2, photos(v, R.id.media_recycle_view2));
        ((EditText) v.findViewById(R.id.edcontent)).setText("快捷上报：路面已清扫");
        submit(v);

        assertEquals("上报成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(jd.isFinishing());
        JYState.Case c = caseWith("快捷上报：路面已清扫");
        assertNotNull("no case filed", c);
        // 0103 is 道路不洁, a small class under 市容环境.
        assertEquals("u-staff-0002 0103", c.reporterGuid + " " + c.smallCode);
        // ISJD and ISJY "1": an own-handled case, closed at once.
        assertEquals("1 1 已结案", c.isJD + " " + c.isJY + " " + c.acceptStatus());
        // Group "0" holds the first list's photos and group "1" the second list's.
        assertEquals(1, AppHost.jy.state().photos(c.guid, "0").size());
        assertEquals(2, AppHost.jy.state().photos(c.guid, "1").size());
    }
}
