/*
 * Wraps the private group layout, a RelativeLayout root holding one ListView, in a binding with a
 * typed reference to that list. inflate builds R.layout.fragment_private_group and passes its root
 * to bind, which either finds the list view and returns a new instance or throws a
 * NullPointerException naming the absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPrivateGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView privateGroupLv;

  private FragmentPrivateGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView privateGroupLv) {
    this.rootView = rootView;
    this.privateGroupLv = privateGroupLv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching makes inflate return this layout's root, which is
    // what bind expects; attachment follows only on request.
    View root = inflater.inflate(R.layout.fragment_private_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.private_group_lv;
      ListView privateGroupLv = ViewBindings.findChildViewById(rootView, id);
      if (privateGroupLv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise a ClassCastException
      // is thrown here.
      return new FragmentPrivateGroupBinding((RelativeLayout) rootView, privateGroupLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
