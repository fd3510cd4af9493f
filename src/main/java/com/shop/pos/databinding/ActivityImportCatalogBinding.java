/*
 * Binds the catalog import screen to typed fields: two LinearLayout containers, gatePanel and
 * importPanel, three buttons, three TextViews, two progress views of different types and the
 * included toolbar. inflate builds the tree from the import layout and passes its root to bind.
 * bind resolves eleven ids in order, wraps the toolbar view in its own binding, and constructs the
 * instance only when every lookup succeeds, so no field is ever null.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.shop.pos.R;

public final class ActivityImportCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final TextView gateMessage;

  @NonNull
  public final LinearLayout gatePanel;

  /**
   * A platform ProgressBar, unlike importProgress, which is a Material LinearProgressIndicator;
   * each field has the exact type bind looked it up as.
   */
  @NonNull
  public final ProgressBar gateProgress;

  @NonNull
  public final MaterialButton goLoginButton;

  @NonNull
  public final LinearLayout importPanel;

  @NonNull
  public final LinearProgressIndicator importProgress;

  @NonNull
  public final TextView importStatus;

  @NonNull
  public final TextView importSummary;

  @NonNull
  public final MaterialButton pickButton;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Private, so bind is the only caller; it passes the root and eleven looked-up values in this
   * parameter order, and each field, parameter and argument must stay in step.
   */
  private ActivityImportCatalogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applyButton, @NonNull TextView gateMessage,
      @NonNull LinearLayout gatePanel, @NonNull ProgressBar gateProgress,
      @NonNull MaterialButton goLoginButton, @NonNull LinearLayout importPanel,
      @NonNull LinearProgressIndicator importProgress, @NonNull TextView importStatus,
      @NonNull TextView importSummary, @NonNull MaterialButton pickButton,
      @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.gateMessage = gateMessage;
    this.gatePanel = gatePanel;
    this.gateProgress = gateProgress;
    this.goLoginButton = goLoginButton;
    this.importPanel = importPanel;
    this.importProgress = importProgress;
    this.importStatus = importStatus;
    this.importSummary = importSummary;
    this.pickButton = pickButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only resolves layout params; attaching, if asked, is
    // the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_import_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportCatalogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups stop at the first absent id, so later views are never searched; with applyButton
    // missing, none of the other ten lookups runs.
    missingId: {
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.gateMessage;
      TextView gateMessage = ViewBindings.findChildViewById(rootView, id);
      if (gateMessage == null) {
        break missingId;
      }

      id = R.id.gatePanel;
      // Typed as LinearLayout, so an element with this id of another type fails with
      // ClassCastException at this assignment, not with the missing-view exception.
      LinearLayout gatePanel = ViewBindings.findChildViewById(rootView, id);
      if (gatePanel == null) {
        break missingId;
      }

      id = R.id.gateProgress;
      ProgressBar gateProgress = ViewBindings.findChildViewById(rootView, id);
      if (gateProgress == null) {
        break missingId;
      }

      id = R.id.goLoginButton;
      MaterialButton goLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (goLoginButton == null) {
        break missingId;
      }

      id = R.id.importPanel;
      LinearLayout importPanel = ViewBindings.findChildViewById(rootView, id);
      if (importPanel == null) {
        break missingId;
      }

      id = R.id.importProgress;
      LinearProgressIndicator importProgress = ViewBindings.findChildViewById(rootView, id);
      if (importProgress == null) {
        break missingId;
      }

      id = R.id.importStatus;
      TextView importStatus = ViewBindings.findChildViewById(rootView, id);
      if (importStatus == null) {
        break missingId;
      }

      id = R.id.importSummary;
      TextView importSummary = ViewBindings.findChildViewById(rootView, id);
      if (importSummary == null) {
        break missingId;
      }

      id = R.id.pickButton;
      MaterialButton pickButton = ViewBindings.findChildViewById(rootView, id);
      if (pickButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityImportCatalogBinding((LinearLayout) rootView, applyButton, gateMessage,
          gatePanel, gateProgress, goLoginButton, importPanel, importProgress, importStatus,
          importSummary, pickButton, binding_toolbar);
    }
    // Only reached by a break, so id holds the failed lookup's id, e.g. R.id.pickButton becomes a
    // message naming package:id/pickButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
