/*
 * Styles the status and navigation bars through ImmersionBar, either with a caller-supplied ARGB
 * color or with the status_bar color resource. Both methods share the same builder chain: dark bar
 * icons plus automatic dark-mode switching, all with the same 0.2 argument, and the navigation bar
 * enabled. Any exception from the library is swallowed, so a styling failure leaves the bars
 * unchanged instead of crashing.
 */
package app.ui.style

import android.app.Activity
import androidx.annotation.ColorInt
import com.gyf.immersionbar.ImmersionBar
import com.ikeyboard.theme.aesthetic.clouds.R

/**
 * 提供对窗口状态栏、导航栏外观的统一管理。
 *
 * 目前此类提供两种模式：
 * 1. 设置为指定颜色的状态栏。
 * 2. 恢复默认主题的状态栏。
 */
object StatusBarStyler {

    /**
     * 将状态栏与导航栏设置为指定颜色。
     * ImmersionBar 会自动识别是否根据背景亮度切换状态栏字体颜色。
     *
     * @param activity 宿主 Activity
     * @param color 要应用的 ARGB 色值
     */
    fun setStatusBarColorInt(activity: Activity, @ColorInt color: Int) {
        // Passes the color as a resolved int, so the Int variants of the builder methods are used.
        try {
            ImmersionBar.with(activity)
                .barColorInt(color)
                .statusBarColorInt(color)
                .navigationBarColorInt(color)
                .statusBarDarkFont(true, 0.2f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .autoDarkModeEnable(true)
                .navigationBarEnable(true)
                .init()
        } catch (ignored: Exception) {
            // 忽略 ImmersionBar 抛出的异常
        }
    }

    /**
     * 恢复默认主题状态栏样式。
     *
     * @param activity 宿主 Activity
     */
    fun applyDefaultStatusBar(activity: Activity) {
        // Passes a resource id to the non-Int builder methods.
        try {
            ImmersionBar.with(activity)
                .barColor(R.color.status_bar)
                .statusBarColor(R.color.status_bar)
                .navigationBarColor(R.color.status_bar)
                .statusBarDarkFont(true, 0.2f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .autoDarkModeEnable(true)
                .navigationBarEnable(true)
                .init()
        } catch (ignored: Exception) {
            // 忽略 ImmersionBar 抛出的异常
        }
    }
}
