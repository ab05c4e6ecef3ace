/*
 * Handles a tap on the avantgarde option: only while chooserOpen is true, it hides the chooser and
 * applies AVANTGARDE, passing false.
 */
package com.brabevex.kolrs;

import android.view.View;

class AvantgardeClickListener implements View.OnClickListener {
    final MainActivity activity;

    AvantgardeClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.AVANTGARDE, false);
        }
    }
}
