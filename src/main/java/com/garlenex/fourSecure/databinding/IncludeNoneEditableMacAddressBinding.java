/*
 * Gives typed access to six text views of the include_none_editable_mac_address layout under a
 * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * finds the views by id in order 1 to 6. It either builds the binding with all six or throws a
 * NullPointerException naming the first id it could not find, so no field of a returned instance
 * is null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeNoneEditableMacAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six fields are numbered in the same order bind searches for them; nothing here assigns
   * text, so what each view shows is up to the code holding the binding.
   */
  @NonNull
  public final TextView noneEditableMacAddress1;

  @NonNull
  public final TextView noneEditableMacAddress2;

  @NonNull
  public final TextView noneEditableMacAddress3;

  @NonNull
  public final TextView noneEditableMacAddress4;

  @NonNull
  public final TextView noneEditableMacAddress5;

  @NonNull
  public final TextView noneEditableMacAddress6;

  /**
   * Private; only bind calls it, after confirming all six views exist.
   */
  private IncludeNoneEditableMacAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noneEditableMacAddress1, @NonNull TextView noneEditableMacAddress2,
      @NonNull TextView noneEditableMacAddress3, @NonNull TextView noneEditableMacAddress4,
      @NonNull TextView noneEditableMacAddress5, @NonNull TextView noneEditableMacAddress6) {
    this.rootView = rootView;
    this.noneEditableMacAddress1 = noneEditableMacAddress1;
    this.noneEditableMacAddress2 = noneEditableMacAddress2;
    this.noneEditableMacAddress3 = noneEditableMacAddress3;
    this.noneEditableMacAddress4 = noneEditableMacAddress4;
    this.noneEditableMacAddress5 = noneEditableMacAddress5;
    this.noneEditableMacAddress6 = noneEditableMacAddress6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no LayoutParams from one and stays detached until the caller
   * adds getRoot() somewhere.
   */
  @NonNull
  public static IncludeNoneEditableMacAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   */
  @NonNull
  public static IncludeNoneEditableMacAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout root itself, which bind needs,
    // while still creating LayoutParams suited to parent.
    View root = inflater.inflate(R.layout.include_none_editable_mac_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if none_editable_mac_address_4 is missing, lookups 1 to 3 succeed, id becomes that
   * id, the block is left, and 5 and 6 are never looked up. The cast to LinearLayout comes after
   * all lookups, so a root of another class throws ClassCastException only once every view was
   * found.
   */
  @NonNull
  public static IncludeNoneEditableMacAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id lives outside the block so the failing id survives the break; each break follows an
    // assignment, so it is always set afterwards.
    missingId: {
      id = R.id.none_editable_mac_address_1;
      TextView noneEditableMacAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (noneEditableMacAddress1 == null) {
        break missingId;
      }

      id = R.id.none_editable_mac_address_2;
      TextView noneEditableMacAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (noneEditableMacAddress2 == null) {
        break missingId;
      }

      id = R.id.none_editable_mac_address_3;
      TextView noneEditableMacAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (noneEditableMacAddress3 == null) {
        break missingId;
      }

      id = R.id.none_editable_mac_address_4;
      TextView noneEditableMacAddress4 = ViewBindings.findChildViewById(rootView, id);
      if (noneEditableMacAddress4 == null) {
        break missingId;
      }

      id = R.id.none_editable_mac_address_5;
      TextView noneEditableMacAddress5 = ViewBindings.findChildViewById(rootView, id);
      if (noneEditableMacAddress5 == null) {
        break missingId;
      }

      id = R.id.none_editable_mac_address_6;
      TextView noneEditableMacAddress6 = ViewBindings.findChildViewById(rootView, id);
      if (noneEditableMacAddress6 == null) {
        break missingId;
      }

      return new IncludeNoneEditableMacAddressBinding((LinearLayout) rootView,
          noneEditableMacAddress1, noneEditableMacAddress2, noneEditableMacAddress3,
          noneEditableMacAddress4, noneEditableMacAddress5, noneEditableMacAddress6);
    }
    // Converts the numeric id to a name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
