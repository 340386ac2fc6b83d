/*
 * Binds the account_list_item layout to typed fields. inflate builds the view tree and hands it to
 * bind, which looks up the text view and the check box by id and wraps them with the
 * RelativeLayout root. bind either returns a binding with every field set or throws, so no field
 * of a constructed binding is null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class AccountListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView accountIdTextView;

    @NonNull
    public final CheckBox deleteSelectCheckBox;

    private AccountListItemBinding(@NonNull RelativeLayout rootView,
        @NonNull TextView accountIdTextView, @NonNull CheckBox deleteSelectCheckBox) {
      this.rootView = rootView;
      this.accountIdTextView = accountIdTextView;
      this.deleteSelectCheckBox = deleteSelectCheckBox;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false lets the parent supply layout params only, and the view is attached by hand
      // below, so attachToParent true needs a non-null parent.
      View root = inflater.inflate(R.layout.account_list_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static AccountListItemBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      // Lookups run in field order, so when both children are absent the error names
      // account_id_text_view, the first id tried.
      missingId: {
        id = R.id.account_id_text_view;
        TextView accountIdTextView = ViewBindings.findChildViewById(rootView, id);
        if (accountIdTextView == null) {
          break missingId;
        }

        id = R.id.delete_select_check_box;
        CheckBox deleteSelectCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (deleteSelectCheckBox == null) {
          break missingId;
        }

        // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
        return new AccountListItemBinding((RelativeLayout) rootView, accountIdTextView,
            deleteSelectCheckBox);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
