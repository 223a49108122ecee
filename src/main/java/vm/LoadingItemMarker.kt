package vm

import com.bralerix.data.model.Item

/** Marks a list that is loading more. */
object LoadingItemMarker : Item()
