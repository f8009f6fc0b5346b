package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velrovo.skill.Blast;
import com.velrovo.skill.Fireball;
import com.velrovo.skill.Impact;
import com.velrovo.sprite.SpriteMoveThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Battle (skills, hero and soldiers, energy refill, speed/pan/zoom), played from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleSkillTest {

    /** A finger put on one point, moved, and lifted on another (a skill dragged to the map, a pan). */
    static void drag(GameHost host, float x0, float y0, float x1, float y1) {
        host.touch(MotionEvent.ACTION_DOWN, x0, y0);
        host.run(60);
        for (int i = 1; i <= 4; i++) {
            host.touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
            host.run(30);
        }
        host.touch(MotionEvent.ACTION_UP, x1, y1);
        host.run(100);
    }

    /** Skill button i dragged to the screen point. */
    static void cast(GameHost host, BattleMapView battle, int skill, float x, float y) {
        Rect button = battle.skillButtons[skill].getBounds();
        drag(host, button.exactCenterX(), button.exactCenterY(), x, y);
    }

    /** Two fingers moving apart or together about the screen centre, from one distance to another. */
    static void pinch(GameHost host, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float[] steps = {from, from, (from + to) / 2, to};
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        host.touch(MotionEvent.ACTION_DOWN, 400 - from / 2, 60);
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int p = 0; p < 2; p++) {
                props[p].id = p;
                props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p].x = 400 + (p == 0 ? -1 : 1) * steps[i] / 2;
                coords[p].y = 60;
            }
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            GameHost.top().dispatchTouchEvent(event);
            event.recycle();
            host.run(40);
        }
        host.touch(MotionEvent.ACTION_UP, 400 - to / 2, 60);
        host.run(100);
    }

    static <T> T effect(BattleMapView battle, Class<T> type) {
        for (Object effect : battle.getBullets()) {
            if (type.isInstance(effect)) {
                return type.cast(effect);
            }
        }
        return null;
    }

    /** The energy regen threads still running for this game's battles. */
    static int liveRegenThreads(GameHost host) {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SpriteFrameThread && thread.isAlive() && ((SpriteFrameThread) thread).game.activity == host.activity) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void heroSkillsCastWhereReleasedOnTheRoadCostEnergyCoolDownAndShowTooltips() throws Exception {
        GameHost host = GameHost.start("skills");
        BattleMapView battle = host.battle(0, 0);
        assertEquals(200f, BattleMapView.energy, 0f);

        // a held skill button shows its tooltip
        Rect meteor = battle.skillButtons[0].getBounds();
        host.touch(MotionEvent.ACTION_DOWN, meteor.exactCenterX(), meteor.exactCenterY());
        host.run(400);
        assertTrue(battle.skillButtons[0].isClicked());
        host.picture("meteor-tooltip");
        // released off the road (row 2): nothing is cast
        host.touch(MotionEvent.ACTION_MOVE, 120, 200);
        host.touch(MotionEvent.ACTION_UP, 120, 200);
        host.run(600);
        assertEquals(200f, BattleMapView.energy, 1.5f);
        assertEquals(null, effect(battle, Fireball.class));
        assertFalse(battle.skillButtons[0].isCooling());

        // impact on the road (row 3, y 240..320): 150 energy, lands at the release point
        float energy = BattleMapView.energy;
        cast(host, battle, 2, 300, 280);
        assertEquals(energy - 150, BattleMapView.energy, 1.5f);
        assertTrue(battle.skillButtons[2].isCooling());
        Impact impact = effect(battle, Impact.class);
        assertTrue(impact.getX() < 300 && impact.getX() > 200);

        // meteor with only ~50 energy left: refused
        energy = BattleMapView.energy;
        cast(host, battle, 0, 200, 280);
        assertEquals(energy, BattleMapView.energy, 1.5f);
        assertFalse(battle.skillButtons[0].isCooling());

        // refilled, impact again while it cools down: refused
        host.tap(battle.refillButton);
        assertEquals(BattleMapView.maxEnergy, BattleMapView.energy, 0f);
        cast(host, battle, 2, 300, 280);
        assertEquals(BattleMapView.maxEnergy, BattleMapView.energy, 1.5f);

        // meteor: a shower of fireballs falling round the release point, 100 energy
        cast(host, battle, 0, 500, 280);
        assertEquals(BattleMapView.maxEnergy - 100, BattleMapView.energy, 1.5f);
        assertTrue(battle.skillButtons[0].isCooling());
        assertTrue(host.runUntil(() -> effect(battle, Fireball.class) != null, 3000));
        assertEquals(500f, effect(battle, Fireball.class).getX(), 25f);

        // blast: 100 energy
        cast(host, battle, 3, 650, 300);
        assertEquals(BattleMapView.maxEnergy - 200, BattleMapView.energy, 2.5f);
        assertTrue(battle.skillButtons[3].isCooling());
        Blast blast = effect(battle, Blast.class);
        assertTrue(blast.getX() < 650 && blast.getX() > 550);
        host.picture("cast");

        // reinforcements: three soldiers at the release point, 50 energy
        host.tap(battle.refillButton);
        cast(host, battle, 1, 200, 280);
        assertEquals(BattleMapView.maxEnergy - 50, BattleMapView.energy, 1.5f);
        assertTrue(battle.skillButtons[1].isCooling());
        assertEquals(4, battle.getSprites().size());
        com.velrovo.spawn.Tower soldier = (com.velrovo.spawn.Tower) battle.getSprites().get(3);
        assertEquals(200f, soldier.getX() + soldier.getImageWidth() / 2f, 20f);

        // the cool-down ends (20 s for impact, counted in 60 ms frames) and the skill works again
        assertTrue(battle.skillButtons[2].isCooling());
        assertTrue(host.runUntil(() -> !battle.skillButtons[2].isCooling(), 30000));
        battle.stop();
        host.close();
    }

    @Test
    public void heroSelectedByTapWalksToTappedPointAndFightsSoldiersFightAndDie() throws Exception {
        GameHost host = GameHost.start("hero");
        BattleMapView battle = host.battle(0, 0);
        Rect hero = battle.hero.getBounds();
        host.tap(hero.exactCenterX(), hero.exactCenterY());
        assertTrue(battle.hero.isTouched());
        host.run(300);
        host.picture("hero-selected");

        // the next tap sends it there along the road's row
        host.tap(240, 280);
        assertFalse(battle.hero.isTouched());
        assertTrue(battle.showArrow);
        assertTrue(host.runUntil(() -> battle.hero.state == 2, 10000));
        // its middle stops on the tapped point
        float[] middle = BattleBuildTest.screen(battle, battle.hero.getX() + (Integer) BattleBuildTest.field(battle.hero, "width") / 2f,
                battle.hero.getY() + (Integer) BattleBuildTest.field(battle.hero, "height") / 2f);
        assertEquals(240f, middle[0], 4f);
        assertEquals(280f, middle[1], 4f);
        assertFalse(battle.showArrow);

        // a wave comes; reinforcements cast beside the hero; hero and soldiers fight it
        host.tap(battle.waveButton);
        int money = BattleMapView.getMoney();
        cast(host, battle, 1, 240, 280);
        assertEquals(4, battle.getSprites().size());
        boolean[] engaged = new boolean[2];
        assertTrue(host.runUntil(() -> {
            for (Object sprite : battle.getSprites()) {
                engaged[sprite == battle.hero ? 0 : 1] |= ((com.velrovo.spawn.Tower) sprite).isEngaged();
            }
            return engaged[0] && engaged[1];
        }, 30000));
        host.picture("hero-and-soldiers-fight");
        // who engages whom rests on the overlap rule, which reads both axes alike: a rect inside
        // another's span counts the outer span, across or down, whichever rect comes first
        Rect wide = new Rect(0, 0, 100, 10);
        Rect tall = new Rect(0, 0, 10, 100);
        assertFalse(com.velrovo.sprite.Sprite.isOverlapping(wide, new Rect(40, 0, 50, 10)));
        assertFalse(com.velrovo.sprite.Sprite.isOverlapping(tall, new Rect(0, 40, 10, 50)));
        assertFalse(com.velrovo.sprite.Sprite.isOverlapping(new Rect(0, 40, 10, 50), tall));
        assertTrue(host.runUntil(() -> BattleMapView.getMoney() > money, 20000));

        // the soldiers die when their time is up (30 checks) and are taken off the map
        assertTrue(host.runUntil(() -> battle.getSprites().size() == 1, 40000));
        assertTrue(battle.getSprites().contains(battle.hero));
        battle.stop();
        host.close();
    }

    @Test
    public void energyRefillSpendsDiamondsAndWithNoneOpensTheShopWhoseBackReturnsToBattle() throws Exception {
        GameHost host = GameHost.start("refill");
        BattleMapView battle = host.battle(0, 0);
        int diamonds = battle.activity.getDiamonds();
        cast(host, battle, 2, 300, 280);
        float missing = BattleMapView.maxEnergy - BattleMapView.energy;
        host.tap(battle.refillButton);
        assertEquals(BattleMapView.maxEnergy, BattleMapView.energy, 0f);
        assertEquals(diamonds - (int) Math.ceil(missing / 10), battle.activity.getDiamonds(), 1);
        assertEquals(battle.activity.getDiamonds(), TabsTest.savedDiamonds(battle.activity));

        // three diamonds left: they add 30 energy and are all spent
        cast(host, battle, 0, 500, 280);
        battle.activity.setDiamonds(3);
        float low = BattleMapView.energy;
        host.tap(battle.refillButton);
        assertEquals(low + 30, BattleMapView.energy, 1.5f);
        assertEquals(0, battle.activity.getDiamonds());
        assertEquals(0, TabsTest.savedDiamonds(battle.activity));

        // none left: the shop opens; its Back returns to a battle, and only that one runs on
        host.tap(battle.refillButton);
        host.await(PropShopLayout.class);
        host.picture("shop");
        host.key(4);
        assertTrue(host.runUntil(() -> host.shown() instanceof BattleMapView && host.shown() != battle, 20000));
        BattleMapView back = (BattleMapView) host.shown();
        host.runUntil(() -> back.getState() == 1 && back.refillButton.isDrawn(), 5000);
        host.run(2500);
        assertNotSame(battle, back);
        assertTrue(host.runUntil(() -> liveRegenThreads(host) == 1, 5000));
        assertFalse(battle.waveThread.isAlive());
        host.picture("back-in-battle");
        back.stop();
        host.close();
    }

    @Test
    public void speedToggleOneFingerPanAndTwoFingerZoom() throws Exception {
        GameHost host = GameHost.start("speed-pan-zoom");
        BattleMapView battle = host.battle(0, 0);
        // speed button at (designWidth - 170, 5)
        assertEquals(60, battle.getFrameDelay());
        host.tap(660, 28);
        assertEquals(30, battle.getFrameDelay());
        assertEquals(15, SpriteMoveThread.frameDelay);
        host.run(300);
        host.picture("speed-x2");
        host.tap(660, 28);
        assertEquals(60, battle.getFrameDelay());
        assertEquals(30, SpriteMoveThread.frameDelay);

        // pan: the map follows the finger, and stops at its edges (960x640 on 800x480)
        drag(host, 400, 120, 300, 40);
        assertTrue(battle.mapOffsetX < -50 && battle.mapOffsetY < -50);
        drag(host, 770, 380, 20, 100);
        assertEquals(-160f, battle.mapOffsetX, 0.5f);
        assertEquals(-160f, battle.mapOffsetY, 0.5f);
        host.run(300);
        host.picture("panned");
        // a tap on the panned map: the road's row 3 is now at screen y 80..160
        Rect hero = battle.hero.getBounds();
        host.tap(hero.exactCenterX(), hero.exactCenterY());
        host.tap(500, 120);
        assertTrue(host.runUntil(() -> battle.hero.state == 2, 10000));
        assertEquals(660f, battle.hero.getX() + battle.hero.getImageWidth() / 2f, 20f);

        // zoom: pinching in shrinks the map down to filling the screen's width, spreading grows it
        pinch(host, 300, 150);
        assertEquals(800f / 960f, battle.mapScale, 0.01f);
        host.run(300);
        host.picture("zoomed-out");
        pinch(host, 150, 300);
        assertEquals(1f, battle.mapScale, 0.01f);
        battle.stop();
        host.close();
    }
}
