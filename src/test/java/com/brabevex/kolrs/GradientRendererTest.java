/*
 * Fills a GradientRenderer's points by hand and runs RowRenderTask on the test thread, so every
 * drawn pixel can be checked against a worked blend. Each point array reads as x, y, then red,
 * green and blue. pickHue is tried on both the renderer and MainActivity, which must keep the same
 * bounds.
 */
package com.brabevex.kolrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the gradient and the hue picks rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientRendererTest {
    private static GradientRenderer renderer(int width, int height, int[]... points) {
        GradientRenderer renderer = new GradientRenderer(
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        renderer.pointCount = points.length;
        renderer.colorPoints = points;
        return renderer;
    }

    @Test
    public void pickHueKeepsCircularDistanceBetweenBoundsAndBands() {
        GradientRenderer renderer = renderer(1, 1);
        MainActivity activity = new MainActivity();
        boolean wrapped = false;
        for (int i = 0; i < 200; i++) {
            for (int hue : new int[]{renderer.pickHue(350, 20, 40, true),
                    activity.pickHue(350, 20, 40, true)}) {
                // Distance around the 360-degree wheel: 350 and 10 are min(340, 20) = 20 apart,
                // not 340.
                int diff = Math.min(Math.abs(350 - hue), 360 - Math.abs(350 - hue));
                assertTrue(hue + " from 350", diff > 20 && diff < 40);
                // A hue under 30 is within 40 of 350 only by crossing 0, so wrapped shows that
                // some pick went past 359.
                wrapped |= hue < 30;
            }
            // Without closeToOld only 0..46 and 125..359 are drawn: 100 +- 21..39 leaves 125..139.
            for (int hue : new int[]{renderer.pickHue(100, 20, 40, false),
                    activity.pickHue(100, 20, 40, false)}) {
                assertTrue(hue + " from 100", hue >= 125 && hue <= 139);
            }
        }
        assertTrue(wrapped);
    }

    @Test
    public void nearerPointsWeighMoreAndWeightsSumToOne() {
        // Distances 2, 6 and 10 from pixel (0, 0) give weights 0.8, 0.08 and 0.12.
        GradientRenderer renderer = renderer(1, 1, new int[]{2, 0, 255, 0, 0},
                new int[]{6, 0, 0, 255, 0}, new int[]{10, 0, 0, 0, 255});
        new RowRenderTask(renderer, 0, 1).run();
        // Each channel is 255 times its point's weight, rounded: 0.8, 0.08 and 0.12 give 204, 20
        // and 31.
        assertEquals(Color.rgb(204, 20, 31), renderer.bitmap.getPixel(0, 0));
    }

    @Test
    public void eachTaskDrawsItsBandAndTheLastTakesTheRest() {
        GradientRenderer renderer = renderer(1, 10, new int[]{0, 0, 255, 255, 255});
        new RowRenderTask(renderer, 0, 3).run();
        // Ten rows over three tasks gives bands of 3: task 0 draws rows 0 to 2 and task 2, the
        // last, draws 6 to 9, while rows 3 to 5 of task 1, never run, stay transparent 0.
        new RowRenderTask(renderer, 2, 3).run();
        for (int y = 0; y < 10; y++) {
            boolean drawn = y < 3 || y >= 6;
            assertEquals("row " + y, drawn ? Color.WHITE : 0, renderer.bitmap.getPixel(0, y));
        }
        // finishedThreads counts the tasks that ran to their end, here two.
        assertEquals(2, renderer.finishedThreads);
    }
}
