// Stand-in for Google sign-in's GoogleSignIn: the account signed in for this process and the client that signs in and out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.d.g;

public class a_2 {

    public static final String SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    // Null until the sign-in intent comes back as an activity result (auth.api.a_2.h).
    public static GoogleSignInAccount account;

    public static GoogleSignInAccount a(Activity activity) {
        return account;
    }

    public static Client a(Activity activity, GoogleSignInOptions options) {
        return new Client();
    }

    public static class Client {
        public Intent a() {
            return new Intent(SIGN_IN);
        }

        public g<GoogleSignInAccount> b() {
            // 4: sign-in required
            return account != null ? new g<>(account, null) : new g<GoogleSignInAccount>(null, new b_2(4));
        }

        public g<Void> c() {
            account = null;
            return new g<>(null, null);
        }
    }
}
