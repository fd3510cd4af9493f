/*
 * Binds the views of the activity_seller_form layout to typed public fields. inflate builds the
 * layout, attaches it to a parent only when told to, and passes the root to bind. bind looks up
 * eleven ids below that root in alphabetical order, wrapping the view found under toolbar in
 * IncludeToolbarBinding. The first missing id stops the lookups and is named in a
 * NullPointerException. Otherwise the private constructor stores every view found.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shop.pos.R;

public final class ActivitySellerFormBinding implements ViewBinding {
  /**
   * The View given to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material MaterialSwitch, so its on or off state is read and set with isChecked and
   * setChecked.
   */
  @NonNull
  public final MaterialSwitch activeSwitch;

  /**
   * Each text field has two ids, one for its TextInputEditText and one for its TextInputLayout;
   * bind finds them separately and does not check that one contains the other.
   */
  @NonNull
  public final TextInputEditText displayNameInput;

  @NonNull
  public final TextInputLayout displayNameLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton saveSeller;

  @NonNull
  public final TextView sellerError;

  /**
   * A Material LinearProgressIndicator, a horizontal progress bar that can be determinate or
   * indeterminate.
   */
  @NonNull
  public final LinearProgressIndicator sellerProgress;

  /**
   * Holds the binding made from the view under R.id.toolbar, not the raw view.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Reached only from bind after all eleven lookups are non-null, so no field of an instance is
   * null.
   */
  private ActivitySellerFormBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch activeSwitch, @NonNull TextInputEditText displayNameInput,
      @NonNull TextInputLayout displayNameLayout, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton saveSeller,
      @NonNull TextView sellerError, @NonNull LinearProgressIndicator sellerProgress,
      @NonNull IncludeToolbarBinding toolbar, @NonNull TextInputEditText usernameInput,
      @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.activeSwitch = activeSwitch;
    this.displayNameInput = displayNameInput;
    this.displayNameLayout = displayNameLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.saveSeller = saveSeller;
    this.sellerError = sellerError;
    this.sellerProgress = sellerProgress;
    this.toolbar = toolbar;
    this.usernameInput = usernameInput;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form passes no parent, so the root gets no layout parameters from a container
   * and stays detached.
   */
  @NonNull
  public static ActivitySellerFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout parameters, because attachToRoot is false here;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_seller_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root may come from inflate or from a layout inflated elsewhere, but it must contain all
   * eleven ids below it and be a LinearLayout itself.
   */
  @NonNull
  public static ActivitySellerFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activeSwitch;
      MaterialSwitch activeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activeSwitch == null) {
        break missingId;
      }

      id = R.id.displayNameInput;
      TextInputEditText displayNameInput = ViewBindings.findChildViewById(rootView, id);
      if (displayNameInput == null) {
        break missingId;
      }

      id = R.id.displayNameLayout;
      TextInputLayout displayNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayNameLayout == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.saveSeller;
      MaterialButton saveSeller = ViewBindings.findChildViewById(rootView, id);
      if (saveSeller == null) {
        break missingId;
      }

      id = R.id.sellerError;
      TextView sellerError = ViewBindings.findChildViewById(rootView, id);
      if (sellerError == null) {
        break missingId;
      }

      id = R.id.sellerProgress;
      LinearProgressIndicator sellerProgress = ViewBindings.findChildViewById(rootView, id);
      if (sellerProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is converted to its binding before usernameInput and usernameLayout are
      // looked up.
      IncludeToolbarBinding toolbarBinding = IncludeToolbarBinding.bind(toolbar);

      id = R.id.usernameInput;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups pass, so a root of another type fails
      // here with ClassCastException and not with the missing-view exception.
      return new ActivitySellerFormBinding((LinearLayout) rootView, activeSwitch, displayNameInput,
          displayNameLayout, passwordInput, passwordLayout, saveSeller, sellerError, sellerProgress,
          toolbarBinding, usernameInput, usernameLayout);
    }
    // For example, if only passwordLayout were missing, the first four lookups pass, id stays
    // R.id.passwordLayout, and its resource name, such as com.shop.pos:id/passwordLayout,
    // completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
