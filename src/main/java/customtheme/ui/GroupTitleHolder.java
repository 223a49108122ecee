/*
 * Holds the title text view of a group header row, looked up once by id when the holder is
 * created, so binding can set the text directly.
 */
package customtheme.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import base.BaseHolder;

import com.ikeyboard.theme.aesthetic.clouds.R;

public final class GroupTitleHolder extends BaseHolder {
    public AppCompatTextView groupTitle;

    public GroupTitleHolder(final View itemView) {
        super(itemView);
        this.groupTitle = (AppCompatTextView)itemView.findViewById(R.id.tv_group_title);
    }
}
