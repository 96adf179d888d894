/*
 * Turns a finished task into a channel reply: a successful result goes out through
 * PigeonResult.success, and a failed task's exception is sent as the three-element error list.
 */
package authplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class CompletionForwarder implements OnCompleteListener {
    public final PigeonResult result;
    public final int kind;

    public CompletionForwarder(PigeonResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, because on a failed task it throws
            // instead of returning.
            result.success(task.getResult());
        } else {
            result.error(ExceptionConverter.convert(task.getException()));
        }
    }
}
