/*
 * A JBox2D Vec2 that adds only a constructor taking two floats.
 */
package geometry;

import org.jbox2d.common.Vec2;

public class Vector2 extends Vec2 {
    public Vector2(float x, float y) {
        super(x, y);
    }
}
