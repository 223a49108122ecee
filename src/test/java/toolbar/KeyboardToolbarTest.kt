/*
 * Tests the keyboard toolbar entries, the gravity view and the native ad unit factory on a plain
 * Activity through KeyboardExample. Every test gets a fresh instance, so a new activity and a new
 * event list are used each time. KeyboardEvent types posted on the default EventBus are collected
 * while a test runs, between registration in setUp and unregistration in tearDown. Entries are
 * bound through the example keyboard, which then plays input starts, keyboard show and hide, tilt
 * and board openings. Each test releases its entry with onExit.
 */
package toolbar

import android.app.Activity
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.ads.NativeAdUnits
import adoptions.NativeAdViewProvider
import adoptions.NativeOptionsProvider
import board.BoardType
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import com.ikeyboard.theme.aesthetic.clouds.R
import events.KeyboardEvent
import example.KeyboardExample
import testsupport.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PrefUtils
import testsupport.ContentServer

@RunWith(RobolectricTestRunner::class)
class KeyboardToolbarTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val keyboard = KeyboardExample(activity)
    /**
     * Collects the type of every KeyboardEvent posted while the test is registered, in the order
     * they arrive.
     */
    private val events = ArrayList<Int>()

    @Subscribe
    fun onEvent(event: KeyboardEvent) {
        events += event.type
    }

    @Before
    fun setUp() = EventBus.getDefault().register(this)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Stopping the server runs after every test, including tests that never started it.
        ContentServer.stop()
    }

    @Test
    fun searchReportsClicksAndHidesForNumberPasswords() {
        val entry = SearchEntry()
        val holder = keyboard.bind(entry, Unit)
        holder.findChild(R.id.entry_image_button).view.performClick()
        // One click must post exactly one event, of type 4.
        assertEquals(listOf(4), events)
        // A numeric password field hides the search entry, and the next text field shows it again,
        // so the entry follows each new input start.
        keyboard.startInput(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        assertEquals(View.GONE, holder.view.visibility)
        keyboard.startInput(InputType.TYPE_CLASS_TEXT)
        assertEquals(View.VISIBLE, holder.view.visibility)
        entry.onExit()
    }

    @Test
    fun stickerEntryShowsRemoteIconAndOpensEmojiBoard() {
        // start() returns the server's base address, so the icon address points at a file the
        // server provides.
        val url = ContentServer.start() + "files/sticker.png"
        // commit() writes the remote settings synchronously, so the entry sees them when it is
        // bound just after.
        activity.getSharedPreferences("remote_config", 0).edit()
            .putString("sticker_icon", url).putString("sticker_icon_time", "1").commit()
        val entry = StickerIconEntry()
        val holder = keyboard.bind(entry, EntryModel(true, "no_such_image"))
        keyboard.stickerIconMayChange()
        // The remote icon is fetched in the background; the mask view appears only once it has
        // been applied.
        waitUntil(10000) { holder.findChild(R.id.entry_image_mask).view != null }
        holder.view.performClick()
        // The click opened exactly one board, the emoji board, with the red dot flag set in its
        // data.
        val (board, data) = keyboard.boards.single()
        assertEquals(BoardType.BOARD_EMOJI, board)
        assertTrue(data.getBooleanExtra("red_dot", false))
        assertTrue(3 in events)
        // After a click the icon's address is stored as ignored and the mask is removed, so the
        // same remote icon does not show again.
        assertEquals(url, PrefUtils.getString(activity, "ignore_sticker_icon_theme_url", ""))
        assertNull(holder.findChild(R.id.entry_image_mask).view)
        entry.onExit()
    }

    @Test
    fun stickerEntryInTimedModeWithoutRemoteIconStaysShown() {
        // The time setting is present but no icon address is given, so there is nothing to fetch.
        activity.getSharedPreferences("remote_config", 0).edit().putString("sticker_icon_time", "1").commit()
        val entry = StickerIconEntry()
        val holder = keyboard.bind(entry, EntryModel(true, "no_such_image"))
        keyboard.stickerIconMayChange()
        shadowOf(Looper.getMainLooper()).idle()
        // Without a remote icon the entry stays visible.
        assertEquals(View.VISIBLE, holder.view.visibility)
        entry.onExit()
    }

    @Test
    fun tintAndSuggestionsTakeTheThemeColour() {
        val color = ContextCompat.getColor(activity, R.color.color_suggested)
        // Both the entry icon's tint and the suggestion text must use the colour from
        // R.color.color_suggested.
        val icon = keyboard.bind(SuggestedTintEntry(), EntryModel(false, null)).findChild(R.id.entryIV).view as ImageView
        assertEquals(color, ImageViewCompat.getImageTintList(icon)!!.defaultColor)
        val text = keyboard.bind(SuggestionTextStyler(), arrayListOf(android.R.id.text1)).findChild(android.R.id.text1).view as TextView
        assertEquals(color, text.currentTextColor)
    }

    @Test
    fun gravityPushesBodiesWhileKeyboardShows() {
        val controller = GravityController()
        val view = keyboard.attachGravity(controller)
        val sensors = shadowOf(controller.sensorManager)
        keyboard.keyboardShown(true)
        // Showing the keyboard registers the sensor listener and starts the physics engine.
        assertTrue(sensors.hasListener(controller.sensorListener) && view.engine.running)
        // A tilt of -8 on x followed by 30 manual engine steps must push the first body to the
        // right (positive translationX).
        keyboard.tilt(-8f, 0f)
        repeat(30) { view.engine.step() }
        assertTrue(view.getChildAt(0).translationX > 0)
        keyboard.keyboardShown(false)
        // Hiding the keyboard must both remove the sensor listener and stop the engine.
        assertFalse(sensors.hasListener(controller.sensorListener) || view.engine.running)
    }

    @Test
    fun nativeUnitFailsWithoutOptionsAndWithNoFill() {
        val failures = ArrayList<String?>()
        val listener = object : callback.AdUnitListener {
            // Only the error text is kept, so the assertions can compare messages in order.
            override fun onAdFailed(oid: String, error: String?) { failures += error }
            override fun onAdLoaded(oid: String) {}
            override fun onAdShown(oid: String) {}
            override fun onAdImpression(oid: String) {}
            override fun onAdClicked(oid: String) {}
            override fun onAdClosed(oid: String) {}
        }
        val views = object : NativeAdViewProvider {
            override fun getLayoutId() = android.R.layout.simple_list_item_2
            override fun getTitleViewId() = android.R.id.text1
            override fun getBodyViewId() = android.R.id.text2
            // 0 is never a valid resource id; it is returned for the views the two-line list
            // layout does not have.
            override fun getIconViewId() = 0
            override fun getMediaViewGroupId() = 0
            override fun getCallToActionViewId() = 0
            override fun getAdvertiserViewId() = 0
            override fun getOptionsViewGroupId() = 0
        }
        // create returns null for an ad id that is not configured.
        assertNull(NativeAdUnits.create(activity, "not_listed", listener, null))
        NativeAdUnits.create(activity, "tryout_native", listener, null)!!.load(activity)
        // Loading without an options provider fails at once with this message.
        assertEquals(listOf("options must be configured"), failures)
        NativeAdUnits.create(activity, "tryout_native", listener, object : NativeOptionsProvider {
            override fun getAdViewBinding() = views
        })!!.load(activity)
        // With views configured, the load reaches the network and fails a second time because no
        // ad fills. The wait allows 60000 for that second failure.
        waitUntil(60000) { failures.size == 2 }
    }
}
