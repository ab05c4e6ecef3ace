/*
 * Copies the animator's current Integer value into effectLayout's top margin on every update,
 * leaving the left, right and bottom margins unchanged. setLayoutParams is called again so the new
 * margin takes effect.
 */
package com.brabevex.kolrs;

import android.animation.ValueAnimator;

class PanelMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MainActivity activity;

    PanelMarginUpdateListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        android.support.design.widget.CoordinatorLayout.LayoutParams layoutParams =  (android.support.design.widget.CoordinatorLayout.LayoutParams) activity.effectLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (Integer) valueAnimator.getAnimatedValue(), layoutParams.rightMargin, layoutParams.bottomMargin);
        activity.effectLayout.setLayoutParams(layoutParams);
    }
}
