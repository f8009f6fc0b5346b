/*
 * Dialog button handler that only dismisses the dialog it was clicked in, so the game continues;
 * VelrovoControl attaches it to the exit dialog's "no" button.
 */
package com.velrevo.activity;

import android.content.DialogInterface;

/**
 * <p>return game event</p>
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    final VelrovoControl activity;

    DismissClickListener(VelrovoControl wolftutengcontrol) {
        activity = wolftutengcontrol;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
