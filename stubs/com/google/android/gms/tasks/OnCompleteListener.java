// Stand-in for Play services' OnCompleteListener: hears a Task finish, well or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
