/*
 * Wraps the include_toolbar layout, whose root is a MaterialToolbar, so binding needs no child
 * lookups and getRoot returns the toolbar itself.
 */
package com.shop.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.shop.pos.R;

public final class IncludeToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  private IncludeToolbarBinding(@NonNull MaterialToolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and give a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view is not a MaterialToolbar, including a toolbar view
    // passed in by ActivitySellerListBinding.
    return new IncludeToolbarBinding((MaterialToolbar) rootView);
  }
}
