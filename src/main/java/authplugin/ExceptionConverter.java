/*
 * Converts an exception into the channel error list by delegating to WebViewApis.wrapError.
 */
package authplugin;

import java.util.ArrayList;

public final class ExceptionConverter {
    public static ArrayList<Object> convert(Exception exception) {
        return webview.WebViewApis.wrapError(exception);
    }
}
