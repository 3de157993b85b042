// Stand-in for VuDroid's ExceptionCatcherRunnable, not the library: runs a task and reports what it throws.
package org.vudroid.core;

public class ExceptionCatcherRunnable implements Runnable {
    private final Runnable task;
    private final ExceptionListener listener;

    public ExceptionCatcherRunnable(Runnable task, ExceptionListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            listener.notifyThatDarnedExceptionHappened(String.valueOf(e.getMessage()));
        }
    }

    public interface ExceptionListener {
        void notifyThatDarnedExceptionHappened(String message);
    }
}
