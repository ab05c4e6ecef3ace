/*
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its methods, and android-all for SDK 35 lacks it, so WallpaperManager can't load under
 * the host without it. Nothing creates or uses one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
