/*
 * Holds the views of one image tile: the content image, a circular progress bar with its
 * background, a new-item tag, and a selected icon with its background. All of them are found once
 * by id in the constructor, which also gives the content image a fixed 1.35 ratio.
 */
package customtheme.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import base.BaseHolder;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.bralerix.widget.RatioImageView;

public final class ProgressImageHolder extends BaseHolder {
    public RatioImageView contentImage;
    public CircularProgressBar progressBar;
    public View progressBackground;
    public View newTagView;
    public AppCompatImageView selectedIcon;
    public View selectedBackground;

    public ProgressImageHolder(final View itemView) {
        super(itemView);
        this.contentImage = (RatioImageView)itemView.findViewById(R.id.iv_content);
        this.progressBar = (CircularProgressBar)itemView.findViewById(R.id.pb_Loading);
        this.progressBackground = itemView.findViewById(R.id.v_pb_background);
        // This is the same 1.35 ratio that ThemeCardHolder sets on its card, so both kinds of tile
        // share one ratio.
        this.contentImage.setRatio(1.35f);
        this.newTagView = itemView.findViewById(R.id.v_tag_new);
        this.selectedIcon = (AppCompatImageView)itemView.findViewById(R.id.selected);
        this.selectedBackground = itemView.findViewById(R.id.view_selected_background);
    }
}
