/*
 * Declares a single callback that is handed a ready Dialog.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogCallback {
    void onDialogReady(Dialog d);
}
