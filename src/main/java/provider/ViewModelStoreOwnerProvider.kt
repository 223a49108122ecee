/*
 * Builds a view model factory from the activity's application, for view models that need it.
 */
package provider

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

object ViewModelStoreOwnerProvider {
    fun getFactory(activity: ComponentActivity): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory(activity.application)
}
