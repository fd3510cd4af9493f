/*
 * Binds the views of the activity_sale layout to typed public fields in the same way as the other
 * bindings. inflate builds the layout, may attach it to a parent, and then calls bind. bind looks
 * up seven ids below the root in alphabetical order and wraps the toolbar view in
 * IncludeToolbarBinding. An instance exists only when every lookup succeeded; otherwise bind
 * throws, naming the first missing id.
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

import com.google.android.material.button.MaterialButton;
import com.shop.pos.R;

public final class ActivitySaleBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cartList;

  @NonNull
  public final MaterialButton completeSale;

  @NonNull
  public final MaterialButton discardSale;

  @NonNull
  public final TextView emptyCart;

  @NonNull
  public final MaterialButton scanSale;

  /**
   * Stores the binding built from the view under R.id.toolbar, the same id name the other screens
   * use for their toolbar include.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView totalValue;

  /**
   * Private, so bind is the only way to get an instance and every field is a view that bind found.
   */
  private ActivitySaleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView cartList,
      @NonNull MaterialButton completeSale, @NonNull MaterialButton discardSale,
      @NonNull TextView emptyCart, @NonNull MaterialButton scanSale,
      @NonNull IncludeToolbarBinding toolbar, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.cartList = cartList;
    this.completeSale = completeSale;
    this.discardSale = discardSale;
    this.emptyCart = emptyCart;
    this.scanSale = scanSale;
    this.toolbar = toolbar;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from that container
    // without adding it; the check that follows adds it only when asked.
    View root = inflater.inflate(R.layout.activity_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is searched below rootView, and the first null result skips to the exception with id
   * still set to that lookup.
   */
  @NonNull
  public static ActivitySaleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cartList;
      RecyclerView cartList = ViewBindings.findChildViewById(rootView, id);
      if (cartList == null) {
        break missingId;
      }

      id = R.id.completeSale;
      MaterialButton completeSale = ViewBindings.findChildViewById(rootView, id);
      if (completeSale == null) {
        break missingId;
      }

      id = R.id.discardSale;
      MaterialButton discardSale = ViewBindings.findChildViewById(rootView, id);
      if (discardSale == null) {
        break missingId;
      }

      id = R.id.emptyCart;
      TextView emptyCart = ViewBindings.findChildViewById(rootView, id);
      if (emptyCart == null) {
        break missingId;
      }

      id = R.id.scanSale;
      MaterialButton scanSale = ViewBindings.findChildViewById(rootView, id);
      if (scanSale == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The raw toolbar view is replaced by its binding here, before totalValue is looked up.
      IncludeToolbarBinding toolbarBinding = IncludeToolbarBinding.bind(toolbar);

      id = R.id.totalValue;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; another type throws ClassCastException here even
      // when all seven views were found.
      return new ActivitySaleBinding((LinearLayout) rootView, cartList, completeSale, discardSale,
          emptyCart, scanSale, toolbarBinding, totalValue);
    }
    // For example, if cartList is missing, the first check fails, id stays R.id.cartList, and its
    // resource name such as com.shop.pos:id/cartList goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
