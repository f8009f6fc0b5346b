/*
 * Handles touch input and run state for a SurfaceView-based game. Each touch stores the first
 * pointer's screen and content coordinates. When zoomEnabled, a two-finger move becomes a pinch:
 * the scale is clamped between minScale and maxScale, and offsetX/offsetY are clamped to the
 * content bounds. startGame sets the active and running flags and starts the view's own thread
 * once, while pauseGame only clears active. Losing window focus deactivates every LoopThread in
 * workers; regaining it reactivates them and calls startGame.
 */
package com.dranorex.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>game view of abstract class</p>
 */
public abstract class GameView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {
    /**
     * active state
     */
    protected int state;
    /**
     * running state
     */
    public boolean running;
    /**
     * is or not active
     */
    public boolean active;
    /**
     * thread
     */
    public Thread thread;
    /**
     * When true, onTouchEvent passes every event with other than two pointers to gestureDetector.
     */
    boolean gestureEnabled;
    /**
     * Gates all pinch scaling and offset clamping in onTouchEvent.
     */
    boolean zoomEnabled;
    private boolean hasFocus;
    /**
     * While true, startGame does nothing and regaining focus does not resume workers.
     */
    private boolean destroyed;
    private float touchX;
    private float touchY;
    private float worldX;
    private float worldY;
    private float offsetX;
    private float offsetY;
    private float scale = 1.0f;
    private float pivotX;
    private float pivotY;
    private float maxScale = 2.0f;
    private float minScale = 1.0f;
    private float startScale = 1.0f;
    /**
     * Finger distance at the first two-pointer move; later moves scale by their distance divided
     * by this value.
     */
    private float startDistance;
    /**
     * True means the next two-pointer move records startDistance and the pivot instead of scaling;
     * ACTION_UP sets it back to true.
     */
    private boolean pinchStarted = true;
    private GestureDetector gestureDetector;
    private float contentWidth;
    private float contentHeight;
    /**
     * Elements are cast to LoopThread when iterated. Because the list is copy-on-write, each loop
     * walks a snapshot.
     */
    private CopyOnWriteArrayList workers = new CopyOnWriteArrayList();

