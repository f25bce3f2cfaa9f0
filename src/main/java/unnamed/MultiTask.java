/*
 * Defers one action until run, chosen by the mode byte. Mode 0 hands an uploaded object's key and
 * URL to a ResultCallback; mode 1 starts the emoji metadata load (ScreenInfo, InitCallback,
 * executor); any other mode redraws OrderPayActivity's password boxes (activity, box views, typed
 * digits). Modes 1 and above hand on to UploadSuccessTask, which holds those actions.
 */
package unnamed;

public final class MultiTask implements Runnable {
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final byte mode;

    public MultiTask(Object target, Object arg1, Object arg2, byte mode) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ResultCallback) target).onUploaded((String) arg1, (String) arg2);
                return;
            case 1:
                new UploadSuccessTask(target, arg1, arg2, (byte) 1).run();
                return;
            default:
                new UploadSuccessTask(target, arg1, arg2, (byte) 3).run();
        }
    }
}
