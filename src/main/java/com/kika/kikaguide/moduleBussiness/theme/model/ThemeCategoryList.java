/*
 * Wraps the category list as the response nests it; the list is null until filled.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

import java.util.List;

public class ThemeCategoryList {
    public List<ThemeCategory> categoryList;
}
