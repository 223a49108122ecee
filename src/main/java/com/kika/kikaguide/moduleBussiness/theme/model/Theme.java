/*
 * A serializable catalog theme whose public fields are filled straight from the server's JSON.
 * getThumbUrl picks the picture shown in lists, and toItem projects the theme onto an Item.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

import com.bralerix.model.app.Item;

import java.io.Serializable;

/** A theme of the content server's catalog (field names as in its JSON). */
public class Theme implements Serializable {
    public String key;
    public String name;
    public String pkg_name;
    public String category;
    public String preview;
    public String previewCompress;
    public String download_url;
    /** Theme-page fields: pack size in bytes, 1 when a reward unlocks it, and its designer. */
    public long size;
    public int lock;
    public String designer;
    public String designer_avatar;
    public String designer_page;

    /** The picture for lists: the compressed preview where there is one. */
    public String getThumbUrl() {
        // A null or empty previewCompress falls back to preview, which may itself be null.
        return previewCompress == null || previewCompress.isEmpty() ? preview : previewCompress;
    }

    public Item toItem() {
        // Only key, package name and name carry over; size, lock, the designer fields and the URLs
        // are left out.
        Item item = new Item();
        item.key = key;
        item.pkgName = pkg_name;
        item.name = name;
        return item;
    }
}
