package tasks;

/**
 * Notified after the task completes, whether it holds a result or an exception.
 */
public interface OnCompleteListener<ResultT> {
    void onComplete(Task task);
}
