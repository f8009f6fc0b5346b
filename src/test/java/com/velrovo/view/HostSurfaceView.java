/*
 * A Robolectric shadow that stands in for a SurfaceView's surface. Drawing code gets a holder
 * whose lockCanvas hands out an opaque black Canvas over one of two bitmaps sized to the view, and
 * unlockCanvasAndPost publishes that bitmap as the frame GameHost reads through getFrame. The two
 * bitmaps take turns, so the next draw never writes into the frame that was just posted. Attaching
 * the view sets the surface as created and calls surfaceCreated then surfaceChanged on each
 * registered callback. Detaching calls surfaceDestroyed and then clears it, and while it is not
 * created lockCanvas returns null.
 */
package com.velrovo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The part of a device's host that Robolectric lacks: a SurfaceView surface. lockCanvas hands out a
 * Canvas over a Bitmap the size of the view, unlockCanvasAndPost keeps it as the shown frame, and
 * surfaceCreated/surfaceChanged/surfaceDestroyed reach the callbacks when the view is attached to
 * or detached from its window, as on a device.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    @RealObject SurfaceView view;
    /**
     * A copy-on-write set, so a callback may add or remove callbacks while attach or detach is
     * iterating, and adding the same callback twice keeps one entry.
     */
    private final Set<SurfaceHolder.Callback> callbacks = new CopyOnWriteArraySet<>();
    private final Bitmap[] buffers = new Bitmap[2];
    private int next;
    /**
     * Volatile because a game draw thread posts frames while the test thread reads getFrame and
     * checks created.
     */
    private volatile Bitmap frame;
    private volatile boolean created;

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return lockCanvas(null); }

        // Synchronized with unlockCanvasAndPost, so next and buffers stay consistent between the
        // draw thread and any other caller.
        @Override public synchronized Canvas lockCanvas(Rect dirty) {
            if (!created) {
                return null;
            }
            // Before layout the view's width is 0, so the display width is used (for example 0
            // falls back to 480 on a 480-pixel display); Math.max keeps the bitmap at least 1×1.
            int width = Math.max(1, view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels);
            int height = Math.max(1, view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels);
            Bitmap buffer = buffers[next];
            // A buffer is allocated again only when it is missing or the size changed; otherwise
            // the same bitmap is reused.
            if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
                buffer = buffers[next] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(buffer);
            // Cleared on every lock, so a posted frame holds only what was drawn since that lock.
            canvas.drawColor(0xFF000000);
            return canvas;
        }

        @Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The bitmap just drawn becomes the frame, and next flips 0→1 or 1→0; the canvas
            // argument itself is not used.
            frame = buffers[next];
            next = 1 - next;
        }

        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, view.getWidth(), view.getHeight()); }
        @Override public Surface getSurface() { return null; }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // Set before the callbacks run, so a draw loop started from surfaceCreated can already
        // lock a canvas.
        created = true;
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
        // Cleared only after the callbacks, so lockCanvas still works during surfaceDestroyed.
        created = false;
    }

    /** The last frame posted to this surface, or null before the first. */
    public Bitmap getFrame() {
        return frame;
    }
}
