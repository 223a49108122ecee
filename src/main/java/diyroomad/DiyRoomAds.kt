/*
 * Interstitial placements named diy_room_enter and diy_room_exit, one per object.
 */
package diyroomad

import applyad.AdPlacement

object DiyRoomEnterAd {
    object Interstitial : AdPlacement("diy_room_enter")
}

object DiyRoomExitAd {
    object Interstitial : AdPlacement("diy_room_exit")
}
