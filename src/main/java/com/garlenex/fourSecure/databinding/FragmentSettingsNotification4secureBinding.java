/*
 * Wraps the views of R.layout.fragment_settings_notification_4secure in one object that exposes
 * each view as a typed final field. Either inflate overload builds the tree from that layout and
 * passes it to bind, which can also be called directly on a tree built elsewhere. bind resolves
 * sixteen child views by id in the order the fields are declared and builds the binding only if
 * all are found. The first absent id ends the lookups with a NullPointerException carrying that
 * id's resource name.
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

public final class FragmentSettingsNotification4secureBinding implements ViewBinding {
    /**
     * Set only from the view handed to bind, after a cast to LinearLayout, and exposed through
     * getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView emailMore;

    @NonNull
    public final RelativeLayout emailReportButton;

    @NonNull
    public final TextView emailStatus;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView image4;

    @NonNull
    public final ImageView pushMore;

    @NonNull
    public final RelativeLayout pushSettingButton;

    @NonNull
    public final TextView pushStatus;

    @NonNull
    public final ImageView smsMore;

    @NonNull
    public final RelativeLayout smsReportButton;

    @NonNull
    public final TextView smsStatus;

    @NonNull
    public final ImageView vdpMore;

    @NonNull
    public final RelativeLayout vdpPushButton;

    @NonNull
    public final TextView vdpStatus;

    /**
     * Private; bind is its one caller and passes sixteen views that each passed a null check, so
     * no field of a built binding is null.
     */
    private FragmentSettingsNotification4secureBinding(@NonNull LinearLayout rootView, @NonNull ImageView emailMore,
            @NonNull RelativeLayout emailReportButton, @NonNull TextView emailStatus, @NonNull ImageView image1,
            @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4,
            @NonNull ImageView pushMore, @NonNull RelativeLayout pushSettingButton, @NonNull TextView pushStatus,
            @NonNull ImageView smsMore, @NonNull RelativeLayout smsReportButton, @NonNull TextView smsStatus,
            @NonNull ImageView vdpMore, @NonNull RelativeLayout vdpPushButton, @NonNull TextView vdpStatus) {
        this.rootView = rootView;
        this.emailMore = emailMore;
        this.emailReportButton = emailReportButton;
        this.emailStatus = emailStatus;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.pushMore = pushMore;
        this.pushSettingButton = pushSettingButton;
        this.pushStatus = pushStatus;
        this.smsMore = smsMore;
        this.smsReportButton = smsReportButton;
        this.smsStatus = smsStatus;
        this.vdpMore = vdpMore;
        this.vdpPushButton = vdpPushButton;
        this.vdpStatus = vdpStatus;
    }

    /**
     * Returns the root that bind cast and stored, as ViewBinding requires.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsNotification4secureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only to build matching layout parameters; it is told never to
     * attach, and adding is done below only when attachToParent is true.
     */
    @NonNull
    public static FragmentSettingsNotification4secureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_notification_4secure, parent, false);
        // A true flag with a null parent reaches addView on null, so callers asking to attach must
        // pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs sixteen lookups in a fixed order; any null stops the sequence at once, and no view
     * after it is searched.
     */
    @NonNull
    public static FragmentSettingsNotification4secureBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Leaving this block by break skips the return and leads to the error code after it.
        missingId: {
            id = R.id.email_more;
            ImageView emailMore = ViewBindings.findChildViewById(rootView, id);
            if (emailMore == null) {
                break missingId;
            }

            id = R.id.email_report_button;
            RelativeLayout emailReportButton = ViewBindings.findChildViewById(rootView, id);
            if (emailReportButton == null) {
                break missingId;
            }

            id = R.id.email_status;
            TextView emailStatus = ViewBindings.findChildViewById(rootView, id);
            if (emailStatus == null) {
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

            id = R.id.image3;
            ImageView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            // For example, if image1 through image3 resolve but image4 does not, the break here
            // leaves id as R.id.image4, and the thrown message ends in id/image4.
            id = R.id.image4;
            ImageView image4 = ViewBindings.findChildViewById(rootView, id);
            if (image4 == null) {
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

            id = R.id.sms_report_button;
            // The generic result is cast to RelativeLayout on assignment, so a view of another
            // type with this id throws ClassCastException, not the missing-view error.
            RelativeLayout smsReportButton = ViewBindings.findChildViewById(rootView, id);
            if (smsReportButton == null) {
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

            id = R.id.vdp_status;
            TextView vdpStatus = ViewBindings.findChildViewById(rootView, id);
            if (vdpStatus == null) {
                break missingId;
            }

            // Reached only when every one of the sixteen lookups succeeded; a root that is not a
            // LinearLayout fails this cast with ClassCastException.
            return new FragmentSettingsNotification4secureBinding((LinearLayout) rootView, emailMore,
                    emailReportButton, emailStatus, image1, image2, image3, image4, pushMore, pushSettingButton,
                    pushStatus, smsMore, smsReportButton, smsStatus, vdpMore, vdpPushButton, vdpStatus);
        }
        // Gives the full package:type/entry name of the failing id; an id these resources do not
        // know makes this throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps bind from returning null, in line with its @NonNull annotation.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
