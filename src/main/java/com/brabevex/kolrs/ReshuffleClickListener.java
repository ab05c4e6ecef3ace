/*
 * Opens the effect chooser on each tap with no chooserOpen check, unlike the per-effect listeners.
 */
package com.brabevex.kolrs;

import android.view.View;

class ReshuffleClickListener implements View.OnClickListener {
    final MainActivity activity;

    ReshuffleClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showEffectChooser();
    }
}
