// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), which is not
// among the served libraries here: the result of an asynchronous call, told to listeners once done.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
