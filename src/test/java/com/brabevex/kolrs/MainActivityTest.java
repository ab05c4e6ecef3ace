/*
 * Drives a visible MainActivity as a user would: clicking the floating buttons and effect items,
 * sending touches, choosing menu items and pressing back. It then reads the shown bitmap, view
 * visibilities, toasts, dialogs and the Analytics log. The chooser panel slides in and out over
 * time, so tests advance the main looper with idle() before checking its settled state. Events are
 * read from the log, where the analytics client writes each one under the Analytics tag as its
 * name followed by its attribute map.
 */
package com.brabevex.kolrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The jobs, each run from the start as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The three arrays run in step: the item at index i must give the toast name and the Effect at
     * the same index, so the Avantgarde item shows as Blurry Vision.
     */
    private static final int[] EFFECT_ITEMS = {R.id.effect_gradual, R.id.effect_roundabout,
            R.id.effect_racing_stripes, R.id.effect_dot_matrix, R.id.effect_glow,
            R.id.effect_galapagos, R.id.effect_squared, R.id.effect_trifecta,
            R.id.effect_avantgarde, R.id.effect_swirl};
    private static final String[] EFFECT_NAMES = {"Gradual", "Roundabout", "Racing Stripes",
            "Dot Matrix", "Glow", "Galapagos", "Squared", "Trifecta", "Blurry Vision", "Swirl"};
    private static final Effect[] EFFECTS = {Effect.GRADUAL, Effect.ROUNDABOUT,
            Effect.RACING_STRIPES, Effect.DOT_MATRIX, Effect.GLOW, Effect.GALAPAGOS,
            Effect.SQUARED, Effect.TRIFECTA, Effect.AVANTGARDE, Effect.SWIRL};

    /**
     * A new activity is built for each test, as JUnit makes a new instance per test method, so an
     * open chooser or a redrawn picture never carries over.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup().visible();
    private final MainActivity activity = controller.get();

    private static void idle() {
        // Runs one second of the main looper's virtual time, enough for the slide and any work
        // posted by the last action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        // Gives the latest event as the client wrote it, such as Effect Run {Effect=GLOW}, or an
        // empty string when nothing was logged.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** The picture on screen, copied. */
    private Bitmap shown() {
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView)
                activity.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // Copied so that an in-place redraw, such as the blur, leaves an earlier snapshot
        // unchanged for comparison.
        return shown.copy(Bitmap.Config.ARGB_8888, false);
    }

    private int topMargin() {
        // The panel's top margin is what the slide changes, so it shows how far in the panel is.
        return ((CoordinatorLayout.LayoutParams)
                activity.findViewById(R.id.effectView).getLayoutParams()).topMargin;
    }

    private void openChooser() {
        activity.findViewById(R.id.effectChooserFab).performClick();
        idle();
    }

    private void touch(float y) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, at x 10 and the given height, with no up after it.
        activity.findViewById(R.id.imageView1).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    @Test
    public void startDrawsGalapagosWithoutToast() {
        Bitmap shown = shown();
        assertEquals(activity.screenWidth, shown.getWidth());
        assertEquals(activity.screenHeight, shown.getHeight());
        assertEquals(Effect.GALAPAGOS, activity.currentEffect);
        // Toasts come only from choosing an effect or filter; the launch draw must stay silent
        // even though it still logs its event.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(lastEvent().contains("GALAPAGOS"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewLogo).getVisibility());
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void chooserButtonSlidesPanelInAndHidesButtons() {
        int restingMargin = topMargin();
        activity.findViewById(R.id.effectChooserFab).performClick();
        // The click moves the panel 400 pixels down at once and disables the wallpaper button;
        // chooserOpen turns true only after the looper has run the slide back to the resting
        // margin.
        assertEquals(restingMargin + 400, topMargin());
        assertFalse(activity.findViewById(R.id.setWallpaperFab).isClickable());
        assertFalse(activity.chooserOpen);
        idle();
        assertEquals(restingMargin, topMargin());
        assertTrue(activity.chooserOpen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effectView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.effectChooserFab).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.setWallpaperFab).getVisibility());
    }

    @Test
    public void eachEffectItemDrawsItsEffect() {
        for (int i = 0; i < EFFECT_ITEMS.length; i++) {
            // Each round starts from the previous effect's picture, so every effect must change
            // what the round before it drew.
            Bitmap before = shown();
            openChooser();
            activity.findViewById(EFFECT_ITEMS[i]).performClick();
            assertFalse(activity.chooserOpen);
            assertEquals(EFFECT_NAMES[i] + " Applied", ShadowToast.getTextOfLatestToast());
            assertEquals("Effect Run {Effect=" + EFFECTS[i].name() + "}", lastEvent());
            assertEquals(EFFECTS[i], activity.currentEffect);
            assertFalse(EFFECT_NAMES[i], before.sameAs(shown()));
            assertEquals(View.GONE, activity.findViewById(R.id.imageViewLogo).getVisibility());
            // Once the slide-out has run, the panel is hidden and the chooser and wallpaper
            // buttons are usable again.
            idle();
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.effectView).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.effectChooserFab).getVisibility());
            assertTrue(activity.findViewById(R.id.setWallpaperFab).isClickable());
        }
    }

    @Test
    public void effectItemDoesNothingWhileChooserIsClosed() {
        Bitmap before = shown();
        // The item is clicked while the chooser is closed; the activity must ignore it, leaving
        // the picture, the effect and the toasts as they were.
        activity.findViewById(R.id.effect_glow).performClick();
        assertTrue(before.sameAs(shown()));
        assertEquals(Effect.GALAPAGOS, activity.currentEffect);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backClosesOpenChooserThenLeaves() {
        openChooser();
        // The first back only closes the open chooser; the second, with the chooser closed,
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.chooserOpen);
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.effectView).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchInMiddleBandRedrawsCurrentEffect() {
        Bitmap before = shown();
        // Touches at a tenth and nine tenths of the height lie outside the band that redraws; the
        // one at half height draws the same effect again, as a Quick Run with no toast.
        touch(activity.screenHeight * 0.1f);
        touch(activity.screenHeight * 0.9f);
        assertTrue(before.sameAs(shown()));
        touch(activity.screenHeight * 0.5f);
        assertFalse(before.sameAs(shown()));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("Quick Run {Effect=GALAPAGOS}")));
    }

    @Test
    public void tipShowsAfterFirstPickOnlyOnce() {
        openChooser();
        activity.findViewById(R.id.effect_squared).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertTrue(shadowOf(tip).getMessage().toString().contains("tapping twice"));
        assertEquals("OK", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clears the latest dialog, so the null check on the second activity means no tip was
        // shown there.
        ShadowAlertDialog.reset();

        // A second activity built in the same test shows that the once-only mark outlives the
        // activity that set it.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly instead of through the chooser button; idle() then lets the slide finish
        // so the item is accepted.
        restarted.showEffectChooser();
        idle();
        restarted.findViewById(R.id.effect_squared).performClick();
        assertEquals("Squared Applied", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void blurMenuSmoothsImageInPlace() {
        Bitmap before = shown();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_filter_blur));
        assertEquals("Blur Applied", ShadowToast.getTextOfLatestToast());
        assertEquals(Effect.GALAPAGOS, activity.currentEffect);
        // The sum of brightness steps must at least halve, while the effect stays Galapagos: the
        // blur changes the picture, not the effect.
        assertTrue(roughness(shown()) < roughness(before) / 2);
    }

    @Test
    public void vignetteMenuDarkensCorners() {
        Bitmap before = shown();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_filter_vignette));
        assertEquals("Vignette Applied", ShadowToast.getTextOfLatestToast());
        Bitmap after = shown();
        // w and h are the last column and row, so both checked corners lie as far from the centre
        // as the picture allows.
        int w = after.getWidth() - 1;
        int h = after.getHeight() - 1;
        assertTrue(brightness(after.getPixel(0, 0)) < brightness(before.getPixel(0, 0)) * 0.8);
        assertTrue(brightness(after.getPixel(w, h)) < brightness(before.getPixel(w, h)) * 0.8);
        // The centre may move by at most 0.02 on the 0 to 1 brightness scale, while each corner
        // must lose over a fifth.
        assertEquals(brightness(before.getPixel(w / 2, h / 2)),
                brightness(after.getPixel(w / 2, h / 2)), 0.02);
        assertEquals(Effect.GALAPAGOS, activity.currentEffect);
    }

    @Test
    public void shareMenuWritesPngAndOpensChooser() throws Exception {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Kolrs"));
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        // The file sits in the app's external Pictures folder, and PNG is lossless, so decoding it
        // must give back exactly the shown pixels.
        assertTrue(shown().sameAs(BitmapFactory.decodeStream(new java.io.FileInputStream(file))));
        assertEquals("Shared Kolr {Type=PNG, Effect=GALAPAGOS}", lastEvent());
    }

    @Test
    public void wallpaperButtonSetsShownImage() {
        activity.findViewById(R.id.setWallpaperFab).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system screen, so it
        // can be compared with the shown picture pixel for pixel.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(shown().sameAs(wallpaper));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertEquals("Wallpaper Set {Effect=GALAPAGOS}", lastEvent());
    }

    private static double brightness(int color) {
        // Mean of the three channels on a 0 to 1 scale: 765 is 3 * 255, so white gives 1.0 and a
        // grey of 128 gives about 0.5.
        return (android.graphics.Color.red(color) + android.graphics.Color.green(color)
                + android.graphics.Color.blue(color)) / 765.0;
    }

    /** Sum of differences between neighbouring pixels, across and down. */
    private static long roughness(Bitmap bitmap) {
        // Loops start at 1 so each pixel has a left and an upper neighbour; row 0 and column 0 are
        // counted only as neighbours.
        long sum = 0;
        for (int y = 1; y < bitmap.getHeight(); y++) {
            for (int x = 1; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Multiplying by 765 turns each brightness step back into a sum of channel
                // differences, and the compound += narrows the running total to long, dropping any
                // fraction each time.
                sum += Math.abs(brightness(p) - brightness(bitmap.getPixel(x - 1, y))) * 765
                        + Math.abs(brightness(p) - brightness(bitmap.getPixel(x, y - 1))) * 765;
            }
        }
        return sum;
    }
}
