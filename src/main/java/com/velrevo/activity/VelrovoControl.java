package com.velrevo.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dranorex.control.GameView;
import com.dranorex.control.LoopThread;
import com.dranorex.control.TDActivity;

/**
 * <p>Velrovo control class</p>
 */
public class VelrovoControl extends TDActivity {
    LoopThread loopThread = null;
    GameView overlay = null;

    /**
     * <p>initialize screen</p>
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initScaling reads screenWidth and screenHeight, which TDActivity.onCreate fills in, so
        // it has to run after the super call.
        initScaling();
        loopThread = new GameThread(this);
        loopThread.setName("abc");
        // activate starts the thread only if it is not already alive, so calling it again does not
        // throw.
        loopThread.activate();
    }

    /**
     * <p>ends the loop thread with the activity</p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loopThread.terminate();
    }

    /**
     * <p>handle KEY_DOWN</p>
     *
     * @param keyCode click of key code
     * @param event   key down is a event
     * @return super
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog dialog = new AlertDialog.Builder(this).setIcon(
                    DialogIcons.dialogIcon).setTitle("exit").setMessage(
                    "Is exit the game?").setPositiveButton("yes",
                    new ExitClickListener(this)).setNegativeButton("no",
                    new DismissClickListener(this)).create();
            dialog.show();
        }
        // The back key still reaches TDActivity after the dialog is shown, so its handling runs as
        // well.
        return super.onKeyDown(keyCode, event);
    }
}
