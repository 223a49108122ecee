/*
 * Starts and stops a keyboard preview for one theme. The start call redraws the preview only when
 * it shows another package or is not drawn yet, then marks the controller running, and stop clears
 * the mark.
 */
package com.bralerix.plugin.keyboard

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import themes.Theme2

class KeyboardPreviewController(private val preview: KeyboardPreviewView, private val theme: Theme2) {

    interface Player {
        fun pause()
        fun resume()
    }

    var animationPlayer: Player? = null
    var videoPlayer: MediaPlayer? = null
    var musicPlayer: Player? = null
    var isRunning = false
    val handler = Handler(Looper.getMainLooper())

    fun start() {
        if (preview.packageName != theme.packageName || !preview.isPrepared) {
            preview.set(theme.packageName)
            preview.applyKeyboard()
        }
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    /**
     * Does nothing until a video player has been set.
     */
    fun resumeVideo() {
        videoPlayer?.start()
    }
}
