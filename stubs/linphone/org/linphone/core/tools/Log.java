/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core.tools;

public final class Log {
    private static final String TAG = "Linphone";
    private Log() { }
    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) sb.append(o instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        return sb.toString();
    }
    public static void d(Object... objects) { android.util.Log.d(TAG, join(objects)); }
    public static void i(Object... objects) { android.util.Log.i(TAG, join(objects)); }
    public static void w(Object... objects) { android.util.Log.w(TAG, join(objects)); }
    public static void e(Object... objects) { android.util.Log.e(TAG, join(objects)); }
}
