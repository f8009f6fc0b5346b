/*
 * Checks that saved progress survives a second launch within one test. The first host changes the
 * game state, then is closed so its draw threads stop, and GameHost.start launches the launcher
 * again, which reads the app-private files in onCreate. The checks are then made against the new
 * activity's getters and its achievement grid.
 */
package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTest {
    /** A second start of the launcher, which reads the same app-private files in its onCreate. */
    private static GameHost restart(GameHost first, String name) throws Exception {
        // Stops the first launch's draw threads before the second activity starts; the first
        // activity itself is not finished here.
        first.close();
        return GameHost.start(name);
    }

    @Test
    public void achievementReachingZeroToastsTitleAndIconAndIsReadBackAfterRestart() throws Exception {
        GameHost host = GameHost.start("ProgressTest-achievement");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        host.title();
        game.updateAchievement(5);
        host.run(300);
        String title = game.getResources().getStringArray(R.array.ac_title)[5];
        // The expected toast text wraps entry 5 of the ac_title string array.
        assertEquals("获得：“" + title + "”成就", ShadowToast.getTextOfLatestToast());
        ImageView icon = (ImageView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        // Each getDrawable call returns a new Drawable, so the test compares constant states to
        // show that both come from the same resource.
        assertSame(game.getDrawable(R.drawable.acitem_icon05).getConstantState(), icon.getDrawable().getConstantState());

        GameHost tabs = restart(host, "ProgressTest-achievement-restart");
        TribeTDActivity after = (TribeTDActivity) tabs.activity;
        // A count of 0 marks achievement 5 as earned, while achievement 4, left at 1, is not
        // earned.
        assertEquals(0, after.getAchievementCounts()[5]);
        assertEquals(1, after.getAchievementCounts()[4]);
        tabs.click(tabs.tabs().findViewById(R.id.chengjiuTab));
        TabsTest.frames(tabs, 800);
        tabs.picture("sixth-earned");
        GridView grid = GameHost.find(tabs.shown(), GridView.class, g -> g.getAdapter() instanceof AchievementGridAdapter);
        assertEquals(20, grid.getAdapter().getCount());
        // In the grid an earned item has no animation and an unearned one is animated.
        assertNull(grid.getChildAt(5).getAnimation());
        assertNotNull(grid.getChildAt(4).getAnimation());
        tabs.close();
    }

    @Test
    public void progressIsWrittenToFourFilesAndReadBackInOrderOnRestart() throws Exception {
        GameHost host = GameHost.start("ProgressTest-restart");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        host.title();
        game.getStageStars()[0] = 3;
        game.getStageWins()[0][1] = true;
        game.getBoughtSkills()[4][2] = true;
        game.setExtraLives(2);
        game.setEnergyUpgrades(4);
        game.setDiamonds(777);
        // Only index 3 is set to 0; index 2 is checked after the restart to stay 1.
        game.getAchievementCounts()[3] = 0;
        GameSaver.saveGame(game);
        for (String file : new String[] {"gameData.ytl", "gameConfig.ytl", "gameAchievement.ytl", "gameStageUnLockID.ytl"}) {
            // File.length is 0 for a missing file, so this fails when a file is absent as well as
            // when it is empty.
            assertTrue(file, new java.io.File(game.getFilesDir(), file).length() > 0);
        }

        GameHost again = restart(host, "ProgressTest-restarted");
        TribeTDActivity after = (TribeTDActivity) again.activity;
        assertEquals(3, after.getStageStars()[0]);
        assertTrue(after.getStageWins()[0][1]);
        assertTrue(after.getBoughtSkills()[4][2]);
        assertEquals(2, after.getExtraLives());
        assertEquals(4, after.getEnergyUpgrades());
        assertEquals(777, after.getDiamonds());
        assertEquals(0, after.getAchievementCounts()[3]);
        assertEquals(1, after.getAchievementCounts()[2]);
        // With three stars on the first stage, the tab screen pictured next is expected to show
        // stage 2 open.
        again.tabs();
        again.run(800);
        again.picture("stage-2-open");
        again.close();
    }
}
