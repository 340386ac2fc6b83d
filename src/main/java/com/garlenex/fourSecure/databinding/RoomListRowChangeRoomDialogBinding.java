/*
 * Holds typed references to a row of the change-room dialog list: its RelativeLayout root, a radio
 * button, a room icon and a room name. The inflate overloads inflate the layout and delegate to
 * bind, which resolves the three child views by ID. The private constructor runs only after all
 * three are found; otherwise bind throws, naming the first missing one.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class RoomListRowChangeRoomDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatRadioButton radio;

    @NonNull
    public final ImageView roomIconImageView;

    @NonNull
    public final TextView roomNameTextView;

    /**
     * Reachable only through bind, which guarantees all three views are non-null.
     */
    private RoomListRowChangeRoomDialogBinding(@NonNull RelativeLayout rootView,
                                               @NonNull AppCompatRadioButton radio,
                                               @NonNull ImageView roomIconImageView,
                                               @NonNull TextView roomNameTextView) {
        this.rootView = rootView;
        this.radio = radio;
        this.roomIconImageView = roomIconImageView;
        this.roomNameTextView = roomNameTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RoomListRowChangeRoomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomListRowChangeRoomDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root correct layout params without
        // attaching it. When attachToParent is true the view is added explicitly, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.room_list_row_change_room_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomListRowChangeRoomDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so on a break it identifies the first absent view.
        // For example, a layout lacking radio fails at the first step, and the icon and name are
        // never searched for.
        missingId: {
            id = R.id.radio;
            AppCompatRadioButton radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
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

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new RoomListRowChangeRoomDialogBinding((RelativeLayout) rootView, radio,
                    roomIconImageView, roomNameTextView);
        }
        // Converts the integer ID into its resource name so the message says which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
