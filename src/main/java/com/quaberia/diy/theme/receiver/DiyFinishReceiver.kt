package com.quaberia.diy.theme.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Receives "action_finish_diy_event", sent when a DIY theme was applied, to close the DIY screens. */
abstract class DiyFinishReceiver : BroadcastReceiver() {
    abstract fun onFinishEvent()

    override fun onReceive(context: Context?, intent: Intent?) = onFinishEvent()
}
