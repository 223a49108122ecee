/*
 * Enter and exit ad placements for the AI logo screen, each an AdPlacement bound to a fixed oid.
 */
package ailogoad

import applyad.AdPlacement

object AiLogoEnterAd : AdPlacement("ai_logo_enter")
object AiLogoExitAd : AdPlacement("ai_logo_exit")
