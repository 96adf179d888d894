/*
 * Holds the method channel that messaging events are sent over.
 */
package messagingplugin;

public class MessagingPlugin {
    public final methods.CallChannel channel;

    public MessagingPlugin(methods.CallChannel channel) {
        this.channel = channel;
    }
}
