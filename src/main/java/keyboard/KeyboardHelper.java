/*
 * Static access to one registered keyboard: callers set the keyboard field, and until they do,
 * isBlocked is false and showBoard does nothing.
 */
package keyboard;

import android.content.Context;
import android.content.Intent;

import core.AppContext;
import board.BoardType;

public final class KeyboardHelper {
    public interface Keyboard {
        void showBoard(BoardType type, Intent data);

        boolean isBlocked();
    }

    public static Keyboard keyboard;

    /**
     * Does not depend on keyboard; the context comes from AppContext.
     */
    public static Context getContext() {
        return AppContext.get().getContext();
    }

    public static boolean isBlocked() {
        return keyboard != null && keyboard.isBlocked();
    }

    public static void showBoard(BoardType type, Intent data) {
        if (keyboard != null) {
            keyboard.showBoard(type, data);
        }
    }
}
