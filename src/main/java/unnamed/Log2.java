package unnamed;

import android.util.Log;

/**
 * The game's debug log.
 */
public class Log2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
