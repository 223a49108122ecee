/*
 * Delegates to the provider package for an activity's ViewModel factory.
 */
package sf

import androidx.activity.ComponentActivity

object ViewModelStoreOwnerProvider {
    fun provideFactory(activity: ComponentActivity) = provider.ViewModelStoreOwnerProvider.getFactory(activity)
}
