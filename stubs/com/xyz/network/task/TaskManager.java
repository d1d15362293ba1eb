// Replacement for the task library: runs each worker on a background thread.
package com.xyz.network.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Worker worker) {
        mExecutor.execute(worker::work);
    }
}
