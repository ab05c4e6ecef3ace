/*
 * When the reveal animation ends, hides both floating buttons and sets chooserOpen. The effect
 * listeners require chooserOpen before acting, so their taps are ignored while it is false.
 */
package com.brabevex.kolrs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelRevealListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    PanelRevealListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // final FAB visibility
        activity.chooserFab.setVisibility(View.INVISIBLE);
        activity.wallpaperFab.setVisibility(View.INVISIBLE);
        activity.chooserOpen = true;
    }
}
