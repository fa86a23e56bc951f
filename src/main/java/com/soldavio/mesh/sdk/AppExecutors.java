/*
 * Supplies two executors. One runs Room work on a single background thread, so database tasks run
 * one at a time in the order they are submitted. The other posts each Runnable to the main
 * Looper's queue.
 */
package com.soldavio.mesh.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for database work and for posting results back to the main thread.
 */
public class AppExecutors {

    private final Executor mDiskIO;

    private final Executor mMainThread;

    public AppExecutors() {
        // With a single thread, a delete followed by an insert never interleaves with another
        // task.
        this.mDiskIO = Executors.newSingleThreadExecutor();
        this.mMainThread = new MainThreadExecutor();
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post returns at once; the command runs later on the main thread, even when execute
            // is called from it.
            mMainThreadHandler.post(command);
        }
    }
}
