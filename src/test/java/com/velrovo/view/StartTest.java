package com.velrovo.view;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherReachesTitleWithMusicByItsOwnFlow() throws Exception {
        GameHost host = GameHost.start("StartTest");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        assertTrue(host.runUntil(() -> host.shown() instanceof SettingsView, 10000));
        assertTrue(game.getBgMusic().isPlaying());
        // each of the four soldier rows has its own folder's frames
        assertNotEquals(GameImages.soldierFrames[0][0].getPixel(4, 4), GameImages.soldierFrames[1][0].getPixel(4, 4));
        host.close();
    }
}
