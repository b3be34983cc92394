/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener: called with the result of a Task
 * that completed successfully.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
