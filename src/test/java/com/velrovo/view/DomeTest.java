package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dranorex.control.LoopThread;
import com.velrevo.activity.VelrovoControl;
import com.velrovo.activity.tribetdactivity1.FiveDomeActivity;
import com.velrovo.activity.tribetdactivity1.FourDomeActivity;
import com.velrovo.activity.tribetdactivity1.OneDomeActivity;
import com.velrovo.activity.tribetdactivity1.ThreeDomeActivity;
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
        Class<?>[] domes = {OneDomeActivity.class, TowDomeActivity.class, ThreeDomeActivity.class, FourDomeActivity.class, FiveDomeActivity.class};
        Class<?>[] panels = {StageSelect.class, SkillPanel.class, AchievementPanel.class, PropShopLayout.class};
        for (int i = 0; i < domes.length; i++) {
            ActivityController<? extends Activity> dome = Robolectric.buildActivity(domes[i].asSubclass(Activity.class)).setup();
            TabsTest.frames(host, 300);
            host.picture(domes[i].getSimpleName());
            ViewGroup content = dome.get().findViewById(android.R.id.content);
            assertEquals(i < 4 ? 1 : 0, content.getChildCount());
            assertTrue(i == 4 || panels[i].isInstance(content.getChildAt(0)));
            dome.pause().stop();
        }
        host.close();
    }

    @Test
    public void velrovoControlBackAsksToExitAndNoDismisses() throws Exception {
        GameHost host = GameHost.start("DomeTest-velrovo");
        host.title();
        ActivityController<VelrovoControl> control = Robolectric.buildActivity(VelrovoControl.class).setup();
        control.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(800);
        host.picture("exit-asks");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertFalse(exit.isShowing());
        assertFalse(control.get().isFinishing());
        Field loop = VelrovoControl.class.getDeclaredField("loopThread");
        loop.setAccessible(true);
        Field alive = LoopThread.class.getDeclaredField("alive");
        alive.setAccessible(true);
        alive.set(loop.get(control.get()), false);
        ((LoopThread) loop.get(control.get())).deactivate();
        host.close();
    }
}
