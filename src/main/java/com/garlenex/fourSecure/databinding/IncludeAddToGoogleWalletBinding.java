/*
 * Wraps the include_add_to_google_wallet layout so callers reach its ConstraintLayout root, its
 * image and its text through typed fields rather than repeated lookups. Both inflate overloads
 * create the layout and pass its root to bind, which resolves each child by id and builds the
 * object; a view already inflated elsewhere goes straight to bind. The fields are final, so the
 * binding always points at the views found on that one pass.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeAddToGoogleWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewGoogleWallet;

  @NonNull
  public final TextView textviewGoogleWallet;

  private IncludeAddToGoogleWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewGoogleWallet, @NonNull TextView textviewGoogleWallet) {
    this.rootView = rootView;
    this.imageviewGoogleWallet = imageviewGoogleWallet;
    this.textviewGoogleWallet = textviewGoogleWallet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAddToGoogleWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAddToGoogleWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, not the parent;
    // passing the parent still lets the inflater build the root's LayoutParams to suit it.
    View root = inflater.inflate(R.layout.include_add_to_google_wallet, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAddToGoogleWalletBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.imageview_google_wallet;
      ImageView imageviewGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGoogleWallet == null) {
        break missingId;
      }

      id = R.id.textview_google_wallet;
      TextView textviewGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (textviewGoogleWallet == null) {
        break missingId;
      }

      return new IncludeAddToGoogleWalletBinding((ConstraintLayout) rootView, imageviewGoogleWallet,
          textviewGoogleWallet);
    }
    // Example: if only textview_google_wallet is absent, id still holds its value after the break,
    // so the message ends with id/textview_google_wallet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
