package com.calvetor.listener;

/**
 * Callback for checking whether a certain condition holds.
 *
 */
public interface ConditionCallback {

    /**
     * Returns false when the caller should not continue.
     */
    public boolean canProceed();

}
