/*
 * Runs a splash screen whose progress bar ticks toward 100 while a splash ad gets ready, then
 * either shows the ad or opens the next screen. initViews records the start time, registers
 * readyCallback with SplashAds, picks tick speed and timeout from network state, and posts
 * progressTick and timeoutTask on mainHandler. An ad that is ready or has loaded calls
 * finishAfterMinDelay; finishProgress fills the bar, clears every pending callback and fires
 * finishEvent. The observer then tries to show the ad and navigates with openTarget(false) if it
 * can't; a closed or failed ad calls openTarget(true). All timing shares mainHandler, which
 * onDestroyView empties.
 */
package app.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import ads.AdHolder
import ads.SplashAds
import app.config.EventWrapper
import app.config.LiveDataEventObserver
import h.BaseBindingFragment
import callback.AdUnitListener
import com.ikeyboard.theme.aesthetic.clouds.R
import com.ikeyboard.theme.aesthetic.clouds.databinding.SplashFragmentBinding
import launch.SplashHost
import registry.ChangeRegistry
import repository.AdRepository
import session.SessionState
import tracking.EventLogger
import display.DisplayUtils

class SplashFragment : BaseBindingFragment<SplashFragmentBinding>() {

    // ---------------- ViewModel ----------------

    private val splashViewModel by viewModels<SplashViewModel>()

    // ---------------- Handler ----------------

    private val mainHandler = Handler(Looper.getMainLooper())

    // ---------------- Progress ----------------

    private var progress = 0
    /**
     * Uptime at initViews, the reference point for the one-second minimum in finishAfterMinDelay.
     */
    private var startTime: Long = 0
    private var timeoutMillis: Long = 0
    /**
     * Online, 70 ms per tick makes 100 ticks take about 7000 ms, matching the timeout; offline, 30
     * ms gives about 3000 ms.
     */
    private var progressStepDelay: Long = 0
    /**
     * Set when openTarget(false) returns early for an ad-free or trial session.
     */
    private var pendingNavigate = false
    private var resumePending = false

    // ---------------- Runnables ----------------

    private val progressTick = object : Runnable {
        override fun run() {
            advanceProgress()
        }
    }

    /**
     * Fallback that finishes the splash after timeoutMillis even if no ad becomes ready;
     * finishAfterMinDelay cancels it.
     */
    private val timeoutTask = Runnable {
        finishProgress()
    }

    // ---------------- Ad Logic ----------------

    private val readyCallback = object : SplashAds.StepCallback {
        // A detached fragment ignores the callback. Otherwise the stored ad's repository entry is
        // reset and oidListener is attached before checking readiness, so a later load or failure
        // is still reported.
        override fun onReady() {
            if (!isAdded) return

            val bootAd = AdHolder.splashAd
            AdRepository.find(bootAd.oid)?.reset()

            bootAd.addListener(oidListener)

            val showingAd = bootAd.isReady()

            if (showingAd) {
                if (!SessionState.isAdFree &&
                    !SessionState.isTrial
                ) {
                    scheduleProgressTick()
                    finishAfterMinDelay()
                }
            } else {
                // Not ready yet: start a load, whose onAdLoaded will call finishAfterMinDelay.
                activity?.let { bootAd.load(it) }
            }

            // Ad-free and trial sessions only set resumePending; other sessions preload the next
            // splash ad.
            if (SessionState.isAdFree ||
                SessionState.isTrial
            ) {
                resumePending = true
            } else {
                activity?.let {
                    SplashAds.preload(it)
                }
            }
        }
    }

    private val oidListener = object : AdUnitListener {

        // Stays true once an ad has shown, so a later load can't restart the finish sequence.
        private var adShown = false

        // Failure and close both pass skipAd true, which skips the ad-free/trial deferral in
        // openTarget.
        override fun onAdFailed(oid: String, error: String?) {
            openTarget(true)
        }

        override fun onAdClicked(oid: String) {}

        override fun onAdImpression(oid: String) {}

        override fun onAdClosed(oid: String) {
            openTarget(true)
        }

        override fun onAdShown(oid: String) {
            adShown = true
        }

        override fun onAdLoaded(oid: String) {
            if (SessionState.isAdFree ||
                SessionState.isTrial
            ) {
                return
            }

            if (!adShown) {
                finishAfterMinDelay()
            }
        }
    }

    // ---------------- Inflate ----------------

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = SplashFragmentBinding.inflate(inflater, container, false)

    // ---------------- Observe ----------------

    override fun initObservers() {
        // show returns false when no ad could be displayed; then navigation goes through
        // openTarget(false), which defers for ad-free or trial sessions.
        splashViewModel.finishEvent.observe(viewLifecycleOwner, LiveDataEventObserver {
            if (it) {
                if (!AdHolder.splashAd.show(requireActivity())) {
                    openTarget(false)
                }
            }
        })
    }

