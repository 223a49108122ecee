/*
 * Holds the views of one category item in a RecyclerView, each looked up by id once when the
 * holder is built, so an adapter can bind data through the public fields without searching the
 * layout on every bind.
 */
package app.theme.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.aesthetic.clouds.R;

import display.DisplayUtils;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
   public static final int defaultType = 0;

   public ImageView cover;
   public TextView content;
   public FrameLayout categoryContent;
   public View container;
   public int spacing;

   public CategoryViewHolder(View view) {
      super(view);
      // Converts 4 dp to pixels for this item's screen through DisplayUtils and keeps the result
      // in a field an adapter can read.
      spacing = DisplayUtils.dpToPx(this.itemView.getContext(), 4.0F);
      // Computed but not used.
      int margin = DisplayUtils.dpToPx(this.itemView.getContext(), 12.0F);
      int borderWidth = DisplayUtils.dpToPx(this.itemView.getContext(), 8.0F);
      int color = ContextCompat.getColor(this.itemView.getContext(), R.color.white);
      this.categoryContent = view.findViewById(R.id.fl_category_content);
      this.cover = view.findViewById(R.id.cover);
      // This id comes from a library's R class rather than the app's, so the item layout must use
      // that same id or findViewById returns null here.
      this.content = view.findViewById(com.applovin.sdk.R.id.content);
      this.container = view.findViewById(R.id.container);
   }
}
