/*
 * Callback that a Task's ListenerQueue calls with the finished task.
 */
package tasks;

public interface CompletionListener {
    void onComplete(Task task);
}
