/*
 * Looks up pending overlays, either for a collection group after a batch id or for one key.
 */
package local;

import java.util.Map;
import model.DocumentKey;
import mutation.Overlay;

public interface DocumentOverlayCache {
    Map<DocumentKey, Overlay> getOverlays(String collectionGroup, int sinceBatchId, int count);

    Overlay getOverlay(DocumentKey key);
}
