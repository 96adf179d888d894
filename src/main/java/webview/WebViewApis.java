/*
 * Groups the WebView channel interfaces with the helper that turns an exception into an error
 * reply.
 */
package webview;

import java.util.ArrayList;
import java.util.Arrays;

public final class WebViewApis {
    public interface FlutterApi {
        interface Reply<T> {
            void reply(T reply);
        }
    }

    public interface CustomViewCallbackHostApi {
    }

    public interface AssetManagerHostApi {
    }

    /** The error reply: [code, message, details]. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        // For IOException("offline") this gives ["IOException", "offline", null]; a null message
        // stays null, and the copy into ArrayList keeps the list mutable.
        return new ArrayList<>(Arrays.asList(exception.getClass().getSimpleName(), exception.getMessage(), null));
    }
}
