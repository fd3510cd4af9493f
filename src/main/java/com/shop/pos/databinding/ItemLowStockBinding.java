/*
 * Inflates the item_low_stock layout and binds its MaterialCardView root to four text views. Both
 * inflate overloads build the view tree and pass it to bind, which finds each child by id among
 * the root's descendants. The first child that is not found causes a NullPointerException carrying
 * that id's resource name, so a returned binding always holds all four views.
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

public final class ItemLowStockBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView lowBarcode;

  @NonNull
  public final TextView lowName;

  @NonNull
  public final TextView lowPrice;

  @NonNull
  public final TextView lowStock;

  /**
   * Reached only from bind, after all four lookups have succeeded.
   */
  private ItemLowStockBinding(@NonNull MaterialCardView rootView, @NonNull TextView lowBarcode,
      @NonNull TextView lowName, @NonNull TextView lowPrice, @NonNull TextView lowStock) {
    this.rootView = rootView;
    this.lowBarcode = lowBarcode;
    this.lowName = lowName;
    this.lowPrice = lowPrice;
    this.lowStock = lowStock;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLowStockBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLowStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_low_stock, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLowStockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is lowBarcode, lowName, lowPrice, lowStock, and only the first missing
      // one is reported.
      id = R.id.lowBarcode;
      TextView lowBarcode = ViewBindings.findChildViewById(rootView, id);
      if (lowBarcode == null) {
        break missingId;
      }

      id = R.id.lowName;
      TextView lowName = ViewBindings.findChildViewById(rootView, id);
      if (lowName == null) {
        break missingId;
      }

      id = R.id.lowPrice;
      TextView lowPrice = ViewBindings.findChildViewById(rootView, id);
      if (lowPrice == null) {
        break missingId;
      }

      id = R.id.lowStock;
      TextView lowStock = ViewBindings.findChildViewById(rootView, id);
      if (lowStock == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a MaterialCardView.
      return new ItemLowStockBinding((MaterialCardView) rootView, lowBarcode, lowName, lowPrice,
          lowStock);
    }
    // id still holds the last id tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
