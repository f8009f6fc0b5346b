package com.dranorex.control;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * base activity with screen scaling
 */
public class TDActivity extends Activity {
    /**
     * screen width
     */
    public static int screenWidth;
    /**
     * screen height
     */
    public static int screenHeight;
    /**
     * design width
     */
    public static int designWidth;
    /**
     * design height
     */
    public static int designHeight;
    /**
     * game matrix
     */
    public static ScaleMatrix gameMatrix;
    /**
     * control matrix
     */
    public static ScaleMatrix uiMatrix;
    /**
     * portrait screen
     */
    public static int orientationPortrait = 0;
    /**
     * landscape screen
     */
    public static int orientationLandscape = 1;
    /**
     * orientation
     */
    public static int orientation = orientationPortrait;
    /**
     * scale of game in x
     */
    public static float gameScaleX = 0.0f;
    /**
     * scale of game in y
     */
    public static float gameScaleY = 0.0f;
    /**
     * ui scale factor
     */
    public static float uiScaleFactor = 0.0f;
    public static DisplayMetrics displayMetrics;
    protected SoundManager soundManager;
    /**
     * Ratio of the x scale to the y scale, both relative to the design size; 1.0 means the screen
     * has the design aspect.
     */
    private static float scaleFactor = 1.0f;
    boolean initialized = true;
    /**
     * isRunning returns this, and SoundManager plays only while it is true: cleared on pause, set
     * again on resume.
     */
    boolean running = true;

    private View contentView = null;

    /**
     * get screen width
     *
     * @return screen width
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * get screen height
     *
     * @return screen height
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * get design width
     *
     * @return design width
     */
    public static int getDesignWidth() {
        return designWidth;
    }

    /**
     * get design height
     *
     * @return design height
     */
    public static int getDesignHeight() {
        return designHeight;
    }

    /**
     * Needs screenWidth and screenHeight from onCreate; while both are 0 every ratio here is 0 or
     * NaN. Example, 1920x1080 landscape: gameScaleX 2.0, gameScaleY 1.6875, uiScaleFactor 1.6875,
     * scaleFactor about 1.185.
     */
    protected final void initScaling() {
        designWidth = 960;
        designHeight = 640;
        // 1 is Configuration.ORIENTATION_PORTRAIT; every other value, undefined included, takes
        // the landscape branch.
        if (getResources().getConfiguration().orientation == 1) {
            scaleFactor = ((float) screenHeight / (float) designHeight)
                    / ((float) screenWidth / (float) designWidth);
            orientation = orientationPortrait;
        } else {
            scaleFactor = ((float) screenWidth / (float) designWidth)
                    / ((float) screenHeight / (float) designHeight);
            orientation = orientationLandscape;
        }

        // scales the design size to the screen on both axes
        gameMatrix = new ScaleMatrix();
        gameScaleX = (float) screenWidth / (float) designWidth;
        gameScaleY = (float) screenHeight / (float) designHeight;
        gameMatrix.setScale(gameScaleX, gameScaleY);

        // uniform scale taken from the shorter side
        uiMatrix = new ScaleMatrix();
        // One factor serves both axes so UI elements keep their shape; portrait takes width,
        // anything else takes height.
        if (getResources().getConfiguration().orientation == 1) {
            uiScaleFactor = (float) screenWidth / (float) designWidth;
        } else {
            uiScaleFactor = (float) screenHeight / (float) designHeight;
        }
        uiMatrix.setScale(uiScaleFactor, uiScaleFactor);
    }

    /**
     * is or not running
     *
     * @return running?
     */
    public final boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature must come before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These are static, so each onCreate overwrites the values that every reader shares.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        soundManager = new SoundManager(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the current content view only while it is shown; otherwise the platform
        // default runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && contentView != null
                && contentView.isShown()) {
            return contentView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        running = false;
        // Pausing needs the view to be shown, but onResume restarts a GameView whether or not it
        // is shown.
        if (contentView != null && contentView.isShown()
                && contentView instanceof GameView) {
            ((GameView) contentView).pauseGame();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
        System.out.println("onResume");
        if (contentView != null && contentView instanceof GameView) {
            ((GameView) contentView).startGame();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only views passed through this overload are tracked for key, pause and resume
        // forwarding; the layout id overload is not overridden.
        contentView = view;
    }
}
