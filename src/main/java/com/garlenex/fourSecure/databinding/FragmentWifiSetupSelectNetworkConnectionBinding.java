/*
 * Binds the fragment_wifi_setup_select_network_connection layout, exposing seven child views under
 * a ConstraintLayout root: a next button, a title, a description, a loading block, a loading image
 * and text, and a RecyclerView. Both inflate overloads end in bind, which finds each child by ID
 * in a fixed order and stops at the first one it cannot find. An instance therefore exists only
 * after all seven lookups succeed, which is why every field can be final and NonNull.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWifiSetupSelectNetworkConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextView descriptionNetworkConnectionTextView;

  @NonNull
  public final ImageView imageviewLoading;

  /**
   * Typed as RelativeLayout; findChildViewById returns a generic type, so a view of another class
   * under loading_block fails with ClassCastException at the assignment in bind, not at the
   * lookup.
   */
  @NonNull
  public final RelativeLayout loadingBlock;

  @NonNull
  public final RecyclerView recyclerviewNetworkConnectionList;

  @NonNull
  public final TextView textviewLoading;

  @NonNull
  public final TextView textviewTitle;

  private FragmentWifiSetupSelectNetworkConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNext, @NonNull TextView descriptionNetworkConnectionTextView,
      @NonNull ImageView imageviewLoading, @NonNull RelativeLayout loadingBlock,
      @NonNull RecyclerView recyclerviewNetworkConnectionList, @NonNull TextView textviewLoading,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.descriptionNetworkConnectionTextView = descriptionNetworkConnectionTextView;
    this.imageviewLoading = imageviewLoading;
    this.loadingBlock = loadingBlock;
    this.recyclerviewNetworkConnectionList = recyclerviewNetworkConnectionList;
    this.textviewLoading = textviewLoading;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetupSelectNetworkConnectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetupSelectNetworkConnectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView below does that when asked, and it needs
    // a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_wifi_setup_select_network_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetupSelectNetworkConnectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      // IDs are tried in the alphabetical order of the field names; this order only decides which
      // ID is reported when more than one is absent.
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.description_network_connection_text_view;
      TextView descriptionNetworkConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNetworkConnectionTextView == null) {
        break missingId;
      }

      id = R.id.imageview_loading;
      ImageView imageviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageviewLoading == null) {
        break missingId;
      }

      id = R.id.loading_block;
      RelativeLayout loadingBlock = ViewBindings.findChildViewById(rootView, id);
      if (loadingBlock == null) {
        break missingId;
      }

      id = R.id.recyclerview_network_connection_list;
      // This class only finds the RecyclerView; it sets no adapter or layout manager, so the
      // caller must attach those before the list can show anything.
      RecyclerView recyclerviewNetworkConnectionList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewNetworkConnectionList == null) {
        break missingId;
      }

      id = R.id.textview_loading;
      TextView textviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textviewLoading == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentWifiSetupSelectNetworkConnectionBinding((ConstraintLayout) rootView,
          buttonNext, descriptionNetworkConnectionTextView, imageviewLoading, loadingBlock,
          recyclerviewNetworkConnectionList, textviewLoading, textviewTitle);
    }
    // If every view up to loading_block is found but recyclerview_network_connection_list is not,
    // id still holds that ID, and getResourceName turns it into the package:id/name form used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