    // ---------------- Init ----------------

    override fun initViews() {

        val startColor = ResourcesCompat.getColor(
            resources,
            R.color.splash_app_name_start_color,
            null
        )

        val endColor = ResourcesCompat.getColor(
            resources,
            R.color.splash_app_name_end_color,
            null
        )

        // Needs the binding to exist, so this must run while the view is alive.
        val appNameView = viewBinding!!.tvAppName
        appNameView.startColor = startColor
        appNameView.endColor = endColor
        appNameView.setGradient(startColor, endColor)

        startTime = SystemClock.uptimeMillis()

        (activity as? SessionState.Listener)?.let {
            SessionState.tracker.register(it, 1)
        }

        SplashAds.addReadyCallback(readyCallback)

        ChangeRegistry.add(SplashAds.changeListener)

        // Network availability picks both the tick pace and the overall timeout.
        if (DisplayUtils.isNetworkAvailable(
                requireContext().applicationContext
            )
        ) {
            progressStepDelay = 70
            timeoutMillis = 7000
        } else {
            progressStepDelay = 30
            timeoutMillis = 3000

            Toast.makeText(
                requireContext().applicationContext,
                R.string.out_of_network,
                Toast.LENGTH_SHORT
            ).show()
        }

        scheduleProgressTick()

        // Removing first keeps only one timeout pending if initViews runs again.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(
            timeoutTask,
            timeoutMillis
        )
    }

    // ---------------- Finish ----------------

    fun finishProgress() {
        progress = 100
        viewBinding!!.loadingPB.progress = 100
        viewBinding!!.progressTV.visibility = View.GONE

        // Drops queued ticks, the timeout and any delayed finish, so finishEvent is posted only
        // once per run.
        mainHandler.removeCallbacksAndMessages(null)

        splashViewModel.mutableFinishEvent.value = EventWrapper(true)
    }

    // ---------------- Navigate Core ----------------

    fun openTarget(skipAd: Boolean) {

        // Only the non-ad path defers for ad-free or trial sessions; calls from oidListener always
        // navigate.
        if (!skipAd &&
            (SessionState.isAdFree || SessionState.isTrial)
        ) {
            pendingNavigate = true
            return
        }

        val act = requireActivity()

        val host =
            act as? SplashHost

        // A non-blank "data" extra goes to handleLaunchData; a missing or blank one opens the main
        // screen. With no SplashHost, nothing is launched but the activity still finishes.
        val data =
            act.intent?.getStringExtra("data")

        if (data.isNullOrBlank()) {
            host?.launchMain()
        } else {
            host?.handleLaunchData(data)
        }

        // With skipAd the finish is posted to the next main-loop turn; otherwise the activity
        // finishes at once.
        if (skipAd) {
            mainHandler.post {
                act.finish()
            }
        } else {
            act.finish()
        }
    }

    // ---------------- Delay ----------------

    fun finishAfterMinDelay() {

        // The ad path now decides when to finish, so the fallback timeout is cancelled.
        mainHandler.removeCallbacks(timeoutTask)

        // Example: 400 ms elapsed posts finishProgress 600 ms later; 1500 ms elapsed finishes at
        // once.
        val elapsed =
            SystemClock.uptimeMillis() - startTime

        // the splash stays visible for at least one second
        if (elapsed >= 1000) {
            finishProgress()
        } else {
            mainHandler.postDelayed({
                finishProgress()
            }, 1000 - elapsed)
        }
    }

    // ---------------- Progress ----------------

    fun scheduleProgressTick() {
        // Removing before posting keeps at most one tick queued, even when readyCallback restarts
        // ticking.
        mainHandler.removeCallbacks(progressTick)
        mainHandler.postDelayed(
            progressTick,
            progressStepDelay
        )
    }

    @SuppressLint("SetTextI18n")
    fun advanceProgress() {

        // Each tick adds 1 and reschedules itself, so from 0 it takes 100 ticks to stop at 100.
        if (progress >= 100) return

        // while isTrial is set the progress stops at 80
        if (SessionState.isTrial &&
            progress >= 80
        ) {
            return
        }

        progress++

        viewBinding?.loadingPB?.progress = progress

        scheduleProgressTick()
    }

    // ---------------- Lifecycle ----------------

    override fun onDestroyView() {
        // Detaches the ad listener and drops all timers, so nothing touches a destroyed view.
        AdHolder.splashAd.removeListener(oidListener)
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        EventLogger.logEvent(
            context,
            "splash_normal",
            "show"
        )
    }
}
