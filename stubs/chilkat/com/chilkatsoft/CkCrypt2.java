// Stand-in for Chilkat's CkCrypt2 (com.chilkatsoft, native libchilkat.so; no registry serves it).
// Only the members that passphraselib's PassPhraseUtil calls: version() and pbkdf2(...).
// PBKDF2 (RFC 8018) is done with the JDK's HMAC; hash names and encodings it can't handle fail
// with an IllegalArgumentException rather than returning a made-up key.
package com.chilkatsoft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Locale;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CkCrypt2 {

    public CkCrypt2() {
    }

    /** Version string of this stand-in (the vendor returns its library version). */
    public String version() {
        return "jdk-stand-in";
    }

    /**
     * Derives outputKeyBitLen bits with PBKDF2-HMAC-hashAlg. The password is taken as text in
     * charset ("ansi" = ISO-8859-1 here); the salt is given in encoding (e.g. "hex"), and the key
     * is returned in that same encoding.
     */
    public String pbkdf2(String password, String charset, String hashAlg, String salt,
                         int iterationCount, int outputKeyBitLen, String encoding) {
        byte[] pwd = password.getBytes(charsetOf(charset));
        byte[] saltBytes = decode(salt, encoding);
        String macName = macOf(hashAlg);
        try {
            Mac mac = Mac.getInstance(macName);
            // SecretKeySpec refuses an empty key; HMAC pads keys with zeros, so one zero byte is the same key.
            mac.init(new SecretKeySpec(pwd.length == 0 ? new byte[1] : pwd, macName));
            int hLen = mac.getMacLength();
            int keyLen = (outputKeyBitLen + 7) / 8;
            int blocks = (keyLen + hLen - 1) / hLen;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 1; i <= blocks; i++) {
                mac.update(saltBytes);
                mac.update(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i});
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int j = 1; j < iterationCount; j++) {
                    u = mac.doFinal(u);
                    for (int k = 0; k < t.length; k++) t[k] ^= u[k];
                }
                out.write(t, 0, t.length);
            }
            byte[] key = new byte[keyLen];
            System.arraycopy(out.toByteArray(), 0, key, 0, keyLen);
            return encode(key, encoding);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException("pbkdf2 failed: " + e.getMessage(), e);
        }
    }

    private static Charset charsetOf(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (n.equals("ansi") || n.isEmpty()) return Charset.forName("ISO-8859-1");
        return Charset.forName(name);
    }

    private static String macOf(String hashAlg) {
        switch (hashAlg.toLowerCase(Locale.ROOT).replace("-", "")) {
            case "sha1": return "HmacSHA1";
            case "sha256": return "HmacSHA256";
            case "sha384": return "HmacSHA384";
            case "sha512": return "HmacSHA512";
            case "md5": return "HmacMD5";
            default: throw new IllegalArgumentException("unsupported hash algorithm: " + hashAlg);
        }
    }

    private static byte[] decode(String s, String encoding) {
        String e = encoding.toLowerCase(Locale.ROOT);
        if (e.equals("hex") || e.equals("hex_lower") || e.equals("base16")) {
            int len = s.length();
            if (len % 2 != 0) throw new IllegalArgumentException("odd-length hex: " + s);
            byte[] b = new byte[len / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            return b;
        }
        if (e.equals("base64")) return Base64.getDecoder().decode(s);
        throw new IllegalArgumentException("unsupported encoding: " + encoding);
    }

    private static String encode(byte[] b, String encoding) {
        String e = encoding.toLowerCase(Locale.ROOT);
        if (e.equals("hex") || e.equals("base16") || e.equals("hex_lower")) {
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02X", x));
            return e.equals("hex_lower") ? sb.toString().toLowerCase(Locale.ROOT) : sb.toString();
        }
        if (e.equals("base64")) return Base64.getEncoder().encodeToString(b);
        throw new IllegalArgumentException("unsupported encoding: " + encoding);
    }
}
