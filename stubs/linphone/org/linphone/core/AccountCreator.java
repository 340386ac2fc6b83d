/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

public class AccountCreator {
    private String username;
    private String password;
    private String domain;
    private TransportType transport = TransportType.Udp;
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public TransportType getTransport() { return transport; }
    public void setTransport(TransportType transport) { this.transport = transport; }
    public ProxyConfig createProxyConfig() {
        return new ProxyConfig("sip:" + username + "@" + domain, "sip:" + domain, transport);
    }
}
