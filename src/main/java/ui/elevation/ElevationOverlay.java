/*
 * Tints a color for a given elevation in the style of Material elevation overlays, using colors
 * and a flag read once from the theme. blendOverlay changes a color only when the theme enables
 * the overlay and the color equals the theme's surface color. In that case it layers the overlay
 * color at a fraction derived from the elevation, adds a faint accent, and keeps the input's
 * original alpha.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import quavotro.autovolume.R;

public final class ElevationOverlay {
    private static final float OVERLAY_ACCENT_OPACITY = 4.5f;
    private static final float OVERLAY_BASE_OPACITY = 2.0f;
    /**
     * Math.round(5.1) gives 5, used as the accent's alpha out of 255.
     */
    public static final int ROUNDED_VALUE = ((int) Math.round(5.1d));
    public final int accentColor;
    public final float density;
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlay(Context context) {
        boolean overlayEnabled = false;
        TypedValue typedValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // A missing attribute or any other type leaves the overlay off.
        if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0) {
            overlayEnabled = true;
        }
        this.enabled = overlayEnabled;
        // Missing color attributes resolve to 0, and an accent of 0 turns off the accent step in
        // compositeOverlay.
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Elevations are passed in pixels and divided by this density to get dp.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    // Overlay alpha grows logarithmically with the elevation in dp, capped at 1.
    private float getOverlayAlphaFraction(float elevation) {
        if (this.density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Example: density 2 and elevation 8 px give 4 dp; log1p(4) ≈ 1.609, and 4.5 × 1.609 + 2 ≈
        // 9.24, so about 0.092 of the overlay color is used. A zero or negative elevation or
        // density gives 0.
        return Math.min((OVERLAY_ACCENT_OPACITY * ((float) Math.log1p(elevation / this.density)) + OVERLAY_BASE_OPACITY) / 100.0f, 1.0f);
    }

    private boolean isThemeElevationOverlayEnabled() {
        return this.enabled;
    }

    private boolean isThemeSurfaceColor(int color) {
        // Alpha is ignored in the match, so a translucent variant of the surface color is still
        // tinted.
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    public final int blendOverlay(int color, float elevation) {
        return (isThemeElevationOverlayEnabled() && isThemeSurfaceColor(color)) ? compositeOverlay(color, elevation) : color;
    }

    private int compositeOverlay(int color, float elevation) {
        float overlayAlphaFraction = getOverlayAlphaFraction(elevation);
        int alpha = Color.alpha(color);
        int opaqueColor = ColorUtils.setAlphaComponent(color, 255);
        int blended = MaterialColors.layer(opaqueColor, this.overlayColor, overlayAlphaFraction);
        if (overlayAlphaFraction > 0.0f && this.accentColor != 0) {
            blended = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(this.accentColor, ROUNDED_VALUE), blended);
        }
        // The tint is computed on the opaque color, and the input's alpha is restored last; for
        // example, a color with alpha 128 comes back with alpha 128.
        return ColorUtils.setAlphaComponent(blended, alpha);
    }
}
