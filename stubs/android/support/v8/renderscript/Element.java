/*
 * Stand-in for the support library's RenderScript Element (see RenderScript.java): the kind of one
 * entry of an allocation.
 */
package android.support.v8.renderscript;

public class Element {
    private final String kind;

    Element(String kind) {
        this.kind = kind;
    }

    public static Element U32(RenderScript rs) {
        return new Element("U32");
    }

    public static Element ALLOCATION(RenderScript rs) {
        return new Element("ALLOCATION");
    }

    public boolean isCompatible(Element other) {
        return kind.equals(other.kind);
    }
}
