/*
 * Toolbar search button. Binding inserts a themed circular backdrop behind the entry's image
 * button, hooks clicks and subscribes to EventBus, and exit unsubscribes. A click that is not
 * blocked reports the tap to two analytics services, notifies SearchTracker and posts a type 4
 * KeyboardEvent. Type 13 events carrying an EditorInfo hide the entry for numeric password fields
 * and show it for all others.
 */
package toolbar;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.event.app.AppEventReporter;

import entryview.EntryView;
import events.KeyboardEvent;
import helper.IntentHelper;
import keyboard.KeyboardHelper;
import search.SearchTracker;
import theme.ThemeApplier;
import display.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SearchEntry extends EntryView implements View.OnClickListener {
    public ImageView searchButton;

    @Override
    public final void onBind(Object entry) {
        // A 34 dp square, converted to pixels for the current display.
        int size = DisplayUtils.dpToPx(view.getContext(), 34.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView presenter = new ImageView(view.getContext());
        presenter.setScaleType(ImageView.ScaleType.CENTER);
        presenter.setLayoutParams(layoutParams);

        presenter.setBackgroundResource(R.drawable.fun_entry_search_presenter_bg);
        if (presenter.getBackground() instanceof GradientDrawable) {
            int color = ThemeApplier.Holder.INSTANCE.getColor("colorSuggested", 0);
            GradientDrawable drawable = (GradientDrawable) presenter.getBackground();
            drawable.setColor(color);
            // 255 / 5 is integer division, so the tint is drawn at alpha 51, about 20% opacity.
            drawable.setAlpha(255 / 5);
        }
        if (holder.view instanceof ViewGroup) {
            ViewGroup holderViewGroup = (ViewGroup) holder.view;
            // Index 0 puts the backdrop beneath the holder's existing children, so the button
            // stays on top.
            holderViewGroup.addView(presenter, 0);
        }

        searchButton = ((ImageView) holder.findChild(R.id.entry_image_button).view);
        searchButton.setOnClickListener(this);
        holder.setVisibility(View.VISIBLE);
        // EventBus rejects a second registration of the same subscriber, so repeated binds check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onExit() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onClick(View v) {
        // While IntentHelper.busy is set or KeyboardHelper reports blocked, the click is dropped
        // and nothing is reported or posted.
        if (IntentHelper.busy || KeyboardHelper.isBlocked()) {
            return;
        }
        AppEventReporter.report("keyboard_toolbar", "search_box_clk", "click", null);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(searchButton.getContext());
        Bundle bundle = new Bundle();
        bundle.putString("layout", "keyboard_toolbar");
        bundle.putString("item", "search_box_clk");
        bundle.putString("operate_type", "click");
        analytics.logEvent("search_box_clk", bundle);
        SearchTracker.onSearchClicked();
        EventBus.getDefault().post(new KeyboardEvent(4, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyboardEvent event) {
        if (event.type == 13) {
            if (event.data instanceof EditorInfo) {
                EditorInfo editorInfo = (EditorInfo) event.data;
                // Only an exact match hides the entry: TYPE_CLASS_NUMBER (2) |
                // TYPE_NUMBER_VARIATION_PASSWORD (16) = 18. A numeric password field that also
                // carries TYPE_NUMBER_FLAG_SIGNED differs from 18, so the entry stays visible.
                if (editorInfo.inputType != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    holder.setVisibility(View.VISIBLE);
                } else {
                    holder.setVisibility(View.GONE);
                }
            }
        }
    }

}
