/*
 * Launches with no catch, unlike eq.IntentHelper.launchSafely, which catches
 * ActivityNotFoundException.
 */
package intents

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

fun ActivityResultLauncher<Intent>.launchIntent(intent: Intent) = launch(intent)
