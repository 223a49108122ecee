/*
 * The states a theme detail page tells apart for a theme.
 */
package themedownload

enum class ThemeStatus { NOT_DOWNLOADED, LOCKED, UNLOCKED, DOWNLOADING, DOWNLOADED, INSTALLED }
