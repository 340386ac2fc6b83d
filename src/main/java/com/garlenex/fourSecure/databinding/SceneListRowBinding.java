/*
 * Holds typed references to a scene list row: its NeumorphCardView root and seven views inside it,
 * including a favorite CheckBox, a name label and an ImageView used as a toggle. Both inflate
 * overloads end in bind, which searches for the seven views one by one in declaration order. The
 * private constructor is called only when every one has been found. The first view that is absent
 * stops the search and causes a NullPointerException naming its resource, so later views are never
 * looked up.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

/**
 * A {@code ViewBinding} for {@code R.layout.scene_list_row}.
 */
public final class SceneListRowBinding implements ViewBinding {
    @NonNull
    private final NeumorphCardView rootView;

    @NonNull
    public final CheckBox favoriteCheckbox;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final View itemSeparator;

    @NonNull
    public final ImageView moreMarker;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final View spaceholder;

    @NonNull
    public final ImageView toggle;

    /**
     * Private, so each instance comes from bind, which has already ensured all seven views are
     * non-null.
     */
    private SceneListRowBinding(@NonNull NeumorphCardView rootView,
                                @NonNull CheckBox favoriteCheckbox, @NonNull ImageView iconImageView,
                                @NonNull View itemSeparator, @NonNull ImageView moreMarker,
                                @NonNull TextView nameTextView, @NonNull View spaceholder,
                                @NonNull ImageView toggle) {
        this.rootView = rootView;
        this.favoriteCheckbox = favoriteCheckbox;
        this.iconImageView = iconImageView;
        this.itemSeparator = itemSeparator;
        this.moreMarker = moreMarker;
        this.nameTextView = nameTextView;
        this.spaceholder = spaceholder;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public NeumorphCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SceneListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneListRowBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params that suit it, while attachToRoot
        // stays false. The view is attached below only on request, and a null parent would then
        // throw NullPointerException from addView.
        View root = inflater.inflate(R.layout.scene_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneListRowBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each of the seven lookups, so when a break occurs it names the
        // view that was absent. For example, if more_marker is missing, favorite_checkbox,
        // icon_image_view and item_separator are found first, the fourth lookup breaks with id
        // equal to R.id.more_marker, and name_text_view, spaceholder and toggle are never
        // searched.
        missingId: {
            id = R.id.favorite_checkbox;
            CheckBox favoriteCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (favoriteCheckbox == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.item_separator;
            View itemSeparator = ViewBindings.findChildViewById(rootView, id);
            if (itemSeparator == null) {
                break missingId;
            }

            id = R.id.more_marker;
            ImageView moreMarker = ViewBindings.findChildViewById(rootView, id);
            if (moreMarker == null) {
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.spaceholder;
            // Bound as a plain View, so any view class carrying this ID satisfies the lookup.
            View spaceholder = ViewBindings.findChildViewById(rootView, id);
            if (spaceholder == null) {
                break missingId;
            }

            id = R.id.toggle;
            // Typed as ImageView, unlike the SwitchCompat toggle in the rule row, so the view with
            // this ID must be an ImageView.
            ImageView toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a NeumorphCardView.
            return new SceneListRowBinding((NeumorphCardView) rootView, favoriteCheckbox,
                    iconImageView, itemSeparator, moreMarker, nameTextView, spaceholder, toggle);
        }
        // getResourceName yields the package:type/entry form of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
