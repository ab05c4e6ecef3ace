/*
 * Generates random abstract wallpapers in one screen-sized bitmap and shows it full screen.
 * applyEffect is the hub: it makes sure effectBitmap matches the screen width, then either calls
 * one draw routine (usually followed by a RenderScript vignette) or layers a blur or vignette over
 * the picture already in the bitmap. It then shows the bitmap and updates the run counters that
 * control the logo, toasts and a one-time tip. The draw routines pick every size, hue, saturation
 * and value from fresh java.util.Random instances, often through createColorPair or pickHue, and
 * paint with Canvas shaders sized by screenWidth and screenHeight. onCreate must run first,
 * because it creates the RenderScript context, reads the screen size, wires all listeners and
 * renders an initial Galapagos image; the chooser panel slides in and out with animators, and
 * shareImage exports the bitmap.
 */
package com.brabevex.kolrs;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    ImageView imageView;
    /**
     * Last effect that drew a new picture, as opposed to a BLUR or VIGNETTE layer. The first
     * applyEffect in onCreate sets it, and shareImage reads its name, so it must be set before any
     * share.
     */
    Effect currentEffect;
    /**
     * Filled from the default display in onCreate. Every draw routine, applyBlur and the bitmap
     * allocation in applyEffect size themselves from these two fields, not from the bitmap they
     * are handed.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Single RenderScript context for the activity, created in onCreate. drawVignette and
     * applyBlur build their allocations and scripts on it, so neither may run before onCreate has
     * set it.
     */
    RenderScript renderScript;
    boolean debuggable;
    FloatingActionButton wallpaperFab;
    FloatingActionButton chooserFab;
    /**
     * onBackPressed reads this to decide whether Back closes the effect panel or leaves the
     * activity; hideEffectChooser clears it.
     */
    boolean chooserOpen;
    /**
     * The one ARGB_8888 bitmap every effect draws into and imageView displays. It is kept between
     * runs, which lets BLUR and VIGNETTE work on the previous picture instead of a blank one.
     */
    Bitmap effectBitmap;
    RelativeLayout effectLayout;
    /**
     * Counts Glow renders and is never reset here. On the first Glow all circles share one hue;
     * from the second on, a run may spread hues around it.
     */
    int glowRuns = 0;
    /**
     * Number of BLUR runs since the last drawing effect; applyEffect uses it to pick the blur
     * reach and resets it on any drawing effect.
     */
    int blurRuns = 0;
    ImageView logoView;
    /**
     * Number of VIGNETTE runs since the last drawing effect; picks the vignette variant and is
     * reset like blurRuns.
     */
    int vignetteRuns = 0;
    /**
     * Total applyEffect calls, counting the one in onCreate. It decides when the logo is hidden,
     * when toasts start and when the tip dialog is offered.
     */
    int effectRuns = 0;

    /**
     * Returns a hue whose distance round the colour wheel from hue lies strictly between the two
     * thresholds, by drawing candidates until one fits. There is no cap on attempts, so the
     * thresholds must leave a reachable gap in the candidate pool. drawGradualGradient calls it
     * with 30 and 50, so the result is 31 to 49 degrees from the first hue.
     */
    public int pickHue(int hue, int lowThreshold, int highThreshold,
                       boolean primaryHue) {
        int newHue;
        int diff;

        do {
            if (primaryHue) {
                // nextInt(359) gives 0..358, so a primary pick can come from nearly the whole
                // wheel.
                newHue = new Random().nextInt(359 - 0);
            } else if (new Random().nextInt(329 - 47) > 47) {
                newHue = new Random().nextInt(360 - 125) + 125;
            } else {
                newHue = new Random().nextInt(47);
            }
            // Circular distance takes the shorter way round: hue 350 and candidate 20 differ by
            // 330, so 360 - 330 = 30 is used. With thresholds 30 and 50, a hue of 200 accepts
            // 151..169 or 231..249.
            diff = Math.min(Math.abs(hue - newHue), 360 - Math.abs(hue
                    - newHue));
        } while (!(diff < highThreshold && diff > lowThreshold));

        return newHue;
    }

    /**
     * Returns a closed path through the three points in the given order. close() adds the third
     * edge back to the first point, so the path can be filled as a triangle. drawCornerTriangles
     * uses it for all four of its regions.
     */
    public Path buildTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {

        Path newTriangle = new Path();
        newTriangle.moveTo(x1, y1);
        newTriangle.lineTo(x2, y2);
        newTriangle.lineTo(x3, y3);
        newTriangle.close();

        return newTriangle;
    }

    /**
     * Each variant draws the five vignette arguments from fixed ranges and applies them to
     * effectBitmap. Variant 0 uses centreX 0.49..0.51, centreY 0.48..0.52, scale 0.25..0.44, shade
     * 0.50..0.55 and slope 7..12. Variant 1 raises scale to 0.45..0.64 and shade to 0.70..0.79.
     * Variant 2 uses scale 0.55..0.79, shade 0.70..0.79 and slope 8..13. Any other value draws
     * nothing.
     */
    public void applyVignetteVariant(int nVariant) {
        if (nVariant == 0) {
            drawVignette(effectBitmap,
                    (float) (new Random().nextInt(52 - 49) + 49) / 100,
                    (float) (new Random().nextInt(53 - 48) + 48) / 100,
                    (float) (new Random().nextInt(45 - 25) + 25) / 100,
                    (float) (new Random().nextInt(56 - 50) + 50) / 100,
                    new Random().nextInt(13 - 7) + 7);
        }

        else if (nVariant == 1) {
            drawVignette(effectBitmap,
                    (float) (new Random().nextInt(52 - 49) + 49) / 100,
                    (float) (new Random().nextInt(53 - 48) + 48) / 100,
                    (float) (new Random().nextInt(65 - 45) + 45) / 100,
                    (float) (new Random().nextInt(80 - 70) + 70) / 100,
                    new Random().nextInt(13 - 7) + 7);
        }

        else if (nVariant == 2) {
            drawVignette(effectBitmap,
                    (float) (new Random().nextInt(52 - 49) + 49) / 100,
                    (float) (new Random().nextInt(53 - 48) + 48) / 100,
                    (float) (new Random().nextInt(80 - 55) + 55) / 100,
                    (float) (new Random().nextInt(80 - 70) + 70) / 100,
                    new Random().nextInt(14 - 8) + 8);
        }
    }

    public void drawVignette(Bitmap bitmap, float centreX, float centreY, float scale,
                             float shade, float slope) {
        // Wraps the caller's bitmap in an allocation on the shared RenderScript context. A new
        // allocation and a new script are made on each call and destroyed at the end, so nothing
        // persists between vignettes.
        Allocation bitmapAllocation = Allocation.createFromBitmap(
                renderScript, bitmap);
        VignetteScript filterScript = new VignetteScript(
                renderScript, getResources(),
                R.raw.vignette_full);
        // Width and height come from the allocation's type, so unlike applyBlur this path follows
        // the bitmap's real size and not the screen fields.
        filterScript.setParameters(bitmapAllocation.getType()
                .getX(), bitmapAllocation.getType().getY(), centreX, centreY, scale,
                shade, slope);
        // The kernel reads and writes the same allocation, so the vignette is applied in place.
        // The copyTo that follows is what brings the result back into the Java bitmap; destroying
        // first would leave the bitmap unchanged.
        filterScript.runKernel(bitmapAllocation, bitmapAllocation);
        bitmapAllocation.copyTo(bitmap);
        bitmapAllocation.destroy();
        filterScript.destroy();
    }

    /**
     * Blurs the bitmap in place. It uses screenWidth and screenHeight as the size, so the bitmap
     * must be exactly screen-sized. The script gets a list of row indices 0..height-1 and a list
     * of column indices 0..width-1. The result is copied back into the bitmap at the end, and the
     * allocations and the script are destroyed.
     */
    public void applyBlur(Bitmap bitmap, int reach) {
        int width = screenWidth;
        int height = screenHeight;
        ColorFieldScript blurScript = new ColorFieldScript(
                renderScript, getResources(), R.raw.blur);
        Allocation bitmapAllocation = Allocation.createFromBitmap(
                renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        blurScript.setBitmapAllocation(bitmapAllocation);
        blurScript.setWidth(width);
        blurScript.setHeight(height);
        blurScript.setReach(reach);
        // Index lists 0..height-1 and 0..width-1, e.g. 0..1919 for a 1920 px tall screen. They go
        // into U32 allocations of the same length, which the two blur passes are launched over.
        int rows[] = new int[height];
        int i;
        for (i = 0; i < height; i++) {
            rows[i] = i;
        }

        Allocation rowAllocation = Allocation
                .createSized(
                        renderScript, Element.U32(renderScript), height, 1);
        rowAllocation.copyFrom(rows);
        int columns[] = new int[width];
        for (i = 0; i < width; i++) {
            columns[i] = i;
        }

        Allocation columnAllocation = Allocation.createSized(
                renderScript,
                Element.U32(renderScript), width, 1);
        columnAllocation.copyFrom(columns);
        // The row pass runs before the column pass, and both work on the bitmap allocation bound
        // by setBitmapAllocation, so the column pass sees the output of the row pass.
        blurScript.blurRows(rowAllocation);
        blurScript.blurColumns(columnAllocation);
        bitmapAllocation.copyTo(bitmap);
        bitmapAllocation.destroy();
        rowAllocation.destroy();
        columnAllocation.destroy();
        blurScript.destroy();
    }

    /**
     * Renders or layers one effect into effectBitmap and shows it. Drawing effects repaint the
     * whole bitmap and become currentEffect; BLUR and VIGNETTE edit the current pixels. quickRun
     * only suppresses the confirmation toast. Every call also bumps effectRuns, which drives the
     * logo, toast and tip logic below.
     */
    public void applyEffect(Effect mode, boolean quickRun) {
        // The bitmap is rebuilt when missing or when its width no longer matches screenWidth;
        // otherwise it is reused. setHasAlpha(false) marks it opaque, which suits full-screen
        // drawings with no transparent areas.
        if (effectBitmap == null || effectBitmap.getWidth() != screenWidth) {
            effectBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                    Bitmap.Config.ARGB_8888);
            effectBitmap.setHasAlpha(false);
        }
        // effectRuns is 1 only on the call right after the one from onCreate, so the logo
        // disappears on the first effect the user asks for. On the onCreate call effectRuns is 0,
        // so logoView, which is assigned later in onCreate, is not touched while still null.
        if (effectRuns == 1) {
            logoView.setVisibility(View.GONE);
        }

        // Stays empty only if mode matches no case, which would make the toast read just "
        // Applied".
        String effectName = "";

        switch (mode) {
            // Every drawing case except GLOW is followed by a vignette. Galapagos and Trifecta use
            // variant 0, the lighter one; the others use the stronger variant 1.
            case ROUNDABOUT:
                drawRoundaboutRings(effectBitmap);
                applyVignetteVariant(1);
                effectName = "Roundabout";
                break;
            case GRADUAL:
                drawGradualGradient(effectBitmap);
                applyVignetteVariant(1);
                effectName = "Gradual";
                break;
            case SQUARED:
                drawSquaredChecker(effectBitmap);
                applyVignetteVariant(1);
                effectName = "Squared";
                break;
            case BLUR:
                int blurReach;
                // Repeated blurs with no other effect in between step the reach through 45, then
                // 90, then 180 for every later run.
                if (blurRuns == 0) {
                    blurReach = 45;
                } else if (blurRuns == 1) {
                    blurReach = 90;
                } else if (blurRuns == 2) {
                    blurReach = 180;
                } else {
                    blurReach = 180;
                }
                // blurRuns is raised after the blur so the next BLUR picks the following reach.
                applyBlur(effectBitmap, blurReach);
                effectName = "Blur";
                blurRuns += 1;
                break;
            case RACING_STRIPES:
                drawRacingStripes(effectBitmap);
                applyVignetteVariant(1);
                effectName = "Racing Stripes";
                break;
            case GALAPAGOS:
                drawStripeBorders(effectBitmap);
                applyVignetteVariant(0);
                effectName = "Galapagos";
                break;
            case DOT_MATRIX:
                drawDotMatrix(effectBitmap);
                applyVignetteVariant(1);
                effectName = "Dot Matrix";
                break;
            case VIGNETTE:
                // VIGNETTE darkens whatever is already in the bitmap, so repeated runs stack. The
                // first uses variant 0, the second variant 1, and every later one variant 0 again.
                if (vignetteRuns == 0) {
                    applyVignetteVariant(0);
                } else if (vignetteRuns == 1) {
                    applyVignetteVariant(1);
                } else {
                    applyVignetteVariant(0);
                }
                effectName = "Vignette";
                vignetteRuns += 1;
                break;
            case TRIFECTA:
                drawCornerTriangles(effectBitmap);
                applyVignetteVariant(0);
                effectName = "Trifecta";
                break;
            case GLOW:
                // Glow is the only drawing effect with no vignette after it.
                drawGlowCircles(effectBitmap);
                effectName = "Glow";
                break;
            case SWIRL:
                drawBrushStrokes(effectBitmap);
                applyVignetteVariant(1);
                effectName = "Swirl";
                break;
            // This mode is labelled "Blurry Vision". It renders the gradient, adds a variant 2
            // vignette, then blurs twice with reach 180.
            case AVANTGARDE:
                // Renders a new gradient into the bitmap, darkens it with the strongest vignette
                // variant, then blurs it with the largest reach in two passes.
                new GradientRenderer(effectBitmap)
                        .renderGradient();
                applyVignetteVariant(2);
                applyBlur(effectBitmap, 180);
                applyBlur(effectBitmap, 180);
                effectName = "Blurry Vision";
        }

        // No toast on the very first run from onCreate, or on a quick run.
        if (!quickRun && effectRuns != 0) {
            Toast.makeText(this, effectName + " Applied",
                    Toast.LENGTH_SHORT).show();
        }

        // The same bitmap object is handed to the view each time; its pixels were changed in place
        // above.
        imageView.setImageBitmap(effectBitmap);
        // BLUR and VIGNETTE layer over the current image, so they do not become currentEffect. Any
        // other effect resets both counters. The next blur then starts again at reach 45 and the
        // next vignette at variant 0.
        if (mode != Effect.BLUR && mode != Effect.VIGNETTE) {
            currentEffect = mode;
            blurRuns = 0;
            vignetteRuns = 0;
        }

        // analytics event
        com.a.a.a.a_2
                .c()
                .a(new com.a.a.a.s("Effect Run").a("Effect",
                        mode.name()));

        // Counted after the currentEffect update, so the value checked below includes this run.
        // The onCreate render makes it 1 and the first user-chosen effect makes it 2, which
        // triggers the tip dialog; later runs never match again.
        effectRuns++;

        if (effectRuns == 2) {
            showTooltipOnce();
        }
    }

    /**
     * Splits the screen into four triangles that share one apex at (topWidth, triangleHeight),
     * each with its corner at two screen corners. Because the apex always lands on the left or
     * right edge, the triangle on that side has no area, leaving three visible regions. Always
     * returns true.
     */
    public boolean drawCornerTriangles(Bitmap data) {
        Canvas canvasState = new Canvas(data);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // nChanceSide is 0..99: below 50 the apex sits on the left edge (topWidth 0), any other
        // value puts it on the right edge (topWidth screenWidth).
        int nChanceSide = new Random().nextInt(100);
        // Apex height falls between 30% and 70% of the screen: on a 1920 px screen nextInt(768) +
        // 576 gives 576..1343.
        int triangleHeight = new Random().nextInt((int) (0.4D * (double) screenHeight)) + (int) (0.3D * (double) screenHeight);
        int topWidth;
        if (nChanceSide < 50) {
            topWidth = 0;
        } else if (nChanceSide < 101) {
            topWidth = screenWidth;
        } else {
            topWidth = new Random().nextInt((int) ((double) screenWidth * 0.15D)) + (int) ((double) screenWidth * 0.3D);
            if (new Random().nextBoolean()) {
                topWidth = new Random().nextInt((int) ((double) screenWidth * 0.15D)) + (int) ((double) screenWidth * 0.7D);
            }
        }

        int nChanceSoft = new Random().nextInt(100);

        boolean darken;
        // About a third of runs (nChanceSoft 66..99) ask createColorPair for the softer, darker
        // palette.
        if (nChanceSoft > 65) {
            darken = true;
        } else {
            darken = false;
        }

        // Two independent palettes, one for the upper and left regions and one for the right and
        // lower regions. darken is passed as bSoft, choosing the duller value range.
        int topColors[] = createColorPair(true, true, true, darken, 0.15F);
        int bottomColors[] = createColorPair(true, true, true, darken, 0.15F);

        // Vertical gradient from topColors[0] at the top to topColors[1] at half height; CLAMP
        // keeps topColors[1] below that.
        LinearGradient topGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) (screenHeight / 2), topColors, null, android.graphics.Shader.TileMode.CLAMP);
        paint.setShader(topGradient);
        canvasState.drawPath(buildTriangle(0, 0, topWidth, triangleHeight, screenWidth, 0), paint);

        // The left triangle is filled solid with topColors[1], the colour the top gradient clamps
        // to below half height, so the two meet without a step there. The colour must be set and
        // the shader cleared, or the old gradient would still paint.
        paint.setColor(topColors[1]);
        paint.setShader(null);
        canvasState.drawPath(buildTriangle(0, 0, topWidth, triangleHeight, 0, screenHeight), paint);

        // Horizontal gradient from bottomColors[0] at the right edge to bottomColors[1] at mid
        // width, clamped beyond.
        LinearGradient btmRightGradient = new LinearGradient((float) screenWidth, 0.0F, (float) (screenWidth / 2), 0.0F, bottomColors, null, android.graphics.Shader.TileMode.CLAMP);
        paint.setShader(btmRightGradient);
        canvasState.drawPath(buildTriangle(screenWidth, 0, topWidth, triangleHeight, screenWidth, screenHeight), paint);

        // The bottom triangle takes bottomColors[0], the same colour the right gradient has at the
        // right edge.
        paint.setColor(bottomColors[0]);
        paint.setShader(null);
        canvasState.drawPath(buildTriangle(0, screenHeight, topWidth, triangleHeight, screenWidth, screenHeight), paint);

        Paint modpaint = new Paint();
        canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);

        return true;
    }

    /**
     * Returns two colours of one hue, where the second is fContrastAmount darker in HSV value, for
     * use as gradient stops. Later steps override earlier ones, so the rare green, white and black
     * cases win over the normal pick. bRandom is not read. Example: bSoft, hue 200, saturation
     * draw 6 and value draw 4 give 0.81 saturation and values 0.64 and, with contrast 0.15, 0.49.
     */
    public int[] createColorPair(boolean bRandom, boolean bWhite,
                                 boolean bBlack, boolean bSoft, float fContrastAmount) {
        int nHue;
        // nextInt(219) is above 43 for 175 of 219 draws (about 80%), giving hues 184..359;
        // otherwise 0..42. Hues 43..183 never come from this pick.
        if (new Random().nextInt(262 - 43) > 43) {
            nHue = new Random().nextInt(360 - 184) + 184;
        } else {
            nHue = new Random().nextInt(43);
        }
        int nColors[] = new int[2];
        int satBase;
        int satFluff;
        int valBase;
        int valFluff;

        // Soft gives saturation 0.75..0.86 and value 0.60..0.69; the normal range is saturation
        // 0.75..0.87 and value 0.74..0.93.
        if (bSoft) {
            satBase = 75;
            satFluff = 12;
            valBase = 60;
            valFluff = 10;
        } else {
            satBase = 75;
            satFluff = 13;
            valBase = 74;
            valFluff = 20;
        }

        // When bBlack is false, the hue is drawn again and brighter ranges replace the soft or
        // normal ones: 84% of the time saturation 0.83..0.91 and value 0.81..0.96, else saturation
        // 0.80..0.94 and value 0.85..1.00.
        if (!bBlack) {
            if (new Random().nextInt(262 - 43) > 43) {
                nHue = new Random().nextInt(360 - 184) + 184;
            } else {
                nHue = new Random().nextInt(43);
            }
            if (new Random().nextInt(100) > 15) {
                valBase = 81;
                valFluff = 16;
                satBase = 83;
                satFluff = 9;
            } else {
                valBase = 85;
                valFluff = 16;
                satBase = 80;
                satFluff = 15;
            }

            // nextInt(100) above 95 is 4 draws in 100; in that case a white to light grey pair is
            // returned at once and none of the steps below run.
            if (new Random().nextInt(100) > 95) {
                nColors[0] = Color.HSVToColor(new float[]{0f, 0f, 1f});
                nColors[1] = Color.HSVToColor(new float[]{0f, 0f, 1f - fContrastAmount});
                return nColors;
            }
        }

        // Reddish hues (above 335 or below 11) get a wider saturation spread and a lower value
        // range, 0.55..0.79, keeping the saturation base already chosen.
        if (nHue > 335 || nHue < 11) {
            satFluff = 18;
            valFluff = 25;
            valBase = 55;
        }

        float fSat = (float) (new Random().nextInt(satFluff) + satBase) / 100;
        float fVal = (float) (new Random().nextInt(valFluff) + valBase) / 100;
        nColors[0] = Color.HSVToColor(new float[]{nHue, fSat, fVal});
        // The second colour differs only in value. Value never drops below 0.55 before this, so
        // the contrasts used in this class (0.05 to 0.16) keep it positive.
        nColors[1] = Color.HSVToColor(new float[]{nHue, fSat, fVal - fContrastAmount});

        // About 4% of pairs are replaced by a dark green: hue 110..129, saturation 0.72..0.96,
        // value 0.35..0.49.
        int nSpecialEffect = new Random().nextInt(100) > 95 ? 1 : 0;
        if (nSpecialEffect != 0) {
            nHue = new Random().nextInt(130 - 110) + 110;
            fSat = (float) (new Random().nextInt(97 - 72) + 72) / 100;
            fVal = (float) (new Random().nextInt(50 - 35) + 35) / 100;
            nColors[0] = Color.HSVToColor(new float[]{nHue, fSat, fVal});
            nColors[1] = Color.HSVToColor(new float[]{nHue, fSat - 0.01f, fVal - fContrastAmount});
        }

        // Only a caller passing bWhite true can get this 4% white override.
        if (bWhite && new Random().nextInt(100) > 95) {
            nColors[0] = Color.HSVToColor(new float[]{0, 0, 1f});
            nColors[1] = Color.HSVToColor(new float[]{0, 0, 1f - fContrastAmount});
        }

        if (bBlack && new Random().nextInt(100) > 95) {
            // The near-black override reverses the usual order: the second colour is
            // fContrastAmount lighter than the first.
            nColors[0] = Color.HSVToColor(new float[]{0, 0, 0.02f});
            nColors[1] = Color.HSVToColor(new float[]{0, 0, 0.02f + fContrastAmount});
        }

        return nColors;
    }

    /**
     * Paints a background gradient, then two to four thick curved strokes that cross the whole
     * screen, each with a blurred shadow and a grey rim under it. Four colour pairs are made up
     * front even though strokes three and four are drawn only by chance. Always returns true.
     */
    public boolean drawBrushStrokes(Bitmap data) {
        // Stroke width is 7% to 12% of the screen width: on 1080 px, nextInt(54) + 75 gives
        // 75..128.
        int width = new Random().nextInt((int) (0.05D * (double) screenWidth)) + (int) (0.07D * (double) screenWidth);
        Canvas canvasState = new Canvas(data);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        int nColors1[] = createColorPair(true, true, true, false, 0.16F);
        int nColors2[] = createColorPair(true, true, true, false, 0.16F);
        int nColors3[] = createColorPair(true, true, true, false, 0.16F);
        int nColors4[] = createColorPair(true, true, true, false, 0.16F);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        LinearGradient backGradient;
        // About 4% of backgrounds are a grey gradient from value 0.83..1.00 at the top to 0.08
        // darker at the bottom.
        if (new Random().nextInt(100) > 95) {
            int val = new Random().nextInt(101 - 83) + 83;
            float fVal = val / 100.0F;
            backGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{Color.HSVToColor(new float[]{0f, 0f, fVal}), Color.HSVToColor(new float[]{0f, 0f, fVal - 0.08f})}, null, Shader.TileMode.CLAMP);
        } else {
            int nHue;
            // nextInt(220) above 42 (177 of 220 draws, about 80%) gives hues 184..359, else 0..41.
            if (new Random().nextInt(262 - 42) > 42) {
                nHue = new Random().nextInt(360 - 184) + 184;
            } else {
                nHue = new Random().nextInt(42);
            }
            float fSat = 0.69F + new Random().nextFloat() * 0.1F;
            float fVal;
            // 39% of the time value is 0.43..0.63, otherwise 0.40..0.85. The bottom stop is 0.25
            // darker, so it can fall as low as 0.15.
            if (new Random().nextInt(100) > 60) {
                fVal = 0.43F + new Random().nextFloat() * 0.2F;
            } else {
                fVal = 0.4F + new Random().nextFloat() * 0.45F;
            }
            backGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{Color.HSVToColor(new float[]{(float) nHue, fSat, fVal}), Color.HSVToColor(new float[]{(float) nHue, fSat, fVal - 0.25F})}, null, Shader.TileMode.CLAMP);
        }

        backgroundPaint.setShader(backGradient);
        canvasState.drawRect(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, backgroundPaint);

        Paint highlight = new Paint();
        highlight.setFlags(Paint.ANTI_ALIAS_FLAG);
        int nHue;
        if (new Random().nextBoolean()) {
            nHue = new Random().nextInt(360 - 184) + 184;
        } else {
            nHue = new Random().nextInt(41);
        }
        // Saturation 0 turns any hue into the same grey at value 0.75, so the hue drawn above has
        // no visible effect on the rim.
        highlight.setColor(Color.HSVToColor(new float[]{(float) nHue, 0f, 0.75f}));
        int nWidthIncrease = 0;
        highlight.setStyle(android.graphics.Paint.Style.STROKE);
        // For 84% of images the rim is 2 or 3 px wider than the stroke, so it shows as a grey edge
        // around it; otherwise the rim is hidden under the stroke.
        if (new Random().nextInt(100) > 15) {
            nWidthIncrease = new Random().nextInt((3 - 2) + 1) + 2;
        }

        highlight.setStrokeWidth(width + nWidthIncrease);

        // 65% of images use mode 0, where strokes run from below the bottom edge to above the top;
        // the rest run from left to right.
        int mode = new Random().nextInt(100) < 65 ? 0 : 1;
        Path path1 = new Path();
        LinearGradient m1Gradient1;
        if (mode == 1 || mode == 2 && new Random().nextBoolean()) {
            m1Gradient1 = new LinearGradient(0.0F, 0.0F, (float) screenWidth, 0.0F, nColors1, null, android.graphics.Shader.TileMode.CLAMP);
            // Both ends sit width px outside the screen, so the stroke's ends are never visible;
            // the two control points are anywhere on screen.
            path1.moveTo((float) (0 - width), (float) new Random().nextInt(screenHeight));
            path1.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) (screenWidth + width), (float) new Random().nextInt(screenHeight));
        } else {
            m1Gradient1 = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, nColors1, null, android.graphics.Shader.TileMode.CLAMP);
            path1.moveTo((float) new Random().nextInt(screenWidth), (float) (screenHeight + width));
            path1.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) (0 - width));
        }
        paint.setShader(m1Gradient1);

        Paint shadow = new Paint();
        // The shadow copies the stroke paint before any mask filter is set, then swaps the shader
        // for a translucent grey and a 20 px normal blur, drawn 5% wider than the rim.
        shadow.set(paint);
        shadow.setStrokeWidth((width + nWidthIncrease) * 1.05F);
        shadow.setMaskFilter(new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.NORMAL));
        shadow.setShader(null);
        shadow.setColor(Color.argb(70, 60, 60, 60));
        // Draw order per stroke is shadow, rim, then gradient stroke, so each layer sits on the
        // one before it.
        canvasState.drawPath(path1, shadow);
        canvasState.drawPath(path1, highlight);
        canvasState.drawPath(path1, paint);

        Path path2 = new Path();
        LinearGradient m1Gradient2;
        if (mode == 1 || mode == 2 && new Random().nextBoolean()) {
            m1Gradient2 = new LinearGradient(0.0F, 0.0F, (float) screenWidth, 0.0F, nColors2, null, android.graphics.Shader.TileMode.CLAMP);
            path2.moveTo((float) (0 - width), (float) new Random().nextInt(screenHeight));
            path2.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) (screenWidth + width), (float) new Random().nextInt(screenHeight));
        } else {
            m1Gradient2 = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, nColors2, null, android.graphics.Shader.TileMode.CLAMP);
            path2.moveTo((float) new Random().nextInt(screenWidth), (float) (screenHeight + width));
            path2.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) (0 - width));
        }
        paint.setShader(m1Gradient2);
        canvasState.drawPath(path2, shadow);
        canvasState.drawPath(path2, highlight);
        // The inner blur softens the second stroke's edges. It stays on paint, so strokes three
        // and four are softened the same way.
        paint.setMaskFilter(new BlurMaskFilter(7.0F, BlurMaskFilter.Blur.INNER));
        canvasState.drawPath(path2, paint);

        // A third stroke appears in 69% of images, using pair 3 (39% of the time) or pair 1 with
        // its two colours swapped.
        int nChance = new Random().nextInt(100) > 30 ? 1 : 0;
        if (nChance != 0) {
            Path path3 = new Path();
            LinearGradient m1Gradient3;
            int arr[];
            int nChance2 = new Random().nextInt(100) > 60 ? 1 : 0;
            if (nChance2 != 0) {
                arr = new int[2];
                arr[0] = nColors3[1];
                arr[1] = nColors3[0];
            } else {
                arr = new int[2];
                arr[0] = nColors1[1];
                arr[1] = nColors1[0];
            }
            if (mode == 1 || mode == 2 && new Random().nextBoolean()) {
                m1Gradient3 = new LinearGradient(0.0F, 0.0F, (float) screenWidth, 0.0F, arr, null, android.graphics.Shader.TileMode.CLAMP);
                path3.moveTo((float) (0 - width), (float) new Random().nextInt(screenHeight));
                path3.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) (screenWidth + width), (float) new Random().nextInt(screenHeight));
            } else {
                m1Gradient3 = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, arr, null, android.graphics.Shader.TileMode.CLAMP);
                path3.moveTo((float) new Random().nextInt(screenWidth), (float) (screenHeight + width));
                path3.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) (0 - width));
            }
            paint.setShader(m1Gradient3);
            canvasState.drawPath(path3, shadow);
            canvasState.drawPath(path3, highlight);
            canvasState.drawPath(path3, paint);
        }

        // A fourth stroke appears in 19% of images, using pair 2 or pair 4 swapped, about half
        // each.
        nChance = new Random().nextInt(100) > 80 ? 1 : 0;
        if (nChance != 0) {
            Path path4 = new Path();
            LinearGradient m1Gradient4;
            int arr[];
            int nChance2 = new Random().nextInt(100) > 50 ? 1 : 0;
            if (nChance2 != 0) {
                arr = new int[2];
                arr[0] = nColors2[1];
                arr[1] = nColors2[0];
            } else {
                arr = new int[2];
                arr[0] = nColors4[1];
                arr[1] = nColors4[0];
            }
            if (mode == 1 || mode == 2 && new Random().nextBoolean()) {
                m1Gradient4 = new LinearGradient(0.0F, 0.0F, (float) screenWidth, 0.0F, arr, null, android.graphics.Shader.TileMode.CLAMP);
                path4.moveTo((float) (0 - width), (float) new Random().nextInt(screenHeight));
                path4.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) (screenWidth + width), (float) new Random().nextInt(screenHeight));
            } else {
                m1Gradient4 = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, arr, null, android.graphics.Shader.TileMode.CLAMP);
                path4.moveTo((float) new Random().nextInt(screenWidth), (float) (screenHeight + width));
                path4.cubicTo((float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) new Random().nextInt(screenHeight), (float) new Random().nextInt(screenWidth), (float) (0 - width));
            }
            paint.setShader(m1Gradient4);
            canvasState.drawPath(path4, shadow);
            canvasState.drawPath(path4, highlight);
            canvasState.drawPath(path4, paint);
        }

        Paint modpaint = new Paint();
        canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);

        return true;
    }

    /**
     * Writes effectBitmap to the app's external pictures folder and opens a share chooser. png
     * true gives PNG; false gives JPEG at quality 99, a value PNG ignores. Returns false without
     * sharing if the folder lookup or the write fails. File names use a random 10000..99999
     * suffix, so a repeated number overwrites the earlier file.
     */
    public boolean shareImage(boolean png) {
        // PNG and JPEG choose both the file extension and, below, the share MIME type, so the
        // three stay consistent.
        String imgType = png ? "png" : "jpg";
        int fileRand = new Random().nextInt(100000 - 10000) + 10000;
        String filename = "kolrs-app-s" + fileRand + "." + imgType;
        File newimg;
        String shareText = "Check out this awesome wallpaper I made with the free new app Kolrs."
                + "\n\nTry it now: http://wallpaper-app.example/?r=getapp\n\n#Kolrs";

        try {
            // getExternalFilesDir returns a folder private to the app on external storage.
            newimg = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
            FileOutputStream out = new FileOutputStream(newimg);
            Bitmap.CompressFormat format = png
                    ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;
            effectBitmap.compress(format, 99, out);
            out.close();
        } catch (Exception e) {
            return false;
        }

        Intent share_i = new Intent(Intent.ACTION_SEND);
        share_i.putExtra(Intent.EXTRA_TEXT, shareText);
        share_i.setType(png ? "image/png" : "image/jpeg");
        share_i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newimg));

        // The chooser lets the user pick the receiving app. currentEffect.name() is read next, so
        // a share before the first applyEffect would fail.
        startActivity(Intent.createChooser(share_i, "Share Image"));

        // analytics event
        com.a.a.a.a_2
                .c()
                .a(new com.a.a.a.s("Shared Kolr")
                        .a("Type", png ? "PNG" : "JPEG")
                        .a("Effect", currentEffect.name()));

        return true;
    }

    /**
     * Paints a vertical or diagonal gradient of one hue and lays translucent bands with thin
     * borders across it. Nearly always the bands are horizontal and span the width; in 1 image in
     * 100 they are vertical and drawn in mirrored pairs about the centre. Always returns true.
     */
    public boolean drawStripeBorders(Bitmap data) {

        // nextInt(100) is 0 for 1 draw in 100, which selects the vertical, mirrored layout; every
        // other draw gives horizontal bands.
        int nChanceOtherShape = new Random().nextInt(100) > 0 ? 0 : 1;
        // Seven to thirteen bands are attempted.
        int stripeCount = new Random().nextInt(14 - 7) + 7;

        Canvas canvasState = new Canvas(data);
        int hue;
        // nextInt(222) above 46 (175 of 222 draws, about 79%) gives 184..359, else 0..45.
        if (new Random().nextInt(222) > 46) {
            hue = new Random().nextInt(360 - 184) + 184;
        } else {
            hue = new Random().nextInt(46);
        }

        // Hues 225..275 are redrawn, up to two times, so they become rare but can still come out
        // of the second redraw.
        if (hue > 224 && hue < 276) {
            if (new Random().nextInt(222) > 46) {
                hue = new Random().nextInt(360 - 184) + 184;
            } else {
                hue = new Random().nextInt(46);
            }
        }

        if (hue > 224 && hue < 276) {
            if (new Random().nextInt(222) > 46) {
                hue = new Random().nextInt(360 - 184) + 184;
            } else {
                hue = new Random().nextInt(46);
            }
        }

        float S;
        float V;
        // nextInt(100) above 94 (5%) gives a muted green: hue 110..129, saturation 0.42..0.66,
        // value 0.55..0.79. Other images have saturation 0.80..0.98 and value 0.70..1.00.
        if (new Random().nextInt(100) > 94) {
            hue = new Random().nextInt(130 - 110) + 110;
            S = (float) (new Random().nextInt(67 - 42) + 42) / 100;
            V = (float) (new Random().nextInt(80 - 55) + 55) / 100;
        } else {
            S = 0.80F + new Random().nextFloat() * 0.18F;
            if (new Random().nextInt(100) > 100) {
                V = .58F + new Random().nextFloat() * 0.22F;
            } else {
                V = .70F + new Random().nextFloat() * 0.30F;
            }
        }

        int baseColor = Color.HSVToColor(new float[]{hue, S, V});
        float luma;
        float fLuminosity;
        float fChanceBw;

        int nRed = Color.red(baseColor);
        int nGreen = Color.green(baseColor);
        int nBlue = Color.blue(baseColor);
        // nextInt(20) equals 2 once in 20 draws; then the base becomes white, and S and V are
        // reset so the background gradient below is white to light grey too.
        fChanceBw = new Random().nextInt(20);
        if (fChanceBw == 2) {
            nRed = 255;
            nBlue = 255;
            nGreen = 255;
            baseColor = Color.HSVToColor(new float[]{(float) hue, 0.0F, 1.0F});
            V = 1.0F;
            S = 0.0F;
        }

        // Rec. 601 luma of the base color, truncated to an int. Above 115 the bands use the dark
        // paint with grey borders. Otherwise they use the light tinted paint with white borders.
        // For example, pure red (255, 0, 0) gives 76 and takes the light bands. Border alpha is
        // luma / 2 + 25, so luma 200 gives 125.
        luma = (int) ((0.299D * (double) nRed) + (0.587D * (double) nGreen) + (0.114D * (double) nBlue));
        fLuminosity = (luma > 115) ? 1 : 0;
        Paint darkPaint = new Paint();
        darkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The dark band paint is a grey of 35..54 per channel at alpha 15 (nextInt(1) is always
        // 0), so it only slightly darkens what is under it.
        int nColor = new Random().nextInt(20) + 35;
        darkPaint.setColor(Color.argb(new Random().nextInt(1) + 15, nColor, nColor, nColor));

        Paint altStripePaint = new Paint();
        altStripePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The light band paint is a pale tint of the base hue (saturation 0.25, value 1) at alpha
        // 25..44; it is drawn again for each band.
        nColor = new Random().nextInt(45 - 25) + 25;
        float fSPercent = 0.25f;
        altStripePaint.setColor(Color.HSVToColor(nColor,
                new float[]{(float) hue, fSPercent, 1.0F}));


        Paint paint = new Paint();

        // Half the backgrounds run vertically from full value at the top to 0.15 darker at the
        // bottom; the rest run diagonally from the darker colour at the top left to full value at
        // the bottom right.
        if (new Random().nextBoolean()) {
            int mergeHues[] = new int[2];
            mergeHues[0] = Color.HSVToColor(new float[]{hue, S, V});
            mergeHues[1] = Color.HSVToColor(new float[]{hue, S, V - 0.15f});
            LinearGradient m1Gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, mergeHues, null, android.graphics.Shader.TileMode.CLAMP);
            paint.setShader(m1Gradient);
        } else {
            int mergeHues[] = new int[2];
            mergeHues[0] = Color.HSVToColor(new float[]{hue, S, V - 0.15f});
            mergeHues[1] = Color.HSVToColor(new float[]{hue, S, V});
            LinearGradient m1Gradient = new LinearGradient(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, mergeHues, null, android.graphics.Shader.TileMode.CLAMP);
            paint.setShader(m1Gradient);
        }

        canvasState.drawRect(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, paint);

        // firstShape is the screen side the bands are placed along: height for horizontal bands,
        // width for vertical ones.
        int firstShape = (nChanceOtherShape == 0) ? screenHeight : screenWidth;

        // Band thickness is 35 px up to a quarter of that side plus 34: on a 1920 px height,
        // nextInt(480) + 35 gives 35..514.
        int stripeWidth = (int) ((double) firstShape * 0.25D);
        // Border lines are 1 or 2 px thick.
        int nBorderSize = new Random().nextInt(3 - 1) + 1;
        int nStripeSize = 0, nStripeStart = 0;
        Paint border = new Paint();
        border.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (fLuminosity != 0) {
            border.setColor(Color.argb((int) (luma / 2 + 25), 50, 50, 50));
        } else {
            border.setColor(Color.argb((int) (luma / 2 + 25), 255, 255, 255));
        }
        for (int i = 0; i < stripeCount; i++) {
            nStripeSize = new Random().nextInt(stripeWidth) + 35;
            // The start is chosen so the band always ends inside the screen; bands may overlap,
            // and overlaps darken or lighten further.
            nStripeStart = new Random().nextInt(firstShape - nStripeSize);

            nColor = new Random().nextInt(45 - 25) + 25;
            altStripePaint.setColor(Color.HSVToColor(nColor, new float[]{(float) hue, fSPercent, 1.0F}));
            nColor = new Random().nextInt(45 - 25) + 25;
            altStripePaint.setColor(Color.HSVToColor(nColor, new float[]{(float) hue, fSPercent, 1.0F}));
            if (nChanceOtherShape == 0) {
                canvasState.drawRect((float) 0, (float) nStripeStart, (float) screenWidth, (float) (nStripeStart + nStripeSize), fLuminosity != 0
                        ? darkPaint : altStripePaint);
                // Each horizontal band gets a border line along its top edge and its bottom edge,
                // inside the band.
                canvasState.drawRect((float) 0, (float) nStripeStart, (float) screenWidth, (float) (nStripeStart + nBorderSize), border);
                canvasState.drawRect((float) 0, (float) (nStripeStart + nStripeSize - nBorderSize), (float) screenWidth, (float) (nStripeStart + nStripeSize), border);
            } else {
                // In the vertical layout only even-numbered bands are drawn, each with a mirror,
                // so 7..13 attempts give 4..7 pairs.
                if (i % 2 != 0) {
                    continue;
                }
                canvasState.drawRect((float) nStripeStart, (float) 0, (float) (nStripeStart + nStripeSize), (float) screenHeight, fLuminosity != 0
                        ? darkPaint : altStripePaint);
                canvasState.drawRect((float) nStripeStart, (float) 0, (float) (nStripeStart + nBorderSize), (float) screenHeight, border);
                canvasState.drawRect((float) (nStripeStart + nStripeSize - nBorderSize), (float) 0, (float) (nStripeStart + nStripeSize), (float) screenHeight, border);
                // Mirrors the band about the vertical centre: on a 1080 px width, a band at
                // 100..300 gets a twin at 780..980.
                nStripeStart = screenWidth - (nStripeStart + nStripeSize);
                canvasState.drawRect((float) nStripeStart, (float) 0, (float) (nStripeStart + nStripeSize), (float) screenHeight, fLuminosity != 0
                        ? darkPaint : altStripePaint);
                canvasState.drawRect((float) nStripeStart, (float) 0, (float) (nStripeStart + nBorderSize), (float) screenHeight, border);
                canvasState.drawRect((float) (nStripeStart + nStripeSize - nBorderSize), (float) 0, (float) (nStripeStart + nStripeSize), (float) screenHeight, border);
            }
        }

        Paint modpaint = new Paint();
        canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);
        return true;
    }

    /**
     * Fills the screen with bands that alternate between two gradients of one hue, stacked top to
     * bottom (mode 0) or left to right (mode 1). Band widths vary around an even share, and the
     * last band takes the rest so the bands exactly fill the screen. Always returns true.
     */
    public boolean drawRacingStripes(Bitmap data) {

        int mode = new Random().nextInt(2 - 0);
        // Draws 2..8 bands; 6 becomes 7 and 8 becomes 9, so the possible counts are 2..5, 7 and 9.
        int stripes = new Random().nextInt(9 - 2) + 2;

        if (stripes > 5 && stripes % 2 == 0) {
            stripes += 1;
        }

        int hue;
        // nextInt(240) above 56 (183 of 240 draws, about 76%) gives 184..359, else 0..55; 3% of
        // images then switch to green 110..129.
        if (new Random().nextInt(240) > 56) {
            hue = new Random().nextInt(360 - 184) + 184;
        } else {
            hue = new Random().nextInt(56);
        }

        if (new Random().nextInt(100) > 96) {
            hue = new Random().nextInt(130 - 110) + 110;
        }


        Paint strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.argb(12, 240, 240, 240));

        // Saturation 0.73..0.82 and value 0.58..0.79 feed color1 and color2, the second 0.16
        // darker; color3 and color4 use fixed values 0.44 and 0.29.
        float fSat = (float) (new Random().nextInt(83 - 73) + 73) / 100;
        float fVal = (float) (new Random().nextInt(80 - 58) + 58) / 100;
        int color1 = Color.HSVToColor(new float[]{hue, fSat, fVal});
        int color2 = Color.HSVToColor(new float[]{(float) hue, fSat - 0.01f, fVal - 0.16f});
        int color3 = Color.HSVToColor(new float[]{(float) hue, fSat, .44f});
        int color4 = Color.HSVToColor(new float[]{(float) hue, fSat - 0.01f, 0.29f});
        LinearGradient m1Gradient3 = null, m1Gradient = null;

        // Half the images use diagonal gradients from top left to bottom right, the rest vertical
        // ones; both band gradients follow the same direction.
        if (new Random().nextBoolean()) {
            m1Gradient = new LinearGradient(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, new int[]{color1, color2}, null, android.graphics.Shader.TileMode.CLAMP);
            m1Gradient3 = new LinearGradient(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, new int[]{color3, color4}, null, android.graphics.Shader.TileMode.CLAMP);
        } else {
            m1Gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{color1, color2}, null, android.graphics.Shader.TileMode.CLAMP);
            m1Gradient3 = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{color3, color4}, null, android.graphics.Shader.TileMode.CLAMP);
        }

        Canvas canvasState = new Canvas(data);
        Paint darkPaint = new Paint();
        darkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setShader(m1Gradient);
        Paint lightPaint = new Paint();
        lightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setShader(m1Gradient3);


        int nSize = (mode == 0) ? screenHeight : screenWidth;
        // Even share per band. Each band but the last is 75% to 125% of it: 1920 px in 4 bands
        // gives a share of 480 and bands of 360..599.
        int nStripeSizes = nSize / stripes;
        int nChanceStroke = new Random().nextInt(100) > 25 ? 1 : 0;


        int nStart = 0;
        for (int i = 0; i < stripes; i++) {
            int nStripeCurrent;
            // The last band takes whatever nSize has left after the others were subtracted, e.g.
            // 1920 - (400 + 500 + 450) = 570, so the bands always end at the screen edge.
            if (i == stripes - 1) {
                nStripeCurrent = nSize;
            } else {
                nStripeCurrent = new Random().nextInt((nStripeSizes / 2) + 0) + (int) (nStripeSizes * 0.75);
                nSize -= nStripeCurrent;
            }
            if (mode == 0) {
                // Odd-numbered bands use the color1/color2 gradient and even-numbered ones the
                // fixed 0.44 to 0.29 gradient.
                canvasState.drawRect(0, nStart, (float) screenWidth, (float) (nStart + nStripeCurrent), i % 2 == 1
                        ? darkPaint : lightPaint);
                // For 74% of images, odd-numbered bands get faint white 5 px lines at both edges,
                // at alpha 12.
                if (nChanceStroke != 0 && i % 2 == 1) {
                    canvasState.drawRect(0, nStart, (float) screenWidth, (float) (nStart + 5), strokePaint);
                    canvasState.drawRect(0, nStart + nStripeCurrent - 5, (float) screenWidth, (float) (nStart + nStripeCurrent), strokePaint);
                }
            } else {
                canvasState.drawRect((float) nStart, 0, (float) (nStart + nStripeCurrent), (float) screenHeight, i % 2 == 1
                        ? darkPaint : lightPaint);
                if (nChanceStroke != 0 && i % 2 == 1) {
                    canvasState.drawRect((float) nStart, 0, (float) (nStart + 5), (float) screenHeight, strokePaint);
                    canvasState.drawRect((float) (nStart + nStripeCurrent - 5), 0, (float) (nStart + nStripeCurrent), (float) screenHeight, strokePaint);
                }
            }
            nStart += nStripeCurrent;
        }

        Paint modpaint = new Paint();
        canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);
        return true;
    }

    /**
     * Paints a gradient background and 14..32 glowing discs at random places. Each disc is drawn
     * as a blurred halo, a thin pale ring and a radial gradient fill. In light mode (39% of
     * images) the background and discs are pale and follow a random background hue; in dark mode
     * they follow the first chosen hue. Always returns true.
     */
    public boolean drawGlowCircles(Bitmap data) {
        int nCircles = new Random().nextInt(19) + 14;
        Canvas canvasState = new Canvas(data);
        Paint ringPaint = new Paint();
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint background = new Paint();
        background.setFlags(Paint.ANTI_ALIAS_FLAG);
        int colorArr[] = new int[3];
        float colorScale[] = new float[3];
        int arrColors[] = new int[new Random().nextInt(2) + 1];

        for (int i = 0; i < arrColors.length; i++) {
            // nextInt(223) above 47 (175 of 223 draws) gives 184..359, else 0..46; 5% of hues then
            // switch to green 110..129.
            int N = new Random().nextInt(223) > 47 ? new Random().nextInt(360 - 184) + 184 : new Random().nextInt(47);
            if (new Random().nextInt(100) > 94) {
                N = new Random().nextInt(130 - 110) + 110;
            }
            arrColors[i] = N;
        }

        // Dark mode background value 0.21..0.32 at the top, 0.15 less at the bottom, so as low as
        // 0.06.
        float fVal = (float) (new Random().nextInt(12) + 21) / 100;
        float f5 = arrColors[0];

        boolean boolColors;
        if (new Random().nextInt(100) > 60) {
            boolColors = true;
        } else {
            boolColors = false;
        }

        float bgHue;
        if (boolColors) {
            // The light background runs from saturation 0.13..0.15 and value 0.90..0.92 at the top
            // to saturation 0.21..0.23 and value 0.63..0.65 at the bottom, on a hue from the whole
            // wheel.
            float f6 = (float) (new Random().nextInt(3) + 13) / 100;
            float f7 = (float) (new Random().nextInt(3) + 90) / 100;
            float f8 = (float) (new Random().nextInt(3) + 21) / 100;
            float f9 = (float) (new Random().nextInt(3) + 63) / 100;
            bgHue = new Random().nextInt(360);
            LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{Color.HSVToColor(new float[]{bgHue, f6, f7}),
                    Color.HSVToColor(new float[]{bgHue, f8, f9})}, null, android.graphics.Shader.TileMode.CLAMP);
            background.setShader(gradient);
        } else {
            LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{Color.HSVToColor(new float[]{f5, 0.75F, fVal}),
                    Color.HSVToColor(new float[]{f5, 0.75F, fVal - 0.15F})}, null, android.graphics.Shader.TileMode.CLAMP);
            background.setShader(gradient);
            bgHue = 0.0F;
        }

        canvasState.drawRect(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, background);
        boolean boolConsecutiveHue = true;
        // The first Glow always keeps discs on one hue. From the second Glow on, 26% of images
        // (nextInt(100) at most 25) spread each disc up to 20 degrees either side.
        if (glowRuns != 0 && new Random().nextInt(100) <= 25) {
            boolConsecutiveHue = false;
        }

        Paint glowFade = new Paint();
        glowFade.setFlags(Paint.ANTI_ALIAS_FLAG);
        glowFade.setStyle(android.graphics.Paint.Style.STROKE);
        glowFade.setFlags(Paint.ANTI_ALIAS_FLAG);
        glowFade.setStyle(android.graphics.Paint.Style.STROKE);

        Paint blurPaint = new Paint();
        blurPaint.setMaskFilter(
                new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER));

        for (int n = 0; n < nCircles; n++) {
            int baseHue;
            if (boolConsecutiveHue) {
                baseHue = arrColors[0];
            } else {
                // Negative results are wrapped below, e.g. base 10 minus 20 plus 5 gives -5, which
                // becomes 355.
                baseHue = arrColors[0] - 20 + new Random().nextInt(41);
            }

            // wrap negative hues around the color wheel
            if (baseHue < 0) {
                baseHue = 360 + baseHue;
            }

            int startX = new Random().nextInt(screenWidth);
            int startY = new Random().nextInt(screenHeight);

            // Disc radius is 2.7% to 15.2% of the width: on 1080 px, nextInt(135) + 29 gives
            // 29..163.
            int circleRad = new Random().nextInt((int) (screenWidth * 0.125)) + (int) (screenWidth * 0.027);
            if (boolColors) {
                int c2;
                if (new Random().nextInt(100) > 170) {
                    c2 = new Random().nextInt(360);
                } else {
                    if (boolConsecutiveHue) {
                        // In light mode disc hues follow the background hue rather than the first
                        // hue: 0..6 degrees below it for uniform images, within 20 degrees either
                        // side for spread ones.
                        c2 = (int) bgHue - new Random().nextInt(7);
                    } else {
                        c2 = (int) bgHue - 20 + new Random().nextInt(41);
                    }

                    if (c2 < 0) {
                        c2 = 360 + c2;
                    }
                }
                // Light discs have saturation 0.43..0.72, value 0.53..0.69 for d1 and 0.60..0.76
                // for d2, after the +0.03 and +0.10 offsets.
                float discSat = (float) (new Random().nextInt(30) + 43) / 100;
                float discVal = (float) (new Random().nextInt(17) + 50) / 100;
                int d1 = Color.HSVToColor(new float[]{(float) c2, discSat, 0.03f + discVal});
                int d2 = Color.HSVToColor(new float[]{(float) c2, discSat, 0.1f + discVal});

                // Radial stops at 5%, 95% and 100% of the radius: a near-opaque d2 core, fading to
                // d1 at alpha 205 near the rim, ending in d2.
                colorArr[0] = Color.argb(245, Color.red(d2), Color.green(d2), Color.blue(d2));
                colorArr[1] = Color.argb(205, Color.red(d1), Color.green(d1), Color.blue(d1));
                colorArr[2] = Color.argb(205, Color.red(d2), Color.green(d2), Color.blue(d2));
                colorScale[0] = 0.05f;
                colorScale[1] = 0.95f;
                colorScale[2] = 1.0f;

                glowFade.setColor(Color.argb(180, 230, 230, 230));
                blurPaint.setColor(Color.argb(90, 90, 90, 90));
                blurPaint.setStrokeWidth((float) circleRad * 1.07f);
            } else {
                // Dark discs have saturation 0.55..0.90 and value 0.32..0.64; green hues get
                // 0.25..0.59 instead. d2 is 0.05 brighter than d1.
                float discSat = (float) (new Random().nextInt(36) + 55) / 100;
                float discVal = (float) (new Random().nextInt(33) + 32) / 100;
                if (baseHue >= 110 && baseHue < 130) {
                    discVal = (float) (new Random().nextInt(35) + 25) / 100;
                }

                int d1 = Color.HSVToColor(new float[]{(float) baseHue, discSat, discVal});
                int d2 = Color.HSVToColor(new float[]{(float) baseHue, discSat, discVal + .05f});
                colorArr[0] = Color.argb(235, Color.red(d2), Color.green(d2), Color.blue(d2));
                colorArr[1] = Color.argb(205, Color.red(d1), Color.green(d1), Color.blue(d1));
                colorArr[2] = Color.argb(205, Color.red(d1), Color.green(d1), Color.blue(d1));
                colorScale[0] = 0.1f;
                colorScale[1] = 0.95f;
                colorScale[2] = 1.0f;

                // In dark mode the pale ring is fainter (alpha 99 against 180) and the halo is
                // near black at alpha 200, so discs look lit from behind against shadow rather
                // than grey haze.
                glowFade.setColor(Color.argb(99, 230, 230, 230));
                blurPaint.setColor(Color.argb(200, 10, 10, 10));
                blurPaint.setStrokeWidth((float) circleRad * 1.05f);
            }

            RadialGradient gradient = new RadialGradient(startX, startY, circleRad, colorArr, colorScale,
                    android.graphics.Shader.TileMode.CLAMP);
            ringPaint.setShader(gradient);
            // The ring is 2% of the radius thick, e.g. 2 px for a 100 px disc.
            glowFade.setStrokeWidth((float) circleRad * 0.02f);

            // Halo first with an OUTER blur, which paints only outside the circle, then the ring,
            // then the fill on top, so the fill covers the ring's inner half.
            canvasState.drawCircle(startX, startY, circleRad, blurPaint);
            canvasState.drawCircle(startX, startY, circleRad, glowFade);
            canvasState.drawCircle(startX, startY, circleRad, ringPaint);
        }

        ColorMatrix cm = new ColorMatrix(new float[]{
                (float) 4, 0, 0, 0, 0,
                0, (float) 4, 0, 0, 0,
                0, 0, (float) 4, 0, 0,
                0, 0, 0, 1, 0});
        ringPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        Paint modpaint = new Paint();

        canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);
        glowRuns += 1;

        return true;
    }

    /**
     * Draws three concentric discs, each with a radial gradient, centred near a screen edge so
     * that only arcs of them show. The largest disc is at least 1.17 times the longer screen side.
     * The two colours come from the same hue pool, with a muted main colour in 10% of images.
     * Always returns true.
     */
    public boolean drawRoundaboutRings(Bitmap data) {
        // The centre lies within 30% of the width from the left or right edge; vertically it lies
        // in the top or bottom 49%, avoiding a thin band at mid height.
        int offsetX = new Random().nextInt((int) (0.3F * screenWidth));
        int offsetY = new Random().nextInt((int) (screenHeight * 0.49F));
        offsetX = new Random().nextBoolean() ? offsetX : screenWidth - offsetX;
        offsetY = new Random().nextBoolean() ? offsetY : screenHeight - offsetY;
        int size = Math.max(screenHeight, screenWidth);
        // Radii are multiples of the longer side: for 1920 px, inner 537..614, middle 1075..1152
        // and outer 2246..2323.
        int inner_radius = (int) (size * (0.28 + new Random().nextInt(5) / 100F));
        int mid_radius = (int) (size * (0.56 + new Random().nextInt(5) / 100F));
        int outer_radius = (int) (size * (1.17 + new Random().nextInt(5) / 100F));
        Canvas canvas = new Canvas(data);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // nextInt(10) above 8 is only a draw of 9, so 10% of images use a muted main colour:
        // saturation 0..0.19, value 0.50..0.79. Vivid main colours have saturation 0.75..0.99 and
        // value 0.66..1.00.
        boolean muted_color = new Random().nextInt(10 - 0) > 8;
        int base = new Random().nextInt(223) > 47 ? new Random().nextInt(360 - 184) + 184 : new Random().nextInt(47);

        float saturation;
        float value;
        if (!muted_color) {
            saturation = new Random().nextInt(25) / 100F + 0.75F;
            value = 0.66F + new Random().nextInt(35) / 100F;
        } else {
            saturation = new Random().nextInt(20) / 100F + 0.0F;
            value = 0.79F - new Random().nextInt(30) / 100F;
        }

        int main_color = Color.HSVToColor(new float[]{base, saturation, value});
        // The second colour is always vivid, with its own hue from the same pool.
        int alt_color = Color.HSVToColor(new float[]{(new Random().nextInt(223) > 47 ? new Random().nextInt(360 - 184) + 184 : new Random().nextInt(47)),
                0.75F + new Random().nextInt(25) / 100F,
                0.66F + new Random().nextInt(35) / 100F});

        // For muted images the colours are swapped half the time, so the grey can end up on the
        // middle disc instead.
        if (muted_color) {
            if (new Random().nextBoolean()) {
                int temp = main_color;
                main_color = alt_color;
                alt_color = temp;
            }
        }

        // Channel scaling gives each ring a darker edge: inner disc from full main colour at the
        // centre to 85% at its rim, middle disc from 80% to full alt colour, outer disc from 70%
        // to 85% of main.
        int main[] = {Color.rgb(Color.red(main_color), Color.green(main_color), Color.blue(main_color)),
                Color.rgb((int) (Color.red(main_color) * 0.85), (int) (Color.green(main_color) * 0.85),
                        (int) (Color.blue(main_color) * 0.85))};
        int mid[] = {Color.rgb((int) (Color.red(alt_color) * 0.8), (int) (Color.green(alt_color) * 0.8),
                (int) (Color.blue(alt_color) * 0.8)),
                Color.rgb(Color.red(alt_color), Color.green(alt_color), Color.blue(alt_color))};
        int outer[] = {Color.rgb((int) (Color.red(main_color) * 0.7), (int) (Color.green(main_color) * 0.7),
                (int) (Color.blue(main_color) * 0.7)),
                Color.rgb((int) (Color.red(main_color) * 0.85), (int) (Color.green(main_color) * 0.85),
                        (int) (Color.blue(main_color) * 0.85))};

        Paint stroke = new Paint();
        stroke.setFlags(Paint.ANTI_ALIAS_FLAG);
        stroke.setColor(Color.argb(100, 40, 40, 40));
        // 64% of images use a near-opaque light grey rim between discs, the rest a translucent
        // dark grey.
        if (new Random().nextInt(100 - 0) > 35) {
            stroke.setColor(Color.argb(250, 190, 190, 190));
        }

        int border_size = new Random().nextInt(5 - 3) + 3;
        paint.setShader(new RadialGradient(offsetX, offsetY, outer_radius, outer, null, android.graphics.Shader.TileMode.CLAMP));
        // The biggest disc, outer_radius (at least 1.17 of the longer side), is drawn first.
        // Before each smaller disc is filled, a stroke circle border_size (3 or 4) px larger is
        // drawn, so only a rim of it shows around that disc.
        canvas.drawCircle(offsetX, offsetY, outer_radius, paint);
        canvas.drawCircle(offsetX, offsetY, (float) (mid_radius + border_size), stroke);
        paint.setShader(new RadialGradient(offsetX, offsetY, mid_radius, mid, null, android.graphics.Shader.TileMode.CLAMP));
        canvas.drawCircle(offsetX, offsetY, mid_radius, paint);
        canvas.drawCircle(offsetX, offsetY, (float) (inner_radius + border_size), stroke);
        paint.setShader(new RadialGradient(offsetX, offsetY, inner_radius, main, null, android.graphics.Shader.TileMode.CLAMP));
        canvas.drawCircle(offsetX, offsetY, inner_radius, paint);

        Paint modpaint = new Paint();
        canvas.drawBitmap(data, 0.0F, 0.0F, modpaint);

        return true;
    }

    /**
     * Fills the screen with a checkerboard of two to five columns of square cells, centred
     * vertically, then draws thin dark grid lines along the cell edges. Cells alternate between a
     * diagonal gradient and a vertical one. Always returns true.
     */
    public boolean drawSquaredChecker(Bitmap data) {
        int num_Sq = new Random().nextInt(6 - 2) + 2;
        // Integer division gives the cell size; the last column is widened below to cover the
        // remainder, e.g. 1000 px in 3 columns gives 333 px cells and a last column of 334.
        int squareWidth = (int) Math.floor(screenWidth / num_Sq);

        int base = new Random().nextInt(223) > 47 ? new Random().nextInt(360 - 184) + 184 : new Random().nextInt(47);
        // The second hue is within -8..+7 degrees of the first, wrapped back into the wheel at
        // either end.
        int altBase = base - 8 + new Random().nextInt(16);
        altBase = (altBase > 359) ? altBase - 359 : altBase;
        altBase = altBase < 0 ? altBase + 359 : altBase;

        // Saturation 0.75..0.88 and value 0.68..0.83.
        float saturation = (float) (new Random().nextInt(89 - 75) + 75) / 100;
        float value = (float) (new Random().nextInt(84 - 68) + 68) / 100;

        int barA;
        int barB;
        int barC;
        int barD;
        // 69% of images use the base hue for one cell set and a darker altBase (0.15 and 0.20
        // lower value) for the other. The rest use altBase for both, at close fixed values
        // 0.64..0.73, which gives a low-contrast board.
        if (new Random().nextInt(100 - 0) > 30) {
            barA = Color.HSVToColor(new float[]{base, saturation, value});
            barB = Color.HSVToColor(new float[]{base, saturation - 0.01f, value - 0.06f});
            barC = Color.HSVToColor(new float[]{(float) altBase, saturation, value - 0.15f});
            barD = Color.HSVToColor(new float[]{(float) altBase, saturation - 0.01f, value - 0.2f});
        } else {
            barA = Color.HSVToColor(new float[]{(float) altBase, saturation, .67f});
            barB = Color.HSVToColor(new float[]{(float) altBase, saturation - 0.01f, 0.6400f});
            barC = Color.HSVToColor(new float[]{(float) altBase, saturation, .70f});
            barD = Color.HSVToColor(new float[]{(float) altBase, saturation - 0.01f, 0.7300f});
        }

        Canvas canvasState = new Canvas(data);
        Paint main = new Paint();
        main.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint alt = new Paint();
        alt.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Half the leftover height centres the grid vertically. On a 1920 px screen with 270 px
        // cells, 1920 % 270 = 30, so addY is 15.
        int addY = screenHeight % squareWidth;
        addY = addY / 2;

        // rand picks which cell parity gets the diagonal gradient, so the board's phase changes
        // between images.
        int rand = new Random().nextInt(2);
        int row = 0;
        // Rows start one cell above the screen. With 270 px cells and addY 15, rows begin at -255,
        // 15, 285, and so on up to 1905, so a 15 px part-row shows at the top and bottom.
        int startY = -squareWidth + addY;
        int gX = 0;
        int currX = 0;

        while (true) {
            currX = 0;
            for (gX = 0; gX < num_Sq; gX++) {
                int clamp = currX + squareWidth;
                if (gX == num_Sq - 1) {
                    clamp = screenWidth;
                }

                float offY = startY;
                // The gradient is rebuilt for each cell so it follows that cell's position; the
                // shader coordinates are absolute.
                if ((row + gX) % 2 == rand) {
                    LinearGradient m1Gradient = new LinearGradient((float) currX, (float) offY, (float) (currX + squareWidth), (float) (offY + squareWidth), new int[]{barB, barA}, null, android.graphics.Shader.TileMode.CLAMP);
                    main.setShader(m1Gradient);
                } else {
                    LinearGradient m1Gradient = new LinearGradient((float) currX, (float) offY, (float) currX, (float) (offY + squareWidth), new int[]{barD, barC}, null, android.graphics.Shader.TileMode.CLAMP);
                    alt.setShader(m1Gradient);
                }

                canvasState.drawRect((float) currX, (float) offY, (float) clamp, (float) (offY + squareWidth),
                        (row + gX) % 2 == rand ? main : alt);

                currX += squareWidth;
            }

            startY += squareWidth;
            row++;
            // The loop stops once the next row would start at or below the bottom edge.
            if (startY >= screenHeight) {
                break;
            }
        }

        startY = -squareWidth + addY;
        row = 0;
        gX = 0;
        currX = 0;
        // thickness is always 1, so each grid line is 2 px, centred on the cell edge.
        int thickness = new Random().nextInt(2 - 1) + 1;
        int baseColor = new Random().nextInt(261 - 145) + 145;
        Paint strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.argb(baseColor, 40, 40, 40));
        do {
            currX = 0;
            for (gX = 0; gX < num_Sq; gX++) {
                // The first column of each row draws that row's full-width horizontal line; the
                // vertical lines span the full height, so they are drawn only while row is 0.
                if (gX == 0) {
                    canvasState.drawRect((float) 0, (float) (startY - thickness), (float) (0 + screenWidth), (float) (startY + thickness), strokePaint);
                } else if (row == 0) {
                    canvasState.drawRect((float) (currX - thickness), (float) 0, (float) (currX + thickness), (float) (0 + screenHeight), strokePaint);
                }

                currX += squareWidth;
            }

            startY += squareWidth;
            row++;
        } while (startY < screenHeight);

        Paint modpaint = new Paint();
        canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);

        return true;
    }

    /**
     * Paints a black background and a grid of square cells, where radius is the side of each
     * square. Cells near a random row topY are more often bright and outlined, and most cells get
     * a shadow on one side chosen once per image. Cell colour is arrColors[0] darkened by a random
     * opacity. Always returns true.
     */
    public boolean drawDotMatrix(Bitmap data) {
        // Cell side is 11% to 22.5% of the width: on 1080 px, nextInt(124) + 118 gives 118..241.
        int radius = new Random().nextInt((int) (screenWidth * 0.115F)) + (int) (screenWidth * 0.11F);
        int gap = new Random().nextInt((6 - 1)) + 1;

        // Both palettes skip the white and black overrides, and larger cells (above 200 px) get
        // twice the contrast, 0.10 instead of 0.05.
        int arrColors[] = createColorPair(true, false, false, new Random().nextInt(100) > 60, radius > 200 ? 0.10f : 0.05f);
        int arrColors2[] = createColorPair(true, false, false, new Random().nextInt(100) > 60, radius > 200 ? 0.10f : 0.05f);


        Canvas canvasState = new Canvas(data);
        Paint paintOne = new Paint();
        Paint paintColor = new Paint();
        Paint dotStroke = new Paint();
        Paint paintGlow = new Paint();

        dotStroke.setStyle(android.graphics.Paint.Style.STROKE);
        // nextInt(1) is always 0, so the outline is 1 px wide; smaller cells get a fainter outline
        // (alpha 35 below 170 px, else 40).
        int randStroke = new Random().nextInt(2 - 1) + 1;
        randStroke = radius < 160 ? 1 : randStroke;
        int strokeOpacity = radius < 170 ? 35 : 40;
        dotStroke.setStrokeWidth(randStroke);
        dotStroke.setColor(Color.argb(strokeOpacity, 225, 225, 225));

        paintOne.setFlags(Paint.ANTI_ALIAS_FLAG);
        float multiPlY = new Random().nextBoolean() ? -0.5F : 0.0F;
        multiPlY = 0.0F;
        LinearGradient m1Gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, new int[]{Color.rgb((int) (Color.red(arrColors[0]) * multiPlY), (int) (Color.green(arrColors[0]) * multiPlY), (int) (Color.blue(arrColors[0]) * multiPlY)),
                Color.rgb((int) (Color.red(arrColors[0]) * multiPlY), (int) (Color.green(arrColors[0]) * multiPlY), (int) (Color.blue(arrColors[0]) * multiPlY))}, null, android.graphics.Shader.TileMode.CLAMP);
        paintOne.setShader(m1Gradient);
        canvasState.drawRect(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, paintOne);

        // The bright row centre lies between 20% and 80% of the height: on 1920 px, nextInt(1152)
        // + 384 gives 384..1535.
        int topY = new Random().nextInt((int) ((double) screenHeight * 0.6)) + (int) (0.2D * (double) screenHeight);
        int nW = gap + radius;
        nW = (int) Math.floor(screenWidth / nW);
        // Centres the full columns and starts one cell to their left, so partial cells fill both
        // edges. For 1080 px, side 150 and gap 3: 7 columns use 1068 px, the 12 px left over split
        // gives 6, and the first cell starts at 6 - 3 - 150 = -147.
        int xOffset = Math.round((screenWidth - (nW * (gap + radius) - gap)) / 2) - gap - radius;
        // 49% of images draw outlines on bright cells; 79% allow shadows.
        boolean strokes = new Random().nextInt(100) > 50 ? true : false;
        boolean shadows = new Random().nextInt(100) > 20 ? true : false;
        int rand = new Random().nextInt(2 - 0);
        int nY = gap;

        while (true) {
            int nX = xOffset;
            do {
                int opacity = 0;
                boolean stroke = false;
                // A cell is bright when a draw in 0..topY-1 is at least its row's distance from
                // topY. With topY 960, a row at 660 has distance 300 and is bright for 660 of 960
                // draws, about 69%; rows topY or more away never are.
                if (new Random().nextInt(topY) >= Math.abs(topY - nY)) {
                    stroke = true;
                    opacity = 220 + new Random().nextInt(256 - 220);
                } else {
                    // Bright cells get opacity 220..255, the others 110..235.
                    opacity = new Random().nextInt(236 - 110) + 110;
                }

                LinearGradient gradient = new LinearGradient(nX, nY, nX, nY + radius, new int[]{Color.argb(opacity, Color.red(arrColors2[0]), Color.green(arrColors2[0]), Color.blue(arrColors2[0])),
                        Color.argb(opacity, Color.red(arrColors2[1]), Color.green(arrColors2[1]), Color.blue(arrColors2[1]))}, null, android.graphics.Shader.TileMode.CLAMP);

                gradient = new LinearGradient(nX, nY, nX, nY + radius, new int[]{Color.argb(opacity, Color.red(arrColors[1]), Color.green(arrColors[1]), Color.blue(arrColors[1])),
                        Color.argb(opacity, Color.red(arrColors[0]), Color.green(arrColors[0]), Color.blue(arrColors[0]))}, null, android.graphics.Shader.TileMode.CLAMP);
                gradient = new LinearGradient(nX, nY, nX, nY + radius, new int[]{Color.argb(opacity, Color.red(arrColors2[1]), Color.green(arrColors2[1]), Color.blue(arrColors2[1])),
                        Color.argb(opacity, Color.red(arrColors2[0]), Color.green(arrColors2[0]), Color.blue(arrColors2[0]))}, null, android.graphics.Shader.TileMode.CLAMP);


                gradient = null;
                paintColor.setShader(gradient);

                float[] arrHsv = new float[3];
                Color.colorToHSV(arrColors[0], arrHsv);
                // Opacity scales the HSV value rather than alpha, so each cell is opaque and only
                // darker: value 0.80 at opacity 128 becomes 0.40.
                arrHsv[2] *= (opacity / 256f);
                paintColor.setColor(Color.HSVToColor(arrHsv));
                RectF roundar = new RectF(nX, nY, nX + radius, nY + radius);
                canvasState.drawRect(roundar, paintColor);

                if (stroke && strokes) {
                    // The outline is inset by its own width so it stays inside the cell.
                    canvasState.drawRect(new RectF(nX + randStroke, nY + randStroke, nX + radius - randStroke, nY + radius - randStroke), dotStroke);
                }

                // When shadows are on, each cell still has 44 chances in 50 (88%) of getting one.
                if (shadows && new Random().nextInt(50) > 5) {
                    int chanceShadow2;
                    if (rand == 0) {
                        // A left-side shadow is gap plus up to a fifth of the side plus 6 px wide,
                        // and fades from clear at its outer edge to alpha 110 where it meets the
                        // cell.
                        chanceShadow2 = new Random().nextInt((radius / 5) + 7) + gap;
                        gradient = new LinearGradient(nX - chanceShadow2, nY, nX, nY, new int[]{Color.argb(0, 50, 50, 50),
                                Color.argb(110, 40, 40, 40)}, null, android.graphics.Shader.TileMode.CLAMP);
                        RectF shadowR = new RectF(nX - chanceShadow2, nY, nX, nY + radius);

                        paintGlow.setShader(gradient);
                        canvasState.drawRect(shadowR, paintGlow);
                    } else {
                        chanceShadow2 = new Random().nextInt((radius / 6) + 7) + gap;
                        gradient = new LinearGradient(nX, nY, nX, nY - chanceShadow2, new int[]{Color.argb(110, 40, 40, 40),
                                Color.argb(0, 50, 50, 50)}, null, android.graphics.Shader.TileMode.CLAMP);
                        RectF shadowR = new RectF(nX, nY, nX + radius, nY - chanceShadow2);
                        paintGlow.setShader(gradient);
                        canvasState.drawRect(shadowR, paintGlow);
                    }
                }

                // Cells continue while their left edge is at most the screen width, so the
                // rightmost cell may be mostly off-screen.
                nX += radius + gap;
            } while (nX <= screenWidth);

            nY += radius + gap;
            // Rows continue until the next start reaches the bottom edge; the bitmap is finished
            // only at this exit.
            if (nY >= screenHeight) {

                Paint modpaint = new Paint();
                canvasState.drawBitmap(data, 0.0F, 0.0F, modpaint);

                return true;
            }
        }
    }

    /**
     * Fills the screen with a two-stop gradient in one of three directions: horizontal, vertical
     * or diagonal. The stops are either two nearby hues or one hue with a larger drop in value,
     * and 4% of images are plain grey. Always returns true.
     */
    public boolean drawGradualGradient(Bitmap data) {
        int rand = new Random().nextInt((2 - 0) + 1) + 0;
        // nextInt(1) is always 0, so the array always has two stops.
        int arrColors[] = new int[(new Random().nextInt(1) + 2)];
        // The first value is 0.68..0.82 and the second 0.15..0.29 below it, e.g. 0.75 and 0.55.
        float f = (float) (new Random().nextInt((82 - 68) + 1) + 68) / 100;
        float f2 = f - (float) (new Random().nextInt(30 - 15) + 15) / 100;
        int N1 = new Random().nextInt(223) > 47 ? new Random().nextInt(360 - 184) + 184 : new Random().nextInt(47);
        // The second hue is 31..49 degrees round the wheel from the first, through pickHue's
        // non-primary pool.
        int N2 = pickHue(N1, 30, 50, false);
        // 54% of images drop the second hue and use the first again, with a larger value drop of
        // 0.35..0.43: from 0.75 a draw of 5 gives 0.35.
        if (new Random().nextInt(100 - 0) > 45) {
            f2 = f - (float) (new Random().nextInt(44 - 35) + 35) / 100;
            N2 = N1;
        }

        // 96% of images use these colours with independent saturations of 0.73..0.95; the rest use
        // grey from 0.89 to 0.60, where saturation 0 makes the hue 49 irrelevant.
        if (new Random().nextInt(100 - 0) < 96) {
            arrColors[0] = Color.HSVToColor(new float[]{(float) N1, (float) (new Random().nextInt(96 - 73) + 73) / 100, f});
            arrColors[1] = Color.HSVToColor(new float[]{(float) N2, (float) (new Random().nextInt(96 - 73) + 73) / 100, f2});
        } else {
            arrColors[0] = Color.HSVToColor(new float[]{49.0F, 0.0F, 0.89F});
            arrColors[1] = Color.HSVToColor(new float[]{49.0F, 0.0F, 0.6F});
        }

        Canvas canvasState = new Canvas(data);
        LinearGradient m1Gradient = null;

        // rand 0 runs the gradient left to right, 1 top to bottom, 2 from the top left corner to
        // the bottom right.
        if (rand == 0) {
            m1Gradient = new LinearGradient(0.0F, 0.0F, (float) screenWidth, 0.0F, arrColors, null, android.graphics.Shader.TileMode.MIRROR);
        } else {
            if (rand == 1) {
                m1Gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) screenHeight, arrColors, null, android.graphics.Shader.TileMode.MIRROR);
            } else {
                m1Gradient = new LinearGradient(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, arrColors, null, android.graphics.Shader.TileMode.MIRROR);
            }
        }

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(m1Gradient);
        canvasState.drawRect(0.0F, 0.0F, (float) screenWidth, (float) screenHeight, paint);
        canvasState.drawBitmap(data, 0.0F, 0.0F, paint);

        return true;
    }

    /**
     * Shows the effect panel and hides the two action buttons. The panel's top margin is animated
     * from 400 px below its current value back to it over 170 ms; the listeners passed in apply
     * each step and the end of the slide. Always returns true.
     */
    public boolean showEffectChooser() {

        android.support.design.widget.CoordinatorLayout.LayoutParams params = (android.support.design.widget.CoordinatorLayout.LayoutParams) effectLayout.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofInt(params.topMargin + 400, params.topMargin);
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(170);

        va.addUpdateListener(new PanelMarginSlideListener(this));

        va.addListener(new PanelRevealListener(this));

        va.start();
        // The panel fades in over the same 170 ms as the slide; fillAfter keeps it fully visible
        // afterwards.
        AlphaAnimation aaIn = new AlphaAnimation(0, 1);
        aaIn.setDuration(170);
        aaIn.setFillAfter(true);
        effectLayout.setVisibility(View.VISIBLE);
        effectLayout.startAnimation(aaIn);

        AlphaAnimation aaOut = new AlphaAnimation(1, 0);
        aaOut.setDuration(120);
        aaOut.setFillAfter(true);

        AlphaAnimation aaOut2 = new AlphaAnimation(1, 0);
        aaOut2.setDuration(120);
        aaOut2.setFillAfter(true);
        // Both buttons stop taking clicks before they fade out, and fillAfter keeps them
        // invisible, so a tap on the hidden buttons does nothing while the panel is open.
        chooserFab.setClickable(false);
        wallpaperFab.setClickable(false);
        chooserFab.startAnimation(aaOut);
        wallpaperFab.startAnimation(aaOut2);

        return true;
    }

    /**
     * Reverses showEffectChooser: clears chooserOpen at once, then slides the panel 400 px down
     * over 130 ms while fading it out, and brings the buttons back. Always returns true.
     */
    public boolean hideEffectChooser() {
        AlphaAnimation aaOut = new AlphaAnimation(1, 0);
        aaOut.setDuration(130);
        chooserOpen = false;
        effectLayout.startAnimation(aaOut);

        android.support.design.widget.CoordinatorLayout.LayoutParams params = (android.support.design.widget.CoordinatorLayout.LayoutParams) effectLayout.getLayoutParams();
        // Starts from the current margin, so it pairs with the show animation that ended there.
        ValueAnimator va = ValueAnimator.ofInt(params.topMargin, params.topMargin + 400);
        va.setDuration(130);
        va.setInterpolator(new AccelerateInterpolator());

        va.addUpdateListener(new PanelMarginUpdateListener(this));

        va.addListener(new PanelHideListener(this));

        va.start();
        // One fade-in animation object is started on both buttons, so they appear together.
        AlphaAnimation aaIn = new AlphaAnimation(0, 1);
        aaIn.setDuration(130);
        aaIn.setFillAfter(true);

        // Clicks are restored before the fade-in ends, so the buttons work as soon as the panel
        // starts to close.
        chooserFab.setClickable(true);
        wallpaperFab.setClickable(true);
        chooserFab.setVisibility(View.VISIBLE);
        wallpaperFab.setVisibility(View.VISIBLE);
        chooserFab.startAnimation(aaIn);
        wallpaperFab.startAnimation(aaIn);

        return true;
    }

    /**
     * Shows the double-tap tip once per install. A boolean in private shared preferences records
     * that it was shown.
     */
    public void showTooltipOnce() {
        SharedPreferences sharedSetting = getSharedPreferences("kolrs_settings",
                Activity.MODE_PRIVATE);
        boolean tooltipFastEffectShown = sharedSetting.getBoolean("tooltipFastEffectShown",
                false);

        // The flag is written only after the dialog is shown, so the tip does not return on later
        // runs even if it was dismissed without OK.
        if (tooltipFastEffectShown == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Tip: You can redo an effect instantly by tapping"
                    + " twice (2x) on the center portion of the screen.");
            builder.setPositiveButton("OK", new NoOpDialogClickListener(this));
            builder.create().show();

            SharedPreferences.Editor editor = sharedSetting.edit();
            editor.putBoolean("tooltipFastEffectShown", true);
            // commit writes to storage at once rather than in the background.
            editor.commit();
        }
    }

    /**
     * Back closes the open effect panel first; only when it is closed does Back leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (chooserOpen) {
            hideEffectChooser();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set-up order matters: the RenderScript context, screen size and imageView must all exist
     * before the first applyEffect, which draws a Galapagos image with a vignette and displays it.
     * logoView is assigned only after that call, which is fine because the call sees effectRuns as
     * 0 and skips the logo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // analytics setup
        a.a.a.a.f.a(this, new com.a.a.a_2());

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.debuggable = (0 != (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE));

        effectLayout = findViewById(R.id.effectView);

        // The application context is used, so the RenderScript context is not tied to this
        // activity instance.
        renderScript = RenderScript.create(getApplicationContext());

        wallpaperFab = findViewById(R.id.setWallpaperFab);
        wallpaperFab.setOnClickListener(new WallpaperClickListener(this));

        chooserFab = findViewById(R.id.effectChooserFab);
        chooserFab.setOnClickListener(new ReshuffleClickListener(this));

        // get dimensions of screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // These sizes set the size of effectBitmap and of every shape drawn later.
        screenWidth = size.x;
        screenHeight = size.y;

        imageView = findViewById(R.id.imageView1);
        imageView.setOnTouchListener(new QuickRunTouchListener(this));
        // The first render has quickRun false, but effectRuns is 0 here, so no toast is shown.
        applyEffect(Effect.GALAPAGOS, false);

        logoView = findViewById(R.id.imageViewLogo);
        logoView.setImageResource(R.drawable.kolrslogo);


        Animation ani = AnimationUtils.loadAnimation(this, R.anim.fadein);
        logoView.startAnimation(ani);

        // Each panel entry gets its own click listener; Blur and Vignette are not in the panel and
        // are reached from the options menu.
        RelativeLayout allLayout = findViewById(R.id.effect_gradual);
        allLayout.setOnClickListener(new GradualClickListener(this));

        allLayout = findViewById(R.id.effect_roundabout);
        allLayout.setOnClickListener(new RoundaboutClickListener(this));

        allLayout = findViewById(R.id.effect_racing_stripes);
        allLayout.setOnClickListener(new RacingStripesClickListener(this));

        allLayout = findViewById(R.id.effect_dot_matrix);
        allLayout.setOnClickListener(new DotMatrixClickListener(this));

        allLayout = findViewById(R.id.effect_glow);
        allLayout.setOnClickListener(new GlowClickListener(this));

        allLayout = findViewById(R.id.effect_galapagos);
        allLayout.setOnClickListener(new GalapagosClickListener(this));

        allLayout = findViewById(R.id.effect_squared);
        allLayout.setOnClickListener(new SquaredClickListener(this));

        allLayout = findViewById(R.id.effect_trifecta);
        allLayout.setOnClickListener(new TrifectaClickListener(this));

        allLayout = findViewById(R.id.effect_avantgarde);
        allLayout.setOnClickListener(new AvantgardeClickListener(this));

        allLayout = findViewById(R.id.effect_swirl);
        allLayout.setOnClickListener(new SwirlClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Blur and Vignette layer over the current picture through applyEffect; share always exports
     * PNG. Other items fall through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_filter_blur) {
            applyEffect(Effect.BLUR, false);
        } else if (id == R.id.action_filter_vignette) {
            applyEffect(Effect.VIGNETTE, false);
        } else if (id == R.id.action_share) {
            shareImage(true);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
