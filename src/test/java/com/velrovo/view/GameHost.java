package com.velrovo.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.velrovo.control.system.GameView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game from its launcher under Robolectric and lets its own code and threads run, as
 * the device would: the main looper is idled while real time passes. Supplies the host parts
 * Robolectric lacks (media info, so MediaPlayer.create returns a player; the SurfaceView surface is
 * {@link HostSurfaceView}), sends taps and keys to the topmost window, and writes a picture of the
 * screen (the windows and their surfaces' last frames) each time the screen changes.
 */
public final class GameHost {
    public final Activity activity;
    private final File dir;
    private int pictures;
    private String shown = "";
    private long changedAt;
    private boolean pending;
    private boolean loading;

    private GameHost(Activity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /** Launches the manifest's launcher activity; pictures go to target/screens/{name}/. */
    public static GameHost start(String name) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        File dir = new File("target/screens/" + name);
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        GameHost host = new GameHost(Robolectric.buildActivity(launcher, launch).setup().get(), dir);
        host.run(100);
        return host;
    }

    /** Lets the game run for the given time, taking a picture when the screen has changed and settled. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs until the condition holds (then true) or the time is up (then false). */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            watch();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private void watch() {
        List<View> windows = windows();
        StringBuilder key = new StringBuilder();
        for (View window : windows) {
            key.append(System.identityHashCode(window)).append(describe(window)).append('/');
        }
        long now = System.currentTimeMillis();
        if (!key.toString().equals(shown)) {
            shown = key.toString();
            changedAt = now;
            pending = true;
        } else if (pending && !loading && now - changedAt > 700) {
            pending = false;
            picture(null);
        }
    }

    private static String describe(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            View content = view.findViewById(android.R.id.content);
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                View shownView = ((ViewGroup) content).getChildAt(0);
                return shownView.getClass().getSimpleName() + "@" + System.identityHashCode(shownView);
            }
        }
        return view.getClass().getSimpleName();
    }

    /** The root views of the shown windows, bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View view : new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()))) {
                if (view.isShown()) {
                    shown.add(view);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes a picture of the screen as it stands; returns it. */
    public Bitmap picture(String label) {
        View base = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        String name = "screen";
        for (View window : windows()) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            drawSurfaces(window, canvas);
            canvas.restore();
            name = describe(window).replaceAll("@.*", "");
        }
        File file = new File(dir, String.format("%02d-%s.png", ++pictures, label != null ? label : name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("picture: " + file.getPath());
        return screen;
    }

    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView && view.isShown()) {
            Bitmap frame = ((HostSurfaceView) Shadow.extract(view)).getFrame();
            if (frame != null) {
                int[] at = new int[2];
                int[] root = new int[2];
                view.getLocationInWindow(at);
                view.getRootView().getLocationInWindow(root);
                canvas.drawBitmap(frame, at[0] - root[0], at[1] - root[1], null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    /** The view the activity shows. */
    public View shown() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits for the activity to show a screen of the given type, which it returns. */
    public <T extends View> T await(Class<T> type) {
        if (!runUntil(() -> type.isInstance(shown()), 15000)) {
            throw new AssertionError("no " + type.getSimpleName() + " came; shown: " + shown());
        }
        return type.cast(shown());
    }

    /** Waits for the title screen, with its buttons drawn and the title slid in. */
    public SettingsView title() {
        SettingsView title = await(SettingsView.class);
        runUntil(() -> title.buttons[3].isDrawn() && title.offsetY >= 0, 5000);
        run(200);
        picture("title");
        return title;
    }

    /** From the start: the title's continue button opens the tab screen. */
    public MainTabView tabs() {
        tap(title().buttons[1]);
        return await(MainTabView.class);
    }

    /** From the start: the tab screen's stage grid opens the given stage's view. */
    public StageView stage(int stage) {
        MainTabView tabs = tabs();
        android.widget.GridView grid = find(tabs, android.widget.GridView.class, g -> g.getOnItemClickListener() instanceof StageClickListener);
        grid.performItemClick(grid.getChildAt(stage), stage, stage);
        return await(StageView.class);
    }

    /** From the start: the stage's difficulty button (0 normal, 1 hard, 2 hell) opens its battle. */
    public BattleMapView battle(int stage, int mode) {
        return battle(stage(stage), mode);
    }

    /**
     * The stage view's difficulty button opens its battle. No picture is taken while it loads: a
     * picture draws the stage view behind the loading popup, which a device would not redraw, and
     * its map preview frees the stage bitmaps on every draw once the start was pressed.
     */
    public BattleMapView battle(StageView view, int mode) {
        Class<?> listener = new Class<?>[] {NormalDifficultyListener.class, HardDifficultyListener.class, HellDifficultyListener.class}[mode];
        loading = true;
        click(find(view, View.class, v -> listener.isInstance(shadowOf(v).getOnClickListener())));
        BattleMapView battle = await(BattleMapView.class);
        runUntil(() -> battle.getState() == 1 && battle.refillButton.isDrawn(), 5000);
        loading = false;
        run(1500);
        return battle;
    }

    /** The first view under root of the given type that matches, or an AssertionError. */
    public static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                try {
                    return find(((ViewGroup) root).getChildAt(i), type, match);
                } catch (AssertionError notThere) {
                    // look on
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " under " + root);
    }

    /** A tap on a canvas button at the middle of its bounds (design units, overlay scale). */
    public void tap(com.velrovo.control.render.Sprite button) {
        float scale = com.velrovo.control.system.WS_Activity.overlayScale;
        tap(button.getBounds().exactCenterX() * scale, button.getBounds().exactCenterY() * scale);
    }

    /** Ends the draw threads of the game's views, so nothing runs on after the test. */
    public void close() {
        for (View window : windows()) {
            stopDrawing(window);
        }
    }

    private static void stopDrawing(View view) {
        if (view instanceof GameView) {
            ((GameView) view).running = false;
            ((GameView) view).drawing = false;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopDrawing(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The topmost window's root view. */
    public static View top() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /** A tap (down, then up) at screen coordinates, sent to the topmost window. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(60);
        touch(MotionEvent.ACTION_UP, x, y);
        run(60);
    }

    /** One touch event at screen coordinates, sent to the topmost window. */
    public void touch(int action, float x, float y) {
        View window = top();
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x - at[0], y - at[1], 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A key press (down, then up) sent to the topmost window. */
    public void key(int keyCode) {
        View window = top();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(60);
    }

    /** Clicks a view as a player's tap on it would, then lets the game run a little. */
    public void click(View view) {
        view.performClick();
        run(100);
    }
}
