/*
 * Binds the login screen layout to typed fields: four TextInputEditText inputs each with its
 * TextInputLayout, two LinearLayout panels, two error TextViews, a ProgressBar and two buttons.
 * The root is a ScrollView and there is no included toolbar, so bind resolves fifteen ids directly
 * and needs no nested binding. inflate builds the tree from the login layout and passes its root
 * to bind, which constructs the binding only when every lookup succeeds and otherwise throws
 * naming the first missing id.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shop.pos.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView and bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView changeError;

  @NonNull
  public final LinearLayout changePanel;

  /**
   * Input and wrapping layout are separate fields, each found by its own id, so a layout missing
   * either one fails bind.
   */
  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final LinearLayout loginPanel;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextInputEditText newPasswordInput;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton savePasswordButton;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Private, so bind is the only caller; every argument comes from a lookup already checked for
   * null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextView changeError,
      @NonNull LinearLayout changePanel, @NonNull TextInputEditText confirmPasswordInput,
      @NonNull TextInputLayout confirmPasswordLayout, @NonNull TextView loginError,
      @NonNull LinearLayout loginPanel, @NonNull ProgressBar loginProgress,
      @NonNull TextInputEditText newPasswordInput, @NonNull TextInputLayout newPasswordLayout,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull MaterialButton savePasswordButton, @NonNull MaterialButton signInButton,
      @NonNull TextInputEditText usernameInput, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.changeError = changeError;
    this.changePanel = changePanel;
    this.confirmPasswordInput = confirmPasswordInput;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.loginError = loginError;
    this.loginPanel = loginPanel;
    this.loginProgress = loginProgress;
    this.newPasswordInput = newPasswordInput;
    this.newPasswordLayout = newPasswordLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.savePasswordButton = savePasswordButton;
    this.signInButton = signInButton;
    this.usernameInput = usernameInput;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Overrides ViewBinding's View-typed getRoot with the narrower ScrollView type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root carries no container layout params until the caller places
    // it, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent, if any, only supplies layout params; with attachToParent
    // true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The fifteen lookups run in field order and stop at the first absent id; with no nested
    // binding, a missing view always ends in the exception below.
    missingId: {
      id = R.id.changeError;
      TextView changeError = ViewBindings.findChildViewById(rootView, id);
      if (changeError == null) {
        break missingId;
      }

      id = R.id.changePanel;
      LinearLayout changePanel = ViewBindings.findChildViewById(rootView, id);
      if (changePanel == null) {
        break missingId;
      }

      id = R.id.confirmPasswordInput;
      // The result is cast to the assignment type, so a view with this id that is not a
      // TextInputEditText throws ClassCastException rather than the missing-view exception.
      TextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.confirmPasswordLayout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.loginError;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.loginPanel;
      LinearLayout loginPanel = ViewBindings.findChildViewById(rootView, id);
      if (loginPanel == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.newPasswordInput;
      TextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.newPasswordLayout;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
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

      id = R.id.savePasswordButton;
      MaterialButton savePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordButton == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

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

      // Reached only when all fifteen lookups return non-null; the cast assumes the layout root is
      // a ScrollView and throws ClassCastException otherwise.
      return new ActivityLoginBinding((ScrollView) rootView, changeError, changePanel,
          confirmPasswordInput, confirmPasswordLayout, loginError, loginPanel, loginProgress,
          newPasswordInput, newPasswordLayout, passwordInput, passwordLayout, savePasswordButton,
          signInButton, usernameInput, usernameLayout);
    }
    // Only reached by a break, so id holds the failed lookup's id; with usernameLayout absent, for
    // example, the message ends with a name of the form package:id/usernameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
