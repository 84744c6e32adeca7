// Stand-in for Google sign-in's Auth.GoogleSignInApi (h): reads the sign-in activity result; the stand-in's own sign-in intent signs in the local player.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.f;

public class a_2 {

    public static final a_2 h = new a_2();

    public f a(Intent data) {
        if (data == null || !com.google.android.gms.auth.api.signin.a_2.SIGN_IN.equals(data.getAction()))
            return new f(null);
        return new f(com.google.android.gms.auth.api.signin.a_2.account = new GoogleSignInAccount());
    }
}
