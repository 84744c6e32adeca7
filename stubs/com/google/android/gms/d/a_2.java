// Stand-in for Play services' Continuation: turns a finished Task into the next result.
package com.google.android.gms.d;

public interface a_2<T, R> {
    R a(g<T> task) throws Exception;
}
