/*
 * Handles a tap on the squared option: only while chooserOpen is true, it hides the chooser and
 * applies SQUARED with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class SquaredClickListener implements View.OnClickListener {
    final MainActivity activity;

    SquaredClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.SQUARED, false);
        }
    }
}
