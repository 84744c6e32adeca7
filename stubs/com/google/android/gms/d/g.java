// Stand-in for Play services' Task: already complete with a result or an exception, so listeners and continuations run at once.
package com.google.android.gms.d;

import android.app.Activity;

public class g<T> {

    private final T result;
    private final Exception exception;

    public g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean b() {
        return exception == null;
    }

    public T d() {
        return result;
    }

    public Exception e() {
        return exception;
    }

    public g<T> a(d listener) {
        if (exception != null) listener.a(exception);
        return this;
    }

    public g<T> a(e<T> listener) {
        if (exception == null) listener.a(result);
        return this;
    }

    public g<T> a(c_2<T> listener) {
        listener.a(this);
        return this;
    }

    public g<T> a(Activity activity, c_2<T> listener) {
        return a(listener);
    }

    public <R> g<R> a(a_2<T, R> continuation) {
        try {
            return new g<>(continuation.a(this), null);
        } catch (Exception x) {
            return new g<>(null, x);
        }
    }

    public <R> g<R> b(a_2<T, g<R>> continuation) {
        try {
            return continuation.a(this);
        } catch (Exception x) {
            return new g<>(null, x);
        }
    }
}
