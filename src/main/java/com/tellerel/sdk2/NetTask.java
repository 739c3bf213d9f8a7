/*
 * Runs one job on a shared cached thread pool and posts its result back to the main looper.
 * execute calls onTaskPrepare on the caller's thread, doInBackground on a pool thread, and then
 * onTaskResult on the main thread, with task id 0 and null params. setCallback must come before
 * execute.
 */
package com.tellerel.sdk2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs doInBackground off the main thread and hands its result to onTaskResult on the main thread. */
public class NetTask {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private TaskCallback callback;

    public interface TaskCallback {
        void onTaskCancelled(int taskId);

        void onTaskPrepare(int taskId, Object result);

        void onTaskProgress(int taskId, Object... values);

        Object doInBackground(int taskId, Object params);

        void onTaskResult(int taskId, Object result);
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onTaskPrepare(0, null);
        EXECUTOR.execute(() -> {
            Object result = callback.doInBackground(0, null);
            main.post(() -> callback.onTaskResult(0, result));
        });
    }
}
