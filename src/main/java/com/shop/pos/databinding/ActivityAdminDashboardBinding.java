/*
 * Binds the admin dashboard layout to typed fields, so callers reach its ten controls and the
 * included toolbar without looking views up themselves. Callers either inflate, which builds the
 * tree and passes its root to bind, or call bind on a tree they already hold. bind looks up each
 * id in a fixed order, wraps the toolbar view in its own binding, and runs the private constructor
 * only after every lookup succeeds, so each returned instance has all twelve fields set.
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
import com.shop.pos.R;

public final class ActivityAdminDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton changeCurrency;

  @NonNull
  public final TextView currencyValue;

  @NonNull
  public final MaterialButton exportButton;

  @NonNull
  public final MaterialButton importButton;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final MaterialButton ordersButton;

  @NonNull
  public final MaterialButton productsButton;

  @NonNull
  public final MaterialButton reportsButton;

  @NonNull
  public final MaterialButton scanButton;

  @NonNull
  public final MaterialButton sellersButton;

  /**
   * A nested binding rather than a raw view, so the toolbar's own children are reached through
   * this field's members.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Private, so bind is the only way to get an instance, and bind passes a non-null value for
   * every parameter.
   */
  private ActivityAdminDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton changeCurrency, @NonNull TextView currencyValue,
      @NonNull MaterialButton exportButton, @NonNull MaterialButton importButton,
      @NonNull MaterialButton logoutButton, @NonNull MaterialButton ordersButton,
      @NonNull MaterialButton productsButton, @NonNull MaterialButton reportsButton,
      @NonNull MaterialButton scanButton, @NonNull MaterialButton sellersButton,
      @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.changeCurrency = changeCurrency;
    this.currencyValue = currencyValue;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.logoutButton = logoutButton;
    this.ordersButton = ordersButton;
    this.productsButton = productsButton;
    this.reportsButton = reportsButton;
    this.scanButton = scanButton;
    this.sellersButton = sellersButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached;
    // the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the parent only
    // supplies layout params and the add is done explicitly below; true with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_admin_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminDashboardBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each step sets id before searching, so after a break id names the view not found; only the
    // first missing view in this order is reported, e.g. with exportButton and scanButton both
    // absent the message names exportButton.
    missingId: {
      id = R.id.changeCurrency;
      MaterialButton changeCurrency = ViewBindings.findChildViewById(rootView, id);
      if (changeCurrency == null) {
        break missingId;
      }

      id = R.id.currencyValue;
      TextView currencyValue = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue == null) {
        break missingId;
      }

      id = R.id.exportButton;
      MaterialButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.importButton;
      MaterialButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.ordersButton;
      MaterialButton ordersButton = ViewBindings.findChildViewById(rootView, id);
      if (ordersButton == null) {
        break missingId;
      }

      id = R.id.productsButton;
      MaterialButton productsButton = ViewBindings.findChildViewById(rootView, id);
      if (productsButton == null) {
        break missingId;
      }

      id = R.id.reportsButton;
      MaterialButton reportsButton = ViewBindings.findChildViewById(rootView, id);
      if (reportsButton == null) {
        break missingId;
      }

      id = R.id.scanButton;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.sellersButton;
      MaterialButton sellersButton = ViewBindings.findChildViewById(rootView, id);
      if (sellersButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and wrapped only after the null check, so
      // IncludeToolbarBinding.bind never receives null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityAdminDashboardBinding((LinearLayout) rootView, changeCurrency,
          currencyValue, exportButton, importButton, logoutButton, ordersButton, productsButton,
          reportsButton, scanButton, sellersButton, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
