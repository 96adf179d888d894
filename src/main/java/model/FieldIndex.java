/*
 * Groups the index types; IndexOffset marks how far indexing has got and is compared by one fixed
 * three-step comparator.
 */
package model;

import java.util.Comparator;

public final class FieldIndex {
    /** Where an index stands: ordered by read time, then document key, then batch id. */
    public abstract static class IndexOffset implements Comparable<IndexOffset> {
        /**
         * Built once for all offsets; it relies on SnapshotVersion and DocumentKey being
         * Comparable.
         */
        private static final Comparator<IndexOffset> ORDER = Comparator.comparing(IndexOffset::getReadTime)
                .thenComparing(IndexOffset::getDocumentKey).thenComparingInt(IndexOffset::getLargestBatchId);

        public abstract SnapshotVersion getReadTime();

        public abstract DocumentKey getDocumentKey();

        public abstract int getLargestBatchId();

        public static IndexOffset fromDocument(Document document) {
            // Batch id -1 puts a document's offset before any offset with the same read time and
            // key and a batch id of 0 or more, for example (7, a/1, -1) < (7, a/1, 2).
            return new SimpleIndexOffset(document.getReadTime(), document.getKey(), -1);
        }

        @Override
        public int compareTo(IndexOffset other) {
            return ORDER.compare(this, other);
        }
    }
}
