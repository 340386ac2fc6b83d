/*
 * Holds typed references to a room list row: its NeumorphCardView root plus a separator, a marker
 * image, an icon and a name label found inside it. Both inflate overloads end in bind, which looks
 * up the four views in a fixed order and builds the instance only when all of them exist. A
 * missing view instead produces a NullPointerException naming that view's resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

public final class RoomListRowBinding implements ViewBinding {
    @NonNull
    private final NeumorphCardView rootView;

    @NonNull
    public final View itemSeparator;

    @NonNull
    public final ImageView moreMarker;

    @NonNull
    public final ImageView roomIconImageView;

    @NonNull
    public final TextView roomNameTextView;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private RoomListRowBinding(@NonNull NeumorphCardView rootView, @NonNull View itemSeparator,
                               @NonNull ImageView moreMarker, @NonNull ImageView roomIconImageView,
                               @NonNull TextView roomNameTextView) {
        this.rootView = rootView;
        this.itemSeparator = itemSeparator;
        this.moreMarker = moreMarker;
        this.roomIconImageView = roomIconImageView;
        this.roomNameTextView = roomNameTextView;
    }

    @Override
    @NonNull
    public NeumorphCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RoomListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomListRowBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to get matching layout params, and attachToRoot is always
        // false. Attaching is done below when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.room_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomListRowBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so breaking out of the labelled block
        // leaves id naming the view that was absent. For example, if room_icon_image_view is
        // missing, the first two lookups succeed and id holds R.id.room_icon_image_view.
        missingId: {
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

            id = R.id.room_icon_image_view;
            ImageView roomIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (roomIconImageView == null) {
                break missingId;
            }

            id = R.id.room_name_text_view;
            TextView roomNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (roomNameTextView == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a NeumorphCardView.
            return new RoomListRowBinding((NeumorphCardView) rootView, itemSeparator, moreMarker,
                    roomIconImageView, roomNameTextView);
        }
        // getResourceName gives the package:type/entry form of the ID, which makes the error
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
