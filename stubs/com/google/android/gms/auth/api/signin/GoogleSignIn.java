// Stand-in for Google sign-in's GoogleSignIn: the account signed in for this process and the client that signs in and out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {

    public static final String SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    // Null until the sign-in intent comes back as an activity result (Auth.GoogleSignInApi).
    public static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Activity activity) {
        // Kept in memory only; Google sign-in remembers the account across restarts.
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
