/*
 * Handles a tap on the glow option: only while chooserOpen is true, it hides the chooser and
 * applies GLOW with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class GlowClickListener implements View.OnClickListener {
    final MainActivity activity;

    GlowClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.GLOW, false);
        }
    }
}
