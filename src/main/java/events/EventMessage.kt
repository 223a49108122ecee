package events

/** The app's name for a [KeyboardEvent] it posts; subscribers to KeyboardEvent receive it too. */
class EventMessage(type: Int, data: Any?) : KeyboardEvent(type, data)
