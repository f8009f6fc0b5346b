package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        for (int page = 1; page < 4; page++) {
            host.touch(MotionEvent.ACTION_DOWN, 700, 240);
            for (int x = 650; x >= 150; x -= 50) {
                host.run(20);
                host.touch(MotionEvent.ACTION_MOVE, x, 240);
            }
            host.touch(MotionEvent.ACTION_UP, 150, 240);
            frames(host, 800);
            assertEquals(page, tabs.viewPager.getCurrentItem());
            assertEquals(tabIds[page - 1], tabs.tabGroup.getCheckedRadioButtonId());
        }
        host.picture("swiped-to-shop");
        host.click(tabs.findViewById(R.id.fanhuiTab));
        host.title();
        host.tap(((SettingsView) host.shown()).buttons[1]);
        host.click(host.await(MainTabView.class).findViewById(R.id.kaishiTab));
        assertEquals(game.getKillCount(), host.await(StageView.class).getStage());
        host.picture("start-opens-stage");
        host.close();
    }
}
