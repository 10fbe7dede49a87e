/*
 * Shared executors: the direct one serves addOnCompleteListener, the background one Tasks.await.
 */
package tasks;

public final class Executors {

    public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();
    public static final BackgroundExecutor BACKGROUND_EXECUTOR = new BackgroundExecutor();
}
