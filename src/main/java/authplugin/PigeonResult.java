/*
 * Sends the outcome of one call back through a channel Reply.
 */
package authplugin;

import java.util.ArrayList;
import messages.MessageChannel;

public class PigeonResult {
    public final ArrayList list;
    public final MessageChannel.Reply reply;

    public PigeonResult(ArrayList list, MessageChannel.Reply reply) {
        this.list = list;
        this.reply = reply;
    }

    public void success(Object result) {
        // The result is inserted at index 0, so the list must be mutable: an empty list given
        // success("x") replies ["x"], and any existing items shift right.
        list.add(0, result);
        reply.reply(list);
    }

    public void error(ArrayList<Object> error) {
        // The error list is sent in place of the prepared list.
        reply.reply(error);
    }
}
