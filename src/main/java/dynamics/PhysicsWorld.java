/*
 * Wraps a JBox2D world. Each step first reapplies the gravity field unless it is null, then
 * advances with 8 velocity and 3 position iterations.
 */
package dynamics;

import org.jbox2d.dynamics.World;

import geometry.Vector2;

public class PhysicsWorld {
    public final World world;
    public Vector2 gravity;

    public PhysicsWorld(Vector2 gravity) {
        this.gravity = gravity;
        world = new World(gravity);
    }

    public void step(float seconds) {
        if (gravity != null) {
            world.setGravity(gravity);
        }
        world.step(seconds, 8, 3);
    }
}
