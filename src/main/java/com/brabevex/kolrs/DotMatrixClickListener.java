/*
 * Handles a tap on the dot matrix option: only while chooserOpen is true, it hides the chooser and
 * applies DOT_MATRIX, passing false.
 */
package com.brabevex.kolrs;

import android.view.View;

class DotMatrixClickListener implements View.OnClickListener {
    final MainActivity activity;

    DotMatrixClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.DOT_MATRIX, false);
        }
    }
}
