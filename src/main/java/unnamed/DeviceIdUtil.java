package unnamed;

import android.content.Context;
import android.provider.Settings;

/** The device's Android ID, used as the P2P client UUID. */
public class DeviceIdUtil {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
