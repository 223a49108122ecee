/*
 * Immutable pair of a red-dot flag and a theme image name, both fixed at construction.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

public class EntryModel {
    private final boolean redDot;
    private final String themeImageName;

    public EntryModel(boolean redDot, String themeImageName) {
        this.redDot = redDot;
        this.themeImageName = themeImageName;
    }

    public boolean isRedDot() {
        return redDot;
    }

    public String getThemeImageName() {
        return themeImageName;
    }
}
