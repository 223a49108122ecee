/*
 * Drives the gravity keyboard background from the accelerometer. attach adds one centered image
 * view per theme gravity circle and subscribes to local keyboard shown and hidden broadcasts.
 * Showing the keyboard starts the engine and registers the accelerometer and orientation
 * listeners, and hiding it reverses both. Each reading is mapped to screen axes, sets the world's
 * gravity to ±10 per axis, and pushes every body while the reading keeps changing. The registered
 * flag keeps show and hide from repeating, and reversed, written by the orientation listener,
 * picks the landscape axis mapping.
 */
package toolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.gravity.GravityView;

import dynamics.PhysicsBody;
import dynamics.PhysicsWorld;
import geometry.Vector2;
import gravity.GravityConfig;
import keyboard.KeyboardHelper;
import physics.GravityEngine;
import screen.ScreenUtils;
import theme.Theme;

public final class GravityController {
    public Context context;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public GravityView gravityView;

    /**
     * Set by onKeyboardShown even if registration threw, and cleared by onKeyboardHidden, so
     * neither handler repeats its work.
     */
    public boolean registered;
    /**
     * Read only in landscape, to choose between the two landscape axis mappings.
     */
    public boolean reversed;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x, y;
                // Portrait flips sensor X. Landscape swaps the axes so screen X follows sensor Y,
                // and negates both unless reversed.
                if (ScreenUtils.isPortrait()) {
                    x = -event.values[0];
                    y = event.values[1];
                } else {
                    if (reversed) {
                        x = event.values[1];
                        y = event.values[0];
                    } else {
                        x = -event.values[1];
                        y = -event.values[0];
                    }
                }
                // Steadiness threshold: the accuracy status capped at
                // SENSOR_STATUS_ACCURACY_MEDIUM (2), so high accuracy (3) gives 2. A status of 0
                // or below can never exceed an absolute difference, so both counters reset on
                // every event.
                float accuracy = Math.min(event.accuracy, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
                GravityEngine engine = gravityView.engine;
                PhysicsWorld world = engine.world;
                if (world != null) {
                    Vector2 gravity = world.gravity;
                    if (gravity != null) {
                        // Only the sign of each axis is kept, at magnitude 10. A reading of
                        // exactly 0 counts as negative, so x = 0 gives gravity.x = -10.
                        gravity.x = x > 0.0F ? 10.0F : -10.0F;
                        gravity.y = y > 0.0F ? 10.0F : -10.0F;
                    }
                }
                float diffX = Math.abs(x - engine.lastX);
                float diffY = Math.abs(y - engine.lastY);
                // Each counter rises by one per reading that moved less than the threshold, stops
                // at 10, and returns to 0 on any larger move.
                if (diffX < accuracy) {
                    if (engine.stableCountX < 10) {
                        engine.stableCountX++;
                    }
                } else {
                    engine.stableCountX = 0;
                }
                if (diffY < accuracy) {
                    if (engine.stableCountY < 10) {
                        engine.stableCountY++;
                    }
                } else {
                    engine.stableCountY = 0;
                }
                // Push the bodies only until both axes have settled
                if (engine.stableCountX < 10 || engine.stableCountY < 10) {
                    // These update only while pushing. Once both counters reach 10 they stay
                    // frozen, so later readings are compared with the last pushed values, and a
                    // move of at least the threshold restarts pushing.
                    engine.lastX = x;
                    engine.lastY = y;
                    int childCount = engine.container.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        Vector2 force = new Vector2(x, y);
                        // Only children tagged with a PhysicsBody get the force, applied at the
                        // body's own position with the mapped reading as its vector.
                        PhysicsBody body = (PhysicsBody) engine.container.getChildAt(i).getTag(R.id.gravity_keyboard_body_tag);
                        if (body != null) {
                            body.applyForce(force, body.transform.position);
                        }
                    }
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Built at construction with KeyboardHelper's context, not the one later passed to attach.
     */
    public OrientationEventListener orientationListener = new OrientationEventListener(KeyboardHelper.getContext(),
            SensorManager.SENSOR_DELAY_UI) {
        @Override
        public final void onOrientationChanged(int orientation) {
            // Only angles within 10 degrees of 90 or 270 change reversed. Every other angle,
            // including ORIENTATION_UNKNOWN (-1), keeps the last value.
            if (orientation > 80 && orientation < 100) {
                reversed = false;
            } else if (orientation > 260 && orientation < 280) {
                reversed = true;
            }
        }
    };

    public BroadcastReceiver keyboardReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.ikeyboard.theme.aesthetic.clouds.KEYBOARD_HIDDEN".equals(action)) {
                onKeyboardHidden();
            } else if ("com.ikeyboard.theme.aesthetic.clouds.KEYBOARD_SHOWN".equals(action)) {
                onKeyboardShown();
            }
        }
    };

    /**
     * Sets the fields the show and hide handlers check. Without a SensorManager it returns before
     * adding circles or registering the receiver, and both handlers then do nothing.
     */
    public final void attach(Context context, Theme theme, GravityView gravityView) {
        this.context = context;
        this.gravityView = gravityView;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // A single LayoutParams instance is shared by every circle view, centering each one.
        FrameLayout.LayoutParams circleParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        circleParams.gravity = Gravity.CENTER;

        for (GravityConfig.Circle circle : theme.getGravityCircles()) {
            ImageView circleView = new ImageView(context);
            circleView.setImageDrawable(theme.getGravityDrawable(circle.image));
            circleView.setTag(R.id.gravity_keyboard_view_circle_tag, circle.isCircle);
            circleView.setTag(R.id.gravity_keyboard_view_density_tag, circle.density);
            gravityView.addView(circleView, circleParams);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ikeyboard.theme.aesthetic.clouds.KEYBOARD_HIDDEN");
        filter.addAction("com.ikeyboard.theme.aesthetic.clouds.KEYBOARD_SHOWN");

        // Listen for the keyboard being shown or hidden
        LocalBroadcastManager.getInstance(context).registerReceiver(keyboardReceiver, filter);
    }

    public final void onKeyboardHidden() {
        if (gravityView != null && sensorManager != null) {
            if (registered) {
                GravityEngine engine = gravityView.engine;
                engine.running = false;
                engine.container.invalidate();
                sensorManager.unregisterListener(sensorListener, accelerometer);
                orientationListener.disable();
                registered = false;
            }
        }
    }

    public final void onKeyboardShown() {
        if (gravityView != null && sensorManager != null) {
            if (!registered) {
                GravityEngine engine = gravityView.engine;
                engine.running = true;
                engine.container.invalidate();
                // A failed registration is swallowed but registered is still set, so the next show
                // does not retry, and the next hide still runs its cleanup.
                try {
                    sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    orientationListener.enable();
                } catch (Exception ignored) {
                }
                registered = true;
            }
        }
    }

}
