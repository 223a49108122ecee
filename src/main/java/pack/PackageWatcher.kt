/*
 * Waits for named packages to be installed and reloads the current theme when one arrives. A
 * single shared receiver registers itself on the app context at the first watch.
 */
package pack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bralerix.plugin.manager.App
import theme.ThemeApplier

class PackageWatcher private constructor() : BroadcastReceiver() {
    private val watched = HashSet<String>()
    private var registered = false

    fun watch(packageName: String) {
        watched.add(packageName)
        if (!registered) {
            registered = true
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
            App.getContext().registerReceiver(this, filter)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The scheme-specific part of a package: URI is the package name. remove is true only for
        // a watched package, so each one triggers a single reload and is then forgotten.
        if (watched.remove(intent.data?.schemeSpecificPart)) ThemeApplier.Holder.instance.reloadTheme()
    }

    companion object {
        private val INSTANCE = PackageWatcher()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
