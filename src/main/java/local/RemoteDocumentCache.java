/*
 * Reads up to a limit of cached documents of one collection group from an index offset.
 */
package local;

import java.util.Map;
import model.DocumentKey;
import model.FieldIndex;
import model.MutableDocument;

public interface RemoteDocumentCache {
    /** Returns a mutable map. */
    Map<DocumentKey, MutableDocument> getAll(String collectionGroup, FieldIndex.IndexOffset offset, int limit);
}
