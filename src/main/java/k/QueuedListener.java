/*
 * An entry that a queue drain hands the task to.
 */
package k;

interface QueuedListener {
    void deliver(TaskHandle task);
}
