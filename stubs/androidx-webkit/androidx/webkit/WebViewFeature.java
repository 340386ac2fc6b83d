// Stand-in for androidx.webkit.WebViewFeature (androidx.webkit:webkit, not served here). Answers from
// the platform: FORCE_DARK is supported where android.webkit.WebSettings has setForceDark (API 29+).
package androidx.webkit;

import android.os.Build;

public final class WebViewFeature {
    public static final String FORCE_DARK = "FORCE_DARK";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        if (FORCE_DARK.equals(feature)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
        return false;
    }
}
