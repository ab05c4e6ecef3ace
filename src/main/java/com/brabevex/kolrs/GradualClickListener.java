/*
 * Handles a tap on the gradual option: only while chooserOpen is true, it hides the chooser and
 * applies GRADUAL with false.
 */
package com.brabevex.kolrs;

import android.view.View;

class GradualClickListener implements View.OnClickListener {
    final MainActivity activity;

    GradualClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.chooserOpen) {
            activity.hideEffectChooser();
            activity.applyEffect(Effect.GRADUAL, false);
        }
    }
}
