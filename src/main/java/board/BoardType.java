/*
 * The kinds of keyboard board; the emoji board is the only one.
 */
package board;

public enum BoardType {
    BOARD_EMOJI
}
