/*
 * A list row of the Item family that carries one fixed title string.
 */
package com.bralerix.data.model

class TitleItem(val title: String) : Item()
