/*
 * Pairs a batch id with the documents computed for it.
 */
package local;

import java.util.Map;
import java.util.Set;
import model.Document;
import model.DocumentKey;

public class LocalDocumentsResult {
    public final int batchId;
    public final Set<Map.Entry<DocumentKey, Document>> documents;

    private LocalDocumentsResult(int batchId, Set<Map.Entry<DocumentKey, Document>> documents) {
        this.batchId = batchId;
        this.documents = documents;
    }

    public static LocalDocumentsResult of(int batchId, Map<DocumentKey, Document> views) {
        // entrySet is a live view, so later changes to views show through; iteration follows the
        // map's order, which is key order for the TreeMap from computeViews.
        return new LocalDocumentsResult(batchId, views.entrySet());
    }
}
