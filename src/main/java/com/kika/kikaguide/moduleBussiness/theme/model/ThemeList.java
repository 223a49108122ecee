/*
 * Wraps the theme list as the response nests it; the list is null until filled.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

import java.util.List;

public class ThemeList {
    public List<Theme> themeList;
}
