/*
 * Wraps a failed task's exception when Task.getResult is called.
 */
package tasks;

public final class TaskRuntimeException extends TaskException {
    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }
}
