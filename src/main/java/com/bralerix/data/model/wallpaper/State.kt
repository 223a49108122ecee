package com.bralerix.data.model.wallpaper

/** A wallpaper's unlock state: 1 once unlocked. */
class State(var value: Int)

/** Takes over [state]'s value, so every holder of this state sees it. */
fun State.set(state: State) {
    value = state.value
}
