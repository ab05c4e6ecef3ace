/*
 * Wraps a script whose two kernels blur the bitmap allocation in place, one row or column per
 * index. The setters store the bitmap, width, height and reach both as script variables 0 to 3 and
 * in fields the kernel reads. They must therefore run before blurRows or blurColumns launches over
 * an allocation of U32 line indices.
 */
package com.brabevex.kolrs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ColorFieldScript extends ScriptC {
    private Allocation bitmapAllocation;

    private long width;
    private Element allocationElement;
    private Element u32Element;
    private FieldPacker packer;

    private long height;

    private long reach;

    public ColorFieldScript(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        allocationElement = Element.ALLOCATION(rs);
        u32Element = Element.U32(rs);
    }

    /**
     * Packs width as one 32-bit value, which fills the 4-byte packer, and stores it in variable 1.
     * reset first clears the value a previous setter left in the shared packer.
     */
    public synchronized void setWidth(long width) {
        if (packer != null)
            packer.reset();
        else
            packer = new FieldPacker(4);
        packer.addU32(width);
        setVar(1, packer);
        this.width = width;
    }

    public synchronized void setBitmapAllocation(Allocation inbitmap) {
        setVar(0, inbitmap);
        this.bitmapAllocation = inbitmap;
    }

    /**
     * Runs kernel 1 once per entry of indices. An element type not compatible with U32 throws
     * RSRuntimeException before anything launches.
     */
    public void blurColumns(Allocation indices, Script.LaunchOptions launchOptions) {
        if (indices.getType().getElement().isCompatible(u32Element)) {
            forEach(1, indices, null, null, launchOptions);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U32!");
    }

    public synchronized void setHeight(long height) {
        if (packer != null)
            packer.reset();
        else
            packer = new FieldPacker(4);
        packer.addU32(height);
        setVar(2, packer);
        this.height = height;
    }

    public void blurColumns(Allocation indices) {
        blurColumns(indices, null);
    }

    public void blurRows(Allocation indices, Script.LaunchOptions launchOptions) {
        if (indices.getType().getElement().isCompatible(u32Element)) {
            forEach(2, indices, null, null, launchOptions);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U32!");
    }

    public synchronized void setReach(long reach) {
        if (packer != null)
            packer.reset();
        else
            packer = new FieldPacker(4);
        packer.addU32(reach);
        setVar(3, packer);
        this.reach = reach;
    }

    public void blurRows(Allocation indices) {
        blurRows(indices, null);
    }

    /**
     * Kernel 2 blurs the row and kernel 1 the column whose index it is given, in place in the
     * bitmap allocation: each channel of a pixel becomes the mean of the pixels up to reach away
     * along that line (fewer at its ends). Rows are width wide, columns height high.
     */
    @Override
    protected int kernel(int slot, int index, int x, int y) {
        // Slot 2 walks a row whose length is width; any other slot walks a column whose length is
        // height.
        boolean row = slot == 2;
        int length = (int) (row ? width : height);
        int reach = (int) this.reach;
        // sums[c][i] holds the total of channel c over the first i pixels, so any window sum is
        // one subtraction. The whole line is read before any write, so blurred pixels never feed
        // later averages on the same line.
        long[][] sums = new long[4][length + 1];
        for (int i = 0; i < length; i++) {
            int pixel = row ? bitmapAllocation.getElementAt(i, index)
                    : bitmapAllocation.getElementAt(index, i);
            for (int c = 0; c < 4; c++) {
                // Channel c is byte c of the pixel; the unsigned shift keeps the top byte from
                // sign extending.
                sums[c][i + 1] = sums[c][i] + ((pixel >>> (8 * c)) & 0xff);
            }
        }
        for (int i = 0; i < length; i++) {
            // The window is clamped to the line. With reach 1 and length 5, i = 0 gives from 0, to
            // 2 and count 2, while i = 2 gives 1 to 4 and count 3.
            int from = Math.max(0, i - reach);
            int to = Math.min(length, i + reach + 1);
            int count = to - from;
            int pixel = 0;
            for (int c = 0; c < 4; c++) {
                // Adding count / 2 rounds to the nearest value: channel values 10 and 11 give (21
                // + 1) / 2 = 11.
                pixel |= (int) ((sums[c][to] - sums[c][from] + count / 2) / count) << (8 * c);
            }
            if (row) {
                bitmapAllocation.setElementAt(i, index, pixel);
            } else {
                bitmapAllocation.setElementAt(index, i, pixel);
            }
        }
        return index;
    }
}
