package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.GridView;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;

import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {
    /** Runs the game while drawing the windows each frame, as a device does, so scrolls and animations advance. */
    static void frames(GameHost host, int millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < millis; t += 20) {
            host.run(20);
            for (View window : GameHost.windows()) {
                window.draw(canvas);
            }
        }
    }

    @Test
    public void continueOpensTabsWhosePagesBackAndStartWork() throws Exception {
        GameHost host = GameHost.start("TabsTest-tabs");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        MainTabView tabs = host.tabs();
        int[] tabIds = {R.id.jinengTab, R.id.chengjiuTab, R.id.shangdianTab, R.id.guantaTab};
        Class<?>[] pages = {SkillPanel.class, AchievementPanel.class, PropShopLayout.class, StageSelect.class};
        for (int i = 0; i < 4; i++) {
            host.click(tabs.findViewById(tabIds[i]));
            frames(host, 800);
            host.picture(pages[i].getSimpleName());
            assertTrue(pages[i].isInstance(tabs.pagerAdapter.items.get(tabs.viewPager.getCurrentItem())));
            assertEquals(800 * tabs.viewPager.getCurrentItem(), tabs.viewPager.getScrollX());
        }
        // three swipes left to the shop, then three right back to the stages
        for (int step = 1; step < 7; step++) {
            int page = step < 4 ? step : 6 - step;
            int way = step < 4 ? -50 : 50;
            host.touch(MotionEvent.ACTION_DOWN, 400 - 6 * way, 240);
            for (int x = 400 - 5 * way; x != 400 + 5 * way; x += way) {
                host.run(20);
                host.touch(MotionEvent.ACTION_MOVE, x, 240);
            }
            host.touch(MotionEvent.ACTION_UP, 400 + 5 * way, 240);
            frames(host, 800);
            assertEquals(page, tabs.viewPager.getCurrentItem());
            assertEquals(800 * page, tabs.viewPager.getScrollX());
            assertEquals(tabIds[(page + 3) % 4], tabs.tabGroup.getCheckedRadioButtonId());
            if (step == 3) {
                host.picture("swiped-to-shop");
            }
        }
        host.picture("swiped-back");
        // Back builds one title, whose draw thread is the only new one
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        host.key(4);
        SettingsView title = host.title();
        host.run(1000);
        java.util.Set<Thread> drawing = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        drawing.removeAll(before);
        drawing.removeIf(t -> !t.getName().equals(title.drawThread.getName()));
        assertEquals(java.util.Set.of(title.drawThread), drawing);
        host.tap(title.buttons[1]);
        host.click(host.await(MainTabView.class).findViewById(R.id.fanhuiTab));
        host.tap(host.title().buttons[1]);
        host.click(host.await(MainTabView.class).findViewById(R.id.kaishiTab));
        assertEquals(game.getQuickStartStage(), host.await(StageView.class).getStage());
        host.picture("start-opens-stage");
        // the title left by continue stays stopped when its window loses and regains focus
        assertTrue(host.runUntil(() -> !title.drawThread.isAlive(), 5000));
        title.onWindowFocusChanged(false);
        title.onWindowFocusChanged(true);
        assertFalse(title.drawThread.isAlive());
        host.close();
    }

    /** The diamonds as last saved (gameStageUnLockID.ytl: stage limit, coins, diamonds). */
    static int savedDiamonds(TribeTDActivity game) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(game.openFileInput("gameStageUnLockID.ytl"))) {
            in.readInt();
            in.readInt();
            return in.readInt();
        }
    }

    private static View page(GameHost host, MainTabView tabs, int tab, int page) {
        host.click(tabs.findViewById(tab));
        frames(host, 800);
        return (View) tabs.pagerAdapter.items.get(page);
    }

    @Test
    public void skillsTabShowsSkillAndBuysOnlyWithPreviousLevelAndDiamonds() throws Exception {
        GameHost host = GameHost.start("TabsTest-skills");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        SkillPanel panel = (SkillPanel) page(host, host.tabs(), R.id.jinengTab, 1);
        host.click(panel.skillButtons[3]);
        host.click(panel.buyButton);
        assertEquals("还不能学习这个技能", ShadowToast.getTextOfLatestToast());
        assertEquals(300, game.getDiamonds());
        host.click(panel.skillButtons[2]);
        host.picture("skill-shown");
        assertEquals(panel.skillNames[0][0], panel.titleText.getText().toString());
        assertTrue(panel.statusText.getText().toString().startsWith(panel.skillMessages[0][0]));
        assertEquals("100", panel.maxLevelText.getText().toString());
        host.click(panel.buyButton);
        host.picture("skill-bought");
        assertTrue(game.getBoughtSkills()[0][0]);
        assertEquals("已购买", panel.statusText.getText().toString());
        assertEquals(View.INVISIBLE, panel.buyButton.getVisibility());
        assertEquals(200, savedDiamonds(game));
        game.setDiamonds(50);
        host.click(panel.skillButtons[3]);
        host.click(panel.buyButton);
        assertFalse(game.getBoughtSkills()[0][1]);
        assertEquals(50, game.getDiamonds());
        host.close();
    }

    @Test
    public void shopBuysThroughBillingAndAddsDiamondsOnlyWhenPaid() throws Exception {
        GameHost host = GameHost.start("TabsTest-shop");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        View shop = page(host, host.tabs(), R.id.shangdianTab, 3);
        View buy = GameHost.find(shop, GridView.class, g -> true).getChildAt(2).findViewById(R.id.buyButton);
        host.click(buy);
        host.picture("unpaid");
        assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(300, game.getDiamonds());
        GameInterface.setNextPayResult(1);
        host.click(buy);
        host.picture("paid");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(550, game.getDiamonds());
        assertEquals(550, savedDiamonds(game));
        host.close();
    }
}
