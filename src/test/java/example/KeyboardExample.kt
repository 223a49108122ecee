/*
 * Implements KeyboardHelper.Keyboard for tests: it records every requested board and never reports
 * itself as blocked. It builds a minimal entry layout and posts KeyboardEvents on the default
 * EventBus. It sends shown and hidden broadcasts through LocalBroadcastManager, then idles the
 * looper. It feeds accelerometer readings through Robolectric's shadow sensor manager.
 * attachGravity registers the sensor that tilt later looks up, so it must run first.
 */
package example

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import board.BoardType
import com.bralerix.gravity.GravityView
import com.ikeyboard.theme.aesthetic.clouds.R
import entryview.EntryHolder
import entryview.EntryView
import events.KeyboardEvent
import gravity.GravityConfig
import keyboard.KeyboardHelper
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import theme.Theme
import toolbar.GravityController

/** Plays the keyboard's part for the toolbar entries and the gravity controller (under Robolectric). */
class KeyboardExample(private val activity: Activity) : KeyboardHelper.Keyboard {
    /**
     * Holds each requested board and its intent, in call order.
     */
    val boards = ArrayList<Pair<BoardType, Intent>>()
    private val sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun showBoard(type: BoardType, data: Intent) {
        boards += type to data
    }

    override fun isBlocked() = false

    fun bind(entry: EntryView, model: Any): EntryHolder {
        // Registers this object as the global keyboard, so any board the entry requests is
        // recorded in boards.
        KeyboardHelper.keyboard = this
        // The root gives the holder one view for each of these ids, and becomes the activity's
        // content.
        val root = RelativeLayout(activity)
        root.addView(ImageView(activity).apply { id = R.id.entry_image_button })
        root.addView(AppCompatImageView(activity).apply { id = R.id.entryIV })
        root.addView(View(activity).apply { id = R.id.entry_red_dot })
        root.addView(TextView(activity).apply { id = android.R.id.text1 })
        activity.setContentView(root)
        return EntryHolder(root).also { entry.bind(it, model) }
    }

    /**
     * Posts a KeyboardEvent with code 13, carrying an EditorInfo with the given inputType.
     */
    fun startInput(inputType: Int) = EventBus.getDefault().post(KeyboardEvent(13, EditorInfo().also { it.inputType = inputType }))

    fun stickerIconMayChange() = EventBus.getDefault().post(KeyboardEvent(21, null))

    fun attachGravity(controller: GravityController): GravityView {
        // The accelerometer is added before attach, so the controller can find it when it
        // registers.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val view = GravityView(activity)
        val config = GravityConfig().apply { circles += GravityConfig.Circle("gravity_ball", true, 1f) }
        controller.attach(activity, Theme(config), view)
        activity.setContentView(view)
        // An exact 720 by 480 measure and layout gives the view a real size without a window
        // layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 480)
        return view
    }

    fun keyboardShown(shown: Boolean) {
        // Local broadcasts are delivered through the main looper, so the idle runs the receivers
        // before this returns.
        LocalBroadcastManager.getInstance(activity)
            .sendBroadcast(Intent("com.ikeyboard.theme.aesthetic.clouds.KEYBOARD_" + if (shown) "SHOWN" else "HIDDEN"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sends x and y with z at 0. getDefaultSensor returns the accelerometer that attachGravity
     * added, so this needs that call first.
     */
    fun tilt(x: Float, y: Float) = shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(x, y, 0f)).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(1).build()
    )
}
