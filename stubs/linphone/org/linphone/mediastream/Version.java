/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.mediastream;

import android.os.Build;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Version {
    private Version() { }
    public static List<String> getCpuAbis() { return new ArrayList<>(Arrays.asList(Build.SUPPORTED_ABIS)); }
}
