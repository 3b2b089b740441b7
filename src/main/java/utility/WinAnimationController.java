/*
 * Plays a win celebration in two stages. First the Lottie winner animation runs once at double
 * speed. When it ends, the image view bounces in, scaling from zero to full size while fading from
 * half to full opacity over 500 ms. hide stops the animation and hides both views.
 */
package utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public class WinAnimationController {

    private final LottieAnimationView animationView;
    private final ImageView imageView;
    private final Activity activity;

    public WinAnimationController(Activity activity, LottieAnimationView animationView, ImageView imageView) {
        this.animationView = animationView;
        this.activity = activity;
        this.imageView = imageView;
    }

    public void hide() {
        imageView.setVisibility(View.INVISIBLE);
        // GONE, unlike the image's INVISIBLE, also gives up the Lottie view's layout space.
        animationView.setVisibility(View.GONE);
        animationView.cancelAnimation();
        // show adds a new end listener on every call. Without this clearing, each show would leave
        // another listener attached, and the image would bounce in once per earlier call.
        animationView.removeAllAnimatorListeners();
    }

    public void show() {
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("lottie/win_anim/winner.json");
        animationView.setImageAssetsFolder("lottie/win_anim/images");
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires and the second
        // stage can start.
        animationView.setRepeatCount(0);
        animationView.setSpeed(2);
        animationView.playAnimation();
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0, 1),
                        ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0, 1),
                        ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.5f, 1.0f));
                animatorSet.setInterpolator(new BounceInterpolator());
                animatorSet.setDuration(500);
                animatorSet.addListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The image becomes visible only when the bounce starts, so it stays
                        // hidden during the Lottie stage.
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.start();
            }
        });
    }
}
