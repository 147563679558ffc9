/*
 * Wraps one listener together with the executor it must run on, and when deliver receives a
 * finished task, decides by kind whether that listener applies to the outcome and, if so, posts a
 * notifier runnable to the executor. Kinds 0 to 3 are cancel, complete, failure and success
 * listeners, each with its own lock object, while kind 4 keeps a ResultContinuation in the lock
 * slot and a ContinuationTask in the listener slot. The static accessors let those notifier
 * runnables read the listener and lock. The onSuccess, onFailure and onCanceled callbacks forward
 * an outcome into the held ContinuationTask.
 */
package k;

import java.util.concurrent.Executor;

final class ListenerDispatcher implements QueuedListener, SuccessListener, FailureListener, CanceledListener {
    private final Executor executor;

    /**
     * Guards the listener check in deliver for kinds 0 to 3; the kind 4 constructor stores the
     * continuation here instead of a fresh lock.
     */
    private final Object lock;
    private Object listener;

    /**
     * These accessors let notifier runnables reach the held listener; each cast succeeds only when
     * the listener implements that interface, otherwise it throws ClassCastException.
     */
    static CanceledListener canceledListener(ListenerDispatcher dispatcher) {
        return (CanceledListener) dispatcher.listener;
    }

    static CompleteListener completeListener(ListenerDispatcher dispatcher) {
        return (CompleteListener) dispatcher.listener;
    }

    static FailureListener failureListener(ListenerDispatcher dispatcher) {
        return (FailureListener) dispatcher.listener;
    }

    static SuccessListener successListener(ListenerDispatcher dispatcher) {
        return (SuccessListener) dispatcher.listener;
    }

    /**
     * Only meaningful for kind 4, where the lock slot holds the continuation; for other kinds the
     * slot holds a plain Object and this cast throws.
     */
    static ResultContinuation continuation(ListenerDispatcher dispatcher) {
        return (ResultContinuation) dispatcher.lock;
    }

    static Object lockForCanceled(ListenerDispatcher dispatcher) {
        return dispatcher.lock;
    }

    static Object lockForComplete(ListenerDispatcher dispatcher) {
        return dispatcher.lock;
    }

    static Object lockForFailure(ListenerDispatcher dispatcher) {
        return dispatcher.lock;
    }

    static Object lockForSuccess(ListenerDispatcher dispatcher) {
        return dispatcher.lock;
    }

    /**
     * Used in kind 4, where listener holds the ContinuationTask: cancel, failure and success
     * outcomes are forwarded into it.
     */
    public final void onCanceled() {
        ((ContinuationTask) this.listener).setCanceled();
    }

    /**
     * Called with the finished task; decides whether this kind's listener applies and, if so,
     * hands the work to the executor so the listener runs on whatever thread that executor
     * chooses.
     */
    public final void deliver(TaskHandle task) {
        switch (this.kind) {
            case 0:
                if (task.isCanceled()) {
                    // The null check is made under the lock, but the executor call happens outside
                    // it so the lock is not held while the notifier is run or queued.
                    synchronized (this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new CancelNotifier(this));
                    return;
                }
                return;
            case 1:
                synchronized (this.lock) {
                    if (this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new ListenerNotifier(this, task, 2));
                return;

            case 2:
                // Failure listeners fire only for a task that is neither successful nor canceled.
                if (task.isSuccessful() || task.isCanceled()) {
                    return;
                }
                synchronized (this.lock) {
                    if (this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new ListenerNotifier(this, task, 3));
                return;

            case 3:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new ListenerNotifier(this, task, 4));
                    return;
                }
                return;

            // Kind 4 has no null check because its lock slot is the continuation, and every
            // outcome is passed on.
            default:
                this.executor.execute(new ListenerNotifier(this, task, 5));
        }
    }

    public final void onFailure(Exception exc) {
        ((ContinuationTask) this.listener).setException(exc);
    }

    public final void onSuccess(Object obj) {
        ((ContinuationTask) this.listener).setResult(obj);
    }

    /**
     * 0 cancel, 1 complete, 2 failure, 3 success, 4 continuation; fixed by the constructor used
     * and selects the branch in deliver.
     */
    public final int kind;

    public ListenerDispatcher(Executor executor, CanceledListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerDispatcher(Executor executor, CompleteListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerDispatcher(Executor executor, FailureListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerDispatcher(Executor executor, SuccessListener listener) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * No new lock object here; the continuation occupies that slot.
     */
    public ListenerDispatcher(Executor executor, ResultContinuation continuation, ContinuationTask resultTask) {
        this.kind = 4;
        this.executor = executor;
        this.lock = continuation;
        this.listener = resultTask;
    }
}
