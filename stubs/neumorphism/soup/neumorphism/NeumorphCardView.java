// Stand-in for soup.neumorphism.NeumorphCardView (com.github.fornewid:neumorphism, not served here).
// The app's layouts and bindings use it only as a container view; this replacement is a plain
// FrameLayout (no neumorphic shadow drawing).
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {
    public NeumorphCardView(Context context) {
        super(context);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeumorphCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
