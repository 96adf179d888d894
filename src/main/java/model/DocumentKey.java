/*
 * Keys are ordered by plain String comparison of their paths, so "a/10" sorts before "a/2".
 */
package model;

/** A document's path. */
public record DocumentKey(String path) implements Comparable<DocumentKey> {
    @Override
    public int compareTo(DocumentKey other) {
        return path.compareTo(other.path);
    }
}
