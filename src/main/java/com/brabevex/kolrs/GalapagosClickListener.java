/*
 * Handles a tap on the galapagos option: only while chooserOpen is true, it hides the chooser and
 * applies GALAPAGOS with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class GalapagosClickListener implements View.OnClickListener {
    final MainActivity activity;

    GalapagosClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.GALAPAGOS, false);
        }
    }
}
