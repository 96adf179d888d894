/*
 * Declares an empty callback type for plugin hosts.
 */
package plugins;

public interface PluginHost {
    interface Callback {
    }
}
