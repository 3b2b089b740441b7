package ads;

/**
 * What a caller hears when an ad ends. The ad code reports onAdClosed, onAdFailed and
 * onAdRewarded; a closed ad is handed on to onComplete and onFinished, and a reward to
 * onRewarded, so a caller overrides whichever of these it waits on.
 */
public class AdCallback {

    public void onAdClosed(boolean shown) {
        onComplete(shown);
        onFinished(shown);
    }

    public void onAdFailed() {
    }

    public void onAdRewarded() {
        onRewarded();
    }

    public void onRewarded() {
    }

    public void onComplete(boolean shown) {
    }

    public void onFinished(boolean shown) {
    }
}
