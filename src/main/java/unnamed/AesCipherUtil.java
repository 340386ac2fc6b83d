/*
 * Encrypts and decrypts strings with one shared key: both public methods get a fresh Cipher from
 * cipher(), which takes the key and the IV from the same UTF-8 key bytes, so text only decrypts
 * with the key it was encrypted with. Encryption goes from UTF-8 text to Base64, and decryption
 * undoes the same steps in reverse order.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with a 16-byte key string (the key bytes also serve as IV); the cipher text is
 * Base64 (no wrap). Used by com.sytator.api.ZNSDKAPI for the push login password.
 */
public class AesCipherUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * A new Cipher is built on each call, so calls share no state. The IV must be 16 bytes, so
     * only a key whose UTF-8 form is exactly 16 bytes passes init. Non-ASCII characters take more
     * than one byte each.
     */
    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    public static String aesEncryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // PKCS5 always adds 1 to 16 bytes of padding: a 5-byte text gives 16 cipher bytes (24
        // Base64 characters), and a 16-byte text gives 32 (44 characters).
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String aesDecryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // A wrong key or changed text usually fails the padding check with BadPaddingException.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }
}
