// Stand-in for Google sign-in's GoogleSignInOptions and its Builder (a_2): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions g = new GoogleSignInOptions();

    public static class a_2 {
        public a_2(GoogleSignInOptions options) {
        }

        public a_2 a(String scope) {
            return this;
        }

        public GoogleSignInOptions c() {
            return new GoogleSignInOptions();
        }
    }
}
