// Stand-in for Google sign-in's GoogleSignInResult: the account signed in, or none, and its status.
package com.google.android.gms.auth.api.signin;

public class f {

    private final GoogleSignInAccount account;

    public f(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean c() {
        return account != null;
    }

    public GoogleSignInAccount a() {
        return account;
    }

    public Status b() {
        return new Status();
    }

    public static class Status {
        // The stand-in's statuses carry no message.
        public String a() {
            return null;
        }
    }
}
