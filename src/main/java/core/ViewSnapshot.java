/*
 * An empty view snapshot class with no state of its own.
 */
package core;

public class ViewSnapshot {
}
