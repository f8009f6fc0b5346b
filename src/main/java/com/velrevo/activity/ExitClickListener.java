/*
 * Handler for the exit dialog's "yes" button: it requests garbage collection, then ends the whole
 * process with status 0 through System.exit.
 */
package com.velrevo.activity;

import android.content.DialogInterface;

/**
 * <p>exit game event</p>
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
    final VelrovoControl activity;

    ExitClickListener(VelrovoControl wolftutengcontrol) {
        activity = wolftutengcontrol;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        System.gc();
        System.exit(0);
    }
}
