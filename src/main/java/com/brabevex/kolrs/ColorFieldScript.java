package com.brabevex.kolrs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

/**
 * Java binding for a RenderScript script. Global slots 0..3 and kernels 1 and 2 are addressed by
 * index and must match the script's declaration order.
 */
public class ColorFieldScript extends ScriptC {
    private Allocation bitmapAllocation;

    /**
     * These fields only mirror the last values sent to the script.
     */
    private long setting1;
    private Element allocationElement;
    private Element u32Element;
    private FieldPacker packer;

    private long setting2;

    private long setting3;

    public ColorFieldScript(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        allocationElement = Element.ALLOCATION(rs);
        u32Element = Element.U32(rs);
    }

    /**
     * All three setters share one 4-byte packer and reset it before use. They are synchronized so
     * two setters never fill it at the same time.
     */
    public synchronized void setSetting1(long _setting1) {
        if (packer != null)
            packer.reset();
        else
            packer = new FieldPacker(4);
        packer.addU32(_setting1);
        setVar(1, packer);
        this.setting1 = _setting1;
    }

    public synchronized void setBitmapAllocation(Allocation inbitmap) {
        // Slot 0 holds the bitmap allocation.
        setVar(0, inbitmap);
        this.bitmapAllocation = inbitmap;
    }

    public void launchKernel1(Allocation inbitmap, Script.LaunchOptions launchOptions) {
        // Accepts only U32-compatible allocations; anything else throws before launch.
        if (inbitmap.getType().getElement().isCompatible(u32Element)) {
            forEach(1, inbitmap, null, null, launchOptions);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U32!");
    }

    public synchronized void setSetting2(long _setting2) {
        if (packer != null)
            packer.reset();
        else
            packer = new FieldPacker(4);
        packer.addU32(_setting2);
        setVar(2, packer);
        this.setting2 = _setting2;
    }

    public void launchKernel1(Allocation inbitmap) {
        // Null launch options run the kernel over the whole allocation.
        launchKernel1(inbitmap, (Script.LaunchOptions) null);
    }

    public void launchKernel2(Allocation inbitmap, Script.LaunchOptions launchOptions) {
        // Accepts only U32-compatible allocations; anything else throws before launch.
        if (inbitmap.getType().getElement().isCompatible(u32Element)) {
            forEach(2, inbitmap, null, null, launchOptions);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U32!");
    }

    public synchronized void setSetting3(long _setting3) {
        if (packer != null)
            packer.reset();
        else
            packer = new FieldPacker(4);
        packer.addU32(_setting3);
        setVar(3, packer);
        this.setting3 = _setting3;
    }

    public void launchKernel2(Allocation inbitmap) {
        launchKernel2(inbitmap, (Script.LaunchOptions) null);
    }
}
