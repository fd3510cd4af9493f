/*
 * Gives the product form screen typed access to its text inputs, sale type radio group, save and
 * delete buttons, error text, progress bar and included toolbar. A caller either uses inflate,
 * which inflates the form layout, optionally adds it to a parent and then calls bind, or calls
 * bind on a root it already has. bind looks up 22 child ids one by one in alphabetical order and
 * exits at the first missing one with a NullPointerException naming it. Only when all are found
 * does it cast the root and pass every reference to the private constructor, so no field is ever
 * left null.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shop.pos.R;

public final class ActivityProductFormBinding implements ViewBinding {
  /**
   * Top view of the form; bind requires it to be a LinearLayout and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each ...Input edit text has a matching ...Layout field. bind looks up both by their own ids,
   * so the layout must give both ids, not just the outer layout.
   */
  @NonNull
  public final TextInputEditText barcodeInput;

  @NonNull
  public final TextInputLayout barcodeLayout;

  @NonNull
  public final TextInputEditText categoryInput;

  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final TextInputEditText costInput;

  @NonNull
  public final TextInputLayout costLayout;

  /**
   * Required like every field: a form layout without this button makes bind throw rather than
   * leave it null.
   */
  @NonNull
  public final MaterialButton deleteProduct;

  @NonNull
  public final TextView formError;

  /**
   * Progress indicator and error text are bound here only; what toggles them is up to the screen
   * using this binding.
   */
  @NonNull
  public final LinearProgressIndicator formProgress;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText notesInput;

  @NonNull
  public final TextInputLayout notesLayout;

  /**
   * The group and its two buttons below are each looked up by their own id against the root, not
   * through the group.
   */
  @NonNull
  public final RadioGroup saleTypeGroup;

  @NonNull
  public final RadioButton saleTypeUnit;

  @NonNull
  public final RadioButton saleTypeWeight;

  @NonNull
  public final MaterialButton saveProduct;

  @NonNull
  public final TextInputEditText sellingInput;

  @NonNull
  public final TextInputLayout sellingLayout;

  @NonNull
  public final TextInputEditText stockInput;

  @NonNull
  public final TextInputLayout stockLayout;

  /**
   * Wrapper around the included toolbar, built by IncludeToolbarBinding.bind during bind.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Many parameters share a type, six TextInputEditText and six TextInputLayout, so swapping two
   * in the call from bind would compile and silently bind the wrong views. Keep the argument order
   * matched to this list.
   */
  private ActivityProductFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText barcodeInput, @NonNull TextInputLayout barcodeLayout,
      @NonNull TextInputEditText categoryInput, @NonNull TextInputLayout categoryLayout,
      @NonNull TextInputEditText costInput, @NonNull TextInputLayout costLayout,
      @NonNull MaterialButton deleteProduct, @NonNull TextView formError,
      @NonNull LinearProgressIndicator formProgress, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText notesInput,
      @NonNull TextInputLayout notesLayout, @NonNull RadioGroup saleTypeGroup,
      @NonNull RadioButton saleTypeUnit, @NonNull RadioButton saleTypeWeight,
      @NonNull MaterialButton saveProduct, @NonNull TextInputEditText sellingInput,
      @NonNull TextInputLayout sellingLayout, @NonNull TextInputEditText stockInput,
      @NonNull TextInputLayout stockLayout, @NonNull IncludeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.barcodeInput = barcodeInput;
    this.barcodeLayout = barcodeLayout;
    this.categoryInput = categoryInput;
    this.categoryLayout = categoryLayout;
    this.costInput = costInput;
    this.costLayout = costLayout;
    this.deleteProduct = deleteProduct;
    this.formError = formError;
    this.formProgress = formProgress;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.notesInput = notesInput;
    this.notesLayout = notesLayout;
    this.saleTypeGroup = saleTypeGroup;
    this.saleTypeUnit = saleTypeUnit;
    this.saleTypeWeight = saleTypeWeight;
    this.saveProduct = saveProduct;
    this.sellingInput = sellingInput;
    this.sellingLayout = sellingLayout;
    this.stockInput = stockInput;
    this.stockLayout = stockLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches here; the addView below
    // does that only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_product_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With 22 lookups, a layout missing several ids reports only the first in this order. For
    // example, missing costLayout and stockInput yields costLayout's name, and once that is added,
    // the next run reports stockInput.
    missingId: {
      id = R.id.barcodeInput;
      TextInputEditText barcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInput == null) {
        break missingId;
      }

      id = R.id.barcodeLayout;
      TextInputLayout barcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      TextInputEditText categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.categoryLayout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.costInput;
      TextInputEditText costInput = ViewBindings.findChildViewById(rootView, id);
      if (costInput == null) {
        break missingId;
      }

      id = R.id.costLayout;
      TextInputLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.deleteProduct;
      MaterialButton deleteProduct = ViewBindings.findChildViewById(rootView, id);
      if (deleteProduct == null) {
        break missingId;
      }

      id = R.id.formError;
      TextView formError = ViewBindings.findChildViewById(rootView, id);
      if (formError == null) {
        break missingId;
      }

      id = R.id.formProgress;
      LinearProgressIndicator formProgress = ViewBindings.findChildViewById(rootView, id);
      if (formProgress == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.notesInput;
      TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      TextInputLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      // The group is checked before its buttons, so a layout lacking both the group and
      // saleTypeUnit reports the group's id.
      id = R.id.saleTypeGroup;
      RadioGroup saleTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (saleTypeGroup == null) {
        break missingId;
      }

      id = R.id.saleTypeUnit;
      RadioButton saleTypeUnit = ViewBindings.findChildViewById(rootView, id);
      if (saleTypeUnit == null) {
        break missingId;
      }

      id = R.id.saleTypeWeight;
      RadioButton saleTypeWeight = ViewBindings.findChildViewById(rootView, id);
      if (saleTypeWeight == null) {
        break missingId;
      }

      id = R.id.saveProduct;
      MaterialButton saveProduct = ViewBindings.findChildViewById(rootView, id);
      if (saveProduct == null) {
        break missingId;
      }

      id = R.id.sellingInput;
      TextInputEditText sellingInput = ViewBindings.findChildViewById(rootView, id);
      if (sellingInput == null) {
        break missingId;
      }

      id = R.id.sellingLayout;
      TextInputLayout sellingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellingLayout == null) {
        break missingId;
      }

      id = R.id.stockInput;
      TextInputEditText stockInput = ViewBindings.findChildViewById(rootView, id);
      if (stockInput == null) {
        break missingId;
      }

      id = R.id.stockLayout;
      TextInputLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockLayout == null) {
        break missingId;
      }

      // The toolbar is the last lookup, so its binding is created only after every other view was
      // found.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      // The cast happens only after all lookups pass, so a missing id is reported before a wrong
      // root type would be.
      return new ActivityProductFormBinding((LinearLayout) rootView, barcodeInput, barcodeLayout,
          categoryInput, categoryLayout, costInput, costLayout, deleteProduct, formError,
          formProgress, nameInput, nameLayout, notesInput, notesLayout, saleTypeGroup, saleTypeUnit,
          saleTypeWeight, saveProduct, sellingInput, sellingLayout, stockInput, stockLayout,
          binding_toolbar);
    }
    // The id left by the break is turned into a name such as com.shop.pos:id/nameLayout for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
