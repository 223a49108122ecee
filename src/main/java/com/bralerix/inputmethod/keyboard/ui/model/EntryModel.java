package com.bralerix.inputmethod.keyboard.ui.model;

/** What the keyboard knows of a toolbar entry: whether it carries a red dot and its theme image. */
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
