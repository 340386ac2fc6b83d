// Stand-in for com.lorreno.opensdk.utils.LCOpenSDK_Utils of the Imou/Lorreno LCOpenSDK (vendor SDK,
// not served here). The real decryption is the vendor's native code; this stand-in decrypts
// nothing: it reports 0 bytes written and returns -1.
package com.lorreno.opensdk.utils;

public class LCOpenSDK_Utils {
    public static int decryptPlayToken(String playInfo, int playInfoLength, String key, int keyLength,
                                       String iv, int ivLength, byte[] out, int[] outLength) {
        if (outLength != null && outLength.length > 0) {
            outLength[0] = 0;
        }
        return -1;
    }
}
