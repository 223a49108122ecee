/*
 * Toolbar sticker entry. A tap opens the emoji board with red-dot and source extras and posts a
 * type 3 KeyboardEvent. Type 21 events schedule a StickerIconLoader, which may overlay a remotely
 * configured icon. In timed mode a tap also saves the shown icon URL as ignored and removes the
 * overlay.
 */
package toolbar;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import core.AppContext;
import board.BoardType;
import config.RemoteConfig;
import entrybase.EntryBase;
import events.KeyboardEvent;
import imageload.LoadOptions;
import keyboard.KeyboardHelper;
import prefs.PrefUtils;
import tracker.ToolbarClickTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StickerIconEntry extends EntryBase {
    public EntryModel entryModel;
    /**
     * URL of the icon last shown or skipped by StickerIconLoader; null until then.
     */
    public String iconUrl = null;
    public LoadOptions requestOptions;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            ToolbarClickTracker.getInstance().onClick();
            Intent data = new Intent();
            data.putExtra("red_dot", entryModel.isRedDot());
            data.putExtra("source", "toolbar_sticker");
            KeyboardHelper.showBoard(BoardType.BOARD_EMOJI, data);
            EventBus.getDefault().post(new KeyboardEvent(3, null));
            // The saved URL makes the loader skip this icon later, and the overlay is removed
            // right away.
            if (isStickerIconTimed(StickerIconEntry.this)) {
                PrefUtils.putString(
                        AppContext.get().getContext().getApplicationContext(),
                        "ignore_sticker_icon_theme_url",
                        iconUrl);
                ImageView imageView = (ImageView) holder.findChild(R.id.entry_image_mask).view;
                if (imageView != null && holder.view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) holder.view;
                    viewGroup.removeView(imageView);
                }
            }
        }
    };

    public StickerIconEntry() {
        super(1);
    }

    public static boolean isStickerIconTimed(StickerIconEntry entry) {
        // Depends only on the remote value: "1" turns timed mode on, and the default "2" leaves it
        // off when the key is unset.
        return RemoteConfig.Holder.INSTANCE.getString("sticker_icon_time", "2").equals("1");
    }

    @Override
    public final void onEnter(EntryModel data) {
        entryModel = data;
        holder.attachListener(clickListener);
        // There is no isRegistered check here, so each onEnter must be followed by onExit before
        // it runs again.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyboardEvent event) {
        if (event.type == 21) {
            // Posted to the view's queue, so the loader runs on the UI thread after the current
            // event is handled.
            view.post(new StickerIconLoader(this));
        }
    }

    @Override
    public final void onExit() {
        EventBus.getDefault().unregister(this);
    }
}
