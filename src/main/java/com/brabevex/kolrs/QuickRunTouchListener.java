/*
 * On a touch-down whose y lies strictly between 30% and 70% of screenHeight, reapplies
 * currentEffect with true. With screenHeight 1000, y values from 301 to 699 qualify after
 * truncation.
 */
package com.brabevex.kolrs;

import android.view.MotionEvent;
import android.view.View;

class QuickRunTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    QuickRunTouchListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only run when touching middle of the screen
            if ((int) motionEvent.getY() > activity.screenHeight * 0.3
                    && (int) motionEvent.getY() < activity.screenHeight * 0.7) {
                com.a.a.a.a_2.c().a(
                        new com.a.a.a.s("Quick Run")
                                .a("Effect", activity.currentEffect.name())
                );
                activity.applyEffect(activity.currentEffect, true);
            }
        }
        // Returning true consumes every event, including those outside the middle band.
        return true;
    }
}
