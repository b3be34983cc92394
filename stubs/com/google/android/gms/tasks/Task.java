/*
 * Stand-in for com.google.android.gms.tasks.Task (Google Play services), which is not served here.
 * Only the members the app calls. Tasks made by Tasks.forResult / forException are already
 * complete; each listener added to them is posted to the main thread, as the real Task does.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
