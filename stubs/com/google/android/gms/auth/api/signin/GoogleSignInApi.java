/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): only the members the app
 * calls. Silent sign-in fails until a sign-in result has carried an account; the sign-in
 * intent's result carries the account that whoever answered it put there.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    // The extra of the sign-in intent's result that holds the signed-in account.
    public static final String EXTRA_SIGN_IN_ACCOUNT = "signInAccount";

    /** Reads a sign-in intent's result: success when it carries an account, which is kept. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_SIGN_IN_ACCOUNT);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
        }
        GoogleSignIn.lastAccount = account;
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
