package mutation;

import model.DocumentKey;

/** A pending local write to one document: it leaves the document found, or deleted. */
public class Overlay {
    public final DocumentKey key;
    public final int largestBatchId;
    public final boolean deleted;

    public Overlay(DocumentKey key, int largestBatchId, boolean deleted) {
        this.key = key;
        this.largestBatchId = largestBatchId;
        this.deleted = deleted;
    }

    public DocumentKey getKey() {
        return key;
    }

    public int getLargestBatchId() {
        return largestBatchId;
    }
}
