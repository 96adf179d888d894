/*
 * An empty callback interface with no methods.
 */
package functions;

public interface Callback {
}
