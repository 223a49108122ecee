/*
 * Listeners live in one shared list, and setCovered runs three callbacks on each of them in
 * registration order. The register and addListener calls are the same, and a listener registered
 * twice is called twice. Each registration adds its own lifecycle observer to the owner.
 */
package com.bralerix.plugin.ad

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells pages when a full-screen ad covers them, so they hide their banner meanwhile. A listener
 * stays registered until its owner is destroyed.
 */
object AdCoverManager {

    /** Cover shown: onCoverShown/onCoverShow/onHide (the banner hides). Cover gone: the others. */
    interface AdCoverListener {
        /**
         * Every callback has an empty default, so a listener overrides only the ones it uses.
         */
        fun onCoverShown() {}
        fun onCoverHidden() {}
        fun onCoverShow() {}
        fun onCoverDismiss() {}
        fun onShow() {}
        fun onHide() {}
    }

    private val listeners = ArrayList<AdCoverListener>()

    @JvmStatic
    fun register(owner: LifecycleOwner, listener: AdCoverListener) {
        listeners.add(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }

    @JvmStatic
    fun addListener(owner: LifecycleOwner, listener: AdCoverListener) = register(owner, listener)

    /** Called by the full-screen ads as they show ([covered]) and close. */
    @JvmStatic
    fun setCovered(covered: Boolean) {
        // Iterates over a copy, so a listener may register or be removed during its own callback.
        listeners.toList().forEach {
            if (covered) {
                it.onCoverShown(); it.onCoverShow(); it.onHide()
            } else {
                it.onCoverHidden(); it.onCoverDismiss(); it.onShow()
            }
        }
    }
}
