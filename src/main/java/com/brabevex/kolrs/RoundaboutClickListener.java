/*
 * Handles a tap on the roundabout option: only while chooserOpen is true, it hides the chooser and
 * applies ROUNDABOUT, passing false.
 */
package com.brabevex.kolrs;

import android.view.View;

class RoundaboutClickListener implements View.OnClickListener {
    final MainActivity activity;

    RoundaboutClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.ROUNDABOUT, false);
        }
    }
}
