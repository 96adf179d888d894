/*
 * Tracks index progress per collection group: which group to update next, how far it has got, and
 * where new entries and offsets are stored.
 */
package local;

import java.util.Map;
import java.util.Set;
import model.Document;
import model.DocumentKey;
import model.FieldIndex;

public interface IndexManager {
    String getNextCollectionGroupToUpdate();

    FieldIndex.IndexOffset getMinOffset(String collectionGroup);

    void updateIndexEntries(Set<Map.Entry<DocumentKey, Document>> documents);

    void updateCollectionGroup(String collectionGroup, FieldIndex.IndexOffset offset);
}
