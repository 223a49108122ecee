/*
 * Caches the views of one RecyclerView row, found once by id in the constructor: an image, a
 * selection circle, and progress and retry layouts. The fields stay public so the adapter that
 * binds this row can reach them.
 */
package customtheme.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.aesthetic.clouds.R;

public final class BeItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public View selectedCircle;
    public View progressLayout;
    public View retryLayout;

    /**
     * Each lookup uses a fixed id inside the given row view, so a layout without one of these ids
     * leaves that field null.
     */
    public BeItemHolder(@NonNull final View itemView) {
        super(itemView);
        this.image = (ImageView)itemView.findViewById(R.id.iv_be_item);
        this.selectedCircle = itemView.findViewById(R.id.iv_be_item_selected_circle);
        this.progressLayout = itemView.findViewById(R.id.iv_be_item_progress_layout);
        this.retryLayout = itemView.findViewById(R.id.iv_be_item_retry_layout);
    }
}
