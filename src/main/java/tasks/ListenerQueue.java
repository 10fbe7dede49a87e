/*
 * Holds the pending completion listeners of one Task and runs them in insertion order. Each
 * listener is polled off the deque before it runs, so each queued entry is called once.
 */
package tasks;

import java.util.ArrayDeque;

public final class ListenerQueue {
    public ArrayDeque queue;
    public boolean dispatching;
    public final Object lock = new Object();

    public final void addListener(CompletionListener listener) {
        synchronized (this.lock) {
            ArrayDeque deque = this.queue;
            if (deque == null) {
                deque = new ArrayDeque();
                this.queue = deque;
            }
            deque.add(listener);
        }
    }

    // Drains the queue outside the lock; only one thread dispatches at a time.
    public final void dispatch(Task task) {
        synchronized (this.lock) {
            // A null queue means no listener was ever added. While another thread is dispatching,
            // its loop also picks up listeners added in the meantime.
            if (this.queue == null || this.dispatching) {
                return;
            }
            this.dispatching = true;
        }
        while (true) {
            CompletionListener listener;
            synchronized (this.lock) {
                listener = (CompletionListener) this.queue.poll();
                // The flag is cleared in the same locked block as the empty poll, so a listener
                // added afterwards sees no dispatch running, and its caller's next dispatch drains
                // it.
                if (listener == null) {
                    this.dispatching = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }
}
