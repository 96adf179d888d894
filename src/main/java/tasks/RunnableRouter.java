package tasks;

/** A Runnable whose {@code kind} selects the work done on {@code target} with {@code argument}. */
public final class RunnableRouter implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public RunnableRouter(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 26:
                // Saved so that DefaultToken.fromToken can rebuild the token on the next start.
                ((appcheckimpl.DefaultAppCheck) this.target).preferences.edit()
                        .putString("token", ((appcheck.AppCheckToken) this.argument).getToken()).apply();
                return;
        }
    }
}
