/*
 * Stand-in for the support library's RenderScript FieldPacker (see RenderScript.java): packs
 * values little-endian, as the runtime reads them.
 */
package android.support.v8.renderscript;

public class FieldPacker {
    private final byte[] data;
    private int position;

    public FieldPacker(int length) {
        data = new byte[length];
    }

    public void reset() {
        position = 0;
    }

    public void addU32(long value) {
        for (int i = 0; i < 4; i++) {
            data[position++] = (byte) (value >>> (8 * i));
        }
    }
}
