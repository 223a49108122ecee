/*
 * Names the two ad placements used when entering and leaving the magic photo screen.
 */
package magicphotoad

import applyad.AdPlacement

object MagicPhotoEnterAd : AdPlacement("magic_photo_enter")
object MagicPhotoExitAd : AdPlacement("magic_photo_exit")
