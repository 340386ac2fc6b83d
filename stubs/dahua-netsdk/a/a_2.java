// Stand-in for the obfuscated Dahua PlaySDK demux-info class a.a_2 (vendor JNI SDK, not served here):
// only passed to IPlaySDKCallBack.fDemuxCBFun; no field is read.
package a;

public class a_2 {
}
