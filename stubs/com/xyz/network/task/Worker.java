// Replacement for the task library: one piece of work for TaskManager.
package com.xyz.network.task;

public interface Worker {

    void work();
}
