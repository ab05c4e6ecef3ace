/*
 * Handles a tap on the swirl option: only while chooserOpen is true, it hides the chooser and
 * applies SWIRL with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class SwirlClickListener implements View.OnClickListener {
    final MainActivity activity;

    SwirlClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.SWIRL, false);
        }
    }
}
