/*
 * A plain IndexOffset that stores the read time, key and largest batch id as given; its ordering
 * comes from the IndexOffset comparator, so two offsets with equal fields compare as 0.
 */
package model;

public class SimpleIndexOffset extends FieldIndex.IndexOffset {
    private final SnapshotVersion readTime;
    private final DocumentKey documentKey;
    private final int largestBatchId;

    public SimpleIndexOffset(SnapshotVersion readTime, DocumentKey documentKey, int largestBatchId) {
        this.readTime = readTime;
        this.documentKey = documentKey;
        this.largestBatchId = largestBatchId;
    }

    @Override
    public SnapshotVersion getReadTime() {
        return readTime;
    }

    @Override
    public DocumentKey getDocumentKey() {
        return documentKey;
    }

    @Override
    public int getLargestBatchId() {
        return largestBatchId;
    }
}
