/*
 * Stand-in for the support library's RenderScript Type (see RenderScript.java): an allocation's
 * element and size; a one-dimensional allocation has Y 0.
 */
package android.support.v8.renderscript;

public class Type {
    private final Element element;
    private final int x;
    private final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
