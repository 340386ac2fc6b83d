/*
 * Gives typed access to the fragment_chime layout, whose root is a ScrollView holding a SeekBar, a
 * RelativeLayout, a plain View and eight TextViews. All eleven views are required: bind resolves
 * them one after another and only then calls the private constructor, so a holder never exists
 * with a null field. Either inflate method builds the tree and passes it to bind. A root of
 * another type fails at the ScrollView cast, and a missing child fails with a NullPointerException
 * naming its resource id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentChimeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountemailTextView;

  @NonNull
  public final RelativeLayout brightnessLayout;

  /**
   * chimeSeekBar and chimeValue are separate fields. Nothing in this class links the bar's
   * progress to the text shown in chimeValue.
   */
  @NonNull
  public final SeekBar chimeSeekBar;

  @NonNull
  public final TextView chimeValue;

  @NonNull
  public final TextView dealerTextView;

  @NonNull
  public final TextView mobilephoneTextView;

  @NonNull
  public final TextView reportTextView;

  /**
   * Declared as a plain View, so the lookup accepts whatever view type the layout uses for
   * separator3.
   */
  @NonNull
  public final View separator3;

  @NonNull
  public final TextView smsTextView;

  @NonNull
  public final TextView speakerTitle;

  @NonNull
  public final TextView useridTextView;

  private FragmentChimeBinding(@NonNull ScrollView rootView,
      @NonNull TextView accountemailTextView, @NonNull RelativeLayout brightnessLayout,
      @NonNull SeekBar chimeSeekBar, @NonNull TextView chimeValue,
      @NonNull TextView dealerTextView, @NonNull TextView mobilephoneTextView,
      @NonNull TextView reportTextView, @NonNull View separator3, @NonNull TextView smsTextView,
      @NonNull TextView speakerTitle, @NonNull TextView useridTextView) {
    this.rootView = rootView;
    this.accountemailTextView = accountemailTextView;
    this.brightnessLayout = brightnessLayout;
    this.chimeSeekBar = chimeSeekBar;
    this.chimeValue = chimeValue;
    this.dealerTextView = dealerTextView;
    this.mobilephoneTextView = mobilephoneTextView;
    this.reportTextView = reportTextView;
    this.separator3 = separator3;
    this.smsTextView = smsTextView;
    this.speakerTitle = speakerTitle;
    this.useridTextView = useridTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the ScrollView root rather than the
    // parent. When attachToParent is true, it is attached here, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_chime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChimeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If the lookup for separator3 finds nothing, id still equals R.id.separator3 at the break.
    // The message then names separator3, and sms_text_view, speaker_title and userid_text_view are
    // skipped.
    missingId: {
      id = R.id.accountemail_text_view;
      TextView accountemailTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountemailTextView == null) {
        break missingId;
      }

      id = R.id.brightness_layout;
      RelativeLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }

      id = R.id.chime_seekBar;
      SeekBar chimeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (chimeSeekBar == null) {
        break missingId;
      }

      id = R.id.chime_value;
      TextView chimeValue = ViewBindings.findChildViewById(rootView, id);
      if (chimeValue == null) {
        break missingId;
      }

      id = R.id.dealer_text_view;
      TextView dealerTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealerTextView == null) {
        break missingId;
      }

      id = R.id.mobilephone_text_view;
      TextView mobilephoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneTextView == null) {
        break missingId;
      }

      id = R.id.report_text_view;
      TextView reportTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportTextView == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.sms_text_view;
      TextView smsTextView = ViewBindings.findChildViewById(rootView, id);
      if (smsTextView == null) {
        break missingId;
      }

      id = R.id.speaker_title;
      TextView speakerTitle = ViewBindings.findChildViewById(rootView, id);
      if (speakerTitle == null) {
        break missingId;
      }

      id = R.id.userid_text_view;
      TextView useridTextView = ViewBindings.findChildViewById(rootView, id);
      if (useridTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView. Eight of the
      // arguments are TextViews, so they must follow the constructor's exact order, or views end
      // up in the wrong fields without a compile error.
      return new FragmentChimeBinding((ScrollView) rootView, accountemailTextView, brightnessLayout,
          chimeSeekBar, chimeValue, dealerTextView, mobilephoneTextView, reportTextView, separator3,
          smsTextView, speakerTitle, useridTextView);
    }
    // getResourceName gives the full package:type/entry form of the id, which lets the exception
    // identify which child of the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
