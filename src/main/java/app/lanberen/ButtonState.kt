/*
 * States of the font action button; they decide its label and whether it is enabled.
 */
package app.lanberen

enum class ButtonState { ADD, DOWNLOADING, APPLY, APPLIED }
