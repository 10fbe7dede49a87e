/*
 * Adapts either an OnCompleteListener (kind 0) or an OnSuccessListener (kind 1) to the
 * CompletionListener callback that a Task's queue invokes. On completion it checks the listener
 * under its lock. If one is present, it hands a CompletionRunnable to the given executor, passing
 * 1 or 2 so that runnable can tell which listener type it holds.
 */
package tasks;

import java.util.concurrent.Executor;

public final class CompletionHandler implements CompletionListener {
    public final int kind;
    public final Object lock;
    public final Executor executor;
    public final Object listener;

    public CompletionHandler(Executor executor, OnCompleteListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        Executor executor = this.executor;
        switch (kind) {
            case 0:
                synchronized (this.lock) {
                    if (((OnCompleteListener) this.listener) == null) {
                        return;
                    }
                }
                // Complete listeners are notified for both success and failure.
                executor.execute(new runnables.CompletionRunnable(this, task, 1));
                return;
            default:
                // Success listeners are only notified when the task succeeded.
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                        if (((OnSuccessListener) this.listener) == null) {
                            return;
                        }
                    }
                    executor.execute(new runnables.CompletionRunnable(this, task, 2));
                }
                return;
        }
    }

    public CompletionHandler(Executor executor, OnSuccessListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }
}