    protected GameView(Context context) {
        super(context);
        // The thread runs this view's run method; a Thread can start only once, which is why
        // startGame checks its state.
        thread = new Thread(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    /**
     * <p>Start game</p>
     */
    public final void startGame() {

        if (!destroyed) {
            active = true;
            running = true;
            // A Thread may be started only once; this starts it only while it is new.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            }
        }
    }

    /**
     * <p>pause game</p>
     */
    public final void pauseGame() {
        // Leaves running true and the thread alive; only the active flag changes.
        active = false;
    }

    /**
     * <p>handle touch screen</p>
     * @param event a event for mobile phone
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX(0);
        touchY = event.getY(0);
        // Screen to content coordinates; scale starts at 1 and pinches keep it within minScale and
        // maxScale. With pivotX 0 and scale 2, x 100 gives worldX 50.
        worldX = (event.getX(0) - (pivotX * (1.0f - scale)) / scale) / scale;
        worldY = (event.getY(0) - (pivotY * (1.0f - scale)) / scale) / scale;
        if (zoomEnabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The scale reached becomes the base for the next pinch.
                startScale = scale;
                pinchStarted = true;
                // Clamps offsetX to a range that depends on the scale. With pivotX 100, scale 2,
                // contentWidth 960 and screenWidth 480, the upper bound is 50 and the lower bound
                // is -720 + 50 = -670.
                if (offsetX > -(pivotX * (1.0f - scale)) / scale) {
                    offsetX = -(pivotX * (1.0f - scale)) / scale;
                } else if (offsetX < -(contentWidth * scale - ScreenConfig.screenWidth)
                        / scale
                        - (pivotX * (1.0f - scale)) / scale) {
                    offsetX = -(contentWidth * scale - ScreenConfig.screenWidth)
                            / scale
                            - (pivotX * (1.0f - scale)) / scale;
                }
                if (offsetY > -(pivotY * (1.0f - scale)) / scale) {
                    offsetY = -(pivotY * (1.0f - scale)) / scale;
                } else if (offsetY < -(contentHeight * scale - ScreenConfig.screenHeight)
                        / scale
                        - (pivotY * (1.0f - scale)) / scale) {
                    offsetY = -(contentHeight * scale - ScreenConfig.screenHeight)
                            / scale
                            - (pivotY * (1.0f - scale)) / scale;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() == 2 && pinchStarted) {
                    // The distance and the midpoint between the two fingers are taken once per
                    // pinch; the midpoint becomes the zoom pivot.
                    startDistance = (float) Math.sqrt(Math.pow(event.getX(1)
                            - event.getX(0), 2d)
                            + Math.pow(event.getY(1) - event.getY(0), 2d));
                    pinchStarted = false;
                    pivotX = (event.getX(0) + event.getX(1)) / 2;
                    pivotY = (event.getY(0) + event.getY(1)) / 2;
                } else if (event.getPointerCount() == 2 && !pinchStarted) {
                    // Starting from startScale 1 and startDistance 200, a distance of 300 gives
                    // scale 1.5, and 500 gives 2.5, which is clamped to maxScale 2.
                    scale = startScale
                            * ((float) Math.sqrt(Math.pow(event.getX(1)
                            - event.getX(0), 2d)
                            + Math.pow(event.getY(1) - event.getY(0),
                            2d))) / startDistance;
                    if (scale > maxScale) {
                        scale = maxScale;
                    }
                    if (scale < minScale) {
                        scale = minScale;
                    }
                    // Same clamp as on lift, recomputed for the new scale so the content edges
                    // stay within the screen limits.
                    if (offsetX > -(pivotX * (1.0f - scale)) / scale) {
                        offsetX = -(pivotX * (1.0f - scale)) / scale;
                    } else if (offsetX < -(contentWidth * scale - ScreenConfig.screenWidth)
                            / scale
                            - (pivotX * (1.0f - scale)) / scale) {
                        offsetX = -(contentWidth * scale - ScreenConfig.screenWidth)
                                / scale
                                - (pivotX * (1.0f - scale)) / scale;
                    }
                    if (offsetY > -(pivotY * (1.0f - scale)) / scale) {
                        offsetY = -(pivotY * (1.0f - scale)) / scale;
                    } else if (offsetY < -(contentHeight * scale - ScreenConfig.screenHeight)
                            / scale
                            - (pivotY * (1.0f - scale)) / scale) {
                        offsetY = -(contentHeight * scale - ScreenConfig.screenHeight)
                                / scale
                                - (pivotY * (1.0f - scale)) / scale;
                    }
                }
            }
        }
        // Two-pointer events never reach the detector; each other event reaches it once.
        boolean flag = true;
        if (gestureEnabled) {
            if (event.getPointerCount() == 2) {
                flag = true;
            } else {
                gestureDetector.onTouchEvent(event);
            }
        }
        // Always true, so the view keeps receiving the rest of each gesture.
        return flag;
    }

    /**
     * window focus changed
     * @param focus focus
     */
    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        hasFocus = focus;
        if (!focus) {
            // Each worker goes idle; state 1 records that focus was lost.
            for (Iterator iterator = workers.iterator(); iterator.hasNext(); ((LoopThread) iterator
                    .next()).deactivate())
                ;
            state = 1;
        } else if (state != 0 && !destroyed) {
            // Workers resume only after a recorded focus loss; state returns to 0 before the game
            // restarts.
            for (Iterator iterator1 = workers.iterator(); iterator1.hasNext(); ((LoopThread) iterator1
                    .next()).activate())
                ;
            state = 0;
            startGame();
        }
    }
}
