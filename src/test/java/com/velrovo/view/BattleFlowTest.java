package com.velrovo.view;

import static com.velrovo.view.BattleSkillTest.liveRegenThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.creature.Monster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.List;

/** Battle (pause menu, win, loss), played from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleFlowTest {

    /** Window focus as a device gives it: to the topmost window (a dialog), away from those below. */
    private static void focus() {
        List<View> windows = GameHost.windows();
        for (View window : windows) {
            window.dispatchWindowFocusChanged(window == windows.get(windows.size() - 1));
        }
    }

    /** The shown dialog's button with a click listener of the given type. */
    private static View button(Class<?> listener) {
        return GameHost.find(GameHost.top(), View.class, v -> listener.isInstance(shadowOf(v).getOnClickListener()));
    }

    /** Waits for a battle other than the given one to be shown and running. */
    private static BattleMapView next(GameHost host, BattleMapView old) {
        assertTrue(host.runUntil(() -> host.shown() instanceof BattleMapView && host.shown() != old, 20000));
        BattleMapView battle = (BattleMapView) host.shown();
        host.runUntil(() -> battle.getState() == 1 && battle.refillButton.isDrawn(), 5000);
        host.run(1500);
        return battle;
    }

    /** An arrow tower built as a player does: tap the build site, then the panel's first button. */
    private static void build(GameHost host, BattleMapView battle, int col, int row) {
        int towers = battle.getUnits().size();
        host.tap(col * 80 + 40, row * 80 + 40);
        assertTrue(host.runUntil(() -> battle.sideButtons[0].isDrawn() && battle.zoomAnim >= battle.mapScale, 3000));
        host.run(100);
        Rect arrow = battle.sideButtons[0].getBounds();
        host.tap(arrow.exactCenterX(), arrow.exactCenterY());
        assertEquals(towers + 1, battle.getUnits().size());
    }

    /** Seven arrow towers by the road, double speed, and each wave called once the last is cleared. */
    private static void defendAndCallWaves(GameHost host, BattleMapView battle) {
        int[][] sites = {{3, 2}, {5, 2}, {7, 2}, {9, 2}, {3, 4}, {5, 4}, {7, 4}};
        for (int[] site : sites) {
            build(host, battle, site[0], site[1]);
        }
        host.tap(660, 28);
        for (int wave = 1; wave <= battle.getWaveTotal(); wave++) {
            int called = wave;
            // (an unclaimed countdown may call the wave itself meanwhile)
            assertTrue(host.runUntil(() -> !battle.isSpawning() && (battle.getEnemies().isEmpty() || battle.getWaveIndex() >= called), 40000));
            if (battle.getWaveIndex() < wave) {
                host.tap(battle.waveButton);
            }
            assertTrue(battle.getWaveIndex() >= wave);
        }
    }

    private static MainTabView tabsAfter(GameHost host) {
        MainTabView tabs = host.await(MainTabView.class);
        host.run(500);
        return tabs;
    }

    private static StageView stageFrom(GameHost host, MainTabView tabs, int stage) {
        GridView grid = GameHost.find(tabs, GridView.class, g -> g.getOnItemClickListener() instanceof StageClickListener);
        grid.performItemClick(grid.getChildAt(stage), stage, stage);
        StageView view = host.await(StageView.class);
        host.run(300);
        return view;
    }

    @Test
    public void pauseByMenuOrBackThenContinueRestartAndExit() throws Exception {
        GameHost host = GameHost.start("pause");
        BattleMapView battle = host.battle(0, 0);
        host.tap(battle.waveButton);
        assertTrue(host.runUntil(() -> !battle.getEnemies().isEmpty(), 5000));
        Monster monster = (Monster) battle.getEnemies().get(0);

        // menu button (top right): the pause menu; the battle stands still under it
        host.tap(752, 30);
        assertEquals(2, battle.getState());
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        focus();
        host.run(1500);
        host.picture("pause-menu");
        float x = monster.getX();
        host.run(1000);
        assertEquals(x, monster.getX(), 0f);
        // continue
        host.click(button(CancelClickListener.class));
        focus();
        assertEquals(1, battle.getState());
        assertTrue(host.runUntil(() -> monster.getX() > x, 5000));

        // Back: the pause menu; Back on it continues
        host.key(4);
        assertEquals(2, battle.getState());
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        focus();
        host.key(4);
        assertEquals(1, battle.getState());
        focus();

        // restart: a fresh battle, the old one stopped
        host.tap(752, 30);
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        focus();
        host.click(button(ConfirmClickListener.class));
        BattleMapView again = next(host, battle);
        assertEquals(0, again.getWaveIndex());
        assertTrue(again.getEnemies().isEmpty());
        assertFalse(battle.waveThread.isAlive());
        assertTrue(host.runUntil(() -> liveRegenThreads(host) == 1, 5000));

        // exit: back to the menu tabs
        host.tap(752, 30);
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        focus();
        host.click(button(WinExitListener.class));
        tabsAfter(host);
        assertTrue(host.runUntil(() -> liveRegenThreads(host) == 0 && !again.waveThread.isAlive(), 5000));
        host.close();
    }

    @Test
    public void winShowsStarsAndDiamondsUnlocksHardThenHellSavesAgainReplaysContinueReturns() throws Exception {
        GameHost host = GameHost.start("win");
        BattleMapView battle = host.battle(0, 0);
        int diamonds = battle.activity.getDiamonds();
        defendAndCallWaves(host, battle);
        assertTrue(host.runUntil(() -> battle.getState() == 5, 90000));
        assertEquals(20, BattleMapView.getLives());
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        focus();
        host.run(4500);
        host.picture("win-3-stars");
        assertEquals(3, battle.activity.getStageStars()[0]);
        assertEquals(diamonds + 300, battle.activity.getDiamonds());
        assertEquals(1, battle.activity.getLastOpenStage());
        try (ObjectInputStream in = new ObjectInputStream(host.activity.openFileInput("gameData.ytl"))) {
            in.readBoolean();
            assertEquals(3, ((int[]) in.readObject())[0]);
        }
        // the paused/resumed app under the dialog does not restart the finished battle
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(host.activity);
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(host.activity);

        // again: the same stage replayed
        host.click(button(WinExitClickListener.class));
        BattleMapView replay = next(host, battle);
        assertEquals(0, replay.getModeIndex());
        assertEquals(0, replay.getWaveIndex());
        // leave it by the pause menu's exit, then hard is open on the stage
        host.tap(752, 30);
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        focus();
        host.click(button(WinExitListener.class));
        StageView stage = stageFrom(host, tabsAfter(host), 0);
        host.picture("hard-open");
        BattleMapView hard = host.battle(stage, 1);
        assertEquals(1, hard.getModeIndex());
        assertEquals(1, BattleMapView.getLives());
        defendAndCallWaves(host, hard);
        assertTrue(host.runUntil(() -> hard.getState() == 5, 90000));
        assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
        assertTrue(battle.activity.getStageWins()[0][1]);
        assertEquals(4, battle.activity.getStageStars()[0]); // the first hard win adds a star
        focus();
        host.run(3500);
        host.picture("hard-won");

        // continue: back to the menu, where the stage's hell is now open
        host.click(button(WinContinueClickListener.class));
        stage = stageFrom(host, tabsAfter(host), 0);
        button(HellDifficultyListener.class);
        host.picture("hell-open");
        try (ObjectInputStream in = new ObjectInputStream(host.activity.openFileInput("gameData.ytl"))) {
            in.readBoolean();
            in.readObject();
            for (int i = 0; i < 4; i++) {
                in.readInt();
            }
            in.readObject();
            assertTrue(((boolean[][]) in.readObject())[0][1]);
        }
        host.close();
    }

    @Test
    public void loseAtNoLivesShowsTipAgainReplaysBackReturnsToMenu() throws Exception {
        GameHost host = GameHost.start("lose");
        BattleMapView battle = host.battle(0, 0);
        List<String> tips = Arrays.asList(host.activity.getResources().getStringArray(R.array.game_tips));
        BattleMapView current = battle;
        for (int round = 0; round < 2; round++) {
            BattleMapView playing = current;
            // the hero sent off the road (row 1), so that nothing stops the monsters
            Rect hero = playing.hero.getBounds();
            host.tap(hero.exactCenterX(), hero.exactCenterY());
            host.tap(200, 120);
            host.tap(660, 28);
            host.tap(playing.waveButton);
            // one life left: the first monster through decides, by the game's own check
            playing.setLives(1);
            assertTrue(host.runUntil(() -> playing.getState() == 3, 60000));
            assertEquals(0, BattleMapView.getLives());
            assertTrue(host.runUntil(() -> GameHost.windows().size() == 2, 3000));
            focus();
            host.run(1500);
            host.picture("lost");
            TextView tip = GameHost.find(GameHost.top(), TextView.class, t -> tips.contains(t.getText().toString()));
            assertTrue(tip.isShown());
            if (round == 0) {
                host.click(button(LoseAgainListener.class));
                current = next(host, playing);
                assertNotSame(playing, current);
                assertEquals(20, BattleMapView.getLives());
            }
        }
        host.click(button(LoseContinueListener.class));
        tabsAfter(host);
        host.close();
    }
}
