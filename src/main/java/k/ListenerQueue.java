/*
 * Holds queued listeners and, when drain is called with a task, hands it to each one in arrival
 * order, one drainer at a time.
 */
package k;

import java.util.ArrayDeque;

final class ListenerQueue {
    private boolean draining;
    private final Object lock = new Object();
    private ArrayDeque queue;

    public final void enqueue(QueuedListener listener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }
            this.queue.add(listener);
        }
    }

    public final void drain(TaskHandle task) {
        QueuedListener listener;
        synchronized (this.lock) {
            // Nothing was ever enqueued, or another thread is already draining and will reach new
            // entries.
            if (this.queue == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        while (true) {
            synchronized (this.lock) {
                listener = (QueuedListener) this.queue.poll();
                if (listener == null) {
                    this.draining = false;
                    return;
                }
            }
            // Delivered outside the lock so other threads can enqueue meanwhile.
            listener.deliver(task);
        }
    }
}
