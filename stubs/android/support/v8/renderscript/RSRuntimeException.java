/*
 * Stand-in for the support library's RenderScript RSRuntimeException (see RenderScript.java).
 */
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}
