/*
 * Replaces Latin letters with code points from a font's letter string through one shared instance,
 * keeping any other character as it is.
 */
package com.bralerix.modularization

import com.bralerix.zallerio.model.ZalleRioResouce

class ZalleRio private constructor() {

    fun getZalleRioString(text: String, font: ZalleRioResouce?): String {
        val letters = font?.mLetters?.codePoints()?.toArray() ?: return text
        val result = StringBuilder()
        for (c in text) {
            // Lowercase maps to 0–25 and uppercase to 26–51: 'C' gives 2 + 26 = 28. An index past
            // the letters array keeps the original character.
            val index = when (c) {
                in 'a'..'z' -> c - 'a'
                in 'A'..'Z' -> c - 'A' + 26
                else -> -1
            }
            if (index in letters.indices) result.appendCodePoint(letters[index]) else result.append(c)
        }
        return result.toString()
    }

    companion object {
        private val instance = ZalleRio()

        @JvmStatic
        fun getInstance() = instance
    }
}
