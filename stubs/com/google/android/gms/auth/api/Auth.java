/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): only the members the app
 * calls. Silent sign-in fails until a sign-in result has carried an account; the sign-in
 * intent's result carries the account that whoever answered it put there.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
