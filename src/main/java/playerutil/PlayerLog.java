/*
 * Forwards warnings to the Android log under the caller's tag.
 */
package playerutil;

import android.util.Log;

public final class PlayerLog {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
