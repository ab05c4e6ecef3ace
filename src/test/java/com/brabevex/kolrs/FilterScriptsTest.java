/*
 * Each test builds its own bitmap, runs one filter on it through the activity's helpers or a blur
 * binding, and reads pixels back. The blur case turns a hard black-to-white edge into grey and
 * counts the grey pixels on one line across it. The vignette case starts from flat translucent
 * grey, so any change in a channel comes from the darkening alone.
 */
package com.brabevex.kolrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RSRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The blur and vignette kernels, run as MainActivity runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterScriptsTest {
    private final MainActivity activity =
            Robolectric.buildActivity(MainActivity.class).setup().get();

    /** A screen-sized picture, black before and white from the middle on, across or down. */
    private Bitmap edge(boolean across) {
        Bitmap bitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenHeight,
                Bitmap.Config.ARGB_8888);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Integer halving puts an odd middle on the white side: width 5 turns white from x
                // = 2.
                boolean white = across ? x >= bitmap.getWidth() / 2 : y >= bitmap.getHeight() / 2;
                bitmap.setPixel(x, y, white ? Color.WHITE : Color.BLACK);
            }
        }
        return bitmap;
    }

    @Test
    public void rowAndColumnKernelsTurnEdgeIntoRampAsWideAsTwiceTheReach() {
        for (boolean across : new boolean[]{true, false}) {
            for (int reach : new int[]{45, 90}) {
                Bitmap bitmap = edge(across);
                activity.applyBlur(bitmap, reach);
                int grey = 0;
                int length = across ? bitmap.getWidth() : bitmap.getHeight();
                for (int i = 0; i < length; i++) {
                    int red = Color.red(across ? bitmap.getPixel(i, 7) : bitmap.getPixel(7, i));
                    // Only values strictly between 0 and 255 count, so for reach 45 exactly 90
                    // pixels on row or column 7 must be grey; every line of the edge picture is
                    // alike.
                    grey += red > 0 && red < 255 ? 1 : 0;
                }
                assertEquals((across ? "across " : "down ") + reach, 2 * reach, grey);
            }
        }
    }

    @Test
    public void blurKernelsRefuseNonU32Allocation() {
        ColorFieldScript script = new ColorFieldScript(activity.renderScript,
                activity.getResources(), R.raw.blur);
        Allocation pixels = Allocation.createFromBitmap(activity.renderScript, edge(true));
        RSRuntimeException refused = assertThrows(RSRuntimeException.class,
                () -> script.blurRows(pixels));
        // createFromBitmap gives the allocation RGBA_8888 entries, so the blur binding throws
        // instead of running, and the message must match exactly.
        assertEquals("Type mismatch with U32!", refused.getMessage());
    }

    @Test
    public void vignetteDarkensWithDistanceAndKeepsAlpha() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.argb(200, 160, 160, 160));
        // If drawVignette passes these on as VignetteScript's centre (0.5, 0.5), scale 0.3, shade
        // 0.6 and slope 10, the top-middle pixel lies 0.5 from the centre and 0.2 beyond the
        // scale, keeping 1 - 0.6 * (1 - e^-2), about 0.48, of its green 160, near 77. The corner,
        // about 0.71 out, keeps about 0.41, near 66, and the centre keeps all 160.
        activity.drawVignette(bitmap, 0.5f, 0.5f, 0.3f, 0.6f, 10);
        int centre = bitmap.getPixel(100, 100);
        int side = bitmap.getPixel(100, 0);
        int corner = bitmap.getPixel(0, 0);
        assertEquals(160, Color.green(centre), 2);
        assertTrue(Color.green(side) < 120);
        assertTrue(Color.green(corner) < Color.green(side));
        for (int pixel : new int[]{centre, side, corner}) {
            assertEquals(200, Color.alpha(pixel));
        }
    }
}
