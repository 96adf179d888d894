/*
 * Keeps the native component in an AtomicReference, so it can be set and read from any thread.
 */
package crashlytics;

import java.util.concurrent.atomic.AtomicReference;

public class NativeComponentProxy {
    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}
