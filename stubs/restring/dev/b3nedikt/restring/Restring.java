// Stand-in for dev.b3nedikt.restring.Restring (restring 5.2.2, not served): a small working replacement.
// The app puts strings downloaded at run time (by resource name, per locale) with putStrings(); a context
// wrapped by wrapContext() gets Resources that serve those strings where one is set for the current
// locale, and the bundled strings everywhere else.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class Restring {
    private static final Map<String, Map<String, CharSequence>> STRINGS = new HashMap<>();
    private static final Map<Resources, RestringResources> WRAPPED = new WeakHashMap<>();
    private static Locale locale;

    private Restring() {
    }

    public static void init(Context context) {
    }

    public static synchronized Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    public static synchronized void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    /** Puts strings (resource name to text) for a locale; they replace the bundled ones of that name. */
    public static synchronized void putStrings(Locale forLocale, Map<String, ? extends CharSequence> strings) {
        Map<String, CharSequence> map = STRINGS.get(forLocale.toString());
        if (map == null) {
            map = new HashMap<>();
            STRINGS.put(forLocale.toString(), map);
        }
        map.putAll(strings);
    }

    /** The string put for this resource name in the current locale (or its language), else null. */
    static synchronized CharSequence getString(String name) {
        Locale current = getLocale();
        Map<String, CharSequence> map = STRINGS.get(current.toString());
        if (map != null && map.containsKey(name)) {
            return map.get(name);
        }
        map = STRINGS.get(current.getLanguage());
        return map != null ? map.get(name) : null;
    }

    public static Context wrapContext(Context context) {
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return wrap(super.getResources());
            }
        };
    }

    static synchronized Resources wrap(Resources base) {
        if (base instanceof RestringResources) {
            return base;
        }
        RestringResources wrapped = WRAPPED.get(base);
        if (wrapped == null) {
            wrapped = new RestringResources(base);
            WRAPPED.put(base, wrapped);
        }
        return wrapped;
    }
}
