/*
 * Serializes an object's public fields into a JSON string by reflection.
 */
package encoding;

import java.lang.reflect.Field;
import org.json.JSONObject;

public class JsonEncoder {
    /** The object's public fields as a JSON object string. */
    public String encode(Object object) {
        JSONObject json = new JSONObject();
        try {
            // getFields lists public fields only, inherited ones included; a SessionEvent gives
            // eventType and sessionId.
            for (Field field : object.getClass().getFields()) {
                json.put(field.getName(), field.get(object));
            }
        } catch (Exception e) {
            // Every failure comes out as IllegalArgumentException, including a null object,
            // because getClass runs inside the try.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
