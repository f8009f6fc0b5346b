package com.velrovo.view;

import static com.velrovo.view.BattleBuildTest.field;
import static com.velrovo.view.BattleBuildTest.openPanel;
import static com.velrovo.view.BattleBuildTest.screen;
import static com.velrovo.view.BattleBuildTest.tapCenter;
import static com.velrovo.view.BattleSkillTest.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.creature.Monster;
import com.velrovo.game.CountdownSprite;
import com.velrovo.game.GameTables;
import com.velrovo.game.effect.Bomb;
import com.velrovo.game.effect.Missile;
import com.velrovo.game.effect.MortarShell;
import com.velrovo.game.effect.SplashShot;
import com.velrovo.tower.FlameTower;
import com.velrovo.tower.Tower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** Battle: calling waves, monsters walking and leaking, towers fighting, monster abilities. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleWaveTest {
    @org.junit.After
    public void stopBattle() {
        // a failed test's battle must not run on into the next (it shares the static bitmaps)
        if (TribeTDActivity.instance.mBattleMapView != null) {
            TribeTDActivity.instance.mBattleMapView.stop();
        }
    }

    @Test
    public void wavesComeByButtonMarkerAndCountdownWalkTheirRouteAndLeaksCostLives() throws Exception {
        GameHost host = GameHost.start("BattleWaves");
        BattleMapView battle = host.battle(0, 0);
        // the hero stands on the road at the start: send it up to the map's top row
        tapCenter(host, battle.hero.getBounds());
        host.tap(560, 40);
        Set<Integer> types = new HashSet<>();
        int money = BattleMapView.getMoney();
        host.tap(battle.waveButton);
        assertEquals(1, battle.getWaveIndex());
        assertEquals(money + 60, BattleMapView.getMoney()); // an early first call pays 60
        // wave 1 spawns, then the next wave's marker shows at the route's start
        assertTrue(host.runUntil(() -> watch(battle, types) && !battle.getIndicators().isEmpty(), 20000));
        CountdownSprite marker = (CountdownSprite) battle.getIndicators().get(0);
        // a blast released on a walking grunt's path, a little ahead of it and below its middle,
        // hurts it and freezes it
        Monster grunt = (Monster) battle.getEnemies().get(0);
        int life = grunt.getHealth();
        float[] ahead = screen(battle, grunt.getX() + grunt.getFrameWidth() / 2f + 50, grunt.getY() + grunt.getFrameHeight() / 2f + 10);
        cast(host, battle, 3, ahead[0], ahead[1]);
        assertTrue(host.runUntil(() -> grunt.getHealth() < life && (Boolean) field(grunt, "frozen"), 3000));
        host.run(300);
        host.picture("marker");
        assertTrue(marker.getElapsed() > 0); // its countdown runs
        // tapped early, it pays 60 for the unspent part of its countdown
        money = BattleMapView.getMoney();
        int bonus = (int) (60 * (1 - marker.getElapsed() / marker.getDuration()));
        tapCenter(host, marker.getBounds());
        assertEquals(2, battle.getWaveIndex());
        assertEquals(money + bonus, BattleMapView.getMoney(), 1);
        // wave 3 is left to its countdown, which calls it when it runs out
        assertTrue(host.runUntil(() -> watch(battle, types) && !battle.getIndicators().isEmpty(), 20000));
        assertTrue(host.runUntil(() -> watch(battle, types) && battle.getWaveIndex() == 3, 120000));
        host.picture("third-wave");
        assertTrue(host.runUntil(() -> watch(battle, types) && types.contains(2) && BattleMapView.getLives() < 20, 60000));
        assertEquals(Set.of(0, 1, 2), types);
        // on a route of diagonal steps (kinds 7, 5, 4, 6) a grunt curves through each, moving on
        // both axes, and ends it on the next node's spot
        int[][] diamond = {{5, 3}, {6, 4}, {5, 5}, {4, 4}, {5, 3}, {6, 3}};
        Monster walker = new Monster(battle, 0, diamond);
        for (int step = 0; step < 4; step++) {
            float[] from = {walker.getX(), walker.getY()};
            java.util.List<float[]> moves = new java.util.ArrayList<>();
            for (int i = 0; i < 500 && walker.getPathIndex() == step; i++) {
                walker.onMove();
                moves.add(new float[] {walker.getX(), walker.getY()});
            }
            float[] mid = moves.get(moves.size() / 2);
            assertTrue("step " + step, Math.abs(mid[0] - from[0]) > 10 && Math.abs(mid[1] - from[1]) > 10);
            int[] node = diamond[step + 1];
            assertEquals(node[0] * 80 + (80 - walker.getFrameWidth()) / 2, walker.getX(), 3);
            assertEquals(node[1] * 80 - walker.getFrameHeight() + 52, walker.getY(), 3);
        }
        battle.stop();
        host.close();
    }

    /** Records the types of the monsters on the map, each on its stage's route; always true. */
    static boolean watch(BattleMapView battle, Set<Integer> types) {
        for (Object m : battle.getEnemies()) {
            assertSame(GameTables.pathRoutes[battle.getLevelIndex()][0], ((Monster) m).getPath());
            types.add((Integer) field(m, "type"));
        }
        return true;
    }

    @Test
    public void towersOfEachTypeShootMonstersInRangeAndKillsPay() throws Exception {
        GameHost host = GameHost.start("BattleFight");
        BattleMapView battle = host.battle(0, 0);
        // the hero waits right of the towers and holds the monsters in reach of those by column 5
        MonsterAbilityTest.sendHero(host, battle, 544, 280);
        assertTrue(host.runUntil(() -> battle.hero.state == 2, 10000));
        int[][] sites = {{4, 5}, {2, 5}, {4, 3}, {2, 3}}; // the slow gun tower first in the monsters' way
        for (int k = 0; k < 4; k++) {
            openPanel(host, battle, sites[k][0], sites[k][1]);
            tapCenter(host, battle.sideButtons[k].getBounds());
        }
        int money = BattleMapView.getMoney();
        host.tap(battle.waveButton);
        Set<Class<?>> shots = new HashSet<>();
        host.runUntil(() -> {
            for (Object p : battle.getProjectiles()) {
                if (shots.add(p.getClass()) && shots.size() == 2) {
                    host.picture("shooting");
                }
            }
            return shots.size() >= 4;
        }, 40000);
        assertEquals(Set.of(Missile.class, Bomb.class, SplashShot.class, MortarShell.class), shots);
        // each grunt killed pays 5, on top of the 60 for calling the first wave early
        Set<Object> killed = new HashSet<>();
        assertTrue(host.runUntil(() -> {
            battle.getEnemies().stream().filter(m -> ((Monster) m).isDead()).forEach(killed::add);
            return killed.size() >= 3 && BattleMapView.getMoney() == money + 60 + 5 * killed.size();
        }, 40000));
        assertEquals(20, BattleMapView.getLives());
        // with the battle paused, a gun tower's shell lands on two grunts side by side: each loses
        // the same, by its own distance
        battle.pause();
        host.run(300);
        Tower gun = (Tower) battle.getUnits().stream().filter(t -> t instanceof FlameTower).findFirst().get();
        Monster[] pair = {new Monster(battle, 0, GameTables.pathRoutes[0][0]), new Monster(battle, 0, GameTables.pathRoutes[0][0])};
        battle.getEnemies().add(pair[0]);
        battle.getEnemies().add(pair[1]);
        MortarShell shell = new MortarShell(battle, gun, pair[0]);
        for (int i = 0; i < 10; i++) {
            shell.onMove();
        }
        assertTrue(pair[0].getHealth() < 60);
        assertEquals(pair[0].getHealth(), pair[1].getHealth());
        battle.stop();
        host.close();
    }

    @Test
    public void monsterAbilitiesShowInPlayLichKingSealsTowersThePlayerFreesByTapping() throws Exception {
        GameHost host = GameHost.start("BattleAbilities");
        ((TribeTDActivity) host.activity).getStageStars()[10] = 3; // stage 11 open
        BattleMapView battle = host.battle(11, 0); // wave 1: three Lich Kings (type 33)
        for (int col = 3; col < 10; col += 2) { // the sites on screen above the road
            openPanel(host, battle, 2, col);
            tapCenter(host, battle.sideButtons[0].getBounds());
        }
        host.tap(battle.waveButton);
        Tower[] sealed = new Tower[1];
        // a Lich King seals the towers near it
        assertTrue(host.runUntil(() -> {
            battle.getUnits().stream().filter(t -> ((Tower) t).isSelling()).findFirst().ifPresent(t -> sealed[0] = (Tower) t);
            return sealed[0] != null;
        }, 60000));
        host.run(300);
        host.picture("sealed");
        for (int i = 0; i < 10 && sealed[0].isSelling(); i++) {
            assertTrue(sealed[0].isSelling());
            host.touch(MotionEvent.ACTION_DOWN, sealed[0].getBounds().exactCenterX(), sealed[0].getBounds().exactCenterY());
            host.touch(MotionEvent.ACTION_UP, sealed[0].getBounds().exactCenterX(), sealed[0].getBounds().exactCenterY());
        }
        assertFalse(sealed[0].isSelling());
        battle.stop();
        host.close();
    }
}
