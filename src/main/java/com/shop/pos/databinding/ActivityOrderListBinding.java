/*
 * Binds the order list layout to typed fields: an empty-state TextView, an included filters block,
 * the order RecyclerView and an included toolbar. Both inflate overloads inflate the same layout
 * without attaching, add the root to the parent only on request, then call bind. bind resolves the
 * children in a fixed order, wraps the two included views in their own binding classes, and throws
 * on the first missing id.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shop.pos.R;

public final class ActivityOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyOrders;

  /**
   * Included filters view, wrapped by IncludeFiltersBinding.bind once found.
   */
  @NonNull
  public final IncludeFiltersBinding filters;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  private ActivityOrderListBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyOrders,
      @NonNull IncludeFiltersBinding filters, @NonNull RecyclerView orderList,
      @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.emptyOrders = emptyOrders;
    this.filters = filters;
    this.orderList = orderList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the addView below is the only attach step; attachToParent true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyOrders;
      TextView emptyOrders = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrders == null) {
        break missingId;
      }

      id = R.id.filters;
      View filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }
      // The filters binding is built before orderList is checked, so IncludeFiltersBinding.bind
      // still runs when a later lookup then fails.
      IncludeFiltersBinding binding_filters = IncludeFiltersBinding.bind(filters);

      id = R.id.orderList;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      return new ActivityOrderListBinding((LinearLayout) rootView, emptyOrders, binding_filters,
          orderList, binding_toolbar);
    }
    // Example: with no view carrying R.id.orderList, id holds that value here and the message ends
    // with its resource name, com.shop.pos:id/orderList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
