/*
 * A document that can be read by key and by read time.
 */
package model;

public interface Document {
    DocumentKey getKey();

    SnapshotVersion getReadTime();
}
