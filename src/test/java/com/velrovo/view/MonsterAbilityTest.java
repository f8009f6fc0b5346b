package com.velrovo.view;

import static com.velrovo.view.BattleBuildTest.field;
import static com.velrovo.view.BattleBuildTest.openPanel;
import static com.velrovo.view.BattleBuildTest.screen;
import static com.velrovo.view.BattleBuildTest.tapCenter;
import static com.velrovo.view.BattleSkillTest.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.creature.Decoy;
import com.velrovo.creature.Drop;
import com.velrovo.creature.Emitter;
import com.velrovo.creature.Monster;
import com.velrovo.creature.Turret;
import com.velrovo.game.effect.ArrowShot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The monsters' own abilities, each in the stage whose waves bring its monster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonsterAbilityTest {
    @After
    public void stopBattle() {
        if (TribeTDActivity.instance.mBattleMapView != null) {
            TribeTDActivity.instance.mBattleMapView.stop();
        }
    }

    /** Opens the stage, enters its normal battle, doubles the speed and calls its first waves early. */
    static BattleMapView enter(GameHost host, int stage, int waves) {
        if (stage > 0) {
            ((TribeTDActivity) host.activity).getStageStars()[stage - 1] = 2;
        }
        BattleMapView battle = host.battle(stage, 0);
        host.tap(660, 28); // speed x2
        for (int w = 0; w < waves; w++) {
            assertTrue(host.runUntil(() -> battle.waveButton.isEnabled(), 20000));
            host.tap(battle.waveButton);
        }
        return battle;
    }

    static int type(Object monster) {
        return (Integer) field(monster, "type");
    }

    /** The live monsters of a type on the map. */
    static List<Monster> live(BattleMapView battle, int type) {
        return ((List<?>) battle.getEnemies()).stream().map(m -> (Monster) m)
                .filter(m -> type(m) == type && !m.isDead()).collect(Collectors.toList());
    }

    /** Records the types of the monsters whose ArrowShots fly at the hero; always true. */
    static boolean shots(BattleMapView battle, Set<Integer> shooters) {
        for (Object p : battle.getProjectiles()) {
            if (p instanceof ArrowShot && field(p, "minion") == battle.hero) {
                shooters.add(type(field(p, "targetCell")));
            }
        }
        return true;
    }

    static void sendHero(GameHost host, BattleMapView battle, float x, float y) {
        tapCenter(host, battle.hero.getBounds());
        host.tap(x, y);
    }

    static void build(GameHost host, BattleMapView battle, int kind, int[][] sites) {
        for (int[] site : sites) {
            openPanel(host, battle, site[0], site[1]);
            tapCenter(host, battle.sideButtons[kind].getBounds());
        }
    }

    @Test
    public void catapultsShootTheHeroFromRangeAndArmourThemselves() throws Exception {
        GameHost host = GameHost.start("AbilityCatapult");
        BattleMapView battle = enter(host, 8, 1); // wave 1: three Catapults (type 24)
        Set<Integer> shooters = new HashSet<>();
        int[] lowest = {battle.hero.getHealth()};
        // the hero on the road holds the first; it stops within 100 px and its shots cost the hero health
        assertTrue(host.runUntil(() -> {
            lowest[0] = Math.min(lowest[0], battle.hero.getHealth());
            return shots(battle, shooters) && shooters.contains(24) && lowest[0] < 1000;
        }, 20000));
        host.picture("catapult-shoots");
        // every 15 checks a Catapult armours itself and those near it: defence +3
        Monster first = live(battle, 24).get(0);
        int defence = first.getDefenseMin();
        assertTrue(host.runUntil(() -> (Boolean) field(first, "armorActive"), 20000));
        assertEquals(defence + 3, first.getDefenseMin());
        host.run(200);
        host.picture("catapult-armoured");
        battle.stop();
        host.close();
    }

    @Test
    public void ballistasShootTheHeroAndLeaveDecoys() throws Exception {
        GameHost host = GameHost.start("AbilityBallista");
        BattleMapView battle = enter(host, 9, 3); // wave 3: three Ballistas (type 29)
        Set<Integer> shooters = new HashSet<>();
        assertTrue(host.runUntil(() -> shots(battle, shooters) && shooters.contains(29), 30000));
        // every 10 checks a Ballista leaves a Decoy (type 27) where it stands
        assertTrue(host.runUntil(() -> battle.getEnemies().stream().anyMatch(m -> m instanceof Decoy), 20000));
        Decoy decoy = (Decoy) battle.getEnemies().stream().filter(m -> m instanceof Decoy).findFirst().get();
        assertEquals(27, type(decoy));
        assertTrue(field(decoy, "source") instanceof Turret);
        host.run(200);
        host.picture("decoy");
        battle.stop();
        host.close();
    }

    @Test
    public void hiveQueenDropsImpsWhereItsDropLands() throws Exception {
        GameHost host = GameHost.start("AbilityHiveQueen");
        BattleMapView battle = enter(host, 10, 2); // wave 2: three Hive Queens (type 31)
        Drop[] drop = new Drop[1];
        float[] at = new float[1];
        Set<Object> imps = new HashSet<>();
        // every 15 checks a queen throws a Drop up and down onto a road tile: three Imps (15) come out there
        assertTrue(host.runUntil(() -> {
            battle.getProjectiles().stream().filter(p -> p instanceof Drop).findFirst().ifPresent(p -> {
                drop[0] = (Drop) p;
                at[0] = drop[0].getX();
            });
            if (drop[0] != null && imps.isEmpty() && !live(battle, 15).isEmpty()) {
                host.picture("imps");
                for (Monster imp : live(battle, 15)) {
                    assertEquals(at[0], imp.getX(), 40);
                    imps.add(imp);
                }
            }
            return imps.size() == 3;
        }, 40000));
        battle.stop();
        host.close();
    }

    @Test
    public void lichKingShootsAndSplitsIntoALichWhenKilled() throws Exception {
        GameHost host = GameHost.start("AbilityLichKing");
        BattleMapView battle = enter(host, 11, 0);
        build(host, battle, 3, new int[][] {{2, 3}, {4, 3}, {2, 5}, {4, 5}});
        host.tap(battle.waveButton); // wave 1: three Lich Kings (type 33)
        Set<Integer> shooters = new HashSet<>();
        assertTrue(host.runUntil(() -> shots(battle, shooters) && shooters.contains(33), 30000));
        Monster king = live(battle, 33).get(0);
        float[] where = screen(battle, king.getX() + king.getFrameWidth() / 2f, king.getY() + king.getFrameHeight() / 2f);
        cast(host, battle, 2, where[0], where[1]);
        // a Lich King killed leaves a Lich (34) that walks on from where it fell
        List<Float> fallen = new ArrayList<>();
        assertTrue(host.runUntil(() -> {
            battle.getEnemies().stream().filter(m -> type(m) == 33 && ((Monster) m).isDead()).forEach(m -> fallen.add(((Monster) m).getX()));
            return live(battle, 34).stream().anyMatch(lich -> fallen.stream().anyMatch(x -> Math.abs(x - lich.getX()) < 80));
        }, 60000));
        host.picture("lich");
        battle.stop();
        host.close();
    }

    @Test
    public void broodmotherLeavesAnEmitterThatHatchesWhelps() throws Exception {
        GameHost host = GameHost.start("AbilityBroodmother");
        BattleMapView battle = enter(host, 2, 0);
        sendHero(host, battle, 240, 280); // off the build sites; bosses walk past the hero
        assertTrue(host.runUntil(() -> battle.hero.state == 2, 10000));
        build(host, battle, 0, new int[][] {{2, 3}, {4, 3}, {2, 5}, {4, 5}, {2, 7}, {4, 7}, {2, 9}});
        assertEquals(7, battle.getUnits().size());
        for (int w = 0; w < 3; w++) { // wave 3: three Broodmothers (type 8)
            assertTrue(host.runUntil(() -> battle.waveButton.isEnabled(), 20000));
            host.tap(battle.waveButton);
        }
        // seven arrow towers kill a Broodmother; it leaves an Emitter where it died that hatches
        // three Whelps (type 9) there
        Emitter[] emitter = new Emitter[1];
        assertTrue(host.runUntil(() -> (emitter[0] = (Emitter) battle.getProjectiles().stream()
                .filter(p -> p instanceof Emitter).findFirst().orElse(null)) != null, 90000));
        float x = emitter[0].getX();
        host.run(200);
        host.picture("emitter");
        assertTrue(host.runUntil(() -> live(battle, 9).stream().filter(m -> Math.abs(m.getX() - x) < 40).count() >= 3, 20000));
        host.picture("whelps");
        battle.stop();
        host.close();
    }

    @Test
    public void shamanHealsItself() throws Exception {
        GameHost host = GameHost.start("AbilityShaman");
        BattleMapView battle = enter(host, 0, 0);
        sendHero(host, battle, 560, 40);
        host.run(1500);
        build(host, battle, 0, new int[][] {{2, 3}});
        for (int w = 0; w < 3; w++) {
            assertTrue(host.runUntil(() -> battle.waveButton.isEnabled(), 20000));
            host.tap(battle.waveButton);
        }
        // an arrow tower at the start wounds the Shamans (type 2); every 15 checks one heals itself
        // and those near it by 20 a check
        Monster[] healed = new Monster[1];
        java.util.Map<Monster, Integer> health = new java.util.IdentityHashMap<>();
        assertTrue(host.runUntil(() -> {
            for (Monster shaman : live(battle, 2)) {
                if (shaman.getHealth() > health.getOrDefault(shaman, Integer.MAX_VALUE)) {
                    healed[0] = shaman;
                }
                health.put(shaman, shaman.getHealth());
            }
            return healed[0] != null;
        }, 40000));
        Monster shaman = healed[0];
        assertTrue((Boolean) field(shaman, "buffAura"));
        host.picture("healed");
        battle.stop();
        host.close();
    }

    @Test
    public void warlordEnragesItself() throws Exception {
        GameHost host = GameHost.start("AbilityWarlord");
        BattleMapView battle = enter(host, 6, 2); // wave 2: three Warlords (type 19); the hero holds them
        // every 15 checks a Warlord enrages itself and those near it: damage +5
        assertTrue(host.runUntil(() -> live(battle, 19).stream().anyMatch(m -> (Boolean) field(m, "rageActive")), 30000));
        Monster warlord = live(battle, 19).stream().filter(m -> (Boolean) field(m, "rageActive")).findFirst().get();
        assertEquals(battle.activity.findMonster(19).getMinAttack() + 5, warlord.getDamageMin());
        host.run(200);
        host.picture("enraged");
        battle.stop();
        host.close();
    }
}
