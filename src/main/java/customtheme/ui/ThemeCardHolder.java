/*
 * Holds a theme card row whose root view is itself the RatioCardView, plus its content and icon
 * images. The card's ratio is fixed at 1.35 when the holder is created.
 */
package customtheme.ui;

import android.view.View;
import android.widget.ImageView;

import base.BaseHolder;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.widget.RatioCardView;

public final class ThemeCardHolder extends BaseHolder {
    public RatioCardView card;
    public ImageView contentImage;
    public ImageView iconImage;

    public ThemeCardHolder(final View itemView) {
        super(itemView);
        // The root view is cast directly, so this holder only fits layouts whose root is a
        // RatioCardView.
        this.card = (RatioCardView)itemView;
        this.contentImage = (ImageView)itemView.findViewById(R.id.iv_content);
        this.iconImage = (ImageView)itemView.findViewById(R.id.iv_icon);
        this.card.setRatio(1.35f);
    }
}
