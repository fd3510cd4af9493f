/*
 * Holds typed references to the views of the order detail layout: a RecyclerView of lines, three
 * TextViews and an included toolbar. Both inflate overloads end in bind, and callers can also pass
 * an already inflated root to bind directly. bind looks up each child by id under the root, stops
 * at the first one that is absent and throws, so a returned instance has every field set.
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

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to LinearLayout, so a layout whose top view is
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView detailLines;

  @NonNull
  public final TextView detailSeller;

  @NonNull
  public final TextView detailTime;

  @NonNull
  public final TextView detailTotal;

  /**
   * Wraps the view found under R.id.toolbar, passed through IncludeToolbarBinding.bind.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView detailLines, @NonNull TextView detailSeller,
      @NonNull TextView detailTime, @NonNull TextView detailTotal,
      @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.detailLines = detailLines;
    this.detailSeller = detailSeller;
    this.detailTime = detailTime;
    this.detailTotal = detailTotal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attach is always
    // false here. Adding to the parent happens below only when asked, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Worked case: if detailSeller and detailTotal are both absent, the block exits at the second
    // lookup with id still R.id.detailSeller, so only that name appears in the message.
    missingId: {
      id = R.id.detailLines;
      RecyclerView detailLines = ViewBindings.findChildViewById(rootView, id);
      if (detailLines == null) {
        break missingId;
      }

      id = R.id.detailSeller;
      TextView detailSeller = ViewBindings.findChildViewById(rootView, id);
      if (detailSeller == null) {
        break missingId;
      }

      id = R.id.detailTime;
      TextView detailTime = ViewBindings.findChildViewById(rootView, id);
      if (detailTime == null) {
        break missingId;
      }

      id = R.id.detailTotal;
      TextView detailTotal = ViewBindings.findChildViewById(rootView, id);
      if (detailTotal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      return new ActivityOrderDetailBinding((LinearLayout) rootView, detailLines, detailSeller,
          detailTime, detailTotal, binding_toolbar);
    }
    // Reached only by a break; turns the numeric id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
