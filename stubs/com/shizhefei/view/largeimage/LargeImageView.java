// Stand-in for the LargeImageView library (not served by any registry): shows a picture file across
// the view's width from its top; a drag moves it within its edges, a pinch zooms it up to MAX_ZOOM times.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

public class LargeImageView extends ImageView {
    private static final float MAX_ZOOM = 4;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector pinch;
    private final GestureDetector drag;
    /** 适配宽度的比例、当前比例、图片左上角在视图中的位置 */
    private float fit, scale, left, top;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float to = Math.max(fit, Math.min(fit * MAX_ZOOM, scale * detector.getScaleFactor()));
                // 手指间的那一点留在手指间
                left = detector.getFocusX() - (detector.getFocusX() - left) * to / scale;
                top = detector.getFocusY() - (detector.getFocusY() - top) * to / scale;
                scale = to;
                place();
                return true;
            }
        });
        drag = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                left -= distanceX;
                top -= distanceY;
                place();
                return true;
            }
        });
    }

    public void setImage(FileBitmapDecoderFactory factory) {
        // Here the whole file is decoded into one bitmap at once, while the library decodes only
        // the visible blocks at the sample size they need, which is how it shows very large
        // pictures.
        setImageBitmap(factory.decode());
        fitWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fit == 0) return super.onTouchEvent(event);
        pinch.onTouchEvent(event);
        drag.onTouchEvent(event);
        return true;
    }

    private void fitWidth() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) return;
        fit = scale = (float) getWidth() / d.getIntrinsicWidth();
        left = top = 0;
        place();
    }

    /** 图片不离开视图的边：比视图小的一边贴左上 */
    private void place() {
        Drawable d = getDrawable();
        left = Math.max(Math.min(0, getWidth() - d.getIntrinsicWidth() * scale), Math.min(0, left));
        top = Math.max(Math.min(0, getHeight() - d.getIntrinsicHeight() * scale), Math.min(0, top));
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
    }
}
