/*
 * An empty callback interface for resource loading.
 */
package loading;

public interface ResourceCallback {
}
