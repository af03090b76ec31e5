package com.linecorp.foodcam.android.utils.concurrent;

import com.linecorp.foodcam.android.infra.log.LogObject;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Runs a Callable in the background once. A failure of the Callable is logged, not lost.
 */
public class HandyAsyncTaskEx {
    private static final LogObject LOG = new LogObject("HandyAsyncTaskEx");
    private final FutureTask<Object> task;

    public HandyAsyncTaskEx(Callable<?> callable) {
        task = new FutureTask<Object>((Callable<Object>) callable) {
            @Override
            protected void done() {
                try {
                    get();
                } catch (CancellationException | InterruptedException e) {
                    // cancelled: nothing to report
                } catch (ExecutionException e) {
                    LOG.error("task failed", e.getCause());
                }
            }
        };
    }

    public void execute() {
        executeOnExecutor(ThreadingPolicy.BACKGROUND_EXECUTOR);
    }

    public void executeOnExecutor(Executor executor) {
        executor.execute(task);
    }

    /** A task not yet started never runs; a running one is interrupted when asked. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }
}
