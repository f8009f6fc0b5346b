package com.velrovo.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's start (README): launches the game from its launcher and lets it run by itself for
 * -Dplay.seconds (default 8), writing a picture to target/screens/start/ each time the screen
 * changes. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void play() throws Exception {
        GameHost host = GameHost.start("start");
        host.run(Long.getLong("play.seconds", 8) * 1000);
        host.picture("last");
        host.close();
    }
}
