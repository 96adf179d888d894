/*
 * Holds the vsync duration and offset in nanoseconds, plus a listener type for default display
 * changes.
 */
package video;

import android.view.Display;

public class FrameReleaseHelper {
    public long vsyncDurationNs;
    public long vsyncOffsetNs;

    public interface DisplayHelper {
        interface Listener {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
