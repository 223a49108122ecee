package vm

import com.bralerix.data.model.Item

object LoadingItemMarker : Item()
