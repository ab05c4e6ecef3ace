/*
 * Handles a tap on the trifecta option: only while chooserOpen is true, it hides the chooser and
 * applies TRIFECTA with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class TrifectaClickListener implements View.OnClickListener {
    final MainActivity activity;

    TrifectaClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.TRIFECTA, false);
        }
    }
}
