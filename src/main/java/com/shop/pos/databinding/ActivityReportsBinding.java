/*
 * Binds the views of the activity_reports layout to typed public fields so callers reach them
 * without their own id lookups. Callers either call inflate, which builds the layout and then
 * hands its root to bind, or pass an already inflated root straight to bind. bind looks up
 * fourteen ids below that root in a fixed order and stops at the first one that is missing. The
 * views found under filters and toolbar are wrapped in their own binding classes. The private
 * constructor only runs after every lookup has succeeded.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shop.pos.R;

public final class ActivityReportsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the View given to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cost;

  /**
   * Holds the binding built from the view under R.id.filters, not that view itself, so the
   * included layout's children are reached through it.
   */
  @NonNull
  public final IncludeFiltersBinding filters;

  @NonNull
  public final LinearLayout lowStockContainer;

  @NonNull
  public final TextView lowStockEmpty;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final TextView profit;

  @NonNull
  public final TextView revenue;

  @NonNull
  public final LinearLayout sellerBreakdown;

  @NonNull
  public final TextView sellerBreakdownEmpty;

  @NonNull
  public final TextView sellerBreakdownTitle;

  @NonNull
  public final TextInputEditText thresholdInput;

  @NonNull
  public final TextInputLayout thresholdLayout;

  /**
   * Like filters, this holds a binding made by IncludeToolbarBinding.bind from the view found
   * under R.id.toolbar.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView unitsSold;

  /**
   * Only bind calls this, after every lookup is non-null, so each field of a constructed instance
   * refers to a view that was actually found.
   */
  private ActivityReportsBinding(@NonNull LinearLayout rootView, @NonNull TextView cost,
      @NonNull IncludeFiltersBinding filters, @NonNull LinearLayout lowStockContainer,
      @NonNull TextView lowStockEmpty, @NonNull TextView orderCount, @NonNull TextView profit,
      @NonNull TextView revenue, @NonNull LinearLayout sellerBreakdown,
      @NonNull TextView sellerBreakdownEmpty, @NonNull TextView sellerBreakdownTitle,
      @NonNull TextInputEditText thresholdInput, @NonNull TextInputLayout thresholdLayout,
      @NonNull IncludeToolbarBinding toolbar, @NonNull TextView unitsSold) {
    this.rootView = rootView;
    this.cost = cost;
    this.filters = filters;
    this.lowStockContainer = lowStockContainer;
    this.lowStockEmpty = lowStockEmpty;
    this.orderCount = orderCount;
    this.profit = profit;
    this.revenue = revenue;
    this.sellerBreakdown = sellerBreakdown;
    this.sellerBreakdownEmpty = sellerBreakdownEmpty;
    this.sellerBreakdownTitle = sellerBreakdownTitle;
    this.thresholdInput = thresholdInput;
    this.thresholdLayout = thresholdLayout;
    this.toolbar = toolbar;
    this.unitsSold = unitsSold;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers can use it as
   * one without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is left detached for
   * the caller to place, for example with setContentView.
   */
  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout parameters for the root;
    // attachToRoot is always false here and attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root holding these ids, not only one made by inflate, but that root must itself
   * be a LinearLayout.
   */
  @NonNull
  public static ActivityReportsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.filters;
      View filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }
      // A found filters view is converted to its binding at once, before the later ids are
      // checked.
      IncludeFiltersBinding filtersBinding = IncludeFiltersBinding.bind(filters);

      id = R.id.lowStockContainer;
      LinearLayout lowStockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowStockContainer == null) {
        break missingId;
      }

      id = R.id.lowStockEmpty;
      TextView lowStockEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lowStockEmpty == null) {
        break missingId;
      }

      id = R.id.orderCount;
      TextView orderCount = ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.profit;
      TextView profit = ViewBindings.findChildViewById(rootView, id);
      if (profit == null) {
        break missingId;
      }

      id = R.id.revenue;
      TextView revenue = ViewBindings.findChildViewById(rootView, id);
      if (revenue == null) {
        break missingId;
      }

      id = R.id.sellerBreakdown;
      LinearLayout sellerBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (sellerBreakdown == null) {
        break missingId;
      }

      id = R.id.sellerBreakdownEmpty;
      TextView sellerBreakdownEmpty = ViewBindings.findChildViewById(rootView, id);
      if (sellerBreakdownEmpty == null) {
        break missingId;
      }

      id = R.id.sellerBreakdownTitle;
      TextView sellerBreakdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (sellerBreakdownTitle == null) {
        break missingId;
      }

      id = R.id.thresholdInput;
      TextInputEditText thresholdInput = ViewBindings.findChildViewById(rootView, id);
      if (thresholdInput == null) {
        break missingId;
      }

      id = R.id.thresholdLayout;
      TextInputLayout thresholdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding toolbarBinding = IncludeToolbarBinding.bind(toolbar);

      id = R.id.unitsSold;
      TextView unitsSold = ViewBindings.findChildViewById(rootView, id);
      if (unitsSold == null) {
        break missingId;
      }

      // The cast is why the root passed to bind must be a LinearLayout; any other view type fails
      // here with a ClassCastException even when all ids were found.
      return new ActivityReportsBinding((LinearLayout) rootView, cost, filtersBinding,
          lowStockContainer, lowStockEmpty, orderCount, profit, revenue, sellerBreakdown,
          sellerBreakdownEmpty, sellerBreakdownTitle, thresholdInput, thresholdLayout,
          toolbarBinding, unitsSold);
    }
    // id still holds the lookup that failed, so if only lowStockEmpty were missing,
    // getResourceName gives a name such as com.shop.pos:id/lowStockEmpty and that name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
