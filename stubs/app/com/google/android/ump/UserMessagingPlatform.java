// Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here serves.
// Only the privacy options form is used; no form is ever available, so its listener is told so.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    /** Reports "no form available" to [listener] on the main thread. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // The activity goes unused here, unlike Google's UMP, which shows the form in it.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                new FormError(FormError.ErrorCode.INTERNAL_ERROR, "no form available")));
    }
}
