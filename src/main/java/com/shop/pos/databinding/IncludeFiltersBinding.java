/*
 * Inflates the include_filters layout and binds its LinearLayout root with nine children: from and
 * to buttons, a toggle group, four preset buttons, an error text view and a spinner. Callers
 * either inflate the layout or pass an existing root to bind, which finds each child among the
 * root's descendants by id. The first child that cannot be found ends binding with a
 * NullPointerException that carries that id's resource name. The fields are final and set once in
 * the private constructor, so a binding always refers to the views it found when it was created.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.shop.pos.R;

public final class IncludeFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton fromButton;

  @NonNull
  public final MaterialButton presetCustom;

  /**
   * The toggle group is bound as its own field; the binding does not relate it to the preset
   * buttons.
   */
  @NonNull
  public final MaterialButtonToggleGroup presetGroup;

  @NonNull
  public final MaterialButton presetMonth;

  @NonNull
  public final MaterialButton presetToday;

  @NonNull
  public final MaterialButton presetWeek;

  @NonNull
  public final TextView rangeError;

  @NonNull
  public final Spinner sellerSpinner;

  @NonNull
  public final MaterialButton toButton;

  /**
   * Parameters follow the order in which bind finds the views, and every argument has already
   * passed a null check.
   */
  private IncludeFiltersBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton fromButton,
      @NonNull MaterialButton presetCustom, @NonNull MaterialButtonToggleGroup presetGroup,
      @NonNull MaterialButton presetMonth, @NonNull MaterialButton presetToday,
      @NonNull MaterialButton presetWeek, @NonNull TextView rangeError,
      @NonNull Spinner sellerSpinner, @NonNull MaterialButton toButton) {
    this.rootView = rootView;
    this.fromButton = fromButton;
    this.presetCustom = presetCustom;
    this.presetGroup = presetGroup;
    this.presetMonth = presetMonth;
    this.presetToday = presetToday;
    this.presetWeek = presetWeek;
    this.rangeError = rangeError;
    this.sellerSpinner = sellerSpinner;
    this.toButton = toButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by the addView below,
    // after inflation.
    View root = inflater.inflate(R.layout.include_filters, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFiltersBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it, with id
    // still holding the id that was missed.
    missingId: {
      // Lookups run from fromButton to toButton; if presetWeek and toButton are both missing, only
      // presetWeek is reported.
      id = R.id.fromButton;
      MaterialButton fromButton = ViewBindings.findChildViewById(rootView, id);
      if (fromButton == null) {
        break missingId;
      }

      id = R.id.presetCustom;
      MaterialButton presetCustom = ViewBindings.findChildViewById(rootView, id);
      if (presetCustom == null) {
        break missingId;
      }

      id = R.id.presetGroup;
      MaterialButtonToggleGroup presetGroup = ViewBindings.findChildViewById(rootView, id);
      if (presetGroup == null) {
        break missingId;
      }

      id = R.id.presetMonth;
      MaterialButton presetMonth = ViewBindings.findChildViewById(rootView, id);
      if (presetMonth == null) {
        break missingId;
      }

      id = R.id.presetToday;
      MaterialButton presetToday = ViewBindings.findChildViewById(rootView, id);
      if (presetToday == null) {
        break missingId;
      }

      id = R.id.presetWeek;
      MaterialButton presetWeek = ViewBindings.findChildViewById(rootView, id);
      if (presetWeek == null) {
        break missingId;
      }

      id = R.id.rangeError;
      TextView rangeError = ViewBindings.findChildViewById(rootView, id);
      if (rangeError == null) {
        break missingId;
      }

      id = R.id.sellerSpinner;
      Spinner sellerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sellerSpinner == null) {
        break missingId;
      }

      id = R.id.toButton;
      MaterialButton toButton = ViewBindings.findChildViewById(rootView, id);
      if (toButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new IncludeFiltersBinding((LinearLayout) rootView, fromButton, presetCustom,
          presetGroup, presetMonth, presetToday, presetWeek, rangeError, sellerSpinner, toButton);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
