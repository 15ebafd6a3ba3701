package com.quaralia.jycgt;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;
import com.quaralia.mobileoa.utils.FrmPhotoAlbumActivity;
import com.quaralia.mobileoa.utils.FrmSelectPhotosFragment;
import com.quaralia.mobileoa.utils.FrmShowAllPhotoActivity;
import com.selectphotos.action.SelectPhotosAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 27: the photo picker. FrmSelectPhotosFragment is hosted in a plain activity as a form that asks for
 * pictures would host it; its "add" tile leads to the album (FrmPhotoAlbumActivity), a folder
 * (FrmShowAllPhotoActivity) and the preview (FrmGalleryPreviewActivity). The media store holds two pictures
 * of the folder "DCIM", files on the device's storage, one red and one blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {

    private static final int[] COLOURS = {Color.RED, Color.BLUE};

    private ActivityController<Activity> host;
    private FrmSelectPhotosFragment picker;

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
        SelectPhotosAction.tempSelectBitmap.clear();
        SelectPhotosAction.activityList.clear();
        // Two pictures taken into DCIM: rows of the media store, their files written at the paths it gives.
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 2; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            Cursor c = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            c.moveToFirst();
            File f = new File(c.getString(0));
            c.close();
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                picture.eraseColor(COLOURS[i]);
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        openForm();
    }

    /** A form that asks for pictures. */
    private void openForm() {
        host = Robolectric.buildActivity(Activity.class).setup().visible();
        picker = new FrmSelectPhotosFragment();
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        AppHost.idle(50);
    }

    @After
    public void tearDown() {
        SelectPhotosAction.num = 9;
    }

    /** Taps the item of the action sheet shown last. */
    private static void tapSheet(String item) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        found.performClick();
        AppHost.idle(50);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Lets the pictures come: Picasso hands them to the screen in batches 200 ms apart, then fades each in (200 ms). */
    private static void loadPictures() {
        AppHost.idle(300);
        AppHost.idle(300);
    }

    /** Whether the middle of the view, as drawn on screen, shows this colour (JPEG moves each channel a little). */
    private static boolean shows(View v, int colour) {
        Bitmap b = AppHost.drawn(v);
        int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(px) - Color.red(colour)) + Math.abs(Color.green(px) - Color.green(colour))
                + Math.abs(Color.blue(px) - Color.blue(colour)) < 60;
    }

    /** From the picker's "add" tile to the folder DCIM, through the album. */
    private FrmShowAllPhotoActivity openFolder() {
        assertEquals(1, picker.noScrollgridview.getCount());
        picker.noScrollgridview.performItemClick(picker.noScrollgridview.getChildAt(0), 0, 0);
        tapSheet("本地相册");
        FrmPhotoAlbumActivity album = (FrmPhotoAlbumActivity) AppHost.openNext(host.get());
        AppHost.idle(50);
        View folder = ((GridView) album.findViewById(R.id.fileGridView)).getChildAt(0);
        assertEquals("[DCIM, 2]", AppHost.texts(folder).toString());
        // Its cover is its first picture.
        loadPictures();
        assertTrue(shows(folder.findViewById(R.id.file_image), Color.RED));
        folder.findViewById(R.id.file_image).performClick();
        FrmShowAllPhotoActivity photos = (FrmShowAllPhotoActivity) AppHost.openNext(album);
        // Each of its tiles shows its picture.
        loadPictures();
        GridView grid = (GridView) photos.findViewById(R.id.showallphoto_myGrid);
        for (int i = 0; i < 2; i++) {
            assertTrue("tile " + i, shows(grid.getChildAt(i).findViewById(R.id.image_view), COLOURS[i]));
        }
        return photos;
    }

    private static void toggle(FrmShowAllPhotoActivity photos, int i) {
        ((GridView) photos.findViewById(R.id.showallphoto_myGrid)).getChildAt(i)
                .findViewById(R.id.toggle_button).performClick();
    }

    @Test
    public void choosePreviewDeleteAndFinish() {
        FrmShowAllPhotoActivity photos = openFolder();
        assertEquals("DCIM", photos.getNbBar().nbTitle.getText().toString());
        TextView ok = (TextView) photos.findViewById(R.id.showallphoto_ok_button);
        assertEquals("完成(0/9)", ok.getText().toString());
        toggle(photos, 0);
        toggle(photos, 1);
        assertEquals("完成(2/9)", ok.getText().toString());

        photos.findViewById(R.id.showallphoto_preview).performClick();
        FrmGalleryPreviewActivity preview = (FrmGalleryPreviewActivity) AppHost.openNext(photos);
        loadPictures();
        TextView count = (TextView) preview.findViewById(R.id.tv_count);
        View pager = preview.findViewById(R.id.gallery01);
        assertEquals("1/2", count.getText().toString());
        assertTrue(shows(pager, Color.RED));
        preview.findViewById(R.id.ib_operation).performClick();
        tapSheet("删除");
        assertEquals("1/1", count.getText().toString());
        loadPictures();
        assertTrue(shows(pager, Color.BLUE));
        assertTrue(SelectPhotosAction.tempSelectBitmap.get(0).imagePath.contains("IMG_1"));

        preview.findViewById(R.id.ib_operation).performClick();
        tapSheet("完成");
        assertTrue(preview.isFinishing() && photos.isFinishing());
        // Back on the form: the chosen picture and the "add" tile.
        host.pause().stop().restart().start().resume();
        assertEquals(2, picker.noScrollgridview.getCount());
        loadPictures();
        assertTrue(shows(picker.noScrollgridview.getChildAt(0), Color.BLUE));
        assertFalse("add tile", shows(picker.noScrollgridview.getChildAt(1), Color.BLUE));
        // That form closes; the next one shows its "add" tile, and the folder its pictures, again.
        host.pause().stop().destroy();
        openForm();
        assertFalse(shows(picker.noScrollgridview.getChildAt(0), Color.BLUE));
        openFolder();
    }

    @Test
    public void limitIsKeptAndCancelForgetsTheChoice() {
        SelectPhotosAction.num = 1;
        FrmShowAllPhotoActivity photos = openFolder();
        toggle(photos, 0);
        toggle(photos, 1);
        assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", ((TextView) photos.findViewById(R.id.showallphoto_ok_button)).getText().toString());

        photos.getNbBar().nbRightText.performClick();
        assertTrue(photos.isFinishing());
        assertEquals(0, SelectPhotosAction.tempSelectBitmap.size());
    }
}
