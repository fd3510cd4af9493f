/*
 * Inflates the item_order layout and binds its MaterialCardView root to three text views. inflate
 * passes the new tree to bind, which looks each child up by id and throws a NullPointerException
 * naming the first id it cannot find.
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

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView orderMeta;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView orderTotal;

  /**
   * Private and called only by bind after all three views have been found.
   */
  private ItemOrderBinding(@NonNull MaterialCardView rootView, @NonNull TextView orderMeta,
      @NonNull TextView orderTime, @NonNull TextView orderTotal) {
    this.rootView = rootView;
    this.orderMeta = orderMeta;
    this.orderTime = orderTime;
    this.orderTotal = orderTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a non-null parent only supplies layout parameters
    // here.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    // Requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If orderMeta exists but orderTime does not, the break below leaves id at orderTime, which
      // then appears in the message.
      id = R.id.orderMeta;
      TextView orderMeta = ViewBindings.findChildViewById(rootView, id);
      if (orderMeta == null) {
        break missingId;
      }

      id = R.id.orderTime;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new ItemOrderBinding((MaterialCardView) rootView, orderMeta, orderTime, orderTotal);
    }
    // Converts the failed numeric id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
