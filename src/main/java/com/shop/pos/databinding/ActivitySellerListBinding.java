/*
 * Inflates the activity_seller_list layout and binds its FrameLayout root, a floating action
 * button, a text view, a RecyclerView and an included toolbar. Both inflate overloads end in bind,
 * the only caller of the private constructor, so every instance holds all four children. bind
 * looks the views up by id in a fixed order and throws at the first one it cannot find. The
 * toolbar child is wrapped by IncludeToolbarBinding.bind, so that class's cast rules apply here as
 * well.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shop.pos.R;

public final class ActivitySellerListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addSeller;

  @NonNull
  public final TextView emptySellers;

  @NonNull
  public final RecyclerView sellerList;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  private ActivitySellerListBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addSeller, @NonNull TextView emptySellers,
      @NonNull RecyclerView sellerList, @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addSeller = addSeller;
    this.emptySellers = emptySellers;
    this.sellerList = sellerList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout parameters to the inflated root, because inflate is
   * always told not to attach. When attachToParent is true, parent must be non-null or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivitySellerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_seller_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found.
      id = R.id.addSeller;
      FloatingActionButton addSeller = ViewBindings.findChildViewById(rootView, id);
      if (addSeller == null) {
        break missingId;
      }

      id = R.id.emptySellers;
      TextView emptySellers = ViewBindings.findChildViewById(rootView, id);
      if (emptySellers == null) {
        break missingId;
      }

      id = R.id.sellerList;
      RecyclerView sellerList = ViewBindings.findChildViewById(rootView, id);
      if (sellerList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapping the toolbar casts it to MaterialToolbar inside IncludeToolbarBinding.bind.
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivitySellerListBinding((FrameLayout) rootView, addSeller, emptySellers,
          sellerList, binding_toolbar);
    }
    // Reached only by a break, so id is the first missing view in lookup order; if addSeller and
    // emptySellers exist but sellerList does not, the message names sellerList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
