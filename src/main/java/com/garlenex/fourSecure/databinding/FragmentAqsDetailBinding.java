/*
 * Wraps the fragment_aqs_detail layout in a holder of 22 required views under a RelativeLayout
 * root. The views form six groups named aqsCO2, aqsHumi, aqsPm25, aqsTemp, aqsUV and lux. The
 * first four groups each have a block, image, text and unit view, and the last two have no unit
 * view. inflate creates the view tree and hands its root to bind. bind looks up every view by ID
 * and stops at the first one absent, so the private constructor only ever receives a complete set
 * and every public field of a returned instance is non-null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAqsDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot as the ViewBinding contract requires; its
   * static type is RelativeLayout, so the layout root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The aqsCO2, aqsHumi, aqsPm25 and aqsTemp groups each hold a block RelativeLayout, an
   * ImageView, a Text TextView and a Unit TextView, in that field order.
   */
  @NonNull
  public final RelativeLayout aqsCO2Block;

  @NonNull
  public final ImageView aqsCO2Img;

  @NonNull
  public final TextView aqsCO2Text;

  @NonNull
  public final TextView aqsCO2Unit;

  @NonNull
  public final RelativeLayout aqsHumiBlock;

  @NonNull
  public final ImageView aqsHumiImg;

  @NonNull
  public final TextView aqsHumiText;

  @NonNull
  public final TextView aqsHumiUnit;

  @NonNull
  public final RelativeLayout aqsPm25Block;

  @NonNull
  public final ImageView aqsPm25Img;

  @NonNull
  public final TextView aqsPm25Text;

  @NonNull
  public final TextView aqsPm25Unit;

  @NonNull
  public final RelativeLayout aqsTempBlock;

  @NonNull
  public final ImageView aqsTempImg;

  @NonNull
  public final TextView aqsTempText;

  @NonNull
  public final TextView aqsTempUnit;

  /**
   * The aqsUV and lux groups hold only a block, an image and a text view, with no unit view.
   */
  @NonNull
  public final RelativeLayout aqsUVBlock;

  @NonNull
  public final ImageView aqsUVImg;

  @NonNull
  public final TextView aqsUVText;

  @NonNull
  public final RelativeLayout luxBlock;

  @NonNull
  public final ImageView luxImg;

  @NonNull
  public final TextView luxText;

  /**
   * Private, so bind is the only way to create an instance; parameters follow the field order and
   * each is stored unchanged.
   */
  private FragmentAqsDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aqsCO2Block, @NonNull ImageView aqsCO2Img,
      @NonNull TextView aqsCO2Text, @NonNull TextView aqsCO2Unit,
      @NonNull RelativeLayout aqsHumiBlock, @NonNull ImageView aqsHumiImg,
      @NonNull TextView aqsHumiText, @NonNull TextView aqsHumiUnit,
      @NonNull RelativeLayout aqsPm25Block, @NonNull ImageView aqsPm25Img,
      @NonNull TextView aqsPm25Text, @NonNull TextView aqsPm25Unit,
      @NonNull RelativeLayout aqsTempBlock, @NonNull ImageView aqsTempImg,
      @NonNull TextView aqsTempText, @NonNull TextView aqsTempUnit,
      @NonNull RelativeLayout aqsUVBlock, @NonNull ImageView aqsUVImg, @NonNull TextView aqsUVText,
      @NonNull RelativeLayout luxBlock, @NonNull ImageView luxImg, @NonNull TextView luxText) {
    this.rootView = rootView;
    this.aqsCO2Block = aqsCO2Block;
    this.aqsCO2Img = aqsCO2Img;
    this.aqsCO2Text = aqsCO2Text;
    this.aqsCO2Unit = aqsCO2Unit;
    this.aqsHumiBlock = aqsHumiBlock;
    this.aqsHumiImg = aqsHumiImg;
    this.aqsHumiText = aqsHumiText;
    this.aqsHumiUnit = aqsHumiUnit;
    this.aqsPm25Block = aqsPm25Block;
    this.aqsPm25Img = aqsPm25Img;
    this.aqsPm25Text = aqsPm25Text;
    this.aqsPm25Unit = aqsPm25Unit;
    this.aqsTempBlock = aqsTempBlock;
    this.aqsTempImg = aqsTempImg;
    this.aqsTempText = aqsTempText;
    this.aqsTempUnit = aqsTempUnit;
    this.aqsUVBlock = aqsUVBlock;
    this.aqsUVImg = aqsUVImg;
    this.aqsUVText = aqsUVText;
    this.luxBlock = luxBlock;
    this.luxImg = luxImg;
    this.luxText = luxText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAqsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAqsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, since true would make inflate return
    // the parent and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.fragment_aqs_detail, parent, false);
    // Attaching is done here instead, which needs a non-null parent; a null parent with
    // attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAqsDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its ID in id, and any null result breaks out of this labeled
    // block, so the code after it always sees the ID that failed.
    missingId: {
      // Lookups run in the constructor's parameter order. If both aqs_humi_img and lux_text were
      // absent, id would hold R.id.aqs_humi_img when the break fires, and only that name reaches
      // the message.
      id = R.id.aqs_CO2_block;
      // findChildViewById searches the views below rootView, not rootView itself. Its result is
      // cast to the local variable's type, so a view of another class under this ID fails with
      // ClassCastException rather than with null.
      RelativeLayout aqsCO2Block = ViewBindings.findChildViewById(rootView, id);
      if (aqsCO2Block == null) {
        break missingId;
      }

      id = R.id.aqs_CO2_img;
      ImageView aqsCO2Img = ViewBindings.findChildViewById(rootView, id);
      if (aqsCO2Img == null) {
        break missingId;
      }

      id = R.id.aqs_CO2_text;
      TextView aqsCO2Text = ViewBindings.findChildViewById(rootView, id);
      if (aqsCO2Text == null) {
        break missingId;
      }

      id = R.id.aqs_CO2_unit;
      TextView aqsCO2Unit = ViewBindings.findChildViewById(rootView, id);
      if (aqsCO2Unit == null) {
        break missingId;
      }

      id = R.id.aqs_humi_block;
      RelativeLayout aqsHumiBlock = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiBlock == null) {
        break missingId;
      }

      id = R.id.aqs_humi_img;
      ImageView aqsHumiImg = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiImg == null) {
        break missingId;
      }

      id = R.id.aqs_humi_text;
      TextView aqsHumiText = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiText == null) {
        break missingId;
      }

      id = R.id.aqs_humi_unit;
      TextView aqsHumiUnit = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiUnit == null) {
        break missingId;
      }

      id = R.id.aqs_pm25_block;
      RelativeLayout aqsPm25Block = ViewBindings.findChildViewById(rootView, id);
      if (aqsPm25Block == null) {
        break missingId;
      }

      id = R.id.aqs_pm25_img;
      ImageView aqsPm25Img = ViewBindings.findChildViewById(rootView, id);
      if (aqsPm25Img == null) {
        break missingId;
      }

      id = R.id.aqs_pm25_text;
      TextView aqsPm25Text = ViewBindings.findChildViewById(rootView, id);
      if (aqsPm25Text == null) {
        break missingId;
      }

      id = R.id.aqs_pm25_unit;
      TextView aqsPm25Unit = ViewBindings.findChildViewById(rootView, id);
      if (aqsPm25Unit == null) {
        break missingId;
      }

      id = R.id.aqs_temp_block;
      RelativeLayout aqsTempBlock = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempBlock == null) {
        break missingId;
      }

      id = R.id.aqs_temp_img;
      ImageView aqsTempImg = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempImg == null) {
        break missingId;
      }

      id = R.id.aqs_temp_text;
      TextView aqsTempText = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempText == null) {
        break missingId;
      }

      id = R.id.aqs_temp_unit;
      TextView aqsTempUnit = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempUnit == null) {
        break missingId;
      }

      // From here the aqsUV and lux groups need only three lookups each, as they have no unit
      // view.
      id = R.id.aqs_UV_block;
      RelativeLayout aqsUVBlock = ViewBindings.findChildViewById(rootView, id);
      if (aqsUVBlock == null) {
        break missingId;
      }

      id = R.id.aqs_UV_img;
      ImageView aqsUVImg = ViewBindings.findChildViewById(rootView, id);
      if (aqsUVImg == null) {
        break missingId;
      }

      id = R.id.aqs_UV_text;
      TextView aqsUVText = ViewBindings.findChildViewById(rootView, id);
      if (aqsUVText == null) {
        break missingId;
      }

      id = R.id.lux_block;
      RelativeLayout luxBlock = ViewBindings.findChildViewById(rootView, id);
      if (luxBlock == null) {
        break missingId;
      }

      id = R.id.lux_img;
      ImageView luxImg = ViewBindings.findChildViewById(rootView, id);
      if (luxImg == null) {
        break missingId;
      }

      id = R.id.lux_text;
      TextView luxText = ViewBindings.findChildViewById(rootView, id);
      if (luxText == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed; the cast assumes the layout root is a
      // RelativeLayout.
      return new FragmentAqsDetailBinding((RelativeLayout) rootView, aqsCO2Block, aqsCO2Img,
          aqsCO2Text, aqsCO2Unit, aqsHumiBlock, aqsHumiImg, aqsHumiText, aqsHumiUnit,
          aqsPm25Block, aqsPm25Img, aqsPm25Text, aqsPm25Unit, aqsTempBlock, aqsTempImg,
          aqsTempText, aqsTempUnit, aqsUVBlock, aqsUVImg, aqsUVText, luxBlock, luxImg, luxText);
    }
    // getResourceName turns the numeric ID into a full name of the form package:type/entry, so the
    // message names the layout ID, for example ending in id/aqs_CO2_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
