/*
 * Binds a settings row from R.layout.item_face_id_setting, a RelativeLayout root with an EditText,
 * a Button and an ImageView child, each exposed as a final field. Both inflate overloads create
 * the tree and delegate to bind. bind checks the three children in order, text field, button,
 * image, and builds the binding only after all are found. The first one absent ends the search
 * with a NullPointerException carrying its resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemFaceIdSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText faceIdEditText;

  @NonNull
  public final Button loadButton;

  @NonNull
  public final ImageView operationImageView;

  private ItemFaceIdSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText faceIdEditText, @NonNull Button loadButton,
      @NonNull ImageView operationImageView) {
    this.rootView = rootView;
    this.faceIdEditText = faceIdEditText;
    this.loadButton = loadButton;
    this.operationImageView = operationImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceIdSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceIdSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_face_id_setting, parent, false);
    // Attaching is a separate step after inflation, so a null parent with attachToParent true
    // fails here in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceIdSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the shared error path below;
    // leaving it normally is impossible because the block ends in a return.
    missingId: {
      id = R.id.face_id_edit_text;
      EditText faceIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (faceIdEditText == null) {
        break missingId;
      }

      id = R.id.load_button;
      Button loadButton = ViewBindings.findChildViewById(rootView, id);
      if (loadButton == null) {
        break missingId;
      }

      id = R.id.operation_image_view;
      ImageView operationImageView = ViewBindings.findChildViewById(rootView, id);
      if (operationImageView == null) {
        break missingId;
      }

      return new ItemFaceIdSettingBinding((RelativeLayout) rootView, faceIdEditText, loadButton,
          operationImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
