/*
 * Stand-in for the support library's RenderScript ScriptC (see RenderScript.java): there is no
 * compiled script to load, so the resource is not read.
 */
package android.support.v8.renderscript;

import android.content.res.Resources;

public abstract class ScriptC extends Script {
    protected ScriptC(RenderScript rs, Resources resources, int resourceId) {
    }
}
