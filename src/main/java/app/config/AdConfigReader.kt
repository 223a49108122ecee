/*
 * Reads the raw ad_config resource into one string and ends every line, the last one included,
 * with a newline.
 */
package app.config

import android.content.Context
import android.content.res.Resources
import com.ikeyboard.theme.aesthetic.clouds.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AdConfigReader {
    @JvmStatic
    fun readAdConfig(context: Context?): String {
        val result = StringBuilder()
        // A null context throws at the !! and is not caught here. Read errors and a missing
        // resource are rethrown as RuntimeException, so callers get either the whole text or an
        // exception, never a partial string.
        try {
            val resources = context!!.resources
            val inputStream = resources.openRawResource(R.raw.ad_config)
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    result.append(line).append('\n')
                }
            }
        } catch (e: IOException) {
            throw RuntimeException("Could not open resource: 2131886080", e)
        } catch (e: Resources.NotFoundException) {
            throw RuntimeException("Resource not found: 2131886080", e)
        }
        return result.toString()
    }
}
