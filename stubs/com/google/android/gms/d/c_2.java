// Stand-in for Play services' OnCompleteListener: hears a Task finish, well or not.
package com.google.android.gms.d;

public interface c_2<T> {
    void a(g<T> task);
}
