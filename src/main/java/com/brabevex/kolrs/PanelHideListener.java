/*
 * When the hide animation ends, moves effectLayout's top margin up by 400 and makes it invisible,
 * keeping its other margins. The layout params must be CoordinatorLayout.LayoutParams, or the cast
 * throws ClassCastException.
 */
package com.brabevex.kolrs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelHideListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    PanelHideListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        android.support.design.widget.CoordinatorLayout.LayoutParams layoutParams =  (android.support.design.widget.CoordinatorLayout.LayoutParams) activity.effectLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - 400, layoutParams.rightMargin, layoutParams.bottomMargin);
        activity.effectLayout.setLayoutParams(layoutParams);
        activity.effectLayout.setVisibility(View.INVISIBLE);
    }
}
