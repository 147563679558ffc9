/*
 * Runs each task at once on the caller's thread, without queuing.
 */
package k;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
