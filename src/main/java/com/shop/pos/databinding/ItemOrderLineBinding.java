/*
 * Inflates the item_order_line layout and binds its LinearLayout root to four text views. bind
 * receives the root from inflate, or directly from a caller, and looks up each child by id among
 * its descendants. It either returns a binding that holds all four views or throws a
 * NullPointerException naming the first one that is absent.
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

import com.shop.pos.R;

public final class ItemOrderLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineBarcode;

  @NonNull
  public final TextView lineName;

  @NonNull
  public final TextView lineQtyPrice;

  @NonNull
  public final TextView lineTotal;

  /**
   * Only bind calls this, and only after all four lookups have returned non-null views.
   */
  private ItemOrderLineBinding(@NonNull LinearLayout rootView, @NonNull TextView lineBarcode,
      @NonNull TextView lineName, @NonNull TextView lineQtyPrice, @NonNull TextView lineTotal) {
    this.rootView = rootView;
    this.lineBarcode = lineBarcode;
    this.lineName = lineName;
    this.lineQtyPrice = lineQtyPrice;
    this.lineTotal = lineTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached, with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_order_line, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported: lineBarcode first and lineTotal last.
      id = R.id.lineBarcode;
      TextView lineBarcode = ViewBindings.findChildViewById(rootView, id);
      if (lineBarcode == null) {
        break missingId;
      }

      id = R.id.lineName;
      TextView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      id = R.id.lineQtyPrice;
      TextView lineQtyPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineQtyPrice == null) {
        break missingId;
      }

      id = R.id.lineTotal;
      TextView lineTotal = ViewBindings.findChildViewById(rootView, id);
      if (lineTotal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException.
      return new ItemOrderLineBinding((LinearLayout) rootView, lineBarcode, lineName, lineQtyPrice,
          lineTotal);
    }
    // id is the id whose lookup failed, for example lineQtyPrice when only the first two views
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
