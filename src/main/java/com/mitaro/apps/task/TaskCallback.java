package com.mitaro.apps.task;

/**
 * LoadTask calls the one-argument form at start and the two-argument form with its result.
 */
public interface TaskCallback {
    
    public void onResult(Object source);
    
    public void onResult(Object source, Object result);

}
