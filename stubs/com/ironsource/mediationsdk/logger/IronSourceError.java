/*
 * Stand-in for the IronSource mediation SDK (an ad service, not rebuilt here): only the members
 * the app calls. After init an interstitial loads and a rewarded video is available; a show runs
 * the listener callbacks in order on the main thread.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
