/*
 * Binds the catalog export screen to typed fields: a MaterialSwitch, a LinearProgressIndicator, a
 * status TextView, a share button and the included toolbar. Both inflate overloads end in bind,
 * which resolves five ids in order and constructs the binding only when every one is found;
 * otherwise it throws naming the first missing id.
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
import com.shop.pos.R;

public final class ActivityExportCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, final and non-null, because bind refuses to construct when
   * any lookup returns null.
   */
  @NonNull
  public final MaterialSwitch costSwitch;

  @NonNull
  public final LinearProgressIndicator exportProgress;

  @NonNull
  public final TextView exportStatus;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  private ActivityExportCatalogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch costSwitch, @NonNull LinearProgressIndicator exportProgress,
      @NonNull TextView exportStatus, @NonNull MaterialButton shareButton,
      @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.costSwitch = costSwitch;
    this.exportProgress = exportProgress;
    this.exportStatus = exportStatus;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_export_catalog, parent, false);
    // Passing true with a null parent throws NullPointerException here, after inflation has
    // already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportCatalogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.costSwitch;
      // The lookup's result is cast to the assignment type, so a view under this id that is not a
      // MaterialSwitch fails with ClassCastException instead of the missing-view exception.
      MaterialSwitch costSwitch = ViewBindings.findChildViewById(rootView, id);
      if (costSwitch == null) {
        break missingId;
      }

      id = R.id.exportProgress;
      LinearProgressIndicator exportProgress = ViewBindings.findChildViewById(rootView, id);
      if (exportProgress == null) {
        break missingId;
      }

      id = R.id.exportStatus;
      TextView exportStatus = ViewBindings.findChildViewById(rootView, id);
      if (exportStatus == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only when the toolbar view exists, so the nested bind always gets a non-null view.
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      return new ActivityExportCatalogBinding((LinearLayout) rootView, costSwitch, exportProgress,
          exportStatus, shareButton, binding_toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id left in id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
