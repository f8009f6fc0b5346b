/*
 * Drives whole battles through GameHost under Robolectric with native graphics, so taps pass
 * through the real touch handling and the saved pictures show real drawing. Each test starts a
 * host, enters a battle and acts only by touch. It then checks BattleMapView's static money and
 * lives against GameTables, and stops the battle's threads before closing the host. The helpers
 * map tile positions to screen points with the battle's own transform, wait for panels and option
 * boxes to finish opening, and read private tower fields by reflection.
 */
package com.velrovo.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameTables;
import com.velrovo.game.UpgradeButton;
import com.velrovo.tower.ArrowTower;
import com.velrovo.tower.FlameTower;
import com.velrovo.tower.MineTower;
import com.velrovo.tower.MultiTower;
import com.velrovo.tower.Tower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Battle: entering a battle, building, upgrading, selling and rallying, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleBuildTest {
    /**
     * Index k is both the build panel button and the tower type, and names the class that button
     * must create.
     */
    static final Class<?>[] TYPES = {ArrowTower.class, MineTower.class, MultiTower.class, FlameTower.class};

    @Test
    public void enteringBattleBuildsStageAndModeAndStartsThreadsOnceTheSurfaceIsThere() throws Exception {
        GameHost host = GameHost.start("BattleEnter");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        game.getStageStars()[0] = 3; // stage 1 open, its hard mode too
        game.getStageStars()[1] = 3;
        BattleMapView battle = host.battle(1, 1);
        host.picture("stage1-hard");
        assertEquals(1, battle.getLevelIndex());
        assertEquals(1, battle.getModeIndex());
        // All 8 rows must equal the stage's table rows; assertArrayEquals compares contents, so a
        // copied map passes.
        for (int r = 0; r < 8; r++) {
            assertArrayEquals(GameTables.tileMaps[1][r], battle.tileStates[r]);
        }
        assertEquals(1, BattleMapView.getLives()); // hard mode: one life
        assertEquals(GameTables.startingMoney[1][1], BattleMapView.getMoney());
        // Maximum energy is 200 plus 20 per bought energy upgrade, e.g. 3 upgrades give 260, and
        // the bar starts full.
        assertEquals(200 + 20 * game.getEnergyUpgrades(), BattleMapView.maxEnergy, 0);
        assertEquals(BattleMapView.maxEnergy, BattleMapView.energy, 0);
        assertEquals(GameTables.waves[1][1].length, battle.getWaveTotal());
        assertEquals(1, battle.getIndicators().size());
        // All nine battle threads must be alive once the surface exists; stop ends them before the
        // host closes.
        for (Thread t : new Thread[] {battle.drawThread, battle.towerCheckThread, battle.spriteCheckThread, battle.spriteMoveThread,
                battle.spriteFrameThread, battle.bulletFrameThread, battle.waveThread, battle.gameTimeThread, battle.regenThread}) {
            assertTrue(t.getName(), t.isAlive());
        }
        battle.stop();
        host.close();
    }

    @Test
    public void buildPanelButtonKBuildsTowerTypeKForItsPriceWhileMoneySuffices() throws Exception {
        GameHost host = GameHost.start("BattleBuild");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        BattleMapView battle = host.battle(0, 0);
        int money = BattleMapView.getMoney();
        // Pairs are {row, column} of build sites (tile 1) on either side of the road; the fifth is
        // kept for the build that money cannot pay.
        int[][] sites = {{2, 3}, {2, 5}, {4, 3}, {4, 5}, {2, 7}};
        for (int k = 0; k < 4; k++) {
            openPanel(host, battle, sites[k][0], sites[k][1]);
            if (k == 0) {
                host.picture("panel");
            }
            int price = game.findTower(k, 0).getBuildPrice();
            assertEquals(price, battle.sideButtons[k].getPrice());
            tapCenter(host, battle.sideButtons[k].getBounds());
            Tower tower = (Tower) battle.units.get(k);
            assertEquals(TYPES[k], tower.getClass());
            assertEquals(k, tower.getType());
            // money -= price updates the running total before the comparison, so each build must
            // take exactly its own price; the site then holds tile state 3.
            assertEquals(money -= price, BattleMapView.getMoney());
            assertEquals(3, battle.tileStates[sites[k][0]][sites[k][1]]);
        }
        // 115 left: the gun tower (125) is greyed and builds nothing
        openPanel(host, battle, 2, 7);
        money = BattleMapView.getMoney();
        assertFalse(battle.sideButtons[3].isEnabled());
        tapCenter(host, battle.sideButtons[3].getBounds());
        // The wait lets any delayed handling of the tap run, so the checks below show that nothing
        // was built or charged.
        host.run(800);
        host.picture("four-towers");
        assertEquals(4, battle.units.size());
        assertEquals(money, BattleMapView.getMoney());
        battle.stop();
        host.close();
    }

    @Test
    public void upgradeSellAndRallyWithTooltipsAndTheStageCap() throws Exception {
        // The cap is lowered for this test only and restored in finally, because GameTables is
        // static and shared with every other test in the same JVM.
        int cap = GameTables.towerLevelCaps[0][1];
        GameTables.towerLevelCaps[0][1] = 1; // stage 0 caps soldier towers at level 1
        try {
            GameHost host = GameHost.start("BattleUpgrade");
            TribeTDActivity game = (TribeTDActivity) host.activity;
            BattleMapView battle = host.battle(0, 0);
            openPanel(host, battle, 2, 3);
            tapCenter(host, battle.sideButtons[1].getBounds());
            MineTower tower = (MineTower) battle.units.get(0);
            // Waits up to 10 s for the tower's private building flag to clear before selecting it.
            host.runUntil(() -> !(Boolean) field(tower, "building"), 10000);
            select(host, tower);
            UpgradeButton upgrade = (UpgradeButton) field(tower, "upgradeButton");
            UpgradeButton sell = (UpgradeButton) field(tower, "sellButton");
            UpgradeButton rally = (UpgradeButton) field(tower, "rallyButton");
            assertTrue(rally.isDrawn());
            int money = BattleMapView.getMoney();
            // The upgrade button must offer the level-1 build price of tower type 1.
            int price = game.findTower(1, 1).getBuildPrice();
            assertEquals(price, upgrade.getPrice());

            // The hold shows the tooltip; the level and money checks after the release show the
            // upgrade was bought.
            hold(host, upgrade.getBounds(), "upgrade-tooltip");
            assertEquals(1, tower.getLevel());
            assertEquals(money - price, BattleMapView.getMoney());
            assertTrue(upgrade.isDisposed()); // the stage cap locks further upgrades
            tapCenter(host, upgrade.getBounds());
            assertEquals(1, tower.getLevel());

            // rally: hold the button, drag to a point in range, release there
            Rect r = rally.getBounds();
            // Down on the button, a 400 ms wait for the tooltip, a move, then a release at (290,
            // 280); that point must become the tower's selected point within 0.5 px.
            host.touch(MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
            host.run(400);
            host.picture("rally-tooltip");
            host.touch(MotionEvent.ACTION_MOVE, 290, 280);
            host.touch(MotionEvent.ACTION_UP, 290, 280);
            host.run(100);
            assertArrayEquals(new float[] {290, 280}, (float[]) field(tower, "selectedPoint"), 0.5f);
            // a release out of range keeps the point
            select(host, tower);
            host.touch(MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
            host.touch(MotionEvent.ACTION_UP, 700, 450);
            host.run(100);
            assertArrayEquals(new float[] {290, 280}, (float[]) field(tower, "selectedPoint"), 0.5f);

            select(host, tower);
            money = BattleMapView.getMoney();
            hold(host, sell.getBounds(), "sell-tooltip");
            // Selling refunds 70 % of build plus upgrade price, rounded down by integer division:
            // 150 spent gives 150 * 7 / 10 = 105.
            int spent = game.findTower(1, 0).getBuildPrice() + price;
            assertEquals(money + spent * 7 / 10, BattleMapView.getMoney());
            assertTrue(battle.units.isEmpty());
            assertEquals(1, battle.tileStates[2][3]);
            host.run(800);
            host.picture("sold");

            // an arrow tower on the site below the road nearest its start, raised to level 2: its
            // box shows level 3's price, which less money does not buy; no upgrade calls a wave
            int col = 0;
            // Scans row 4 from the left for the first build site; with the shipped map that is
            // column 3.
            while (battle.tileStates[4][col] != 1) {
                col++;
            }
            openPanel(host, battle, 4, col);
            tapCenter(host, battle.sideButtons[0].getBounds());
            Tower arrow = (Tower) battle.units.get(0);
            host.runUntil(() -> !(Boolean) field(arrow, "building"), 10000);
            UpgradeButton raise = (UpgradeButton) field(arrow, "upgradeButton");
            // Levels 1 and 2 are bought; on the third pass money is set one below the shown price,
            // so the tap must leave the level at 2.
            for (int level = 1; level <= 3; level++) {
                select(host, arrow);
                if (level == 3) {
                    assertEquals(game.findTower(0, 3).getBuildPrice(), raise.getPrice());
                    BattleMapView.setMoney(raise.getPrice() - 1);
                    host.picture("level-3-price");
                }
                tapCenter(host, raise.getBounds());
                assertEquals(Math.min(level, 2), arrow.getLevel());
            }
            // Money still one below the price shows the refused tap charged nothing.
            assertEquals(game.findTower(0, 3).getBuildPrice() - 1, BattleMapView.getMoney());
            assertEquals(0, battle.getWaveIndex());
            battle.stop();
            host.close();
        } finally {
            GameTables.towerLevelCaps[0][1] = cap;
        }
    }

    /** Screen point of a map point, by the battle's own transform (scale about the pivot, then offset). */
    static float[] screen(BattleMapView b, float x, float y) {
        // Scales about the pivot, then offsets: with scale 2 and pivot 400, pivot * (1 - s) / s is
        // -200, so map x 300 at offset 0 lands at (300 - 200) * 2 = 600 / 3... no: at 200.
        float s = b.getScale();
        return new float[] {(x + b.getOffsetX() + b.pivotX * (1 - s) / s) * s, (y + b.getOffsetY() + b.pivotY * (1 - s) / s) * s};
    }

    /** Taps the site at tile (row, col) and waits for the build panel to open at full size. */
    static void openPanel(GameHost host, BattleMapView b, int row, int col) {
        // Tile centres lie 40 px into an 80 px tile, e.g. row 2, column 3 is map point (280, 200).
        float[] at = screen(b, col * 80 + 40, row * 80 + 40);
        host.tap(at[0], at[1]);
        // The panel counts as open when its last button is drawn and the zoom animation has
        // reached the current scale; the extra 150 ms lets a frame draw it.
        assertTrue(host.runUntil(() -> b.sideButtons[3].isDrawn() && b.zoomAnim == b.getScale(), 5000));
        host.run(150);
    }

    /** Taps a tower until its option box is open at full size. */
    static void select(GameHost host, Tower tower) {
        // Taps only a tower that is not yet selected, then waits until its private scale field
        // reaches 1, the box's full size.
        if (!tower.isSelected()) {
            tapCenter(host, tower.getBounds());
        }
        assertTrue(host.runUntil(() -> tower.isSelected() && (Float) field(tower, "scale") == 1f, 5000));
        host.run(100);
    }

    static void tapCenter(GameHost host, Rect r) {
        host.tap(r.exactCenterX(), r.exactCenterY());
    }

    /** Holds a finger on a button long enough to show its tooltip, takes a picture, releases. */
    static void hold(GameHost host, Rect r, String picture) {
        host.touch(MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        host.run(400);
        host.picture(picture);
        host.touch(MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
        host.run(100);
    }

    static Object field(Object o, String name) {
        // getDeclaredField sees only one class's own fields, so the loop climbs superclasses until
        // getSuperclass returns null; a field found nowhere ends in an AssertionError naming it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
