/*
 * A dialog button listener with an empty onClick, for buttons that need nothing done beyond the
 * dialog's own handling.
 */
package com.brabevex.kolrs;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpDialogClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
