// Stand-in for androidx.webkit.WebSettingsCompat (androidx.webkit:webkit, not served here):
// setForceDark goes to the platform WebSettings.setForceDark (API 29+); below that it does nothing,
// as WebViewFeature reports the feature unsupported there.
package androidx.webkit;

import android.os.Build;
import android.webkit.WebSettings;

public final class WebSettingsCompat {
    public static final int FORCE_DARK_OFF = 0;
    public static final int FORCE_DARK_AUTO = 1;
    public static final int FORCE_DARK_ON = 2;

    private WebSettingsCompat() {
    }

    @SuppressWarnings("deprecation")
    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(forceDarkMode);
        }
    }
}
