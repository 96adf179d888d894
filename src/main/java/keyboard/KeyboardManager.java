/*
 * Nests the callbacks that report whether a key event was handled.
 */
package keyboard;

public interface KeyboardManager {
    interface Responder {
        interface OnKeyEventHandledCallback {
            void onKeyEventHandled(boolean handled);
        }
    }

    interface Handler {
        /**
         * Extends the responder callback, so one object can serve as both.
         */
        interface Callback extends Responder.OnKeyEventHandledCallback {
        }
    }
}
