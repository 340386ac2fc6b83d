/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

public interface CoreListener {
    void onCallStateChanged(Core core, Call call, Call.State state, String message);
}
