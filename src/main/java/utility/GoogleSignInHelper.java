/*
 * Wraps Google Play Games sign-in for one Activity, keeping the signed-in account in a field, and
 * uses it to open the leaderboard and submit the stored high chip count. signIn(true) first tries
 * a silent sign-in and, if that succeeds, submits chips at once. If it fails, or with
 * signIn(false), the interactive sign-in intent is launched. The host activity must pass the
 * returned data and request code to onActivityResult, which stores the account and, for request
 * 1000, opens the leaderboard.
 */
package utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.welneto.whist.R;

public class GoogleSignInHelper {

    public static String logTag = "LeaderBoardTag";
    private Activity activity;
    /**
     * Null until a sign-in succeeds through the silent path or onActivityResult. isSignedIn only
     * checks this field.
     */
    private GoogleSignInAccount account;

    public GoogleSignInHelper(Activity activity) {
        this.activity = activity;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    public boolean isSignedIn() {
        return account != null;
    }

    public void onActivityResult(final Intent data, final int requestCode) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        Log.d(logTag, "on Activity Result : " + result.toString());

        if (result.isSuccess()) {
            // The signed in account is stored in the result.
            GoogleSignInAccount signedInAccount = result.getSignInAccount();
            account = signedInAccount;
            // Only 1000, the code used by the explicit sign-in, goes on to the leaderboard. 1004,
            // from the silent-sign-in fallback, just keeps the account.
            switch (requestCode) {
                case 1000: {
                    showLeaderboard(signedInAccount);
                    break;
                }
                default:{
                    break;
                }
            }

        } else {
            // Shows the status message when there is one, and otherwise the app's generic failure
            // text, in a dialog with a single OK button.
            String message = result.getStatus().getStatusMessage();
            if (message == null || message.isEmpty()) {
                message = activity.getString(R.string.sign_in_failed);
            }
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void showLeaderboard(GoogleSignInAccount account) {
        // Asks for the intent of the leaderboard whose id is in the app resources and launches it
        // once the task succeeds. With no failure listener, a failed task shows nothing.
        Games.getLeaderboardsClient(activity, account).getLeaderboardIntent(activity.getString(R.string.google_leaderboard_id)).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                activity.startActivityForResult(intent, 9004);
            }
        });
    }

    public void signIn(final boolean silentSignIn) {

        // Both branches start activities from this activity, so nothing is done when it is missing
        // or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final GoogleSignInClient client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        if (silentSignIn) {
            // Passing the activity ties the listener to its lifecycle, so the callback is dropped
            // once the activity stops.
            client.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) { // Already signed in.
                        // The signed in account is stored in the task's result.
                        GoogleSignInAccount signedInAccount = task.getResult();
                        account = signedInAccount;
                        Log.d(logTag, "on SilentSign in Complete: " + signedInAccount.toString());
                        // Submitting right after a restored sign-in updates the leaderboard
                        // without any user action.
                        submitChips();
                    } else { // Silent sign-in failed, fall back to the interactive sign-in.
                        Log.d(logTag, "on SilentSign in Failed: ");
                        Intent intent = client.getSignInIntent();
                        activity.startActivityForResult(intent, 1004);
                    }
                }
            });
        } else { // Start the sign-in flow.
            Log.d(logTag, "on SilentSign Ask For Login: ");
            Intent intent = client.getSignInIntent();
            activity.startActivityForResult(intent, 1000);
        }
    }

    public void submitChips() {
        try {
            GoogleSignInAccount signedInAccount;
            if (isSignedIn())
                signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            else
                signedInAccount = getAccount();
            // Without an account, nothing is submitted.
            if (signedInAccount != null) {
                Log.d(logTag, "OnChips Update:--- ");

                // submitScoreImmediate sends GamePreferences.getHighChips() at once. The four
                // listeners only log the outcome, so a failed submission is not retried.
                Games.getLeaderboardsClient(
                        activity.getApplicationContext(), signedInAccount)
                        .submitScoreImmediate(
                                activity.getResources().getString(R.string.google_leaderboard_id),
                                GamePreferences.getHighChips())
                        .addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                            @Override
                            public void onComplete(Task<ScoreSubmissionData> task) {
                                Log.d(logTag, "onComplete: ");
                            }
                        })
                        .addOnCanceledListener(new OnCanceledListener() {
                            @Override
                            public void onCanceled() {
                                Log.d(logTag, "onCanceled: ");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d(logTag, "onFailure: " + e.getMessage());
                                Log.d(logTag, "onFailure: " + isSignedIn());
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                            @Override
                            public void onSuccess(ScoreSubmissionData submissionData) {
                                Log.d(logTag, "onSuccess: " + submissionData.getLeaderboardId());
                                Log.d(logTag, "onSuccess: " + submissionData.getPlayerId());
                            }
                        });
            }
        } catch (Exception e) {
            // Exceptions raised while building the request are printed and swallowed, so callers
            // never see them.
            e.printStackTrace();
        }
    }

}
