/*
 * Inflates the item_cart_line layout and binds its MaterialCardView root to seven children: three
 * image buttons, three text views and an editable quantity field. inflate creates the view tree
 * and hands it to bind; bind can also be called alone on a view that has already been inflated.
 * bind searches the root's descendants by id in a fixed order and returns a binding only if every
 * child is found. Otherwise it throws a NullPointerException naming the first child that is
 * absent.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.shop.pos.R;

public final class ItemCartLineBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton lineMinus;

  @NonNull
  public final TextView lineName;

  @NonNull
  public final ImageButton linePlus;

  /**
   * lineQty is the only child bound as an EditText; the other six are ImageButtons or TextViews.
   */
  @NonNull
  public final EditText lineQty;

  @NonNull
  public final ImageButton lineRemove;

  @NonNull
  public final TextView lineTotal;

  @NonNull
  public final TextView lineUnit;

  /**
   * Private, so a binding can only come from bind after every lookup has succeeded.
   */
  private ItemCartLineBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton lineMinus,
      @NonNull TextView lineName, @NonNull ImageButton linePlus, @NonNull EditText lineQty,
      @NonNull ImageButton lineRemove, @NonNull TextView lineTotal, @NonNull TextView lineUnit) {
    this.rootView = rootView;
    this.lineMinus = lineMinus;
    this.lineName = lineName;
    this.linePlus = linePlus;
    this.lineQty = lineQty;
    this.lineRemove = lineRemove;
    this.lineTotal = lineTotal;
    this.lineUnit = lineUnit;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card is returned detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout parameters can be built; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.item_cart_line, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The assignment to id comes before each lookup so the error code can report the exact child
      // that was missed.
      id = R.id.lineMinus;
      ImageButton lineMinus = ViewBindings.findChildViewById(rootView, id);
      if (lineMinus == null) {
        break missingId;
      }

      id = R.id.lineName;
      TextView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      id = R.id.linePlus;
      ImageButton linePlus = ViewBindings.findChildViewById(rootView, id);
      if (linePlus == null) {
        break missingId;
      }

      id = R.id.lineQty;
      EditText lineQty = ViewBindings.findChildViewById(rootView, id);
      if (lineQty == null) {
        break missingId;
      }

      id = R.id.lineRemove;
      ImageButton lineRemove = ViewBindings.findChildViewById(rootView, id);
      if (lineRemove == null) {
        break missingId;
      }

      id = R.id.lineTotal;
      TextView lineTotal = ViewBindings.findChildViewById(rootView, id);
      if (lineTotal == null) {
        break missingId;
      }

      id = R.id.lineUnit;
      TextView lineUnit = ViewBindings.findChildViewById(rootView, id);
      if (lineUnit == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other type throws ClassCastException here.
      return new ItemCartLineBinding((MaterialCardView) rootView, lineMinus, lineName, linePlus,
          lineQty, lineRemove, lineTotal, lineUnit);
    }
    // For example, a layout without lineTotal but with lineMinus through lineRemove ends here with
    // lineTotal's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
