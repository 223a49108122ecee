/*
 * Wraps a theme's gravity config. It exposes the config's circles and resolves image names through
 * ThemeApplier's drawable lookup, which gives null for unknown names.
 */
package theme;

import android.graphics.drawable.Drawable;

import java.util.List;

import gravity.GravityConfig;

public class Theme {
    public final GravityConfig gravity;

    public Theme(GravityConfig gravity) {
        this.gravity = gravity;
    }

    public List<GravityConfig.Circle> getGravityCircles() {
        return gravity.circles;
    }

    public Drawable getGravityDrawable(String image) {
        return ThemeApplier.Holder.INSTANCE.getImage(image);
    }
}
