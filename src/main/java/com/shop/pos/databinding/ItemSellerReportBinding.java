/*
 * Wraps one inflated seller report card, giving typed access to its root card and its four text
 * views for orders, profit, revenue and seller. Both inflate overloads lead into bind, which finds
 * each child by ID and fails if any is absent. A binding is built only through these static
 * methods.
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

public final class ItemSellerReportBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView reportOrders;

  @NonNull
  public final TextView reportProfit;

  @NonNull
  public final TextView reportRevenue;

  @NonNull
  public final TextView reportSeller;

  private ItemSellerReportBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView reportOrders, @NonNull TextView reportProfit,
      @NonNull TextView reportRevenue, @NonNull TextView reportSeller) {
    this.rootView = rootView;
    this.reportOrders = reportOrders;
    this.reportProfit = reportProfit;
    this.reportRevenue = reportRevenue;
    this.reportSeller = reportSeller;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellerReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view, and attaching is done by hand
    // below. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_seller_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerReportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Labeled block: a null lookup breaks out with id still holding the failing ID, and success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.reportOrders;
      TextView reportOrders = ViewBindings.findChildViewById(rootView, id);
      if (reportOrders == null) {
        break missingId;
      }

      id = R.id.reportProfit;
      TextView reportProfit = ViewBindings.findChildViewById(rootView, id);
      if (reportProfit == null) {
        break missingId;
      }

      id = R.id.reportRevenue;
      TextView reportRevenue = ViewBindings.findChildViewById(rootView, id);
      if (reportRevenue == null) {
        break missingId;
      }

      id = R.id.reportSeller;
      TextView reportSeller = ViewBindings.findChildViewById(rootView, id);
      if (reportSeller == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView. A root of any other type throws
      // ClassCastException.
      return new ItemSellerReportBinding((MaterialCardView) rootView, reportOrders, reportProfit,
          reportRevenue, reportSeller);
    }
    // For example, if only reportProfit is absent, id is R.id.reportProfit and the message gives
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
