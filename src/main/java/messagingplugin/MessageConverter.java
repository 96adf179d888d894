/*
 * Copies every key of a remote message's Bundle into a new HashMap, keeping each value as stored;
 * the Bundle itself is not changed.
 */
package messagingplugin;

import java.util.HashMap;
import java.util.Map;

public final class MessageConverter {
    public static Map<String, Object> toMap(messaging.RemoteMessage message) {
        Map<String, Object> map = new HashMap<>();
        for (String key : message.bundle.keySet()) {
            map.put(key, message.bundle.get(key));
        }
        return map;
    }
}
