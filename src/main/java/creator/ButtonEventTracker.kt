/*
 * Logs a button event to Analytics under "customized", with the button id and the given kind as
 * parameters.
 */
package creator

import analytics.Analytics
import android.content.Context
import com.bralerix.themecreator.model.ButtonItem

object ButtonEventTracker {
    @JvmStatic
    fun trackButton(context: Context?, item: ButtonItem, event: String, kind: String) =
        Analytics.log("customized", event, null, mapOf("id" to item.id, "kind" to kind))
}
