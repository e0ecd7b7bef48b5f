/*
 * Runs the offline flow end to end under Robolectric. The launcher opens Offline and an empty
 * folder gives an empty list. Two written PNGs then let the test open the second, pinch and pan
 * its image, save it, delete it and go back.
 */
package com.dravinor.wallpaperanime;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    // A pointer at (x, x) per x.
    static void touch(ImageView view, int action, float... x) {
        // The pointers take ids 0 and 1 from the fixed array, so at most two x values may be
        // passed.
        PointerCoords[] coords = new PointerCoords[x.length];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new PointerCoords();
            coords[i].x = coords[i].y = x[i];
        }
        view.onTouchEvent(obtain(0, 0, action, coords.length, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void listsOpensZoomsSavesDeletesAndGoesBack() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Offline.class.getName(), start.getComponent().getClassName());
        // No Wallpaper folder exists yet, so the list is empty.
        assertEquals(0, Robolectric.buildActivity(Offline.class, start).setup().get().list.getCount());
        File dir = new File(Environment.getExternalStorageDirectory(), "Wallpaper");
        dir.mkdirs();
        // Written in reverse order so the list must sort them; position 1 is then b.png.
        for (String name : new String[] {"b.png", "a.png"})
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(new File(dir, name)));
        Offline offline = Robolectric.buildActivity(Offline.class, start).setup().get();
        offline.list.performItemClick(null, 1, 1);
        Intent open = shadowOf(offline).getNextStartedActivity();
        OfflineDeatilPage page = Robolectric.buildActivity(OfflineDeatilPage.class, open).setup().get();
        assertEquals("2 of 2", page.txtHeader.getText().toString());

        ImageView img = page.images.get(0);
        assertTrue(img.isAttachedToWindow());
        // The view has no size until laid out; the gestures below work within this 200 by 200 box.
        img.layout(0, 0, 200, 200);
        // A second finger lands, with pointers at (100, 100) and (300, 300).
        touch(img, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 300);
        touch(img, ACTION_MOVE, 100, 400);
        touch(img, ACTION_MOVE, 100, 9000);
        touch(img, ACTION_MOVE, 3000);
        // Spreading the fingers to 9000 zooms far past any cap, then one finger drags far right
        // and down. The expected matrix has no translation, so the picture's top-left corner ends
        // pinned at the view's origin.
        assertEquals("[40.0, 0.0, 0.0][0.0, 40.0, 0.0][0.0, 0.0, 1.0]", img.getImageMatrix().toShortString());

        page.btnDownload.performClick();
        assertEquals("Image is saved in your photo gallery successfully.", ShadowToast.getTextOfLatestToast());
        page.btnDelete.performClick();
        assertFalse(new File(dir, "b.png").exists());
        // Deleting restarts Offline with only CLEAR_TOP set, and the rebuilt list holds just
        // a.png.
        open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());
        assertEquals(1, Robolectric.buildActivity(Offline.class, open).setup().get().list.getCount());
        // b.png is gone now, so a second delete and a save both fail.
        page.btnDelete.performClick();
        assertEquals("your photo could not be deleted.", ShadowToast.getTextOfLatestToast());
        page.btnDownload.performClick();
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        page.btnBack.performClick();
        assertTrue(page.isFinishing());
    }
}
