package com.bralerix.data.model.keyboard

import com.bralerix.data.model.Multiple

/** The try-out list's card that opens the DIY theme maker. */
class TryoutDiyKeyboard : Multiple
