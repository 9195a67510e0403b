// Stand-in for Google Play services tasks (sign-in is not rebuilt): told when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
