// Stand-in for dev.b3nedikt.viewpump.WrapContext (viewpump 4.0.15, not served): the function a
// ViewPumpAppCompatDelegate applies to the activity's base context.
package dev.b3nedikt.viewpump;

import android.content.Context;

public interface WrapContext {
    Context invoke(Context baseContext);
}
