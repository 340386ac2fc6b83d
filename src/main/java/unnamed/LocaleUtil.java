package unnamed;

import java.util.Locale;

/** The current language tag (e.g. "en-US"), sent as Accept-Language to the SDK. */
public class LocaleUtil {
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
