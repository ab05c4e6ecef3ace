/*
 * On a tap, sets activity.effectBitmap as the system wallpaper through WallpaperManager, using the
 * application context, and reports the outcome with a short toast.
 */
package com.brabevex.kolrs;

import android.app.WallpaperManager;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class WallpaperClickListener implements View.OnClickListener {
    final MainActivity activity;

    WallpaperClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(activity.getApplicationContext());
        // If setBitmap throws IOException, the rest of the try block is skipped. So the "Wallpaper
        // Set" call and toast follow only a successful set, and a failure prints the stack trace
        // and shows "Wallpaper Not Set".
        try {
            myWallpaperManager.setBitmap(activity.effectBitmap);
            com.a.a.a.a_2.c().a(
                    new com.a.a.a.s("Wallpaper Set")
                            .a("Effect", activity.currentEffect.name())
            );
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper Not Set", Toast.LENGTH_SHORT).show();
        }
    }
}
