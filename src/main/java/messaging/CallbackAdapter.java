/*
 * Names a WebView channel reply of Void as a messaging callback.
 */
package messaging;

public interface CallbackAdapter extends webview.WebViewApis.FlutterApi.Reply<Void> {
}
