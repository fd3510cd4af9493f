/*
 * Inflates the item_product layout and binds its MaterialCardView root to four text views. The two
 * inflate overloads differ only in whether a parent supplies layout parameters and whether the
 * root is attached to it; both end in bind. bind finds each child by id and throws a
 * NullPointerException naming the first child missing, so every field of a returned binding refers
 * to a view that was found.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.shop.pos.R;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView productBarcode;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productStock;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private ItemProductBinding(@NonNull MaterialCardView rootView, @NonNull TextView productBarcode,
      @NonNull TextView productName, @NonNull TextView productPrice,
      @NonNull TextView productStock) {
    this.rootView = rootView;
    this.productBarcode = productBarcode;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productStock = productStock;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView below does that when it is requested.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    // parent must not be null when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a failure it names the child that was not found.
      id = R.id.productBarcode;
      TextView productBarcode = ViewBindings.findChildViewById(rootView, id);
      if (productBarcode == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productStock;
      TextView productStock = ViewBindings.findChildViewById(rootView, id);
      if (productStock == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a MaterialCardView.
      return new ItemProductBinding((MaterialCardView) rootView, productBarcode, productName,
          productPrice, productStock);
    }
    // If productPrice is the first view not found, the exception names productPrice even if
    // productStock is missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
