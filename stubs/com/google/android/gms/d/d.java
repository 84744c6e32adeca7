// Stand-in for Play services' OnFailureListener: hears the exception of a failed Task.
package com.google.android.gms.d;

public interface d {
    void a(Exception e);
}
