package com.garlenex.fourSecure.drawerMenu;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatSpinner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test host: a spinner's setSelection(position) as Android runs it. Robolectric's ShadowAbsSpinner
 * calls the item-selected listener at once, before the spinner has laid out a view for the item, so
 * listeners that take the view as non-null fail; Android tells the listener after the next layout,
 * with the item's view.
 */
@Implements(Spinner.class)
public class ShadowLaidOutSpinner extends ShadowAbsSpinner {
    @RealObject private AbsSpinner realSpinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(AbsSpinnerReflector.class, realSpinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    /** The same for the AppCompat spinner that AppCompat's inflater makes of a layout's Spinner. */
    @Implements(AppCompatSpinner.class)
    public static class AppCompat extends ShadowLaidOutSpinner {
    }
}
