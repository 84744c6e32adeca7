// Stand-in for Google sign-in's GoogleSignInClient: hands out the sign-in intent, signs in silently and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // Answers at once from memory, where Google's asks the service in the background.
        return GoogleSignIn.account != null ? new Task<>(GoogleSignIn.account, null)
                : new Task<GoogleSignInAccount>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }
}
