/*
 * Stand-in for the support library's RenderScript Script (see RenderScript.java). forEach runs the
 * script's kernel, written in Java by its binding, once for each entry of the input allocation,
 * and writes what it returns to the output allocation where one is given. The kernels read the
 * globals from their binding's own fields, so setVar keeps nothing.
 */
package android.support.v8.renderscript;

public abstract class Script {
    public static final class LaunchOptions {
    }

    public void setVar(int index, FieldPacker v) {
    }

    public void setVar(int index, Allocation v) {
    }

    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v,
                           LaunchOptions sc) {
        int width = ain.getType().getX();
        for (int i = 0; i < ain.data.length; i++) {
            int result = kernel(slot, ain.data[i], i % width, i / width);
            if (aout != null) {
                aout.data[i] = result;
            }
        }
    }

    /** The script's kernel number slot for the entry in at (x, y); returns the entry to write. */
    protected abstract int kernel(int slot, int in, int x, int y);

    public void destroy() {
    }
}
