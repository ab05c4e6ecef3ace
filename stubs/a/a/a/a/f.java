/*
 * Stand-in for the analytics service's set-up call, under the shrunk name the app uses. The
 * service is remote and its library is not served: this one sends nothing, and its events are
 * written to the log by com.a.a.a.a_2.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class f {
    public static void a(Context context, com.a.a.a_2... kits) {
        Log.i(com.a.a.a.a_2.TAG, "set up with " + kits.length + " kit(s); nothing is sent");
    }
}
