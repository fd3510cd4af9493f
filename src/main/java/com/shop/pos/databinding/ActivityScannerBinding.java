/*
 * Binds the twenty required views of the activity_scanner layout to typed public fields. inflate
 * creates the layout from a LayoutInflater, attaches it to a parent only when asked, and passes
 * the root to bind. bind looks up each id below the root in alphabetical order, so the first
 * missing id by name is the one reported. The toolbar view is turned into an IncludeToolbarBinding
 * before the remaining lookups. Only when every lookup succeeds does bind call the private
 * constructor, so each field of an instance is non-null.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shop.pos.R;

/**
 * Field types follow what bind looks up, so every cast to a widget class happens in bind, not in
 * callers.
 */
public final class ActivityScannerBinding implements ViewBinding {
  /**
   * The View given to bind, cast to LinearLayout and handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addManual;

  @NonNull
  public final MaterialButton addWeight;

  @NonNull
  public final MaterialButton allowCamera;

  @NonNull
  public final TextView cameraMessage;

  @NonNull
  public final MaterialButton closeScanner;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextInputEditText manualInput;

  @NonNull
  public final TextInputLayout manualLayout;

  /**
   * A CameraX PreviewView, so a caller can connect it to a camera Preview use case through the
   * surface provider it exposes.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final ImageButton qtyMinus;

  @NonNull
  public final LinearLayout qtyPanel;

  @NonNull
  public final ImageButton qtyPlus;

  @NonNull
  public final TextView qtyProductName;

  @NonNull
  public final LinearLayout qtyStepperRow;

  @NonNull
  public final TextView qtyValue;

  /**
   * Stores the binding made from the view under R.id.toolbar, so toolbar children are reached
   * through its fields rather than by a fresh lookup.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Typed only as View, so just the base View methods are available through this field without a
   * cast.
   */
  @NonNull
  public final View viewfinder;

  @NonNull
  public final TextInputEditText weightInput;

  @NonNull
  public final TextView weightLineHint;

  @NonNull
  public final LinearLayout weightRow;

