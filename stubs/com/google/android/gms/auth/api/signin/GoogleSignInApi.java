// Stand-in for Google sign-in's GoogleSignInApi (Auth.GoogleSignInApi): reads the sign-in activity result; the stand-in's own sign-in intent signs in the local player.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !GoogleSignIn.SIGN_IN.equals(data.getAction()))
            return new GoogleSignInResult(null);
        return new GoogleSignInResult(GoogleSignIn.account = new GoogleSignInAccount());
    }
}
