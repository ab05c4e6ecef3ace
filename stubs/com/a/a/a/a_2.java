/*
 * Stand-in for the analytics events client, under the shrunk name the app uses (see a.a.a.a.f):
 * c() gives the one instance, and a(event) writes the event to the log and sends nothing.
 */
package com.a.a.a;

import android.util.Log;

public class a_2 {
    public static final String TAG = "Analytics";
    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(s event) {
        Log.i(TAG, event.toString());
    }
}
