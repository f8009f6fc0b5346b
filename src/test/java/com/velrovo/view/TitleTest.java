package com.velrovo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
    /** The music and sound flags as saveConfig last wrote them. */
    static boolean[] savedConfig(TribeTDActivity game) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(game.openFileInput("gameConfig.ytl"))) {
            return new boolean[] {in.readBoolean(), in.readBoolean()};
        }
    }

    @Test
    public void newOpensSettingsDialogWhoseTogglesClearSaveAndBackWork() throws Exception {
        GameHost host = GameHost.start("TitleTest-settings");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        SettingsView title = host.title();
        game.getStageStars()[0] = 3;
        host.tap(title.buttons[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button music = dialog.findViewById(R.id.bgyinyuebt);
        Button sound = dialog.findViewById(R.id.bgyinxiaobt);
        assertEquals("开", music.getText().toString());
        host.click(music);
        host.click(sound);
        host.picture("settings-off");
        assertEquals("关", music.getText().toString());
        assertEquals("关", sound.getText().toString());
        assertFalse(game.getBgMusic().isPlaying());
        assertFalse(savedConfig(game)[0] || savedConfig(game)[1]);
        host.click(music);
        assertTrue(game.getBgMusic().isPlaying() && savedConfig(game)[0]);

        host.click(dialog.findViewById(R.id.qingkongdanganbt));
        host.picture("clear-asks");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(100);
        assertEquals(3, game.getStageStars()[0]);
        host.click(dialog.findViewById(R.id.qingkongdanganbt));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals(0, game.getStageStars()[0]);

        host.click(dialog.findViewById(R.id.fanhuibt));
        assertFalse(dialog.isShowing());
        assertSame(title, host.shown());
        host.close();
    }

    @Test
    public void cornerTogglesFlipMusicAndSoundAndSave() throws Exception {
        GameHost host = GameHost.start("TitleTest-corner");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        SettingsView title = host.title();
        host.tap(title.soundToggle);
        host.tap(title.musicToggle);
        host.run(300);
        host.picture("toggled-off");
        assertFalse(game.isMusicEnabled() || game.isSoundEnabled());
        assertFalse(game.getBgMusic().isPlaying());
        assertSame(GameBitmaps.soundOnOffBg[1], title.soundToggle.getBitmap());
        assertSame(GameBitmaps.soundOnOffGame[1], title.musicToggle.getBitmap());
        assertFalse(savedConfig(game)[0] || savedConfig(game)[1]);
        host.tap(title.soundToggle);
        assertTrue(game.isMusicEnabled() && game.getBgMusic().isPlaying() && savedConfig(game)[0]);
        // a restart reads the saved settings before it writes them again
        host.close();
        GameHost again = GameHost.start("TitleTest-corner-restart");
        assertFalse(savedConfig((TribeTDActivity) again.activity)[1]);
        again.close();
    }

    @Test
    public void helpShowsVersionMoreGamesAndBackKeepTheGameRunning() throws Exception {
        GameHost host = GameHost.start("TitleTest-help");
        TribeTDActivity game = (TribeTDActivity) host.activity;
        SettingsView title = host.title();
        host.tap(title.buttons[2]);
        host.run(800);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertTrue(shadowOf(help).getMessage().toString().contains("Version 1.0"));
        help.dismiss();
        host.tap(title.buttons[3]);
        host.key(KeyEvent.KEYCODE_BACK);
        host.run(1500);
        assertFalse(game.isFinishing());
        assertSame(title, host.shown());
        assertTrue(game.getBgMusic().isPlaying());
        host.close();
    }
}
