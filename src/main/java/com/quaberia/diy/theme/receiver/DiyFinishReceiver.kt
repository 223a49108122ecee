/*
 * A broadcast receiver base that ignores the context and the intent and calls onFinishEvent for
 * every broadcast it receives.
 */
package com.quaberia.diy.theme.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class DiyFinishReceiver : BroadcastReceiver() {
    abstract fun onFinishEvent()

    override fun onReceive(context: Context?, intent: Intent?) = onFinishEvent()
}
