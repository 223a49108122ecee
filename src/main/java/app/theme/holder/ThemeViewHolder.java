/*
 * Keeps the cover image and name text of one theme item, found by id once in the constructor so an
 * adapter can fill them on each bind.
 */
package app.theme.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.aesthetic.clouds.R;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
   public static final int defaultType = 0;
   public ImageView cover;
   public TextView name;

   public ThemeViewHolder(View view) {
      super(view);
      this.cover = view.findViewById(R.id.cover);
      this.name = view.findViewById(R.id.name);
   }

}
