/*
 * A mutable int holder; set copies the other holder's value rather than sharing the holder.
 */
package com.bralerix.data.model.wallpaper

class State(var value: Int)

fun State.set(state: State) {
    value = state.value
}
