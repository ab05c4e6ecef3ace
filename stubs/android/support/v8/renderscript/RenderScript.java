/*
 * Stand-in for the support library's RenderScript (not served, and its runtime can't run here):
 * a CPU-only replacement with just the members Kolrs calls. Scripts run in Java on this thread.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
