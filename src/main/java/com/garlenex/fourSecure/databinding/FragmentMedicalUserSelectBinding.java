/*
 * Binds the fragment_medical_user_select layout to twenty required child views. These are buttons,
 * block containers, separators, a RecyclerView, title labels and four user name EditTexts. inflate
 * expands the layout, attaches it only on request, and delegates to bind. bind resolves every id
 * in a fixed order and fails fast on the first one that is absent. The result is an immutable
 * holder whose public final fields give direct, typed access to those views, with the root
 * available through getRoot.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentMedicalUserSelectBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout editBlock;

  @NonNull
  public final ImageView editButton;

  /**
   * Declared as plain View, so bind accepts any widget type for this id. Fields with a narrower
   * type throw ClassCastException at the assignment in bind when the layout uses an incompatible
   * widget.
   */
  @NonNull
  public final View editSeparator;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final RelativeLayout editTitleBlock;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RelativeLayout selectBlock;

  /**
   * Also typed as plain View, so any view carrying the separator id satisfies the binding.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  /**
   * title1Text to title4Text pair by number with user1NameEdit to user4NameEdit below; each group
   * is looked up in numeric order.
   */
  @NonNull
  public final TextView title1Text;

  @NonNull
  public final TextView title2Text;

  @NonNull
  public final TextView title3Text;

  @NonNull
  public final TextView title4Text;

  @NonNull
  public final RelativeLayout titleBlock;

  @NonNull
  public final EditText user1NameEdit;

  @NonNull
  public final EditText user2NameEdit;

  @NonNull
  public final EditText user3NameEdit;

  @NonNull
  public final EditText user4NameEdit;

  /**
   * Private, so bind is the only way to create an instance, and every field it receives has
   * already been checked for null.
   */
  private FragmentMedicalUserSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull RelativeLayout editBlock,
      @NonNull ImageView editButton, @NonNull View editSeparator, @NonNull TextView editTitle,
      @NonNull RelativeLayout editTitleBlock, @NonNull RecyclerView recyclerView,
      @NonNull Button saveButton, @NonNull RelativeLayout selectBlock, @NonNull View separator,
      @NonNull TextView title, @NonNull TextView title1Text, @NonNull TextView title2Text,
      @NonNull TextView title3Text, @NonNull TextView title4Text,
      @NonNull RelativeLayout titleBlock, @NonNull EditText user1NameEdit,
      @NonNull EditText user2NameEdit, @NonNull EditText user3NameEdit,
      @NonNull EditText user4NameEdit) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editBlock = editBlock;
    this.editButton = editButton;
    this.editSeparator = editSeparator;
    this.editTitle = editTitle;
    this.editTitleBlock = editTitleBlock;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.selectBlock = selectBlock;
    this.separator = separator;
    this.title = title;
    this.title1Text = title1Text;
    this.title2Text = title2Text;
    this.title3Text = title3Text;
    this.title4Text = title4Text;
    this.titleBlock = titleBlock;
    this.user1NameEdit = user1NameEdit;
    this.user2NameEdit = user2NameEdit;
    this.user3NameEdit = user3NameEdit;
    this.user4NameEdit = user4NameEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicalUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither attached nor
    // given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicalUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root itself. With
    // true, the inflater would return the parent instead, and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_medical_user_select, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicalUserSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // All twenty lookups share one pattern. id is set to the next required id, the view is looked
    // up, and a null result breaks out of this block. Whatever is in id at the break names the
    // failing view. For example, if save_button is missing, the first seven lookups succeed, the
    // eighth breaks, and the later twelve are never tried.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_block;
      RelativeLayout editBlock = ViewBindings.findChildViewById(rootView, id);
      if (editBlock == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.edit_separator;
      View editSeparator = ViewBindings.findChildViewById(rootView, id);
      if (editSeparator == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.edit_title_block;
      RelativeLayout editTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (editTitleBlock == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_block;
      RelativeLayout selectBlock = ViewBindings.findChildViewById(rootView, id);
      if (selectBlock == null) {
        break missingId;
      }

      // separator and title are looked up after the edit views and before the numbered title
      // texts. This order decides which id the exception reports when several are missing.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1_text;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.title2_text;
      TextView title2Text = ViewBindings.findChildViewById(rootView, id);
      if (title2Text == null) {
        break missingId;
      }

      id = R.id.title3_text;
      TextView title3Text = ViewBindings.findChildViewById(rootView, id);
      if (title3Text == null) {
        break missingId;
      }

      id = R.id.title4_text;
      TextView title4Text = ViewBindings.findChildViewById(rootView, id);
      if (title4Text == null) {
        break missingId;
      }

      id = R.id.title_block;
      RelativeLayout titleBlock = ViewBindings.findChildViewById(rootView, id);
      if (titleBlock == null) {
        break missingId;
      }

      // The four name fields come last, so a missing one is reported only after all sixteen
      // earlier ids have been found.
      id = R.id.user1_name_edit;
      EditText user1NameEdit = ViewBindings.findChildViewById(rootView, id);
      if (user1NameEdit == null) {
        break missingId;
      }

      id = R.id.user2_name_edit;
      EditText user2NameEdit = ViewBindings.findChildViewById(rootView, id);
      if (user2NameEdit == null) {
        break missingId;
      }

      id = R.id.user3_name_edit;
      EditText user3NameEdit = ViewBindings.findChildViewById(rootView, id);
      if (user3NameEdit == null) {
        break missingId;
      }

      id = R.id.user4_name_edit;
      EditText user4NameEdit = ViewBindings.findChildViewById(rootView, id);
      if (user4NameEdit == null) {
        break missingId;
      }

      // Reached only when all twenty lookups return non-null. The root cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentMedicalUserSelectBinding((RelativeLayout) rootView, cancelButton, editBlock,
          editButton, editSeparator, editTitle, editTitleBlock, recyclerView, saveButton,
          selectBlock, separator, title, title1Text, title2Text, title3Text, title4Text, titleBlock,
          user1NameEdit, user2NameEdit, user3NameEdit, user4NameEdit);
    }
    // getResourceName converts the stored id into its package:type/entry string, so the exception
    // names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
