/*
 * Wraps a JBox2D body with a snapshot of its position and angle. The snapshot is copied at
 * construction and again on each update call, so it stays stale after a world step until update is
 * called.
 */
package dynamics;

import org.jbox2d.dynamics.Body;

import geometry.Vector2;

public class PhysicsBody {
    public static final class Transform {
        public final Vector2 position = new Vector2(0.0F, 0.0F);
        public float angle;
    }

    public final Body body;
    public final Transform transform = new Transform();

    public PhysicsBody(Body body) {
        this.body = body;
        update();
    }

    public void applyForce(Vector2 force, Vector2 point) {
        body.applyForce(force, point);
    }

    public void update() {
        transform.position.set(body.getPosition());
        transform.angle = body.getAngle();
    }
}
