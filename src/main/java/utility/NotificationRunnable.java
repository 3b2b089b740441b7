/*
 * Lays out and animates one notification banner on the UI thread. It adds the inflated layout to
 * the content view, sizes the box and both text lines from fixed base sizes scaled to the screen
 * width, then slides the banner down from above and back up. A start delay of the index times four
 * seconds queues banners one after another. A NotificationAnimationListener detaches the layout
 * when the slide ends.
 */
package utility;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welneto.whist.R;

class NotificationRunnable implements Runnable {

    final ViewGroup group;
    final ConstraintLayout layout;
    final String[] parts;
    final Typeface typeface;
    final int index;
    BaseHelper helper;
    final NotificationPresenter presenter;

    NotificationRunnable(NotificationPresenter presenter, ViewGroup group, ConstraintLayout layout, String[] split, Typeface typeface, int index, BaseHelper baseHelper) {
        this.presenter = presenter;
        this.group = group;
        this.layout = layout;
        this.parts = split;
        this.typeface = typeface;
        this.index = index;
    }

    @Override
    public void run() {

        Log.d("TAG", "run: IN");


        group.addView(layout);

        int fullHeight = 63;

        ConstraintLayout llNotification = layout.findViewById(R.id.llNotification);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llNotification.getLayoutParams();
        fullHeight = NotificationPresenter.scaleToScreen(fullHeight);
        params.height = fullHeight;
        // Keeps the box at a 340:63 ratio: if 63 scales to 126, the width is 126*340/63 = 680.
        int width = fullHeight * 340 / 63;
        params.width = width;

        int iconHeight = 25;
        TextView title = layout.findViewById(R.id.tvNotificationTitle);


        int iconWidth = 235;
        ConstraintLayout.LayoutParams paramsImg = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        paramsImg.height = NotificationPresenter.scaleToScreen(iconHeight);
        // Both text lines use a 235:25 box, so a scaled height of 50 gives a width of 50*235/25 =
        // 470.
        paramsImg.width = paramsImg.height * iconWidth / iconHeight;

        title.setText(parts[0]);
        title.setTypeface(typeface);
        title.setAllCaps(true);
        // Text size is set in pixels and scaled the same way, so it follows the screen width
        // rather than the user's font setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, NotificationPresenter.scaleToScreen(18));

        TextView content = layout.findViewById(R.id.tvNotificationContent);
        ConstraintLayout.LayoutParams paramsContent = (ConstraintLayout.LayoutParams) content.getLayoutParams();
        paramsContent.height = NotificationPresenter.scaleToScreen(iconHeight);
        paramsContent.width = paramsContent.height * iconWidth / iconHeight;
        content.setText(parts[1]);
        content.setAllCaps(true);
        content.setTypeface(typeface);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, NotificationPresenter.scaleToScreen(14));

        // Places the banner above the top edge so it stays out of sight during the start delay.
        layout.setY(-fullHeight);

        // Of the six intervals between these values, one slides the banner in, four hold it at
        // rest, and one slides it out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, View.TRANSLATION_Y, -fullHeight, 0, 0, 0, 0, 0, -fullHeight);
        animator.setDuration(4000);
        animator.setStartDelay(index * 4000);// stagger the notifications one after another

        Log.d("TAG", "run: " + parts[1]);

        // Removes the layout once the slide-out ends, so finished banners do not stay in the view
        // tree.
        animator.addListener(new NotificationAnimationListener(this));
        animator.start();

    }
}
