/*
 * Wraps the Android AssetManager that reads packaged assets.
 */
package webview;

import android.content.res.AssetManager;

public class Assets {
    public final AssetManager assetManager;

    public Assets(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
}
