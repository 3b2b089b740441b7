/*
 * Shows and hides a looping turn indicator. show makes the Lottie view visible and plays the turn
 * animation asset, restarting it forever, while hide makes the view invisible and cancels
 * playback.
 */
package utility;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class TurnAnimationController {

    private final LottieAnimationView animationView;
    private final Activity activity;

    public TurnAnimationController(Activity activity, LottieAnimationView animationView) {
        this.animationView = animationView;
        this.activity = activity;
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, so hiding does not shift neighbouring
        // views.
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    public void show() {
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("lottie/turn_anim/turn.json");
        animationView.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        animationView.setRepeatMode(android.animation.ValueAnimator.RESTART);
        animationView.playAnimation();
    }
}
