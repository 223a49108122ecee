/*
 * A plain two-field holder, filled straight from the catalog data.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

/** A tab of the theme catalog; {@link #key} is the category its themes carry. */
public class ThemeCategory {
    public String key;
    public String name;
}
