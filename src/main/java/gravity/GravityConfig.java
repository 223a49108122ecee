/*
 * A collection of body descriptions: the list reference is fixed but callers fill it, and each
 * entry holds an image string, a circle flag and a density.
 */
package gravity;

import java.util.ArrayList;
import java.util.List;

public class GravityConfig {
    public static class Circle {
        public final String image;
        public final boolean isCircle;
        public final float density;

        public Circle(String image, boolean isCircle, float density) {
            this.image = image;
            this.isCircle = isCircle;
            this.density = density;
        }
    }

    public final List<Circle> circles = new ArrayList<>();
}
