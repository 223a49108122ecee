package com.bralerix.data.model

/** The "loading more" row at the end of a list. */
class LoadingItem : Item()
