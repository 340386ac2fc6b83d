/*
 * Copies a bundled config file and a CA certificate from app assets into the cache directory, then
 * hands their absolute paths, a caller's uuid and a callback to the native P2P init call. The
 * certificate path travels through the shared static CertPaths.certPath field.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.sytator.api.ZNSDKJNiAPI;
import com.sytator.interfaces.P2PCallbackInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class P2pInitializer {
    private static boolean copyAssetAndWrite(Context context, String assetFileName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File targetFile = new File(cacheDir, assetFileName);
            if (!targetFile.exists()) {
                // Here the file did not exist, so a false from createNewFile makes the method
                // report failure without copying.
                if (!targetFile.createNewFile()) {
                    return false;
                }
            } else if (targetFile.length() > 10L) {
                // 已存在且有内容的文件直接复用
                return true;
            }
            // Reached for a newly created file or an existing one of 10 bytes or fewer, which is
            // overwritten from the start.
            InputStream inputStream = context.getAssets().open(assetFileName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                try {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                // Removes the partly written file so that a later call does not reuse it through
                // the length check.
                targetFile.delete();
                throw e;
            } finally {
                inputStream.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns -1 when the config copy fails; otherwise it returns the native init result.
     */
    public static int loadAssetFilePathRetunResult(Context context, String uuid, P2PCallbackInterface cb) {
        int result = -1; // 默认返回值
        String configFileName = "ZNP2PConfig1.cfg";
        boolean configCopied = copyAssetAndWrite(context, configFileName);
        String caCertFileName = "cacert.pem";
        boolean caCertCopied = copyAssetAndWrite(context, caCertFileName);

        if (caCertCopied) {
            File caCertFile = new File(context.getCacheDir(), caCertFileName);
            // If the copy fails, the field keeps its earlier value, and init still uses that
            // value.
            CertPaths.certPath = caCertFile.getAbsolutePath();
            Log.e("p2p证书路径:", CertPaths.certPath);
        }

        // Init runs only after a successful config copy, regardless of whether the certificate
        // copy succeeded.
        if (configCopied) {
            String configFilePath = new File(context.getCacheDir(), configFileName).getAbsolutePath();
            // 返回结果
            result = ZNSDKJNiAPI.znSDKP2pInit(CertPaths.certPath,configFilePath, uuid, cb);
        }
        return result;
    }

}
