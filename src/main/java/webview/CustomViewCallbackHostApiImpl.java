/*
 * Binds the custom-view callback host API to the instance manager that resolves callbacks by id.
 */
package webview;

public class CustomViewCallbackHostApiImpl implements WebViewApis.CustomViewCallbackHostApi {
    public final InstanceManager instanceManager;

    public CustomViewCallbackHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }
}
