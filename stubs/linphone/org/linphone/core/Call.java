/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

public class Call {
    public enum State { Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, Paused, Error, End, Released }
    private final Core core;
    private final Address remoteAddress;
    private final CallParams params;
    private State state = State.Idle;
    private ErrorInfo errorInfo = new ErrorInfo(Reason.None, null);
    private AudioDevice outputAudioDevice;

    Call(Core core, Address remoteAddress, CallParams params) {
        this.core = core; this.remoteAddress = remoteAddress; this.params = params;
    }
    public State getState() { return state; }
    void setState(State state) { this.state = state; }
    void setErrorInfo(ErrorInfo info) { this.errorInfo = info; }
    public ErrorInfo getErrorInfo() { return errorInfo; }
    public Address getRemoteAddress() { return remoteAddress; }
    public CallParams getParams() { return params; }
    public AudioDevice getOutputAudioDevice() { return outputAudioDevice; }
    public void setOutputAudioDevice(AudioDevice device) { outputAudioDevice = device; }
    /** Ends the call: End then Released, from the next iterate(). */
    public int terminate() {
        if (state == State.End || state == State.Released) return -1;
        core.cancelPending(this);
        core.post(this, State.End, "Call terminated");
        core.post(this, State.Released, "Call released");
        return 0;
    }
}
