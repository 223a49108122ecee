package com.bralerix.data.model

/** A row of a mixed list; each kind picks its own row layout. */
abstract class Item