  /**
   * Private so bind alone creates instances; the argument order matches the field order, which
   * bind must follow when it calls it.
   */
  private ActivityScannerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addManual,
      @NonNull MaterialButton addWeight, @NonNull MaterialButton allowCamera,
      @NonNull TextView cameraMessage, @NonNull MaterialButton closeScanner,
      @NonNull TextView feedback, @NonNull TextInputEditText manualInput,
      @NonNull TextInputLayout manualLayout, @NonNull PreviewView preview,
      @NonNull ImageButton qtyMinus, @NonNull LinearLayout qtyPanel, @NonNull ImageButton qtyPlus,
      @NonNull TextView qtyProductName, @NonNull LinearLayout qtyStepperRow,
      @NonNull TextView qtyValue, @NonNull IncludeToolbarBinding toolbar, @NonNull View viewfinder,
      @NonNull TextInputEditText weightInput, @NonNull TextView weightLineHint,
      @NonNull LinearLayout weightRow) {
    this.rootView = rootView;
    this.addManual = addManual;
    this.addWeight = addWeight;
    this.allowCamera = allowCamera;
    this.cameraMessage = cameraMessage;
    this.closeScanner = closeScanner;
    this.feedback = feedback;
    this.manualInput = manualInput;
    this.manualLayout = manualLayout;
    this.preview = preview;
    this.qtyMinus = qtyMinus;
    this.qtyPanel = qtyPanel;
    this.qtyPlus = qtyPlus;
    this.qtyProductName = qtyProductName;
    this.qtyStepperRow = qtyStepperRow;
    this.qtyValue = qtyValue;
    this.toolbar = toolbar;
    this.viewfinder = viewfinder;
    this.weightInput = weightInput;
    this.weightLineHint = weightLineHint;
    this.weightRow = weightRow;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached root with no parent, which a caller can then place itself, for example with
   * setContentView.
   */
  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; when it is given, LayoutInflater uses it only to make the root's
    // layout parameters, because attachToRoot is false.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    // Attaching is a separate addView so that bind always gets the inflated root itself rather
    // than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each id below rootView, so a match on the root itself does not count; the root
   * must also be a LinearLayout because of the cast at the end.
   */
  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addManual;
      MaterialButton addManual = ViewBindings.findChildViewById(rootView, id);
      if (addManual == null) {
        break missingId;
      }

      id = R.id.addWeight;
      MaterialButton addWeight = ViewBindings.findChildViewById(rootView, id);
      if (addWeight == null) {
        break missingId;
      }

      id = R.id.allowCamera;
      MaterialButton allowCamera = ViewBindings.findChildViewById(rootView, id);
      if (allowCamera == null) {
        break missingId;
      }

      id = R.id.cameraMessage;
      TextView cameraMessage = ViewBindings.findChildViewById(rootView, id);
      if (cameraMessage == null) {
        break missingId;
      }

      id = R.id.closeScanner;
      MaterialButton closeScanner = ViewBindings.findChildViewById(rootView, id);
      if (closeScanner == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.manualInput;
      TextInputEditText manualInput = ViewBindings.findChildViewById(rootView, id);
      if (manualInput == null) {
        break missingId;
      }

      id = R.id.manualLayout;
      TextInputLayout manualLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLayout == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.qtyMinus;
      ImageButton qtyMinus = ViewBindings.findChildViewById(rootView, id);
      if (qtyMinus == null) {
        break missingId;
      }

      id = R.id.qtyPanel;
      LinearLayout qtyPanel = ViewBindings.findChildViewById(rootView, id);
      if (qtyPanel == null) {
        break missingId;
      }

      id = R.id.qtyPlus;
      ImageButton qtyPlus = ViewBindings.findChildViewById(rootView, id);
      if (qtyPlus == null) {
        break missingId;
      }

      id = R.id.qtyProductName;
      TextView qtyProductName = ViewBindings.findChildViewById(rootView, id);
      if (qtyProductName == null) {
        break missingId;
      }

      id = R.id.qtyStepperRow;
      LinearLayout qtyStepperRow = ViewBindings.findChildViewById(rootView, id);
      if (qtyStepperRow == null) {
        break missingId;
      }

      id = R.id.qtyValue;
      TextView qtyValue = ViewBindings.findChildViewById(rootView, id);
      if (qtyValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built as soon as its view is found, so it is created before
      // viewfinder and the weight views are checked.
      IncludeToolbarBinding toolbarBinding = IncludeToolbarBinding.bind(toolbar);

      id = R.id.viewfinder;
      View viewfinder = ViewBindings.findChildViewById(rootView, id);
      if (viewfinder == null) {
        break missingId;
      }

      id = R.id.weightInput;
      TextInputEditText weightInput = ViewBindings.findChildViewById(rootView, id);
      if (weightInput == null) {
        break missingId;
      }

      id = R.id.weightLineHint;
      TextView weightLineHint = ViewBindings.findChildViewById(rootView, id);
      if (weightLineHint == null) {
        break missingId;
      }

      id = R.id.weightRow;
      LinearLayout weightRow = ViewBindings.findChildViewById(rootView, id);
      if (weightRow == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another type throws ClassCastException
      // only after all twenty lookups succeed.
      return new ActivityScannerBinding((LinearLayout) rootView, addManual, addWeight, allowCamera,
          cameraMessage, closeScanner, feedback, manualInput, manualLayout, preview, qtyMinus,
          qtyPanel, qtyPlus, qtyProductName, qtyStepperRow, qtyValue, toolbarBinding, viewfinder,
          weightInput, weightLineHint, weightRow);
    }
    // For example, if qtyPanel were the only missing view, the first nine lookups pass, id stays
    // R.id.qtyPanel, and the message ends with a resource name such as com.shop.pos:id/qtyPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
