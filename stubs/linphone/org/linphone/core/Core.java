/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps settings and calls in memory and queues call state changes in pending, which only
 * iterate() hands to listeners; unlike Linphone, start opens no network or audio.
 */
public class Core {
    private final String configPath;
    private final String factoryConfigPath;
    private final List<CoreListener> listeners = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final ArrayDeque<Object[]> pending = new ArrayDeque<>();
    private final AudioDevice earpiece = new AudioDevice("stand-in", AudioDevice.Type.Earpiece);
    private final AudioDevice speaker = new AudioDevice("stand-in", AudioDevice.Type.Speaker);
    private final AudioDevice microphone = new AudioDevice("stand-in", AudioDevice.Type.Microphone);
    private boolean started;
    private int audioPortMin;
    private int audioPortMax;
    private String userCertificatesPath;
    private ProxyConfig defaultProxyConfig;

    Core(String configPath, String factoryConfigPath) {
        this.configPath = configPath; this.factoryConfigPath = factoryConfigPath;
    }

    /**
     * Only stored; no RTP port is bound here.
     */
    public void setAudioPortRange(int min, int max) { audioPortMin = min; audioPortMax = max; }
    public int getAudioPortMin() { return audioPortMin; }
    public int getAudioPortMax() { return audioPortMax; }
    public String getUserCertificatesPath() { return userCertificatesPath; }
    public void setUserCertificatesPath(String path) { userCertificatesPath = path; }
    public ProxyConfig getDefaultProxyConfig() { return defaultProxyConfig; }
    public void setDefaultProxyConfig(ProxyConfig config) { defaultProxyConfig = config; }

    public int start() { started = true; return 0; }
    public void stop() {
        started = false;
        for (Call call : new ArrayList<>(calls)) { call.setState(Call.State.Released); }
        calls.clear();
        pending.clear();
    }
    public boolean isStarted() { return started; }

    public void addListener(CoreListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }
    public void removeListener(CoreListener listener) { listeners.remove(listener); }

    /**
     * The provisioning URL is ignored here.
     */
    public AccountCreator createAccountCreator(String xmlrpcUrl) { return new AccountCreator(); }
    public CallParams createCallParams(Call call) { return new CallParams(); }

    /** A SIP URI or a plain user/number: null when nothing usable is given. */
    public Address interpretUrl(String url) {
        if (url == null || url.trim().isEmpty()) return null;
        String u = url.trim();
        if (!u.startsWith("sip:") && !u.startsWith("sips:")) {
            String domain = defaultProxyConfig != null ? defaultProxyConfig.getServerAddr().replaceFirst("^sips?:", "") : null;
            u = "sip:" + u + (domain != null && !u.contains("@") ? "@" + domain : "");
        }
        return new Address(u);
    }

    /** Places a call. No SIP server answers here: the call fails with Reason.IOError. */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        // Unlike Linphone, sends no INVITE: every call is queued to fail with Reason.IOError, then
        // End and Released.
        Call call = new Call(this, address, params);
        calls.add(call);
        call.setState(Call.State.OutgoingInit);
        ErrorInfo error = new ErrorInfo(Reason.IOError, "No SIP server reachable");
        pending.add(new Object[]{call, Call.State.Error, "No SIP server reachable", error});
        post(call, Call.State.End, "Call ended");
        post(call, Call.State.Released, "Call released");
        return call;
    }

    void cancelPending(Call call) { pending.removeIf(e -> e[0] == call); }

    void post(Call call, Call.State state, String message) { pending.add(new Object[]{call, state, message, null}); }

    /** The core loop: delivers queued call state changes to the listeners. */
    public void iterate() {
        Object[] event;
        while ((event = pending.poll()) != null) {
            Call call = (Call) event[0];
            Call.State state = (Call.State) event[1];
            if (event[3] != null) call.setErrorInfo((ErrorInfo) event[3]);
            call.setState(state);
            if (state == Call.State.Released) calls.remove(call);
            for (CoreListener l : new ArrayList<>(listeners)) l.onCallStateChanged(this, call, state, (String) event[2]);
        }
    }

    public Call getCurrentCall() {
        for (Call c : calls) if (c.getState() != Call.State.End && c.getState() != Call.State.Released) return c;
        return null;
    }
    public int getCallsNb() { return getCurrentCall() == null ? 0 : (int) calls.stream().filter(c -> c.getState() != Call.State.End && c.getState() != Call.State.Released).count(); }
    public Call[] getCalls() { return calls.toArray(new Call[0]); }

    public AudioDevice[] getExtendedAudioDevices() { return new AudioDevice[]{microphone, earpiece, speaker}; }
    public AudioDevice getDefaultOutputAudioDevice() { return earpiece; }
}
