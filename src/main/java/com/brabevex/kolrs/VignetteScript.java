package com.brabevex.kolrs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Binding for the vignette script. Its kernel darkens each pixel by its distance from a centre,
 * both measured in fractions of the image's width and height, and keeps its alpha.
 */
public class VignetteScript extends ScriptC {
    private float width;
    private float height;
    private float centreX;
    private float centreY;
    private float scale;
    private float shade;
    private float slope;

    public VignetteScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    /**
     * Pixels nearer the centre than scale keep their colour. Farther out they lose up to shade of
     * it, the more the farther, and the faster the higher slope is.
     */
    public void setParameters(float width, float height, float centreX, float centreY,
                              float scale, float shade, float slope) {
        this.width = width;
        this.height = height;
        this.centreX = centreX;
        this.centreY = centreY;
        this.scale = scale;
        this.shade = shade;
        this.slope = slope;
    }

    public void runKernel(Allocation in, Allocation out) {
        forEach(0, in, out, null, null);
    }

    @Override
    protected int kernel(int slot, int pixel, int x, int y) {
        double distance = Math.hypot(x / width - centreX, y / height - centreY);
        double beyond = Math.max(0, distance - scale);
        double keep = 1 - shade * (1 - Math.exp(-slope * beyond));
        int color = pixel & 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) {
            color |= (int) Math.round(((pixel >>> shift) & 0xff) * keep) << shift;
        }
        return color;
    }
}
