/*
 * Binds the asset-manager host API to one Assets wrapper.
 */
package webview;

public class AssetManagerHostApiImpl implements WebViewApis.AssetManagerHostApi {
    public final Assets assets;

    public AssetManagerHostApiImpl(Assets assets) {
        this.assets = assets;
    }
}
