/*
 * Stand-in for the support library's RenderScript Allocation (see RenderScript.java): its entries
 * are ints, a bitmap's pixels as ARGB colours. getElementAt and setElementAt are what a kernel's
 * rsGetElementAt and rsSetElementAt do.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public enum MipmapControl {
        MIPMAP_NONE
    }

    private final Type type;
    final int[] data;

    private Allocation(Type type) {
        this.type = type;
        this.data = new int[type.getX() * Math.max(1, type.getY())];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(
                new Type(new Element("RGBA_8888"), bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        return allocation;
    }

    /**
     * Ignores mips and usage in this stub; the support library honours them when making the
     * allocation.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips,
                                              int usage) {
        return createFromBitmap(rs, bitmap);
    }

    public static Allocation createSized(RenderScript rs, Element element, int count, int usage) {
        return new Allocation(new Type(element, count, 0));
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(int[] values) {
        System.arraycopy(values, 0, data, 0, data.length);
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(data, 0, type.getX(), 0, 0, type.getX(), Math.max(1, type.getY()));
    }

    public int getElementAt(int x, int y) {
        return data[y * type.getX() + x];
    }

    public void setElementAt(int x, int y, int value) {
        data[y * type.getX() + x] = value;
    }

    /**
     * Frees nothing in this stub; the support library's destroy releases the allocation.
     */
    public void destroy() {
    }
}
