/*
 * Looks up a registered object by its Long identifier.
 */
package webview;

public interface InstanceManager {
    Object getInstance(Long identifier);
}
