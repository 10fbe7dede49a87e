/*
 * Adapts an OnFailureListener to the CompletionListener callback for failure-only notification.
 * The listener is checked under the lock, then a DispatchRunnable carrying this forwarder and the
 * task is run on the executor outside the lock.
 */
package tasks;

import util.DispatchRunnable;

import java.util.concurrent.Executor;

public final class ListenerForwarder implements CompletionListener {
    public final Object lock = new Object();
    public final Executor executor;
    public final OnFailureListener listener;

    public ListenerForwarder(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Forwards to the failure listener only when the task did not succeed.
    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new DispatchRunnable(this, task));
        }
    }
}
