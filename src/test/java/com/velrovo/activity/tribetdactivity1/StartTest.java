package com.velrovo.activity.tribetdactivity1;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrovo.view.SettingsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static View shown(GameHost host) {
        return ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launcherReachesTitleWithMusicByItsOwnFlow() throws Exception {
        GameHost host = GameHost.start("StartTest");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        assertTrue(host.runUntil(() -> shown(host) instanceof SettingsView, 10000));
        assertTrue(game.getBgMusic().isPlaying());
        host.close();
    }
}
