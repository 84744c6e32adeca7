// Stand-in for Play services' OnSuccessListener: hears the result of a successful Task.
package com.google.android.gms.d;

public interface e<T> {
    void a(T result);
}
