/*
 * Marker interface for a native crash component; it has no members.
 */
package crashlytics;

public interface NativeComponent {
}
