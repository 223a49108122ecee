package board;

/** The keyboard's boards a toolbar entry can open. */
public enum BoardType {
    BOARD_EMOJI
}
