package com.welneto.whist;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import utility.DisplayUtils;

/**
 * This activity lays out the playing table by scaling every view from fixed design units through
 * scaleHeight, so the table keeps its proportions across screen sizes. It also acts as the click
 * listener for the history scroll buttons.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    ViewPager historyPager;

    ImageView bottomThrowCard;
    ImageView bottomCenterCard;


    ImageView ivPlayerIconTwo, ivPlayerIconThree;
    ImageView avatarTwo;


    ImageView bottomCardImage;

    ImageView avatarImage;

    ImageView ivTrickSlotNorth, ivTrickSlotEast;

    TextView statusText;

    TrickPageListener historyListener;

    /**
     * Card dimensions are static, so they are shared by every instance and by other classes. They
     * stay 0 until resizeLayouts has run once.
     */
    public static int cardWidth, cardHeight;

    /**
     * The lint suppression covers the casts of findViewById results in this method. It does not
     * check that the casts hold at runtime.
     */
    @SuppressLint("WrongViewCast")
    private void resizeLayouts() {
        // Dealing starts here, before cardWidth and cardHeight are recomputed below, so anything
        // dealCards reads from those statics still holds the previous values (zero on the very
        // first call). Nothing in this method sets isDealing, so each call deals again until that
        // flag is set elsewhere.
        if (!isDealing) dealCards();

        // Every cast here must match the parent layout of the view it applies to. Views read as
        // FrameLayout.LayoutParams sit in a FrameLayout, and those read as
        // LinearLayout.LayoutParams, from llActionButtons onward, sit in a LinearLayout. Moving a
        // view to a parent of another type makes the cast throw ClassCastException at runtime.
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.frmPlayingBackground).getLayoutParams();

        // Both branches keep the background at width ≈ 1.77 × height. Example: screenHeight 1920
        // and screenWidth 1080 give 1920 / 1.77 ≈ 1084.7, which is not below 1080. The else branch
        // then runs, giving a width of 1920 and a height of 1084.
        if ((DisplayUtils.screenHeight / 1.77f) < DisplayUtils.screenWidth) {
            backgroundParams.height = DisplayUtils.screenWidth;
            backgroundParams.width = (int) (DisplayUtils.screenWidth * 1.77f);
        } else {
            backgroundParams.width = DisplayUtils.screenHeight;
            backgroundParams.height = (int) (DisplayUtils.screenHeight / 1.77f);
        }


        cardHeight = scaleHeight(baseSize);
        // baseSize cancels out, so this is cardHeight * cardAspectRatio truncated to int. Example:
        // cardHeight 220 gives 220 * 80.3 / 110 = 160.6, which becomes 160.
        cardWidth = (int) (cardHeight * (baseSize * cardAspectRatio) / baseSize);

        FrameLayout.LayoutParams pileParams = (FrameLayout.LayoutParams) findViewById(R.id.ivPile).getLayoutParams();
        pileParams.width = cardWidth;
        pileParams.height = cardHeight;


        FrameLayout.LayoutParams playerIconParams = (FrameLayout.LayoutParams) bottomCenterCard.getLayoutParams();
        playerIconParams.width = cardWidth;
        playerIconParams.height = cardHeight;

        // Card-relative offsets are expressed against baseSize (110) so they grow with the card.
        // Example: cardHeight 220 gives a topMargin of 20 * 220 / 110 = 40.
        playerIconParams.topMargin = (20 * cardHeight) / baseSize;


        FrameLayout.LayoutParams playerIconTwoParams = (FrameLayout.LayoutParams) ivPlayerIconTwo.getLayoutParams();
        playerIconTwoParams.width = cardWidth;
        playerIconTwoParams.height = cardHeight;

        playerIconTwoParams.bottomMargin = (10 * cardHeight) / baseSize;
        // Integer division truncates toward zero, so negative margins round up in magnitude-loss
        // terms. Example: cardHeight 100 gives -37 * 100 / 110 = -33, not -34. This left offset
        // mirrors the +37 used for avatarTwo below.
        playerIconTwoParams.leftMargin = (-37 * cardHeight) / baseSize;


        FrameLayout.LayoutParams playerIconThreeParams = (FrameLayout.LayoutParams) ivPlayerIconThree.getLayoutParams();
        playerIconThreeParams.width = cardWidth;
        playerIconThreeParams.height = cardHeight;

        playerIconThreeParams.bottomMargin = (47 * cardHeight) / baseSize;

        FrameLayout.LayoutParams avatarTwoParams = (FrameLayout.LayoutParams) avatarTwo.getLayoutParams();
        avatarTwoParams.width = cardWidth;
        avatarTwoParams.height = cardHeight;

        avatarTwoParams.bottomMargin = (10 * cardHeight) / baseSize;
        avatarTwoParams.leftMargin = (37 * cardHeight) / baseSize;

        FrameLayout.LayoutParams myCardParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMyCard7).getLayoutParams();
        myCardParams.width = cardWidth;
        myCardParams.height = cardHeight;




        // ---- Trick Slot --------------------//


        FrameLayout.LayoutParams bottomThrowcardParams = (FrameLayout.LayoutParams) bottomThrowCard.getLayoutParams();
        // The layout blocks that follow share one pattern. A design-unit height goes through
        // scaleHeight, and every width and margin is then (designValue * scaledHeight) /
        // designHeight, which keeps the drawn proportions. The multiplication has to come before
        // the integer division. Written as (64 / 88) * height, the ratio truncates to 0. Example:
        // a scaled height of 176 gives a width of 64 * 176 / 88 = 128.
        bottomThrowcardParams.height = scaleHeight(88);
        bottomThrowcardParams.width = ((64 * bottomThrowcardParams.height) / 88);

        FrameLayout.LayoutParams ivTrickSlotNorthParams = (FrameLayout.LayoutParams) ivTrickSlotNorth.getLayoutParams();
        int height = scaleHeight(88);
        ivTrickSlotNorthParams.height = height;
        ivTrickSlotNorthParams.width = (64 * height) / 88;
        ivTrickSlotNorthParams.bottomMargin = (130 * height) / 88;


        FrameLayout.LayoutParams ivTrickSlotEastParams = (FrameLayout.LayoutParams) ivTrickSlotEast.getLayoutParams();
        int heightofslots = scaleHeight(88);
        ivTrickSlotEastParams.height = heightofslots;
        ivTrickSlotEastParams.width = (64 * heightofslots) / 88;
        ivTrickSlotEastParams.bottomMargin = (40 * heightofslots) / 88;
        // The east slot's leftMargin of 285 is mirrored by the bottomCardImage rightMargin below,
        // which places the two slots symmetrically about the centre.
        ivTrickSlotEastParams.leftMargin = (285 * heightofslots) / 88;

        FrameLayout.LayoutParams bottomCardImageParams = (FrameLayout.LayoutParams) bottomCardImage.getLayoutParams();
        int heightofbottomCardImage = scaleHeight(88);
        bottomCardImageParams.height = heightofbottomCardImage;
        bottomCardImageParams.width = (64 * heightofbottomCardImage) / 88;
        bottomCardImageParams.bottomMargin = (40 * heightofbottomCardImage) / 88;
        bottomCardImageParams.rightMargin = (285 * heightofbottomCardImage) / 88;


        int playingTableHeight = scaleHeight(271);
        FrameLayout.LayoutParams playingTableParams = (FrameLayout.LayoutParams) findViewById(R.id.frmPlayingTable).getLayoutParams();
        playingTableParams.height = playingTableHeight;
        playingTableParams.width = (690 * playingTableHeight) / 271;
        // Because the design offset is 0, this topMargin is always 0 whatever the scaled height.
        playingTableParams.topMargin = (0 * playingTableHeight) / 271;


        FrameLayout.LayoutParams magicChestContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmMagicChestContainer).getLayoutParams();
        magicChestContainerParams.topMargin = scaleHeight(35);
        magicChestContainerParams.rightMargin = scaleHeight(190);


        int magicChestHeight = scaleHeight(39);
        FrameLayout.LayoutParams magicChestParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMagicChest).getLayoutParams();
        magicChestParams.height = magicChestHeight;
        magicChestParams.width = (52 * magicChestHeight) / 39;


        FrameLayout.LayoutParams tvMagicChestTimerParams = (FrameLayout.LayoutParams) findViewById(R.id.tvMagicChestTimer).getLayoutParams();
        tvMagicChestTimerParams.topMargin = scaleHeight(25);


        int btnHeight = scaleHeight(45);
        FrameLayout.LayoutParams btnUndoParams = (FrameLayout.LayoutParams) findViewById(R.id.btnUndo).getLayoutParams();
        btnUndoParams.height = btnHeight;
        // The undo button is square, and its margins scale against its own 45-unit height.
        btnUndoParams.width = btnHeight;
        btnUndoParams.topMargin = (43 * btnHeight) / 45;
        btnUndoParams.leftMargin = (220 * btnHeight) / 45;


        int bottomContainerHeight = scaleHeight(24);
        FrameLayout.LayoutParams frmUserBottomContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmUserBottomContainer).getLayoutParams();
        frmUserBottomContainerParams.height = bottomContainerHeight;
        frmUserBottomContainerParams.width = (171 * bottomContainerHeight) / 24;

        // USER ICON
        findViewById(R.id.frmUserBottomContainer).setPadding(
                scaleHeight(8),
                scaleHeight(8),
                scaleHeight(8),
                0
        );

        int ivWinnerTagBottomHeight = scaleHeight(27);
        FrameLayout.LayoutParams ivWinnerTagBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagBottom).getLayoutParams();
        ivWinnerTagBottomParams.width = (40 * ivWinnerTagBottomHeight) / 27;
        ivWinnerTagBottomParams.height = ivWinnerTagBottomHeight;
        ivWinnerTagBottomParams.topMargin = (-13 * ivWinnerTagBottomHeight) / 27;
        ivWinnerTagBottomParams.leftMargin = (4 * ivWinnerTagBottomHeight) / 27;

        int tvUserHandBottomHeight = scaleHeight(23);
        FrameLayout.LayoutParams tvUserHandBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandBottom).getLayoutParams();
        tvUserHandBottomParams.height = tvUserHandBottomHeight;
        tvUserHandBottomParams.width = tvUserHandBottomHeight;
        findViewById(R.id.tvUserHandBottom).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconBottomHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconBottom).getLayoutParams();
        ivDealerIconBottomParams.width = ivDealerIconBottomHeight;
        ivDealerIconBottomParams.height = ivDealerIconBottomHeight;
        ivDealerIconBottomParams.rightMargin = (100 * ivDealerIconBottomHeight) / 20;
        ivDealerIconBottomParams.bottomMargin = (3 * ivDealerIconBottomHeight) / 20;

        int ivUserPicBottomHeight = scaleHeight(32);
        FrameLayout.LayoutParams ivUserPicBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicBottom).getLayoutParams();
        ivUserPicBottomParams.height = ivUserPicBottomHeight;
        ivUserPicBottomParams.width = ivUserPicBottomHeight;
        ivUserPicBottomParams.bottomMargin = (4 * ivUserPicBottomHeight) / 32;

        int TurnlottieBottomHeight = scaleHeight(45);
        FrameLayout.LayoutParams TurnlottieBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieBottom).getLayoutParams();
        TurnlottieBottomParams.height = TurnlottieBottomHeight;
        TurnlottieBottomParams.width = TurnlottieBottomHeight;
        // The float product is cast to int, which truncates toward zero. A scaled height of 45
        // gives -2.5, so the margin is -2, and 90 gives -5.
        TurnlottieBottomParams.bottomMargin = (int) ((-2.5f * TurnlottieBottomHeight) / 45);


        int lotttiWinBottomHeight = scaleHeight(54);
        FrameLayout.LayoutParams lotttiWinBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinBottom).getLayoutParams();
        lotttiWinBottomParams.width = (90 * lotttiWinBottomHeight) / 54;
        // The Integer argument is unboxed, so the division is still integer division and truncates
        // like the others.
        lotttiWinBottomParams.bottomMargin = (-13 * lotttiWinBottomHeight) / Integer.valueOf(54);
        lotttiWinBottomParams.height = lotttiWinBottomHeight;

        int txtWinBottomHeight = scaleHeight(15);
        FrameLayout.LayoutParams txtWinBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinBottom).getLayoutParams();
        txtWinBottomParams.width = (65 * txtWinBottomHeight) / 15;
        txtWinBottomParams.height = txtWinBottomHeight;

        int UserCellBottomHeight = scaleHeight(40);
        FrameLayout.LayoutParams UserCellBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.UserCellBottom).getLayoutParams();
        UserCellBottomParams.height = UserCellBottomHeight;
        UserCellBottomParams.width = UserCellBottomHeight;

        //--------------------------------TopPlayer-----------------------------------------------------/

        int topUserContainerHeight = scaleHeight(72);
        FrameLayout.LayoutParams frmTopUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmTopUserContainer).getLayoutParams();
        frmTopUserContainerParams.height = topUserContainerHeight;
        frmTopUserContainerParams.width = (75 * topUserContainerHeight) / 72;
        frmTopUserContainerParams.bottomMargin = (127 * topUserContainerHeight) / 72;

        int ivUserPicTopHeight = scaleHeight(49);
        FrameLayout.LayoutParams ivUserPicTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicTop).getLayoutParams();
        ivUserPicTopParams.height = ivUserPicTopHeight;
        ivUserPicTopParams.width = ivUserPicTopHeight;
        ivUserPicTopParams.bottomMargin = (8 * ivUserPicTopHeight) / 71;

        int TurnlottieTopHeight = scaleHeight(65);
        FrameLayout.LayoutParams TurnlottieTopParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieTop).getLayoutParams();
        TurnlottieTopParams.height = TurnlottieTopHeight;
        TurnlottieTopParams.width = TurnlottieTopHeight;
        TurnlottieTopParams.topMargin = (-7 * TurnlottieTopHeight) / Integer.valueOf(65);
        // Here the value is truncated after a double division, so the margin stays 0 until the
        // scaled height reaches 130. Example: 65 gives -0.5, which becomes 0, and 130 gives -1.
        TurnlottieTopParams.leftMargin = (int) (-0.5 * TurnlottieTopHeight / Double.valueOf(65));

        int lotttiWinTopHeight = scaleHeight(77);
        FrameLayout.LayoutParams lotttiWinTopParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinTop).getLayoutParams();
        lotttiWinTopParams.width = (125 * lotttiWinTopHeight) / 77;
        // This margin is one pixel per full 77 pixels of height. Heights below 77 give 0, and 154
        // gives 2.
        lotttiWinTopParams.topMargin = lotttiWinTopHeight / 77;
        lotttiWinTopParams.height = lotttiWinTopHeight;

        int txtWinTopHeight = scaleHeight(14);
        FrameLayout.LayoutParams txtWinTopParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinTop).getLayoutParams();
        txtWinTopParams.width = (61 * txtWinTopHeight) / 14;
        txtWinTopParams.topMargin = (3 * txtWinTopHeight) / 14;
        txtWinTopParams.height = txtWinTopHeight;

        int linNameTHeight = scaleHeight(23);
        FrameLayout.LayoutParams linNameTParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameT).getLayoutParams();
        linNameTParams.height = linNameTHeight;
        linNameTParams.width = (66 * linNameTHeight) / 23;
        linNameTParams.bottomMargin = (8 * linNameTHeight) / 23;

        int tvUserHandTopHeight = scaleHeight(23);
        FrameLayout.LayoutParams tvUserHandTopParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandTop).getLayoutParams();
        tvUserHandTopParams.height = tvUserHandTopHeight;
        tvUserHandTopParams.width = tvUserHandTopHeight;
        tvUserHandTopParams.rightMargin = (-4 * tvUserHandTopHeight) / 23;
        tvUserHandTopParams.topMargin = (5 * tvUserHandTopHeight) / 23;
        findViewById(R.id.tvUserHandTop).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconTopHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconTop).getLayoutParams();
        ivDealerIconTopParams.height = ivDealerIconTopHeight;
        ivDealerIconTopParams.width = ivDealerIconTopHeight;
        ivDealerIconTopParams.leftMargin = (-25 * ivDealerIconTopHeight) / 20;
        ivDealerIconTopParams.bottomMargin = (5 * ivDealerIconTopHeight) / 20;

        int ivWinnerTagTopHeight = scaleHeight(34);
        FrameLayout.LayoutParams ivWinnerTagTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTop).getLayoutParams();
        ivWinnerTagTopParams.width = (50 * ivWinnerTagTopHeight) / 34;
        ivWinnerTagTopParams.height = ivWinnerTagTopHeight;
        ivWinnerTagTopParams.leftMargin = (-2 * ivWinnerTagTopHeight) / 34;
        ivWinnerTagTopParams.topMargin = (-18 * ivWinnerTagTopHeight) / 34;


        //----------------------------------RightPlayer-----------------------------------/


        int rightUserContainerHeight = scaleHeight(72);
        FrameLayout.LayoutParams frmRightUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRightUserContainer).getLayoutParams();
        frmRightUserContainerParams.height = rightUserContainerHeight;
        frmRightUserContainerParams.width = (75 * rightUserContainerHeight) / 72;
        frmRightUserContainerParams.bottomMargin = (40 * rightUserContainerHeight) / 72;
        // The right and left player containers use the same 285 offset, applied as leftMargin on
        // one and rightMargin on the other, so they mirror each other.
        frmRightUserContainerParams.leftMargin = (285 * rightUserContainerHeight) / 72;


        int ivUserPicRightHeight = scaleHeight(49);
        FrameLayout.LayoutParams ivUserPicRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicRight).getLayoutParams();
        ivUserPicRightParams.height = ivUserPicRightHeight;
        ivUserPicRightParams.width = ivUserPicRightHeight;
        ivUserPicRightParams.bottomMargin = (8 * ivUserPicRightHeight) / 71;


        int turnlottieRightHeight = scaleHeight(65);
        FrameLayout.LayoutParams TurnlottieRightParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieRight).getLayoutParams();
        TurnlottieRightParams.height = turnlottieRightHeight;
        TurnlottieRightParams.width = turnlottieRightHeight;
        TurnlottieRightParams.topMargin = (-7 * turnlottieRightHeight) / Integer.valueOf(65);
        TurnlottieRightParams.leftMargin = (int) (-0.5 * turnlottieRightHeight / Double.valueOf(65));


        int lotttiWinRightHeight = scaleHeight(77);
        FrameLayout.LayoutParams lotttiWinRightParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinRight).getLayoutParams();
        lotttiWinRightParams.width = (125 * lotttiWinRightHeight) / 77;
        lotttiWinRightParams.topMargin = lotttiWinRightHeight / 77;
        lotttiWinRightParams.height = lotttiWinRightHeight;


        int txtWinRightHeight = scaleHeight(14);
        FrameLayout.LayoutParams txtWinRightParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinRight).getLayoutParams();
        txtWinRightParams.width = (61 * txtWinRightHeight) / 14;
        txtWinRightParams.topMargin = (3 * txtWinRightHeight) / 14;
        txtWinRightParams.height = txtWinRightHeight;


        int linNameRHeight = scaleHeight(23);
        FrameLayout.LayoutParams linNameRParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameR).getLayoutParams();
        linNameRParams.height = linNameRHeight;
        linNameRParams.width = (66 * linNameRHeight) / 23;
        linNameRParams.bottomMargin = (7 * linNameRHeight) / 23;


        int tvUserHandRightHeight = scaleHeight(24);
        FrameLayout.LayoutParams tvUserHandRightParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandRight).getLayoutParams();
        tvUserHandRightParams.height = tvUserHandRightHeight;
        tvUserHandRightParams.width = tvUserHandRightHeight;
        tvUserHandRightParams.rightMargin = (-5 * tvUserHandRightHeight) / 24;
        tvUserHandRightParams.topMargin = (7 * tvUserHandRightHeight) / 24;

        findViewById(R.id.tvUserHandRight).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconRightHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconRight).getLayoutParams();
        ivDealerIconRightParams.height = ivDealerIconRightHeight;
        ivDealerIconRightParams.width = ivDealerIconRightHeight;
        ivDealerIconRightParams.leftMargin = (-25 * ivDealerIconRightHeight) / 20;
        ivDealerIconRightParams.bottomMargin = (5 * ivDealerIconRightHeight) / 20;

        int ivWinnerTagRightHeight = scaleHeight(34);
        FrameLayout.LayoutParams ivWinnerTagRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagRight).getLayoutParams();
        ivWinnerTagRightParams.width = (50 * ivWinnerTagRightHeight) / 34;
        ivWinnerTagRightParams.height = ivWinnerTagRightHeight;
        ivWinnerTagRightParams.leftMargin = (-2 * ivWinnerTagRightHeight) / 34;
        ivWinnerTagRightParams.topMargin = (-18 * ivWinnerTagRightHeight) / 34;

        //-----------------------------LeftPlayer---------------------//


        int leftUserContainerHeight = scaleHeight(72);
        FrameLayout.LayoutParams frmLeftUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmLeftUserContainer).getLayoutParams();
        frmLeftUserContainerParams.height = leftUserContainerHeight;
        frmLeftUserContainerParams.width = (75 * leftUserContainerHeight) / 72;
        frmLeftUserContainerParams.bottomMargin = (40 * leftUserContainerHeight) / 72;
        frmLeftUserContainerParams.rightMargin = (285 * leftUserContainerHeight) / 72;


        int ivUserPicLeftHeight = scaleHeight(49);
        FrameLayout.LayoutParams ivUserPicLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicLeft).getLayoutParams();
        ivUserPicLeftParams.height = ivUserPicLeftHeight;
        ivUserPicLeftParams.width = ivUserPicLeftHeight;
        ivUserPicLeftParams.bottomMargin = (8 * ivUserPicLeftHeight) / 71;

        int TurnlottieLeftHeight = scaleHeight(65);
        FrameLayout.LayoutParams TurnlottieLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieLeft).getLayoutParams();
        TurnlottieLeftParams.height = TurnlottieLeftHeight;
        TurnlottieLeftParams.width = TurnlottieLeftHeight;
        TurnlottieLeftParams.topMargin = (-7 * TurnlottieLeftHeight) / Integer.valueOf(65);
        TurnlottieLeftParams.leftMargin = (int) (-0.5 * TurnlottieLeftHeight / Double.valueOf(65));


        int lotttiWinLeftHeight = scaleHeight(77);
        FrameLayout.LayoutParams lotttiWinLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinLeft).getLayoutParams();
        lotttiWinLeftParams.width = (125 * lotttiWinLeftHeight) / 77;
        lotttiWinLeftParams.topMargin = lotttiWinLeftHeight / 77;
        lotttiWinLeftParams.height = lotttiWinLeftHeight;

        int txtWinLeftHeight = scaleHeight(14);
        FrameLayout.LayoutParams txtWinLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinLeft).getLayoutParams();
        txtWinLeftParams.width = (61 * txtWinLeftHeight) / 14;
        txtWinLeftParams.topMargin = (3 * txtWinLeftHeight) / 14;
        txtWinLeftParams.height = txtWinLeftHeight;


        int linNameLHeight = scaleHeight(23);
        FrameLayout.LayoutParams linNameLParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameL).getLayoutParams();
        linNameLParams.height = linNameLHeight;
        linNameLParams.width = (66 * linNameLHeight) / 23;
        linNameLParams.bottomMargin = (7 * linNameLHeight) / 22;


        int tvUserHandLeftHeight = scaleHeight(24);
        FrameLayout.LayoutParams tvUserHandLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandLeft).getLayoutParams();
        tvUserHandLeftParams.height = tvUserHandLeftHeight;
        tvUserHandLeftParams.width = tvUserHandLeftHeight;
        tvUserHandLeftParams.rightMargin = (-5 * tvUserHandLeftHeight) / 24;
        tvUserHandLeftParams.topMargin = (5 * tvUserHandLeftHeight) / 24;

        findViewById(R.id.tvUserHandLeft).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconLeftHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconLeft).getLayoutParams();
        ivDealerIconLeftParams.height = ivDealerIconLeftHeight;
        ivDealerIconLeftParams.width = ivDealerIconLeftHeight;
        ivDealerIconLeftParams.rightMargin = (-25 * ivDealerIconLeftHeight) / 20;
        ivDealerIconLeftParams.bottomMargin = (5 * ivDealerIconLeftHeight) / 20;


        int ivWinnerTagLeftHeight = scaleHeight(34);
        FrameLayout.LayoutParams ivWinnerTagLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagLeft).getLayoutParams();
        ivWinnerTagLeftParams.width = (50 * ivWinnerTagLeftHeight) / 34;
        ivWinnerTagLeftParams.height = ivWinnerTagLeftHeight;
        ivWinnerTagLeftParams.leftMargin = (-2 * ivWinnerTagLeftHeight) / 34;
        ivWinnerTagLeftParams.topMargin = (-18 * ivWinnerTagLeftHeight) / 34;


        //-----------------------------Center Information---------------------//


        int ivBuyCoinsHeight = scaleHeight(33);
        FrameLayout.LayoutParams ivBuyCoinsParams = (FrameLayout.LayoutParams) findViewById(R.id.ivBuyCoins).getLayoutParams();
        ivBuyCoinsParams.width = (95 * ivBuyCoinsHeight) / 33;
        ivBuyCoinsParams.rightMargin = (125 * ivBuyCoinsHeight) / 33;
        ivBuyCoinsParams.topMargin = (10 * ivBuyCoinsHeight) / 33;
        ivBuyCoinsParams.height = ivBuyCoinsHeight;


        int frmRoundDetailsHeight = scaleHeight(62);
        FrameLayout.LayoutParams frmRoundDetailsParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRoundDetails).getLayoutParams();
        frmRoundDetailsParams.width = (120 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.topMargin = (5 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.rightMargin = (5 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.leftMargin = (5 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.height = frmRoundDetailsHeight;


        findViewById(R.id.frmRoundDetails).setPadding(
                0,
                scaleHeight(3),
                scaleHeight(2),
                scaleHeight(5)
        );

        FrameLayout.LayoutParams llActionButtonsParams = (FrameLayout.LayoutParams) findViewById(R.id.llActionButtons).getLayoutParams();
        // This chained assignment gives the top and left margins the same scaled value.
        llActionButtonsParams.topMargin = llActionButtonsParams.leftMargin = scaleHeight(4);

        int btnSize = scaleHeight(45);
        LinearLayout.LayoutParams btnBackParams = (LinearLayout.LayoutParams) findViewById(R.id.btnBack).getLayoutParams();
        btnBackParams.width = (47 * btnSize) / 45;
        btnBackParams.height = btnSize;
        btnBackParams.leftMargin = (8 * btnSize) / 45;

        LinearLayout.LayoutParams btnScoreboardParams = (LinearLayout.LayoutParams) findViewById(R.id.btnScoreboard).getLayoutParams();
        btnScoreboardParams.width = (47 * btnSize) / 45;
        btnScoreboardParams.height = btnSize;
        btnScoreboardParams.leftMargin = (8 * btnSize) / 45;

        LinearLayout.LayoutParams btnHistoryParams = (LinearLayout.LayoutParams) findViewById(R.id.btnHistory).getLayoutParams();
        btnHistoryParams.width = (47 * btnSize) / 45;
        btnHistoryParams.height = btnSize;
        btnHistoryParams.leftMargin = (8 * btnSize) / 45;

        LinearLayout.LayoutParams btnRemainingCardsParams = (LinearLayout.LayoutParams) findViewById(R.id.btnRemainingCards).getLayoutParams();
        btnRemainingCardsParams.width = (47 * btnSize) / 45;
        btnRemainingCardsParams.height = btnSize;
        btnRemainingCardsParams.leftMargin = (8 * btnSize) / 45;

        // avatarImage is reassigned here to the trump_image view. Any earlier reference held in
        // the field is replaced on every call.
        avatarImage = (ImageView) findViewById(R.id.trump_image);
        LinearLayout.LayoutParams trump_imageParams = (LinearLayout.LayoutParams) avatarImage.getLayoutParams();
        trump_imageParams.width = (47 * btnSize) / 45;
        trump_imageParams.height = btnSize;
        trump_imageParams.leftMargin = (8 * btnSize) / 45;

        FrameLayout.LayoutParams trump_middleParams = (FrameLayout.LayoutParams) findViewById(R.id.Trump_middle).getLayoutParams();
        trump_middleParams.width = (47 * btnSize) / 45;
        trump_middleParams.height = btnSize;

        int SettingPopupHeight = scaleHeight(312);
        FrameLayout.LayoutParams SettingPopupParams = (FrameLayout.LayoutParams) findViewById(R.id.SettingPopup).getLayoutParams();
        SettingPopupParams.width = (245 * SettingPopupHeight) / 312;
        SettingPopupParams.leftMargin = (5 * SettingPopupHeight) / 312;
        SettingPopupParams.topMargin = (15 * SettingPopupHeight) / 312;
        SettingPopupParams.height = SettingPopupHeight;

        int LeaveTableHeight = scaleHeight(47);
        LinearLayout.LayoutParams LeaveTableParams = (LinearLayout.LayoutParams) findViewById(R.id.LeaveTable).getLayoutParams();
        LeaveTableParams.width = (210 * LeaveTableHeight) / 47;
        LeaveTableParams.topMargin = (30 * LeaveTableHeight) / 47;
        LeaveTableParams.height = LeaveTableHeight;

        int sep1Height = scaleHeight(15);
        LinearLayout.LayoutParams sep1Params = (LinearLayout.LayoutParams) findViewById(R.id.sep1).getLayoutParams();
        sep1Params.width = (220 * sep1Height) / 15;
        sep1Params.height = sep1Height;

        int VibrationCheckHeight = scaleHeight(36);
        LinearLayout.LayoutParams VibrationCheckParams = (LinearLayout.LayoutParams) findViewById(R.id.VibrationCheck).getLayoutParams();
        VibrationCheckParams.width = (80 * VibrationCheckHeight) / 36;
        VibrationCheckParams.height = VibrationCheckHeight;

        int sep2Height = scaleHeight(15);
        LinearLayout.LayoutParams sep2Params = (LinearLayout.LayoutParams) findViewById(R.id.sep2).getLayoutParams();
        sep2Params.width = (220 * sep2Height) / 15;
        sep2Params.bottomMargin = (-10 * sep2Height) / 15;
        sep2Params.height = sep2Height;

        int SoundCheckHeight = scaleHeight(36);
        LinearLayout.LayoutParams SoundCheckParams = (LinearLayout.LayoutParams) findViewById(R.id.SoundCheck).getLayoutParams();
        SoundCheckParams.width = (80 * SoundCheckHeight) / 36;
        SoundCheckParams.height = SoundCheckHeight;


        int frameTable1Height = scaleHeight(65);
        // frameTable2 to frameTable4 reuse this height instead of scaling their own, so all four
        // table frames stay the same size. Only their bottom offsets differ (-9 and -7 units).
        LinearLayout.LayoutParams frameTable1Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable1).getLayoutParams();
        frameTable1Params.width = (95 * frameTable1Height) / 65;
        frameTable1Params.bottomMargin = (-9 * frameTable1Height) / 65;
        frameTable1Params.height = frameTable1Height;

        LinearLayout.LayoutParams frameTable2Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable2).getLayoutParams();
        frameTable2Params.width = (95 * frameTable1Height) / 65;
        frameTable2Params.bottomMargin = (-9 * frameTable1Height) / 65;
        frameTable2Params.height = frameTable1Height;

        LinearLayout.LayoutParams frameTable3Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable3).getLayoutParams();
        frameTable3Params.width = (95 * frameTable1Height) / 65;
        frameTable3Params.bottomMargin = (-7 * frameTable1Height) / 65;
        frameTable3Params.height = frameTable1Height;

        LinearLayout.LayoutParams frameTable4Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable4).getLayoutParams();
        frameTable4Params.width = (95 * frameTable1Height) / 65;
        frameTable4Params.bottomMargin = (-7 * frameTable1Height) / 65;
        frameTable4Params.height = frameTable1Height;


        //------------------History Size-----------------------

        int frmHistoryHeight = scaleHeight(210);
        FrameLayout.LayoutParams frmHistoryParams = (FrameLayout.LayoutParams) findViewById(R.id.frmHistory).getLayoutParams();
        frmHistoryParams.width = (360 * frmHistoryHeight) / Integer.valueOf(210);
        frmHistoryParams.height = frmHistoryHeight;
        // setMargins takes its arguments in the order left, top, right, bottom, so the larger
        // 35-unit gap is at the bottom.
        frmHistoryParams.setMargins((10 * frmHistoryHeight) / Integer.valueOf(210),
                (10 * frmHistoryHeight) / Integer.valueOf(210),
                (10 * frmHistoryHeight) / Integer.valueOf(210),
                (35 * frmHistoryHeight) / Integer.valueOf(210));

        int btnCloseHistoryHeight = scaleHeight(40);
        FrameLayout.LayoutParams btnCloseHistoryParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseHistory).getLayoutParams();
        btnCloseHistoryParams.height = btnCloseHistoryHeight;
        btnCloseHistoryParams.width = btnCloseHistoryHeight;
        btnCloseHistoryParams.topMargin = (10 * btnCloseHistoryHeight) / Integer.valueOf(40);

        LinearLayout llTriksLayout = (LinearLayout) findViewById(R.id.llTriks);
        FrameLayout.LayoutParams llTriksParams = (FrameLayout.LayoutParams) llTriksLayout.getLayoutParams();
        llTriksParams.topMargin = scaleHeight(1);

        historyPager = (ViewPager) findViewById(R.id.viewpagerHistory);
        // The pager gets a listener and adapter here and again at the end of the method. The later
        // pair is the one left in effect.
        historyPager.setOnPageChangeListener(new TrickPageListener());
        historyPager.setAdapter(new HistoryPagerAdapter(this));

        final int viewPagerHeight = scaleHeight(130);
        FrameLayout.LayoutParams viewpagerHistoryParams = (FrameLayout.LayoutParams) findViewById(R.id.viewpagerHistory).getLayoutParams();
        viewpagerHistoryParams.width = (190 * viewPagerHeight) / 130;
        viewpagerHistoryParams.height = viewPagerHeight;
        viewpagerHistoryParams.topMargin = (45 * viewPagerHeight) / 130;

        LinearLayout llHistoryScrollLayout = (LinearLayout) findViewById(R.id.llHistoryScroll);
        FrameLayout.LayoutParams llHistoryScrollParams = (FrameLayout.LayoutParams) llHistoryScrollLayout.getLayoutParams();
        llHistoryScrollParams.topMargin = scaleHeight(90);

        Button historyLeftButton = (Button) findViewById(R.id.btnHistoryScrollLeft);
        // The activity itself handles clicks for both history scroll buttons.
        historyLeftButton.setOnClickListener(this);
        final int itemHeight = scaleHeight(45);
        LinearLayout.LayoutParams historyLeftParams = (LinearLayout.LayoutParams) historyLeftButton.getLayoutParams();
        historyLeftParams.width = itemHeight;
        historyLeftParams.height = itemHeight;

        Button historyRightButton = (Button) findViewById(R.id.btnHistoryScrollRight);
        historyRightButton.setOnClickListener(this);
        LinearLayout.LayoutParams historyRightParams = (LinearLayout.LayoutParams) historyRightButton.getLayoutParams();
        historyRightParams.width = itemHeight;
        historyRightParams.height = itemHeight;
        // The right scroll button is pushed 215 units from the left button, so with 45-unit
        // buttons their outer edges span 305 units.
        historyRightParams.leftMargin = (215 * itemHeight) / 45;

        FrameLayout.LayoutParams tvWhoWinHandParams = (FrameLayout.LayoutParams)findViewById(R.id.tvWhoWinHand).getLayoutParams();
        // The winner caption sits 12 units above the bottom so it scales with the rest of the
        // table.
        tvWhoWinHandParams.bottomMargin = scaleHeight(12);
        // ----- Fonts -----------
        applyScaledTextStyle((TextView)findViewById(R.id.tvWhoWinHand), 15);
        applyScaledTextStyle((TextView)findViewById(R.id.tvTrick), 20);
        applyScaledTextStyle((TextView)findViewById(R.id.tvCurrentTrick), 20);
        applyScaledTextStyle((TextView)findViewById(R.id.tvSlashTrick), 20);
        applyScaledTextStyle((TextView)findViewById(R.id.tvTotalTricks), 20);

        historyPager = (ViewPager) findViewById(R.id.viewpagerHistory);
        // This listener replaces the one attached a few lines earlier, since
        // setOnPageChangeListener holds a single listener. historyListener refers to this later
        // instance, and the adapter set below likewise replaces the first one.
        historyListener = new TrickPageListener();
        historyPager.setOnPageChangeListener(historyListener);
        historyPager.setAdapter(new HistoryPagerAdapter(this));
    }

    // Shows who won the trick on the history page being viewed
    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // onPageScrolled fires repeatedly while a page is dragged, and position is the
            // left-hand page, so the text follows that page until the scroll settles. cardWidgets
            // must hold an entry for every page index the pager can report.
            int winnerIndex = cardWidgets.get(position).getWinnerPosition();
            // Winner codes map as 0 to the local user, 1 to playerNames[turnIndex], 2 to
            // playerNames[2] and 3 to playerNames[firstCardIndex]. Any other value leaves the
            // previous winner text on screen.
            if (winnerIndex == 3) {
                trickWinnerText.setText(playerNames[firstCardIndex] + " " + "Won This Trick");
            } else if (winnerIndex == 1) {
                trickWinnerText.setText(playerNames[turnIndex] + " " + "Won This Trick");
            } else if (winnerIndex == 2) {
                trickWinnerText.setText(playerNames[2] + " " + "Won This Trick");
            } else if (winnerIndex == 0) {
                trickWinnerText.setText("You Won This Trick");
            }
            // Page positions are zero-based but the trick counter is one-based, so page 0 shows
            // "1".
            currentTrickText.setText(""+(position+1));
        }
    }

    public final int maxTricks;
    /**
     * baseSize is both the design height passed to scaleHeight for cards and the divisor for the
     * card-relative margins. Changing it alters the card size and all those offsets together.
     */
    private int baseSize = 110;
    /**
     * Width-to-height ratio for cards. 0.73 turns a 110-unit height into roughly an 80-unit width.
     */
    private double cardAspectRatio = 0.73;

    /**
     * This flag defaults to false, so the first resizeLayouts call always deals.
     */
    boolean isDealing;
}
