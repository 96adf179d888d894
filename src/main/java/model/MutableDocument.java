/*
 * A document key with a read time and one of three states; all its fields are final. For UNKNOWN,
 * both isFoundDocument and isNoDocument return false.
 */
package model;

public class MutableDocument implements Document {
    public enum State { FOUND, NO_DOCUMENT, UNKNOWN }

    public final DocumentKey key;
    public final SnapshotVersion readTime;
    public final State state;

    public MutableDocument(DocumentKey key, SnapshotVersion readTime, State state) {
        this.key = key;
        this.readTime = readTime;
        this.state = state;
    }

    @Override
    public DocumentKey getKey() {
        return key;
    }

    @Override
    public SnapshotVersion getReadTime() {
        return readTime;
    }

    public boolean isFoundDocument() {
        return state == State.FOUND;
    }

    public boolean isNoDocument() {
        return state == State.NO_DOCUMENT;
    }
}
