// Stand-in for an outside task library: one shared manager whose release() has nothing to free here.
package com.core.task;

public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void release() {}
}
