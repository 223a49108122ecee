/*
 * Tracks whether the page is destroyed and gives subclasses toast and dialog helpers.
 */
package com.bralerix.ui

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/** Base of every screen: page state and the small messages all pages show. */
abstract class BaseActivity : AppCompatActivity() {

    /** True once onDestroy has begun; callbacks arriving later skip their work. */
    var isPageDestroyed = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        isPageDestroyed = false
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Set before super.onDestroy, so anything run during the superclass's teardown already
        // sees true.
        isPageDestroyed = true
        super.onDestroy()
    }

    /**
     * Defaults to the simple class name, and subclasses may override it.
     */
    open fun getPageName(): String = javaClass.simpleName

    fun showToast(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Like showToast, but uses the long duration.
     */
    fun showWarning(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
    }

    /** Explains why a permission is needed; [onContinue] runs when the user agrees to go on. */
    fun showPermissionRationale(message: String, onContinue: DialogInterface.OnClickListener) {
        // A page that is closing or gone shows no dialog, and the request is dropped without
        // calling onContinue.
        if (isFinishing || isPageDestroyed) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onContinue)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
