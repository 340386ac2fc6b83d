/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

public class ProxyConfig {
    private final String identity;
    private final String server;
    private final TransportType transport;
    ProxyConfig(String identity, String server, TransportType transport) {
        this.identity = identity; this.server = server; this.transport = transport;
    }
    public String getIdentity() { return identity; }
    public String getServerAddr() { return server; }
    public TransportType getTransport() { return transport; }
}
