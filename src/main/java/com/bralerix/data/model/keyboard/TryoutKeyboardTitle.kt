package com.bralerix.data.model.keyboard

import com.bralerix.data.model.Multiple

/** The try-out list's header: [time] as "HH:mm". */
class TryoutKeyboardTitle(val type: Int, val time: String) : Multiple
