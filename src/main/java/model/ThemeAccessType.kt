/*
 * Whether a theme is free or unlocked through a reward.
 */
package model

enum class ThemeAccessType { FREE, REWARD_UNLOCK }
