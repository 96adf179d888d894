package asserts;

public final class Assertions {
    public static void fail(String message) {
        throw new AssertionError(message);
    }
}
