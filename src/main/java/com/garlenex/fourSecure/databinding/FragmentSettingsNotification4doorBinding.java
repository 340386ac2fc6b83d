/*
 * Wraps the views of R.layout.fragment_settings_notification_4door in one object with a typed
 * field for each. The inflate overloads build the tree from that layout and hand it to bind, which
 * can also be used on a tree inflated elsewhere. bind resolves fourteen child views by id, one
 * after another, and builds the binding only when none is missing. If an id is absent, it throws
 * NullPointerException with that id's resource name, so the private constructor never receives
 * null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSettingsNotification4doorBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot; bind fills it by casting the view it is given, so the
     * layout's root has to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout emailReportButton;

    @NonNull
    public final View emailReportSeparator;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView pushMore;

    @NonNull
    public final RelativeLayout pushSettingButton;

    @NonNull
    public final TextView pushStatus;

    @NonNull
    public final ImageView smsMore;

    @NonNull
    public final TextView smsStatus;

    @NonNull
    public final ImageView vdpMore;

    @NonNull
    public final RelativeLayout vdpPushButton;

    @NonNull
    public final View vdpPushSeparator;

    @NonNull
    public final TextView vdpStatus;

    /**
     * Called only from bind, after each of the fourteen views has passed its null check; the
     * fields are final and set once here.
     */
    private FragmentSettingsNotification4doorBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout emailReportButton, @NonNull View emailReportSeparator, @NonNull ImageView image1,
            @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView pushMore,
            @NonNull RelativeLayout pushSettingButton, @NonNull TextView pushStatus, @NonNull ImageView smsMore,
            @NonNull TextView smsStatus, @NonNull ImageView vdpMore, @NonNull RelativeLayout vdpPushButton,
            @NonNull View vdpPushSeparator, @NonNull TextView vdpStatus) {
        this.rootView = rootView;
        this.emailReportButton = emailReportButton;
        this.emailReportSeparator = emailReportSeparator;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.pushMore = pushMore;
        this.pushSettingButton = pushSettingButton;
        this.pushStatus = pushStatus;
        this.smsMore = smsMore;
        this.smsStatus = smsStatus;
        this.vdpMore = vdpMore;
        this.vdpPushButton = vdpPushButton;
        this.vdpPushSeparator = vdpPushSeparator;
        this.vdpStatus = vdpStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so the root's layout_ attributes are not resolved and the
     * caller must add the returned root to a container.
     */
    @NonNull
    public static FragmentSettingsNotification4doorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsNotification4doorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is given to the inflater only to build fitting layout parameters;
        // false keeps the inflater from adding the view itself.
        View root = inflater.inflate(R.layout.fragment_settings_notification_4door, parent, false);
        // When true, parent must not be null, as addView is called on it with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree; the lookups run in the same order as the fields, and the first
     * failure decides the error.
     */
    @NonNull
    public static FragmentSettingsNotification4doorBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Falling out of this block by break is the only way to reach the exception code below.
        missingId: {
            id = R.id.email_report_button;
            RelativeLayout emailReportButton = ViewBindings.findChildViewById(rootView, id);
            if (emailReportButton == null) {
                break missingId;
            }

            id = R.id.email_report_separator;
            // Only presence is checked here, since the target type is plain View; the same holds
            // for vdp_push_separator further down.
            View emailReportSeparator = ViewBindings.findChildViewById(rootView, id);
            if (emailReportSeparator == null) {
                break missingId;
            }

            id = R.id.image1;
            ImageView image1 = ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.image2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            // For example, with image1 and image2 present but image3 absent, id is left at
            // R.id.image3 when the break runs, so the message names image3 and push_more onward
            // are never looked up.
            id = R.id.image3;
            ImageView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            id = R.id.push_more;
            ImageView pushMore = ViewBindings.findChildViewById(rootView, id);
            if (pushMore == null) {
                break missingId;
            }

            id = R.id.push_setting_button;
            RelativeLayout pushSettingButton = ViewBindings.findChildViewById(rootView, id);
            if (pushSettingButton == null) {
                break missingId;
            }

            id = R.id.push_status;
            TextView pushStatus = ViewBindings.findChildViewById(rootView, id);
            if (pushStatus == null) {
                break missingId;
            }

            id = R.id.sms_more;
            ImageView smsMore = ViewBindings.findChildViewById(rootView, id);
            if (smsMore == null) {
                break missingId;
            }

            id = R.id.sms_status;
            TextView smsStatus = ViewBindings.findChildViewById(rootView, id);
            if (smsStatus == null) {
                break missingId;
            }

            id = R.id.vdp_more;
            ImageView vdpMore = ViewBindings.findChildViewById(rootView, id);
            if (vdpMore == null) {
                break missingId;
            }

            id = R.id.vdp_push_button;
            RelativeLayout vdpPushButton = ViewBindings.findChildViewById(rootView, id);
            if (vdpPushButton == null) {
                break missingId;
            }

            id = R.id.vdp_push_separator;
            View vdpPushSeparator = ViewBindings.findChildViewById(rootView, id);
            if (vdpPushSeparator == null) {
                break missingId;
            }

            id = R.id.vdp_status;
            TextView vdpStatus = ViewBindings.findChildViewById(rootView, id);
            if (vdpStatus == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null; if the root is not a
            // LinearLayout, the cast throws ClassCastException rather than the missing-view error.
            return new FragmentSettingsNotification4doorBinding((LinearLayout) rootView, emailReportButton,
                    emailReportSeparator, image1, image2, image3, pushMore, pushSettingButton, pushStatus, smsMore,
                    smsStatus, vdpMore, vdpPushButton, vdpPushSeparator, vdpStatus);
        }
        // Converts the numeric id into its full package:type/entry resource name; an id unknown to
        // these resources makes this throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Using an exception here means bind never returns null or a partial object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
