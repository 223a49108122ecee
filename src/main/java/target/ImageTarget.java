/*
 * A bitmap Glide target with an empty onLoadCleared, so subclasses only need onResourceReady.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

public abstract class ImageTarget extends CustomTarget<Bitmap> {
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
