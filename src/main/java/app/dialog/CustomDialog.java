/*
 * Builds a non-cancelable dialog whose views are sized in code from the screen width, and lets
 * callers fill in the title, the message and up to two buttons through chained setters before
 * calling showDialog. The constructor inflates the layout and applies the transparent theme and
 * animation. It then calls layoutViews, which scales each region and hides both buttons and the
 * close button, so only the parts a setter touches become visible. Each button click disables that
 * button before invoking its DialogCallback; the right button also dismisses the dialog first.
 * showDialog does nothing while the activity is finishing or the dialog is already showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.whist.BaseActivity;
import com.welneto.whist.R;

import utility.DisplayUtils;
import utility.SoundManager;

public class CustomDialog extends Dialog {

    private TextView
            leftButton,
            rightButton,
            messageView;
    /**
     * Kept so click handlers and showDialog can check whether the activity is finishing and copy
     * its window's system UI flags.
     */
    private Activity activity;
    private final SoundManager soundManager;
    private Button closeButton;

    public CustomDialog(Activity activity) {
        super(activity, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customdialog);
        // Back presses and outside touches cannot close the dialog; it closes only when dismiss is
        // called.
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.activity = activity;
        // Taken from the application context, so the manager does not hold this activity.
        soundManager = SoundManager.getInstance(activity.getApplicationContext());
        layoutViews();
    }

    private void layoutViews() {
        /* mainDialog */
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.MainDialog).getLayoutParams();
        // Sizes keep the design ratios through integer math: if scaleToWidth(236) returned 472,
        // height is 472, width 472*410/236 = 820, and each margin 472*10/236 = 20.
        int width = DisplayUtils.scaleToWidth(236);
        params.height = width ;
        params.width = (width * 410 / 236);
        params.setMargins((width * 10 / 236), (width * 10 / 236), (width * 10 / 236), (width * 10 / 236));

        // Title
        params = (FrameLayout.LayoutParams) findViewById(R.id.DialogTitle).getLayoutParams();
        params.topMargin = DisplayUtils.scaleToWidth(2);
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.DialogTitle), 19);

        /* Content*/
        params = (FrameLayout.LayoutParams) findViewById(R.id.DialogContent).getLayoutParams();
        // The same ratio scheme applies here: a scaled 260 gives width 260*350/130 = 700 and
        // bottom margin 260*14/130 = 28.
        width = DisplayUtils.scaleToWidth(130);

        params.height = width;
        params.width = (width * 350 / 130);
        params.bottomMargin = (width * 14 / 130);

        /* Textview DialogInfo */
        params = (FrameLayout.LayoutParams) findViewById(R.id.DialogtMessage).getLayoutParams();
        // One scaled value pads the message equally on all four sides.
        width = DisplayUtils.scaleToWidth(5);

        params.bottomMargin = width;
        params.rightMargin = width;
        params.topMargin = width;
        params.leftMargin = width;

        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.DialogtMessage), 20);

        /* LinBtn */
        params = (FrameLayout.LayoutParams) findViewById(R.id.linBtn).getLayoutParams();
        params.bottomMargin = DisplayUtils.scaleToWidth(15);

        /* btnLeft */
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) findViewById(R.id.btnLeft).getLayoutParams();
        // The left button keeps a 150:45 aspect, and its right margin (10/45 of its height) is the
        // gap between the two buttons.
        width = DisplayUtils.scaleToWidth(45);
        btnParams.height = width;
        btnParams.width = (width * 150 / 45);

        btnParams.rightMargin = width * 10 / 45;

        findViewById(R.id.btnLeft).setPadding(0, 0, 0, DisplayUtils.scaleToWidth(3));


        /* btnRight */
        btnParams = (LinearLayout.LayoutParams) findViewById(R.id.btnRight).getLayoutParams();
        // The right button takes the same size as the left one but no margin, because the gap is
        // already on the left button.
        btnParams.height = DisplayUtils.scaleToWidth(45);
        btnParams.width = (btnParams.height * 150 / 45);

        findViewById(R.id.btnRight).setPadding(0, 0, 0, DisplayUtils.scaleToWidth(3));

        // btnclose
        FrameLayout.LayoutParams btnCloseParams = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        // The close button is square, with its top margin a quarter of its side.
        width = DisplayUtils.scaleToWidth(40);
        btnCloseParams.width = width;
        btnCloseParams.height = width;
        btnCloseParams.topMargin = width * 10 / 40;

        // --------------- INITS -----------------------------

        // Main textview
        messageView = (TextView) findViewById(R.id.DialogtMessage);

        // Button left
        leftButton = (TextView) findViewById(R.id.btnLeft);
        BaseActivity.applyScaledTextStyle(leftButton, 22);
        // Buttons start hidden and are shown only by setLeftButton or setRightButton.
        leftButton.setVisibility(View.GONE);

        // Button right
        rightButton = (TextView) findViewById(R.id.btnRight);
        BaseActivity.applyScaledTextStyle(rightButton, 22);
        rightButton.setVisibility(View.GONE);

        // Button close
        closeButton = (Button) findViewById(R.id.btnClose);
        closeButton.setVisibility(View.GONE);

    }

    /**
     * Set the main dialog text.
     *
     * @param message - The message to set in the dialog.
     * @return this dialog
     */
    public CustomDialog setMessage(String message) {
        if (messageView != null){
            // The message is shown uppercased; a null message throws NullPointerException.
            messageView.setText(message.toUpperCase());
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }


    /**
     * Set the left button and its click.
     *
     * @param text     - Text to display to the left button.
     * @param resource - Resource of the background.
     * @param callback - The callback of the dialog.
     * @return this dialog
     */
    public CustomDialog setLeftButton(String text, int resource, DialogCallback callback) {
        if (leftButton != null) {
            leftButton.setText(text.toUpperCase());
            leftButton.setBackgroundResource(resource);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling first stops repeated taps from firing the callback again; this
                    // button does not dismiss the dialog, so the callback must do that if needed.
                    leftButton.setEnabled(false);
                    callback.onDialogReady(CustomDialog.this);
                }
            });
        }
        return this;
    }


    /**
     * Set the right button and its click.
     *
     * @param text     - Text to display to the right button.
     * @param resource - Resource of the background.
     * @param callback - The callback of the dialog.
     * @return this dialog
     */
    public CustomDialog setRightButton(String text, int resource, final DialogCallback callback) {
        if (rightButton != null) {
            rightButton.setText(text.toUpperCase());
            rightButton.setBackgroundResource(resource);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightButton.setEnabled(false);
                    // Dismiss is skipped when the activity is finishing or the dialog is not
                    // showing, and the callback still runs afterwards.
                    if (!activity.isFinishing() && isShowing()) {
                        dismiss();
                    }
                    callback.onDialogReady(CustomDialog.this);
                }
            });
        }
        return this;
    }

    /**
     * Shows the dialog.
     */
    public void showDialog() {
        if (activity != null) {
            // Repeat calls while the dialog is showing do nothing.
            if (!activity.isFinishing() && !isShowing()) {
                if (getWindow() != null) {
                    // The window is shown unfocusable while the activity's system UI visibility is
                    // copied onto it, and it becomes focusable again only after it carries the
                    // same flags.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                show();
                if (getWindow() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                // Applies the slide-in animation with no exit animation for the activity.
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Unlike the message, the title is not uppercased, and it is set only when the message view
     * exists.
     */
    public CustomDialog setTitleText(String message){
        if (messageView != null) {
            ((TextView) findViewById(R.id.DialogTitle)).setText(message);
            findViewById(R.id.DialogTitle).setVisibility(View.VISIBLE);
        }
        return this;
    }
}
