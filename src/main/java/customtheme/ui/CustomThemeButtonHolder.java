/*
 * Binds one button-style choice in the custom theme editor and handles its clicks. A click logs
 * analytics and records this holder on the adapter. On API 23 to 32, if the storage write
 * permission is needed and missing, the click asks for it and goes no further; otherwise
 * applyButton runs. applyButton acts on the item's status. For any status other than 1 or 2 it
 * queues a zip download through ThemeDownloadManager and registers the selection listener for
 * progress. For 2 it hands the item to the adapter, and for 1 it does neither. Every non-null item
 * is then tracked as default or custom.
 */
package customtheme.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CustomThemeAdapter;
import core.AppContext;
import creator.ButtonEventTracker;
import creator.ThemeDownloadManager;
import download.DownloadTask;
import download.Downloader;
import fragment.PermissionRequester;
import app.ui.style.PermissionUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.event.app.EventReporter;
import com.bralerix.themecreator.model.ButtonItem;
import com.bralerix.ui.BaseActivity;

import java.io.File;

public final class CustomThemeButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    /**
     * Holds the item shown in this row. onClick needs it to be set, because it reads the id
     * without a null check; applyButton instead returns early when it is null.
     */
    public ButtonItem buttonItem;
    /**
     * Must be a CustomThemeAdapter whenever an item with status 2 is applied, because applyButton
     * casts it.
     */
    public ButtonActionHandler callbacks;
    public ButtonSelectionListener selectionListener;
    public View layout;
    public AppCompatImageButton button;
    public View selectedCircle;
    public View progressLayout;
    public View retryLayout;
    public PermissionRequester permissionHost;
    /**
     * Must be a CustomThemeAdapter, since onClick casts it to store this holder as the pending
     * one.
     */
    public ClickTarget clickSource;
    
    public CustomThemeButtonHolder(final View itemView, final ButtonActionHandler callbacks, final ButtonSelectionListener selectionListener, final PermissionRequester permissionHost, final ClickTarget clickSource) {
        super(itemView);
        this.callbacks = callbacks;
        this.selectionListener = selectionListener;
        // The button, the selection circle and the retry view all send their clicks to onClick,
        // which treats them alike; the layout and progress views get no click listener.
        this.layout = itemView.findViewById(R.id.view_custom_theme_button_item_button_layout);
        (this.button = (AppCompatImageButton)itemView.findViewById(R.id.view_custom_theme_button_item_button)).setOnClickListener(this);
        (this.selectedCircle = itemView.findViewById(R.id.view_custom_theme_button_item_selected_circle)).setOnClickListener(this);
        this.progressLayout = itemView.findViewById(R.id.view_custom_theme_button_item_progress_layout);
        (this.retryLayout = itemView.findViewById(R.id.view_custom_theme_button_item_retry_layout)).setOnClickListener(this);
        this.permissionHost = permissionHost;
        this.clickSource = clickSource;
    }
    
    public final void applyButton() {
        final ButtonItem buttonItem = this.buttonItem;
        if (buttonItem == null) {
            return;
        }
        final int status = buttonItem.getStatus();
        if (status != 1) {
            if (status != 2) {
                final ThemeDownloadManager manager = ThemeDownloadManager.getInstance();
                final ButtonItem item = this.buttonItem;
                final ButtonSelectionListener listener = this.selectionListener;
                // The download goes into the manager's download directory, named after the item id
                // plus .zip; for example, an id of btn7 gives btn7.zip.
                final File file = new File(manager.getDownloadDir(), item.getId() + ".zip");
                final DownloadTask downloadTask = Downloader.Holder.INSTANCE.createTask(item.getDownloadUrl(), file.getAbsolutePath());
                downloadTask.setListener(manager);
                // Priority 10 and the item as tag are set before enqueue, so the queued task
                // carries them from the start; the manager, set as listener, receives the task's
                // callbacks.
                downloadTask.priority = 10;
                downloadTask.info.tag = item;
                Downloader.Holder.INSTANCE.enqueue(downloadTask);
                // Register the listener for this item and report the initial progress
                synchronized (manager.listeners) {
                    // The map is keyed by item id, so a later download of the same id replaces the
                    // earlier listener. Holding the lock keeps the put and the first progress call
                    // together against other code that synchronizes on this map.
                    manager.listeners.put(item.getId(), listener);
                    listener.startProgress(0, item);
                }
            }
            else {
                ((CustomThemeAdapter)this.callbacks).onButtonSelected(this.buttonItem);
            }
        }
        // Tracking runs for every non-null item whatever its status; flat or normal buttons count
        // as default and all others as custom.
        final Context context = AppContext.getInstance().getContext();
        final ButtonItem btn = this.buttonItem;
        ButtonEventTracker.trackButton(context, btn, "set_button", btn.isFlat() || btn.isNormal() ? "default" : "custom");
    }
    
    @Override
    public void onClick(final View view) {
        // A placeholder item ignores clicks completely, before any event is reported.
        if ("placeholder_id".equals(this.buttonItem.getId())) {
            return;
        }
        final Context context = view.getContext();
        final String id = this.buttonItem.getId();
        final EventReporter.Extra event = new EventReporter.Extra();
        event.put("id", id);
        EventReporter.report("customized", "click_button_info", "event", event);
        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        final Bundle bundle = new Bundle();
        bundle.putString("layout", "customized");
        bundle.putString("item", "click_button_info");
        bundle.putString("operate_type", "event");
        analytics.logEvent("click_button_info", bundle);
        ((CustomThemeAdapter)this.clickSource).pendingButtonHolder = this;
        // The holder is stored on the adapter before any permission request, so it is set in every
        // branch that follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The view's context has to be a BaseActivity, or this cast fails.
            final BaseActivity mActivity = (BaseActivity)view.getContext();
            // The storage permission is only checked below API 33
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && PermissionUtils.needsPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // When the permission is missing, the code shows a rationale with
                // PermissionRationaleListener or makes the system request with code 4. Either way
                // the button is not applied now, and a check_permission event is tracked.
                if (!PermissionUtils.hasPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (this.permissionHost.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        mActivity.showPermissionRationale(mActivity.getString(R.string.permission_rationale_write_external_storage_content, new Object[] { mActivity.getString(com.kika.modulesystem.R.string.app_name) }), new PermissionRationaleListener(this));
                    }
                    else {
                        this.permissionHost.requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 4);
                    }
                    final Context appContext = AppContext.getInstance().getContext();
                    final ButtonItem btn = this.buttonItem;
                    ButtonEventTracker.trackButton(appContext, btn, "check_permission", btn.isFlat() || btn.isNormal() ? "default" : "custom");
                    return;
                }
                // With the permission held, the button is applied, but only when the button view
                // was found.
                if (this.button != null) {
                    this.applyButton();
                }
            }
            else if (this.button != null) {
                this.applyButton();
            }
        }
        else {
            // Runtime permissions do not exist below API 23, so the button is applied directly.
            this.applyButton();
        }
    }
    
    /**
     * Receives progress for a queued download; applyButton calls it with 0 right after registering
     * the listener.
     */
    public interface ButtonSelectionListener {
        void startProgress(final int progress, final ButtonItem item);
    }
    
    public interface ClickTarget {
    }
    
    public interface ButtonActionHandler {
    }
}
