/*
 * Simulates 2D physics over a container's child views, so they fall, collide with the container's
 * edges and with each other, and rotate. layout builds the world once and a body for each measured
 * child, and keeps that body in a view tag. step advances one frame and moves each view to its
 * body. Pixels are divided by SCALE to get physics units, and step does nothing until layout has
 * run with a real size.
 */
package physics;

import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.aesthetic.clouds.R;

import org.jbox2d.collision.shapes.ChainShape;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

import dynamics.PhysicsBody;
import dynamics.PhysicsWorld;
import geometry.Vector2;

public class GravityEngine {
    private static final float SCALE = 60.0F;

    public final ViewGroup container;
    public PhysicsWorld world;
    public boolean running;
    public float lastX;
    public float lastY;
    public int stableCountX;
    public int stableCountY;

    public GravityEngine(ViewGroup container) {
        this.container = container;
    }

    public void layout(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The world is built once, so a later layout with another size keeps the first walls.
        if (world == null) {
            // Positive y points down, as in view coordinates, so gravity pulls views toward the
            // bottom edge.
            world = new PhysicsWorld(new Vector2(0.0F, 10.0F));
            float w = width / SCALE;
            float h = height / SCALE;
            ChainShape walls = new ChainShape();
            walls.createLoop(new Vec2[]{new Vec2(0, 0), new Vec2(w, 0), new Vec2(w, h), new Vec2(0, h)}, 4);
            world.world.createBody(new BodyDef()).createFixture(walls, 0.0F);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Views that are not yet measured are skipped and picked up by a later layout; the tag
            // check keeps each view to one body.
            if (child.getWidth() > 0 && child.getHeight() > 0 && child.getTag(R.id.gravity_keyboard_body_tag) == null) {
                child.setTag(R.id.gravity_keyboard_body_tag, createBody(child));
            }
        }
    }

    private PhysicsBody createBody(View child) {
        float halfWidth = child.getWidth() / 2.0F / SCALE;
        float halfHeight = child.getHeight() / 2.0F / SCALE;
        BodyDef def = new BodyDef();
        def.type = BodyType.DYNAMIC;
        // Bodies sit at the view's center: a 120x60 view at left 30, top 0 has half sizes 1 and
        // 0.5 and a center of (1.5, 0.5).
        def.position.set(child.getLeft() / SCALE + halfWidth, child.getTop() / SCALE + halfHeight);
        Shape shape;
        if (Boolean.TRUE.equals(child.getTag(R.id.gravity_keyboard_view_circle_tag))) {
            shape = new CircleShape();
            shape.m_radius = Math.min(halfWidth, halfHeight);
        } else {
            PolygonShape box = new PolygonShape();
            box.setAsBox(halfWidth, halfHeight);
            shape = box;
        }
        Object density = child.getTag(R.id.gravity_keyboard_view_density_tag);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        // Only a Float tag sets the density; anything else, including an Integer, uses 1.
        fixture.density = density instanceof Float ? (Float) density : 1.0F;
        fixture.friction = 0.3F;
        fixture.restitution = 0.3F;
        Body body = world.world.createBody(def);
        body.createFixture(fixture);
        return new PhysicsBody(body);
    }

    public void step() {
        if (world == null) {
            return;
        }
        world.step(1.0F / 60.0F);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            PhysicsBody body = (PhysicsBody) child.getTag(R.id.gravity_keyboard_body_tag);
            if (body != null) {
                body.update();
                // The translation moves the view from its laid-out place to the body's center:
                // body x 2.0, with left 30 and width 120, gives 120 - 30 - 60 = 30 pixels.
                child.setTranslationX(body.transform.position.x * SCALE - child.getLeft() - child.getWidth() / 2.0F);
                child.setTranslationY(body.transform.position.y * SCALE - child.getTop() - child.getHeight() / 2.0F);
                child.setRotation((float) Math.toDegrees(body.transform.angle));
            }
        }
    }
}
