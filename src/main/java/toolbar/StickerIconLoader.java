/*
 * Decides whether the sticker entry should overlay the remote "sticker_icon" image and, if so,
 * loads it with Glide into an entry_image_mask view, creating that view when it is absent. It acts
 * only when the entry names a theme image that the theme lacks, and the remote URL is new to the
 * entry. The entry is made visible on every run.
 */
package toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.ikeyboard.theme.aesthetic.clouds.R;

import core.AppContext;
import config.RemoteConfig;
import diskcache.CacheStrategy;
import imageload.LoadOptions;
import prefs.PrefUtils;
import target.ImageTarget;
import theme.ThemeApplier;

public final class StickerIconLoader implements Runnable {
    public final StickerIconEntry entry;

    public StickerIconLoader(StickerIconEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        String stickerUrl = RemoteConfig.Holder.INSTANCE.getString("sticker_icon", null);
        ThemeApplier applier = ThemeApplier.Holder.INSTANCE;
        // True only when a theme image name is set and ThemeApplier returns no image for it. A
        // null name gives false.
        boolean themeImageMissing = entry.entryModel.getThemeImageName() != null && applier.getImage(entry.entryModel.getThemeImageName()) == null;
        // Proceeds if no icon is recorded yet, or if the remote URL is non-empty and differs from
        // it. With iconUrl "a", a stickerUrl of "b" proceeds, while "a" or an empty one stops.
        if (themeImageMissing && (entry.iconUrl == null || (!entry.iconUrl.equals(stickerUrl) && !TextUtils.isEmpty(stickerUrl)))) {
            if (StickerIconEntry.isStickerIconTimed(entry) &&
                    TextUtils.equals(stickerUrl,
                            PrefUtils.getString(
                                    AppContext.get().getContext().getApplicationContext(),
                                    "ignore_sticker_icon_theme_url",
                                    ""))) {
                // A URL dismissed in timed mode is recorded as current without loading, so later
                // runs stop at the check above.
                entry.iconUrl = stickerUrl;
                return;
            }

            // Options are built once per entry and reused by later loads.
            if (entry.requestOptions == null) {
                entry.requestOptions = new LoadOptions();
                entry.requestOptions.diskCacheStrategy(CacheStrategy.DEFAULT);
                entry.requestOptions.placeholder(R.color.item_default_background);
                entry.requestOptions.error(R.color.item_default_background);
            }

            RequestBuilder<Bitmap> request = Glide.with(entry.holder.getContext()).asBitmap().apply(
                    entry.requestOptions).load(stickerUrl);
            request.into(new ImageTarget() {
                @Override
                public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ImageView imageView = (ImageView) entry.holder
                            .findChild(R.id.entry_image_mask).view;
                    // The mask view is created on the first successful load and found by its id
                    // after that.
                    if (imageView == null) {
                        Context context = AppContext.get().getContext();
                        imageView = new ImageView(context);
                        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(imageViewLayoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setId(R.id.entry_image_mask);
                        entry.holder.addView(imageView);
                    }
                    imageView.setImageBitmap(resource);
                    // iconUrl changes only when a bitmap arrives, so after a failed load the URL
                    // still counts as new on the next run.
                    entry.iconUrl = stickerUrl;
                }
            });
        }
        entry.holder.setVisibility(View.VISIBLE);
    }

}
