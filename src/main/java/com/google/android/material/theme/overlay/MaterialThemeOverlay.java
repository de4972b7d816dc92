package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/** A utility class to help inflating overlay themed Views. */
public class MaterialThemeOverlay {
  /**
   * Order matters: obtainAndroidThemeOverlayId reads index 0 as the android theme and index 1 as the
   * fallback, so swapping entries swaps the preference.
   */
  private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
  /**
   * Single attribute, read by obtainMaterialThemeOverlayId at index 0.
   */
  private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[] {R.attr.materialThemeOverlay};

  private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
    // No default style is passed, so only the attribute set and the context's current theme can
    // supply these values.
    TypedArray attributes = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    int androidThemeResId = attributes.getResourceId(0, 0);
    int appThemeResId = attributes.getResourceId(1, 0);
    // The array must not be read after recycle, so both ids are copied out first.
    attributes.recycle();

    // Prefer the theme given by android.R.attr.theme, otherwise fall back to the app theme
    // attribute (0 if neither is set).
    return androidThemeResId == 0 ? appThemeResId : androidThemeResId;
  }

  private static int obtainMaterialThemeOverlayId(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Passing defStyleAttr and defStyleRes means an overlay set only in a default style is found
    // too.
    TypedArray attributes = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int overlayResId = attributes.getResourceId(0, 0);
    attributes.recycle();
    return overlayResId;
  }

  /**
   * Creates an overlay {@link Context} for a view whose attributes name a theme overlay, and
   * reapplies the theme given by the view's theme attribute on top of it.
   *
   * @param originalContext the original context of the view
   * @param attrs the attribute set
   * @param defStyleAttr an attribute in the current theme that contains a reference to a style
   *     resource that supplies defaults values for the view. Can be 0 to not look for defaults.
   * @param defStyleRes a resource identifier of a style resource that supplies default values for
   *     the view, used only if defStyleAttr is 0 or can not be found in the theme. Can be 0 to not
   *     look for defaults.
   * @return a new context for the view with the overlay theme applied, or the original context if
   *     no overlay theme was found or it is already applied.
   */
  public static Context wrap(
      Context originalContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // 0 means no overlay was found; the original context is then returned unchanged.
    int overlayThemeResId = obtainMaterialThemeOverlayId(originalContext, attrs, defStyleAttr, defStyleRes);

    boolean hasAlreadyAppliedOverlay = false;
    // If the context is a ContextThemeWrapper whose getThemeResId() equals the resolved id, no second wrapper is made around
    // the same overlay.
    if (originalContext instanceof ContextThemeWrapper) {
      hasAlreadyAppliedOverlay = ((ContextThemeWrapper) originalContext).getThemeResId() == overlayThemeResId;
    }

    if (overlayThemeResId != 0 && !hasAlreadyAppliedOverlay) {
      // A context wrapper for a theme overlay that will automatically apply it.
      ContextThemeWrapper themedContext = new ContextThemeWrapper(originalContext, overlayThemeResId);
      // Read from the original context and attrs, not from the wrapper.
      int androidOrAppThemeResId = obtainAndroidThemeOverlayId(originalContext, attrs);
      if (androidOrAppThemeResId != 0) {
        // force=true lets the view's own theme override values the overlay already set.
        themedContext.getTheme().applyStyle(androidOrAppThemeResId, /* force= */ true);
      }
      return themedContext;
    }

    return originalContext;
  }
}
