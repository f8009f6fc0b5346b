package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageMenuTest {
    private static boolean shows(View view, int drawable) {
        return view.getBackground().getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    private static WS_ImageButton difficulty(StageView view, int mode) {
        int[] at = {0};
        return GameHost.find(view, WS_ImageButton.class, b -> at[0]++ == mode);
    }

    private static BattleMapView battleComes(GameHost host) {
        BattleMapView battle = host.await(BattleMapView.class);
        assertTrue(host.runUntil(() -> battle.getState() == 1, 10000));
        host.run(1500);
        return battle;
    }

    @Test
    public void stageSelectOpensUnlockedStagesLocksOthersAndShowsNormalStars() throws Exception {
        GameHost host = GameHost.start("StageMenuTest-select");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        game.getStageStars()[0] = 2;
        game.getStageWins()[0][0] = true;
        GridView grid = GameHost.find(host.tabs(), GridView.class, g -> g.getOnItemClickListener() instanceof StageClickListener);
        host.run(800);
        host.picture("stars-on-stage-1");
        View tile = grid.getChildAt(0);
        assertTrue(shows(tile.findViewById(R.id.star2), R.drawable.stage_star));
        assertTrue(shows(tile.findViewById(R.id.star3), R.drawable.stage_unstar) && !shows(tile.findViewById(R.id.star3), R.drawable.stage_star));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        host.run(1500);
        assertEquals("上一关达到三颗星才能解锁", ShadowToast.getTextOfLatestToast());
        assertTrue(host.shown() instanceof MainTabView);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, host.await(StageView.class).getStage());
        host.close();
    }

    @Test
    public void stageViewLocksHardAndHellBackReturnsAndNormalStartsBattle() throws Exception {
        GameHost host = GameHost.start("StageMenuTest-normal");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        StageView view = host.stage(0);
        host.run(800);
        host.picture("hard-hell-locked");
        for (int mode = 1; mode <= 2; mode++) {
            assertNull(shadowOf(difficulty(view, mode)).getOnClickListener());
            host.click(difficulty(view, mode));
        }
        host.run(1500);
        assertSame(view, host.shown());
        host.key(KeyEvent.KEYCODE_BACK);
        host.await(MainTabView.class);
        GridView grid = GameHost.find(host.shown(), GridView.class, g -> g.getOnItemClickListener() instanceof StageClickListener);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.click(difficulty(host.await(StageView.class), 0));
        BattleMapView battle = battleComes(host);
        assertEquals(0, game.getBattleMode());
        battle.stop();
        host.close();
    }

    private static void unlockedModeStartsWithItsBriefing(int mode, int briefing) throws Exception {
        GameHost host = GameHost.start("StageMenuTest-mode" + mode);
        TribeTDActivity game = (TribeTDActivity) host.activity;
        game.getStageStars()[0] = 3;
        game.getStageWins()[0][1] = true;
        StageView view = host.stage(0);
        host.click(difficulty(view, mode));
        host.picture("briefing");
        assertTrue(view.messageView.getText().toString().startsWith(game.getString(briefing)));
        BattleMapView battle = battleComes(host);
        assertEquals(mode, game.getBattleMode());
        battle.stop();
        host.close();
    }

    @Test
    public void hardUnlocksWithThreeStarsAndStartsWithItsBriefing() throws Exception {
        unlockedModeStartsWithItsBriefing(1, R.string.hard_message);
    }

    @Test
    public void hellUnlocksWithHardWonAndStartsWithHellMessage() throws Exception {
        unlockedModeStartsWithItsBriefing(2, R.string.hell_message);
    }
}
