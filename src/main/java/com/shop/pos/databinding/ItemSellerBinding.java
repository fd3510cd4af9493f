/*
 * Inflates the item_seller layout and binds its MaterialCardView root to five children: a button,
 * a LinearLayout and three text views. inflate builds the tree and calls bind, which looks up each
 * child by id in a fixed order among the root's descendants. A failed lookup jumps out of the
 * labeled block, and the id of the missing child is turned into a resource name for a
 * NullPointerException. The private constructor is reached only after every lookup has succeeded.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.shop.pos.R;

public final class ItemSellerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton sellerActiveButton;

  /**
   * A container bound like the text views, through its own id, not through the card root.
   */
  @NonNull
  public final LinearLayout sellerBody;

  @NonNull
  public final TextView sellerName;

  @NonNull
  public final TextView sellerStatus;

  @NonNull
  public final TextView sellerUsername;

  /**
   * Arguments arrive in lookup order, and each one has already been checked for null.
   */
  private ItemSellerBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton sellerActiveButton, @NonNull LinearLayout sellerBody,
      @NonNull TextView sellerName, @NonNull TextView sellerStatus,
      @NonNull TextView sellerUsername) {
    this.rootView = rootView;
    this.sellerActiveButton = sellerActiveButton;
    this.sellerBody = sellerBody;
    this.sellerName = sellerName;
    this.sellerStatus = sellerStatus;
    this.sellerUsername = sellerUsername;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the card is returned detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_seller, parent, false);
    // Calls addView on parent directly, so parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is looked up first, so it is the one reported when every child is missing.
      id = R.id.sellerActiveButton;
      MaterialButton sellerActiveButton = ViewBindings.findChildViewById(rootView, id);
      if (sellerActiveButton == null) {
        break missingId;
      }

      id = R.id.sellerBody;
      // sellerBody is found among the root's descendants like any other child; the text views are
      // looked up by their own ids, not through it.
      LinearLayout sellerBody = ViewBindings.findChildViewById(rootView, id);
      if (sellerBody == null) {
        break missingId;
      }

      id = R.id.sellerName;
      TextView sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.sellerStatus;
      TextView sellerStatus = ViewBindings.findChildViewById(rootView, id);
      if (sellerStatus == null) {
        break missingId;
      }

      id = R.id.sellerUsername;
      TextView sellerUsername = ViewBindings.findChildViewById(rootView, id);
      if (sellerUsername == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a MaterialCardView.
      return new ItemSellerBinding((MaterialCardView) rootView, sellerActiveButton, sellerBody,
          sellerName, sellerStatus, sellerUsername);
    }
    // For example, a layout missing sellerStatus and sellerUsername ends here with sellerStatus,
    // the earlier of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
