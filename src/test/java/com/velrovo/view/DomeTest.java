/*
 * Robolectric tests that start the game, then check four things: that each dome activity puts the
 * expected panel in its content view, the cell sizes of the skill screen, the exit dialog and
 * loop-thread lifetime of VelrovoControl, and how the control framework's GameView tracks focus,
 * touches and pinches. The first two tests start a GameHost, drive it with host.run and pictures,
 * and close it at the end. The last builds its own VelrovoControl. Private state (loopThread,
 * idle, worldX, scale, the GameView flags) is read or set through reflection rather than
 * accessors.
 */
package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dranorex.control.GameView;
import com.dranorex.control.LoopThread;
import com.velrevo.activity.VelrovoControl;
import com.velrovo.activity.tribetdactivity1.FiveDomeActivity;
import com.velrovo.activity.tribetdactivity1.FourDomeActivity;
import com.velrovo.activity.tribetdactivity1.OneDomeActivity;
import com.velrovo.activity.tribetdactivity1.ThreeDomeActivity;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.activity.tribetdactivity1.TowDomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DomeTest {
    @Test
    public void domeActivitiesStartedAfterTheGameShowTheirPanels() throws Exception {
        GameHost host = GameHost.start("DomeTest-domes");
        host.title();
        // The dome and panel arrays pair up by index. Only the first four domes have a panel, so
        // the fifth is checked only for an empty content view.
        Class<?>[] domes = {OneDomeActivity.class, TowDomeActivity.class, ThreeDomeActivity.class, FourDomeActivity.class, FiveDomeActivity.class};
        Class<?>[] panels = {StageSelect.class, SkillPanel.class, AchievementPanel.class, PropShopLayout.class};
        for (int i = 0; i < domes.length; i++) {
            // setup() takes the dome through create, start and resume, so its content is in place
            // before it is inspected.
            ActivityController<? extends Activity> dome = Robolectric.buildActivity(domes[i].asSubclass(Activity.class)).setup();
            // Lets the host run for a while so the dome's panel lays out and draws before the
            // picture is taken.
            TabsTest.frames(host, 300);
            host.picture(domes[i].getSimpleName());
            ViewGroup content = dome.get().findViewById(android.R.id.content);
            assertEquals(i < 4 ? 1 : 0, content.getChildCount());
            // The i == 4 test comes first and short-circuits, so panels, which has four entries,
            // is never indexed at 4.
            assertTrue(i == 4 || panels[i].isInstance(content.getChildAt(0)));
            // Each dome is paused and stopped before the next one is built, but it is never
            // destroyed.
            dome.pause().stop();
        }
        // the skill screen (message 6, which nothing sends): each cell's icon keeps its 70x85
        // and the text beside it gets the 180 width
        SkillScreen skills = new SkillScreen((TribeTDActivity) host.activity);
        skills.show();
        TabsTest.frames(host, 300);
        host.picture("SkillScreen");
        // The predicate accepts any GridView, so this takes the first one found under the root
        // layout and then the first cell of its grid.
        ViewGroup cell = (ViewGroup) GameHost.find(skills.rootLayout, GridView.class, g -> true).getChildAt(0);
        assertEquals(70, cell.getChildAt(0).getLayoutParams().width);
        assertEquals(85, cell.getChildAt(0).getLayoutParams().height);
        assertEquals(180, cell.getChildAt(1).getLayoutParams().width);
        skills.dismiss();
        host.close();
    }

    @Test
    public void velrovoControlBackAsksToExitAndNoDismisses() throws Exception {
        GameHost host = GameHost.start("DomeTest-velrovo");
        host.title();
        ActivityController<VelrovoControl> control = Robolectric.buildActivity(VelrovoControl.class).setup();
        // The key-down goes to the control's decor view and the matching key-up to whichever
        // window is on top, which completes the Back press as a down/up pair.
        control.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(800);
        host.picture("exit-asks");
        // Takes the dialog most recently shown through the shadow, which is the one the Back press
        // opened.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The negative button is the "no" answer: it must close the dialog and leave the activity
        // running, not finishing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertFalse(exit.isShowing());
        assertFalse(control.get().isFinishing());
        // the loop activated on create runs, not held idle, and ends with the activity
        LoopThread loop = (LoopThread) BattleBuildTest.field(control.get(), "loopThread");
        assertFalse((Boolean) BattleBuildTest.field(loop, "idle"));
        control.pause().stop().destroy();
        // Destroying the activity must end the loop thread; the test waits up to 5 s for it to
        // stop being alive.
        assertTrue(host.runUntil(() -> !loop.isAlive(), 5000));
        host.close();
    }

    /** The control framework's GameView: focus changes, a one-finger touch with gestures and a pinch. */
    @Test
    public void controlGameViewTracksTouchesPinchesAndFocus() throws Exception {
        ActivityController<VelrovoControl> control = Robolectric.buildActivity(VelrovoControl.class).setup();
        // The surface callbacks and run are empty, so the view draws nothing and its thread
        // returns at once, which lets each join end without waiting.
        GameView view = new GameView(control.get()) {
            @Override public void surfaceCreated(SurfaceHolder holder) { }
            @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
            @Override public void surfaceDestroyed(SurfaceHolder holder) { }
            @Override public void run() { }
        };
        // Both flags are private and set by reflection, so that touch events take the gesture and
        // zoom paths.
        for (String flag : new String[] {"gestureEnabled", "zoomEnabled"}) {
            Field f = GameView.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(view, true);
        }
        // focus lost and regained twice: the view's thread starts once, and its end is no fault
        for (int i = 0; i < 2; i++) {
            view.onWindowFocusChanged(false);
            view.onWindowFocusChanged(true);
            view.thread.join(1000);
        }
        // The six-argument obtain takes down time, event time, action, x, y and meta state, so the
        // finger lands at (100, 50).
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        assertEquals(100f, (Float) BattleBuildTest.field(view, "worldX"), 0.01f);
        // two fingers 100 px apart, then 150: the scale follows from 1 to 1.5
        for (float apart : new float[] {100, 150}) {
            MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int p = 0; p < 2; p++) {
                props[p].id = p;
                coords[p].x = 400 + (p == 0 ? -1 : 1) * apart / 2;
                coords[p].y = 240;
            }
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(1.5f, (Float) BattleBuildTest.field(view, "scale"), 0.01f);
        control.pause().stop().destroy();
    }
}
