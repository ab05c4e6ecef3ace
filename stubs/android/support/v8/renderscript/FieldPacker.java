/*
 * Stand-in for the support library's RenderScript FieldPacker (see RenderScript.java). The
 * kernels read their globals from their binding's own fields (see Script.java), so nothing reads
 * packed values and this one keeps none.
 */
package android.support.v8.renderscript;

public class FieldPacker {
    public FieldPacker(int length) {
    }

    public void reset() {
    }

    public void addU32(long value) {
    }
}
