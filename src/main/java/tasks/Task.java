/*
 * Holds the outcome of one asynchronous operation. It completes once, with either a result or an
 * exception, and then runs its queued listeners. All state is read and written under lock, while
 * listener dispatch happens after the lock is released. A second completion through setResult or
 * setException throws IllegalStateException; TaskCompletionSource offers variants that return
 * false instead.
 */
package tasks;

public final class Task<TResult> {
    public final ListenerQueue listeners;
    public final Object lock = new Object();
    public boolean complete;
    public Exception exception;
    public Object result;

    public Task() {
        super();
        this.listeners = new ListenerQueue();
    }

    /**
     * Does nothing before completion, so a listener added early waits until setResult or
     * setException dispatches it.
     */
    public final void dispatchCompletion() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.dispatch(this);
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // A task completed through setException(null) counts as successful, with a null
            // result.
            return this.complete && this.exception == null;
        }
    }

    public final TResult getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            Exception exception = this.exception;
            if (exception != null) {
                throw new TaskRuntimeException(exception);
            }
            return (TResult) this.result;
        }
    }

    public final void setException(Exception exc) {
        synchronized (this.lock){
            if (!this.complete) {
                this.complete = true;
                this.exception = exc;
            }else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        this.listeners.dispatch(this);
    }

    public final void setResult(Object tResult) {
        synchronized (this.lock){
            if (!this.complete) {
                this.complete = true;
                this.result = tResult;
            }else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        this.listeners.dispatch(this);
    }

    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
        this.listeners.addListener(new CompletionHandler(Executors.DIRECT_EXECUTOR, onCompleteListener));
        // If the task is already complete, the new listener is dispatched right away by this call.
        dispatchCompletion();
        return this;
    }

}
