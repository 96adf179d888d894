/*
 * Builds the local view of documents by laying pending overlays over cached remote documents.
 * populateOverlays adds stored overlays for keys that still lack one, documentFor makes a document
 * for a key known only from its overlay, and computeViews applies each overlay and sorts the
 * result by key.
 */
package local;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import model.Document;
import model.DocumentKey;
import model.MutableDocument;
import model.SnapshotVersion;
import mutation.Overlay;

public class LocalDocumentsView {
    public final RemoteDocumentCache remoteDocumentCache;
    public final DocumentOverlayCache overlayCache;

    public LocalDocumentsView(RemoteDocumentCache remoteDocumentCache, DocumentOverlayCache overlayCache) {
        this.remoteDocumentCache = remoteDocumentCache;
        this.overlayCache = overlayCache;
    }

    /** The document that the overlay alone gives the key. */
    public MutableDocument documentFor(DocumentKey key, Overlay overlay) {
        // Read time NONE (0) and state UNKNOWN only form the base; apply replaces the state with
        // FOUND or NO_DOCUMENT.
        return apply(new MutableDocument(key, SnapshotVersion.NONE, MutableDocument.State.UNKNOWN), overlay);
    }

    /** Adds the stored overlay of each key that has none yet. */
    public void populateOverlays(Map<DocumentKey, Overlay> overlays, Set<DocumentKey> keys) {
        for (DocumentKey key : keys) {
            // An overlay already in the map is kept, and a cache miss (null) leaves the key out.
            Overlay overlay = overlays.containsKey(key) ? null : overlayCache.getOverlay(key);
            if (overlay != null) {
                overlays.put(key, overlay);
            }
        }
    }

    /** Each document with its overlay applied, in key order. */
    public Map<DocumentKey, Document> computeViews(Map<DocumentKey, MutableDocument> docs,
            Map<DocumentKey, Overlay> overlays, Set<DocumentKey> keys) {
        // The TreeMap orders entries by key path, so a/1 comes before a/9.
        Map<DocumentKey, Document> views = new TreeMap<>();
        // Only documents in docs appear in the result; an overlay with no matching document is not
        // added.
        for (MutableDocument doc : docs.values()) {
            views.put(doc.key, apply(doc, overlays.get(doc.key)));
        }
        return views;
    }

    private static MutableDocument apply(MutableDocument doc, Overlay overlay) {
        if (overlay == null) {
            return doc;
        }
        // A deleted overlay makes the document missing and any other overlay makes it found; the
        // key and read time carry over.
        MutableDocument.State state = overlay.deleted ? MutableDocument.State.NO_DOCUMENT : MutableDocument.State.FOUND;
        return new MutableDocument(doc.key, doc.readTime, state);
    }
}
