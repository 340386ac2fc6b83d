/*
 * Holds typed references to a rule trigger calendar dialog: its LinearLayout root, a confirm
 * button and a CalendarView. The inflate overloads inflate the layout and pass it to bind, which
 * finds both children by ID before creating the instance. If either child is absent, bind throws
 * instead of returning a partly filled binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class RuleTriggerCalendarDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button calendarConfirm;

    @NonNull
    public final CalendarView calendarView;

    /**
     * Private, so the only path to an instance is bind, after both views are found.
     */
    private RuleTriggerCalendarDialogBinding(@NonNull LinearLayout rootView,
                                             @NonNull Button calendarConfirm,
                                             @NonNull CalendarView calendarView) {
        this.rootView = rootView;
        this.calendarConfirm = calendarConfirm;
        this.calendarView = calendarView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RuleTriggerCalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RuleTriggerCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The parent gives the inflated root its layout params but is not attached to here. The
        // explicit addView below runs only when attachToParent is true and requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.rule_trigger_calendar_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RuleTriggerCalendarDialogBinding bind(@NonNull View rootView) {
        int id;
        // id always names the lookup in progress, so breaking out reports that exact view. With
        // only two lookups, a missing confirm button is reported even when the CalendarView is
        // also missing.
        missingId: {
            id = R.id.calendar_confirm;
            Button calendarConfirm = ViewBindings.findChildViewById(rootView, id);
            if (calendarConfirm == null) {
                break missingId;
            }

            id = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new RuleTriggerCalendarDialogBinding((LinearLayout) rootView, calendarConfirm,
                    calendarView);
        }
        // The numeric ID is resolved to its resource name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
