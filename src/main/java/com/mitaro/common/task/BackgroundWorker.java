/*
 * A single-method callback that takes loose Object arguments and returns an Object result.
 */
package com.mitaro.common.task;

/**
 * The work a task does off the main thread.
 */
public interface BackgroundWorker {
    Object performWork(Object[] args);
}
