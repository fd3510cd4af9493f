/*
 * Binds the bill screen layout to typed fields: a RecyclerView, two TextViews, two buttons and the
 * included toolbar. inflate builds the tree from the bill layout and passes its root to bind,
 * which checks six ids in order and throws before constructing anything if one is absent.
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

public final class ActivityBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the RecyclerView is bound; this class sets no adapter or layout manager on it, and its
   * item views are not part of this binding.
   */
  @NonNull
  public final RecyclerView billLines;

  @NonNull
  public final TextView billMeta;

  @NonNull
  public final TextView billTotal;

  @NonNull
  public final MaterialButton closeBill;

  @NonNull
  public final MaterialButton shareBill;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  private ActivityBillBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView billLines,
      @NonNull TextView billMeta, @NonNull TextView billTotal, @NonNull MaterialButton closeBill,
      @NonNull MaterialButton shareBill, @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.billLines = billLines;
    this.billMeta = billMeta;
    this.billTotal = billTotal;
    this.closeBill = closeBill;
    this.shareBill = shareBill;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attaching happens
    // through the explicit addView that follows.
    View root = inflater.inflate(R.layout.activity_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups search the whole tree below rootView, so views inside nested containers are found
    // too; ids must be distinct, since the first match found is the one bound.
    missingId: {
      id = R.id.billLines;
      RecyclerView billLines = ViewBindings.findChildViewById(rootView, id);
      if (billLines == null) {
        break missingId;
      }

      id = R.id.billMeta;
      TextView billMeta = ViewBindings.findChildViewById(rootView, id);
      if (billMeta == null) {
        break missingId;
      }

      id = R.id.billTotal;
      TextView billTotal = ViewBindings.findChildViewById(rootView, id);
      if (billTotal == null) {
        break missingId;
      }

      id = R.id.closeBill;
      MaterialButton closeBill = ViewBindings.findChildViewById(rootView, id);
      if (closeBill == null) {
        break missingId;
      }

      id = R.id.shareBill;
      MaterialButton shareBill = ViewBindings.findChildViewById(rootView, id);
      if (shareBill == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the root is not a LinearLayout, even though every lookup
      // succeeded.
      return new ActivityBillBinding((LinearLayout) rootView, billLines, billMeta, billTotal,
          closeBill, shareBill, binding_toolbar);
    }
    // Example: if shareBill is missing, id still holds R.id.shareBill, and the message ends with a
    // name of the form package:id/shareBill.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
