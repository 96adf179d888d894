/*
 * An empty query class with no state of its own.
 */
package core;

public class Query {
}
