/*
 * Handles a tap on the racing stripes option: only while chooserOpen is true, it hides the chooser
 * and applies RACING_STRIPES with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class RacingStripesClickListener implements View.OnClickListener {
    final MainActivity activity;

    RacingStripesClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.RACING_STRIPES, false);
        }
    }
}
