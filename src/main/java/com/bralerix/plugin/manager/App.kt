/*
 * Sets up shared state at process start. AppContext comes first because getContext reads its
 * context, and RequestManager comes last, reading the server address from resources.
 */
package com.bralerix.plugin.manager

import analytics.Analytics
import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import app.config.AdConfigReader
import com.bralerix.request.RequestManager
import config.AdConfig
import core.AppContext

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.getInstance().init(this)
        AdConfig.init(AdConfigReader.readAdConfig(this))
        // The privacy choice made on an earlier run decides whether events are collected.
        Analytics.isAgreed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAgree", false)
        // An address already set through setBaseUrl is kept, because init only fills in
        // server_url.
        RequestManager.getInstance().init(this)
    }

    companion object {
        @JvmStatic
        fun getContext(): Context = AppContext.getInstance().context
    }
}
