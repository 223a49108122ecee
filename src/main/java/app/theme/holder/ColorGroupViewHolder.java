/*
 * Turns one colour-group row into a horizontally scrolling list of its own. The constructor finds
 * the inner RecyclerView, gives it a ColorGroupAdapter built for the given category, a horizontal
 * layout manager and an offset decoration, all before the row is first bound.
 */
package app.theme.holder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zallerio.RectItemDecoration;

import com.ikeyboard.theme.aesthetic.clouds.R;

import display.DisplayUtils;

import adapter.ColorGroupAdapter;

public final class ColorGroupViewHolder extends RecyclerView.ViewHolder {
   public static final int defaultType = 0;
   public RecyclerView colorList;
   public ColorGroupAdapter colorAdapter;

   public ColorGroupViewHolder(View view, String category) {
      super(view);
      colorList = view.findViewById(R.id.colorgroup_list);
      // Each holder owns its own adapter, fixed to the category passed in at construction; a
      // recycled holder keeps that category unless the field is replaced.
      colorAdapter = new ColorGroupAdapter(view.getContext(), category);
      LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
      int spacing = DisplayUtils.dpToPx(view.getContext(), 8.0F);
      int bottom = DisplayUtils.dpToPx(view.getContext(), 16.0F);
      // Rect arguments are left, top, right, bottom: all three sets put 8 dp above and 16 dp below
      // an item, outLeft adds 8 dp on the left and outMiddle 8 dp on the right.
      Rect outLeft = new Rect(spacing, spacing, 0, bottom);
      Rect outMiddle = new Rect(0, spacing, spacing, bottom);
      Rect outRight = new Rect(0, spacing, 0, bottom);
      colorList.addItemDecoration(new RectItemDecoration(outLeft, outMiddle, outRight));
      colorList.setLayoutManager(layoutManager);
      colorList.setAdapter(colorAdapter);
   }

}
