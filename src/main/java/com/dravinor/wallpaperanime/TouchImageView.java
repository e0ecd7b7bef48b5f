/*
 * The first touch copies ImageView's fitted matrix and switches to MATRIX scaling. After that,
 * pinches and one-finger drags edit that matrix, and fixTrans clamps and applies it after each
 * edit. saveScale is the zoom relative to that first fit, and while maxScale is still 0 the clamp
 * in onScale holds it at 1.
 */
package com.dravinor.wallpaperanime;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its picture fitted and centred; two fingers zoom it, one pans it.
 */
public class TouchImageView extends ImageView {

    Matrix matrix = new Matrix();
    float saveScale = 1f, maxScale, lastX, lastY;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With saveScale 2, factor 1.5 and maxScale 4 the result is 3; posting 3 / 2 about
                // the focus point makes the total 3.
                float scale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
                matrix.postScale(scale / saveScale, scale / saveScale, detector.getFocusX(), detector.getFocusY());
                saveScale = scale;
                fixTrans();
                return true;
            }
        });
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Zoom starts from ImageView's fit.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fixTrans();
        }
        // Stored on every event, downs included, so the next one-finger move pans by the delta
        // from this point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    // Keeps the edges in the view; centres the picture where it is smaller.
    public void fixTrans() {
        if (getDrawable() == null) return;
        RectF r = new RectF(getDrawable().getBounds());
        matrix.mapRect(r);
        matrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    static float fix(float start, float end, float size) {
        // If the picture fits, shift by half the gap to centre it: 10..50 in 200 moves by 70 to
        // 80..120. If it is larger, shift as little as keeps both edges outside the view: 20..400
        // in 200 moves by -20.
        if (end - start <= size) return (size - end - start) / 2;
        return Math.max(size - end, Math.min(0, -start));
    }
}
