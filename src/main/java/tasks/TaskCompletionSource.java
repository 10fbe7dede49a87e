/*
 * Producer side of a Task: it completes the task it creates and reports whether this call did so.
 * A second completion returns false instead of throwing, and listeners are dispatched only by the
 * call that actually completed the task.
 */
package tasks;

public final class TaskCompletionSource {
    public final Task task;

    public TaskCompletionSource() {
        this.task = new Task();
    }

    public final boolean setException(Exception exc) {
        boolean updated;
        Task task = this.task;
        synchronized (task.lock) {
            updated = true;
            if (task.complete) {
                updated = false;
            } else {
                task.complete = true;
                task.exception = exc;
            }
        }
        if (updated) {
            task.listeners.dispatch(task);
        }
        return updated;
    }

    public final boolean setResult(Object result) {
        boolean updated;
        Task task = this.task;
        synchronized (task.lock) {
            updated = true;
            if (task.complete) {
                updated = false;
            } else {
                task.complete = true;
                task.result = result;
            }
        }
        if (updated) {
            task.listeners.dispatch(task);
        }
        return updated;
    }
}
