/*
 * Binds the product list layout to typed fields: an empty-state TextView, the product
 * RecyclerView, a scan button, a search field with its layout, and an included toolbar. inflate
 * inflates that layout, attaches it to the parent only on request and hands the root to bind. bind
 * resolves the six children in a fixed order under the root, wraps the toolbar view in its own
 * binding, and throws a NullPointerException naming the first id it cannot find. A returned
 * instance therefore has all fields non-null.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shop.pos.R;

public final class ActivityProductListBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyProducts;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final MaterialButton scanProducts;

  /**
   * The search edit text and its layout are separate required ids; removing either from the layout
   * makes bind throw.
   */
  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  private ActivityProductListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyProducts, @NonNull RecyclerView productList,
      @NonNull MaterialButton scanProducts, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout, @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.emptyProducts = emptyProducts;
    this.productList = productList;
    this.scanProducts = scanProducts;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so the root is added at most once, by the addView below;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run emptyProducts, productList, scanProducts, searchInput, searchLayout, toolbar. If
    // both scanProducts and toolbar are absent, the break at scanProducts leaves id as
    // R.id.scanProducts and that is the only name reported.
    missingId: {
      id = R.id.emptyProducts;
      TextView emptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (emptyProducts == null) {
        break missingId;
      }

      id = R.id.productList;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.scanProducts;
      MaterialButton scanProducts = ViewBindings.findChildViewById(rootView, id);
      if (scanProducts == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar is an included layout here, so it is the only child wrapped in another
      // binding.
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      return new ActivityProductListBinding((LinearLayout) rootView, emptyProducts, productList,
          scanProducts, searchInput, searchLayout, binding_toolbar);
    }
    // Reached only through a break; id holds the first missing view's id, turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
