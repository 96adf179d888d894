/*
 * A version number compared numerically; NONE is 0, and equality is by value.
 */
package model;

public record SnapshotVersion(long value) implements Comparable<SnapshotVersion> {
    public static final SnapshotVersion NONE = new SnapshotVersion(0);

    @Override
    public int compareTo(SnapshotVersion other) {
        return Long.compare(value, other.value);
    }
}
