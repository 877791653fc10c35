/*
 * Decorates an optional Glide Target and adds progress callbacks. Every lifecycle call is
 * forwarded to the wrapped target when one exists. Start is reported as (0, -1), and completion is
 * reported only when the resource is a File, using the file's length for both values. With no
 * wrapped target, sizing falls back to the original image size.
 */
package com.galletix.fx_shopa.until.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 包装一个 Glide Target（可为 null），并通过 onProgress 报告下载进度：开始时 (0, -1)，完成时 (已下载, 总长)
 */
public abstract class ProgressTarget<T, Z> extends BaseTarget<Z> {
    /**
     * May be null; every forwarding method checks for this.
     */
    private final Target<Z> target;

    public ProgressTarget(T model, Target<Z> target) {
        this.target = target;
    }

    /**
     * @param expectedLength 总长度，未知时 <= 0
     */
    public abstract void onProgress(long bytesRead, long expectedLength);

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // -1 matches the documented convention that an expected length <= 0 means the total is
        // unknown.
        onProgress(0, -1);
        if (target != null) target.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Only File resources have a measurable length, so other resource types never get a
        // completion progress call.
        if (resource instanceof File) {
            long length = ((File) resource).length();
            onProgress(length, length);
        }
        if (target != null) target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failure produces no progress callback, only the forwarded failure.
        if (target != null) target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (target != null) target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        if (target != null) {
            target.getSize(cb);
        } else {
            // Without a delegate to ask, the callback is answered at once with SIZE_ORIGINAL in
            // both dimensions, so the load can proceed at full size.
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }
    }
}
