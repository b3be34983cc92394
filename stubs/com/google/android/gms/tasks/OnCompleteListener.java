/*
 * Stand-in for com.google.android.gms.tasks.OnCompleteListener: called once its Task has completed.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
