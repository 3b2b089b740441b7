/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): only the members the app
 * calls. Silent sign-in fails until a sign-in result has carried an account; the sign-in
 * intent's result carries the account that whoever answered it put there.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    // The account of the last successful sign-in result.
    public static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
