/*
 * Wraps one Wallpaper, fixed at construction, with a hasDelete flag that starts false and can be
 * changed at any time.
 */
package com.bralerix.data.model.wallpaper;

public class WallpaperManagerItem {
    private final Wallpaper wallpaper;
    private boolean hasDelete;

    public WallpaperManagerItem(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    public Wallpaper getWallpaper() {
        return wallpaper;
    }

    public boolean getHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
}
