/*
 * Static helpers for blocking on a Task and turning its outcome into a result or an
 * ExecutionException.
 */
package tasks;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class Tasks {
    // Blocks the calling thread until the task has either succeeded or failed.
    public static <TResult> TResult await(Task task) throws ExecutionException, InterruptedException {
        boolean complete;
        Objects.requireNonNull(task, "Task must not be null");
        synchronized (task.lock) {
            complete = task.complete;
        }
        if (complete) {
            TResult tResult2 = (TResult) getResult(task);
            return tResult2;
        }
        // Two listeners share one AwaitLatch on the background executor: one through
        // CompletionHandler and one through ListenerForwarder for failures. Calling
        // dispatchCompletion after each add covers a task that completed after the check above.
        AwaitLatch awaitLatch = new AwaitLatch();
        BackgroundExecutor executor = Executors.BACKGROUND_EXECUTOR;
        task.listeners.addListener(new CompletionHandler(executor, awaitLatch));
        task.dispatchCompletion();
        task.listeners.addListener(new ListenerForwarder(executor, awaitLatch));
        task.dispatchCompletion();
        awaitLatch.latch.await();
        return (TResult) getResult(task);
    }

    /**
     * A failed task's stored exception is rethrown wrapped in ExecutionException.
     */
    public static Object getResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        Exception exception;
        synchronized (task.lock) {
            exception = task.exception;
        }
        throw new ExecutionException(exception);
    }
}
