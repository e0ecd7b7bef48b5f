package com.dravinor.wallpaperanime;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    static void touch(ImageView view, int action, float... xy) {
        PointerCoords[] coords = new PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, coords.length, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void listsOpensZoomsSavesDeletesAndGoesBack() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Offline.class.getName(), start.getComponent().getClassName());
        assertEquals(0, Robolectric.buildActivity(Offline.class, start).setup().get().list.getCount());
        File dir = new File(Environment.getExternalStorageDirectory(), "Wallpaper");
        dir.mkdirs();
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
        img.layout(0, 0, 200, 200);
        touch(img, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 300, 100);
        touch(img, ACTION_MOVE, 100, 100, 400, 100);
        touch(img, ACTION_MOVE, 100, 100, 9000, 100);
        touch(img, ACTION_MOVE, 3000, 3000);
        assertEquals("[40.0, 0.0, 0.0][0.0, 40.0, 0.0][0.0, 0.0, 1.0]", img.getImageMatrix().toShortString());

        page.btnDownload.performClick();
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_display_name").matches("Image-\\d+\\.jpg"));
        page.btnDelete.performClick();
        assertFalse(new File(dir, "b.png").exists());
        open = shadowOf(page).getNextStartedActivity();
        assertEquals(1, Robolectric.buildActivity(Offline.class, open).setup().get().list.getCount());
        page.btnBack.performClick();
        assertTrue(page.isFinishing());
    }
}
