// Stand-in for Play Games' AnnotatedData: wraps loaded data.
package com.google.android.gms.games;

public class b_2<T> {

    private final T data;

    public b_2(T data) {
        this.data = data;
    }

    public T a() {
        return data;
    }
}
