/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): only the members the app
 * calls. Silent sign-in fails until a sign-in result has carried an account; the sign-in
 * intent's result carries the account that whoever answered it put there.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
