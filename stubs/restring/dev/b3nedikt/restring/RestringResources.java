// Part of the Restring stand-in (restring 5.2.2, not served): Resources that serve the strings put
// through Restring.putStrings() for the current locale, and the bundled ones otherwise.
package dev.b3nedikt.restring;

import android.content.res.Resources;

/**
 * Resources that look up each id's entry name in the strings put through Restring and fall back to
 * the base Resources. Only getText and getString are overridden, so other lookups, such as plurals
 * and string arrays, always give the bundled values.
 */
final class RestringResources extends Resources {
    private final Resources base;

    @SuppressWarnings("deprecation")
    RestringResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    private CharSequence put(int id) {
        try {
            return Restring.getString(base.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text = put(id);
        return text != null ? text : base.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence text = put(id);
        return text != null ? text : base.getText(id, def);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        CharSequence text = put(id);
        return text != null ? text.toString() : base.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        CharSequence text = put(id);
        return text != null
                ? String.format(getConfiguration().getLocales().get(0), text.toString(), formatArgs)
                : base.getString(id, formatArgs);
    }
}
