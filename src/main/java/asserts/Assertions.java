package asserts;

public final class Assertions {
    /** Always throws; returns the error's type so that callers can write {@code throw fail(...)}. */
    public static AssertionError fail(String message) {
        throw new AssertionError(message);
    }
}
