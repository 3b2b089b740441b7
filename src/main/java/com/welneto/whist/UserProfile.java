/*
 * Shows the player's profile screen: name, chips, level, two sets of win statistics, best chips
 * and best hand, plus an avatar picker. The avatar catalogue is read from an asset JSON array. The
 * male and female tabs list only catalogue entries whose id is not yet owned, and buying one
 * deducts its price from the chips, appends the id to a stored list and switches to the My Avatars
 * tab. My Avatars lists a gallery cell, then cropped pictures, then owned catalogue avatars, each
 * with a Select button. Selecting stores either a drawable name (avatar mode true) or a file path
 * (mode false) through GamePreferences.setAvatarChoice, and onResume reads that choice back into
 * the preview. Pictures come from the crop library's picker or the camera, are cropped square into
 * the app's files directory, and their paths are appended to a second stored list.
 */
package com.welneto.whist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import app.dialog.CustomDialog;
import app.dialog.DialogCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.SoundManager;

/**
 * Handles the close, scroll-left and scroll-right clicks, the edit and save name buttons and the
 * profile picture through the one onClick method below; the tab groups, the name checkbox and the
 * avatar buttons have their own listeners.
 */
public class UserProfile extends BaseActivity implements OnClickListener {

    /**
     * Set in onCreate and cleared both in onDestroy and when the close button finishes the screen,
     * so getInstance returns null whenever no profile screen is live.
     */
    public static UserProfile current;
    RoundedImageView userProfileImage;
    TextView levelView, chipsView, userNameView, noDataView;
    TextView highestChipsView, highestHandWonView;
    Button closeButton, scrollLeftButton, scrollRightButton, editNameButton, saveNameButton;
    LinearLayout avatarContainer, statisticsContainer;
    RadioGroup genderSelectionGroup, buttonContainerGroup;
    RadioButton maleRadioButton, femaleRadioButton, myAvatarsRadioButton;
    TextView statisticsHeader;
    RadioButton statisticsRadioButton, avatarsRadioButton;
    HorizontalScrollView avatarScrollView;
    /**
     * Preference key for the integer list of purchased catalogue ids; it is read in onCreate, on
     * every buy click and each time My Avatars is rebuilt.
     */
    private final String userAvatarKey = "userAvatar";
    /**
     * Catalogue entries with id, gender, filename and price. Every lookup by id uses index id - 1,
     * so the entry with id 1 must be first, id 2 second and so on.
     */
    JSONArray avatarsJson;
    EditText nameEditText;
    /**
     * Reloaded by showGalleryAvatars. The Select buttons carry indexes into this list, so they
     * only match the list that was loaded when those buttons were built.
     */
    ArrayList<String> galleryPaths;
    /**
     * Preference key for the string list of cropped image paths; the list's size also numbers the
     * next crop file.
     */
    final String galleryAvatarKey = "cameraGalleryAvatar";
    /**
     * Set by launchCamera just before the capture starts and read again when request code 2
     * returns, because the camera writes its picture to this URI instead of returning it in the
     * result intent.
     */
    Uri cameraUri;
    SoundManager soundManager;
    private File imageFile;
    /**
     * Snapshot of the owned ids that the male and female lists filter against. It is loaded in
     * onCreate and refreshed in showGalleryAvatars, and a purchase always switches to My Avatars,
     * so the next gender list sees the new id.
     */
    ArrayList<Integer> ownedAvatarIds;
    Handler handler = new Handler();

    /**
     * Elapsed-realtime milliseconds of the last click that onClick accepted; any click less than
     * 1000 ms after it is dropped.
     */
    private long lastClickTime5 = 0;

    /**
     * Shared formatter used to shorten the name shown after saving.
     */
    private utility.DisplayUtils textFormatter = utility.DisplayUtils.getInstance();

    // Whether this screen was opened while playing
    private boolean openedFromPlaying = false;

    /**
     * Called from onRequestPermissionsResult once camera permission is granted. It prepares a
     * target file, points the capture intent at it through the file provider and starts the camera
     * with request code 2, which onActivityResult sends on to cropImage. If no app handles the
     * capture intent, the exception is only logged and nothing opens.
     */
    public void launchCamera() {
        // Must run first, because getUriForFile below needs imageFile to be set.
        createImageFile();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {

            cameraUri = null;
            // The URI stays null when external storage isn't mounted. The camera app writes
            // through the app's file provider, as a file URI may not leave the app.
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
            } else {
                Toast.makeText(getApplicationContext(), "Sorry, photot can't Uplaoded", Toast.LENGTH_SHORT).show();
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra("return-data", true);

            // Request code 2 is the camera branch in onActivityResult.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the picker and the camera end here. The crop library receives the source URI and a file
     * URI under the app's private files directory, and it returns to onActivityResult with
     * Crop.REQUEST_CROP.
     */
    private void cropImage(Uri loadedUri) {
        ArrayList<String> paths = GamePreferences.loadStringList(galleryAvatarKey, getApplicationContext());
        // Names the output after the count of stored crops. With 3 saved paths it writes
        // files/cropped3. Each stored crop raises the count, so the next crop gets a new name.
        Uri resultUri = Uri.fromFile(new File(getFilesDir(), "cropped" + paths.size()));
        // asSquare fixes a 1:1 crop frame, so every stored crop fits the square avatar cells.
        Crop.of(loadedUri, resultUri).asSquare().start(this);
    }

    /**
     * Works as a small state machine keyed by request code. A picked image and a camera shot each
     * go to cropImage, and the crop's own result goes to handlePickResult, which stores the file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Cancelled or failed results stop here, but for the crop's: handlePickResult shows its
        // error.
        if (resultCode != RESULT_OK && requestCode != Crop.REQUEST_CROP) {
            Log.d("onActivityResult-1->", "requestCode=" + requestCode + "\n resultCode=" + resultCode);
            return;
        } else {
            Log.d("onActivityResult-2->", "requestCode=" + requestCode + "\n resultCode=" + resultCode);
        }
        // The flow is pick → crop → store, and camera (code 2) → crop → store.
        if (requestCode == Crop.REQUEST_PICK) {
            // For the picker the chosen image's URI travels in the result intent.
            cropImage(resultData.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handlePickResult(resultCode, resultData);
        } else if (requestCode == 2) {
            // For the camera the image is at the URI prepared before launch, not in resultData.
            cropImage(cameraUri);
        }

    }

    /**
     * Removes every '/' and keeps all other characters in order, e.g. "Ann/Lee/" becomes "AnnLee";
     * an empty string returns empty. Used when the name checkbox is unticked.
     */
    private String stripSlashes(String userName) {
        char[] charArray = userName.toCharArray();
        StringBuilder buffer = new StringBuilder("");
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] != '/') {
                buffer.append(charArray[i]);
            }
        }
        return String.valueOf(buffer);
    }

    /**
     * On success it appends the crop's path to the stored list, saves the list, makes that path
     * the current avatar in file mode and shows it. On Crop.RESULT_ERROR it shows the library's
     * error text, and any other code, such as a cancelled crop, changes nothing.
     */
    private void handlePickResult(int resultCode, Intent resultData) {
        if (resultCode == RESULT_OK) {
            Uri resultUri = Crop.getOutput(resultData);
            // The output is a file URI, so its path is the absolute file path, e.g. one ending in
            // files/cropped3.
            String chosenFile = resultUri.getPath();
            // With no path nothing is stored and the list size stays the same.
            if (chosenFile == null) return;
            ArrayList<String> cameraGalleryPaths = GamePreferences.loadStringList(galleryAvatarKey, getApplicationContext());
            cameraGalleryPaths.add(chosenFile);
            // The list is saved before the choice is set, so the next cropImage call sees the
            // larger size and picks a new file name.
            GamePreferences.saveStringList(cameraGalleryPaths, galleryAvatarKey, getApplicationContext());
            GamePreferences.setAvatarChoice(chosenFile, false);
            // Reads the path back through GamePreferences so the preview shows exactly what the
            // rest of the game will load.
            Drawable unScaledBitmap = Drawable.createFromPath(GamePreferences.getAvatar());
            userProfileImage.setImageDrawable(unScaledBitmap);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(resultData).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The order matters. Theme styles go before super.onCreate so they are in force when the
     * window is made, setContentView runs before any findViewById, and the catalogue and owned ids
     * are loaded before initViews installs listeners that build avatar lists from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only API 26 exactly, and API 19 and 20, get an extra style here; every other version
        // keeps the activity's own theme.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            this.getTheme().applyStyle(R.style.Transparen11, true);
        else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            this.getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(savedInstanceState);
        // When this returns true, the rest of setup, including the layout, is skipped.
        if (restartIfPidChanged()) return;
        setContentView(R.layout.content_profile);
        current = this;

        try {
            // readAssetJson looks under the assets json/ folder.
            avatarsJson = new JSONArray(readAssetJson("gameavatars.json"));
            Log.d("Avatars", avatarsJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read the flag to see if we are opened while playing
        openedFromPlaying = this.getIntent().getBooleanExtra("isOpenFromPlaying", false);

        soundManager = SoundManager.getInstance(getApplicationContext());

        // Must be loaded before the first male or female list is built, since those lists filter
        // against it.
        ownedAvatarIds = GamePreferences.loadIntList(userAvatarKey, getApplicationContext());

        // Initialize views and apply the scaled layout
        initViews();
        // Runs after initViews because its final branch hides buttonContainerGroup, which
        // initViews assigns.
        applyLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so getInstance does not hand out a destroyed screen.
        current = null;
    }

    /**
     * Only request code 1236482 is handled: a grant opens the camera, anything else asks for
     * camera permission again. Results for code 1112 from the gallery button fall through with no
     * action, so after granting storage access the user taps the gallery button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1236482) {
            // An empty grantResults array, as with an interrupted request, is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1236482);
            }
        }
    }

    /**
     * Refreshes the preview each time the screen comes back, e.g. after the coin market or a crop.
     * onActivityResult runs before onResume, so a crop stored by handlePickResult is already in
     * the list when My Avatars is rebuilt here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (restartIfPidChanged()) return;
        if (GamePreferences.isAvatarMode()) {
            // In avatar mode the stored value is a drawable name, such as the filename field of a
            // catalogue entry, and is resolved to a resource id by name.
            int resId = getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName());
            Drawable unScaledBitmap = getResources().getDrawable(resId);
            userProfileImage.setImageDrawable(unScaledBitmap);
        } else {
            // Outside avatar mode the stored value is a file path, such as a cropped image.
            Drawable unScaledBitmap = Drawable.createFromPath(GamePreferences.getAvatar());
            userProfileImage.setImageDrawable(unScaledBitmap);
        }
        if (genderSelectionGroup.getCheckedRadioButtonId() == R.id.rbMyAvatars) {
            showGalleryAvatars();
        }
    }

    /**
     * Shared buy handler for the male list's price buttons; the tag holds the catalogue id. It
     * reloads the owned list from preferences instead of using the snapshot, so an id already
     * bought does nothing. With enough chips it records the id, deducts the price, e.g. 5000 chips
     * and price 1200 leave 3800, updates the chips label and jumps to My Avatars. Too few chips
     * open the coin dialog and change nothing.
     */
    private final View.OnClickListener onClickAvatarPriceButton = new OnClickListener() {

        @Override
        public void onClick(View v) {

            int ID = (int) v.getTag();
            ArrayList<Integer> list = GamePreferences.loadIntList(userAvatarKey, getApplicationContext());
            boolean boughtBefore = list.contains(ID);
            if (!boughtBefore) {
                try {
                    // The price is looked up at index ID - 1 and compared before anything is
                    // written.
                    if (GamePreferences.getChips() < avatarsJson.getJSONObject(ID - 1).getInt("price")) {
                        showNotEnoughCoinsDialog();
                        return;
                    }
                    list.add(ID);
                    GamePreferences.saveIntList(list, userAvatarKey, getApplicationContext());
                    // The id is saved before the chips are deducted; both writes go through
                    // GamePreferences.
                    GamePreferences.setChips(GamePreferences.getChips() - avatarsJson.getJSONObject(ID - 1).getInt("price"));
                    chipsView.setText(utility.DisplayUtils.getInstance().formatAbbreviated(GamePreferences.getChips()));
                    // Checking this radio button fires the gender group listener, which rebuilds
                    // the container as My Avatars and scrolls to its start, so the new avatar
                    // appears there.
                    myAvatarsRadioButton.setChecked(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Select handler for owned catalogue avatars in My Avatars. The tag is the catalogue id; its
     * filename, found at index id - 1, is both the drawable name shown and the value stored with
     * avatar mode true, which onResume later resolves the same way.
     */
    private final OnClickListener onClickAvatarsFromDefaultListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            soundManager.playClickSound();
            int ID = (int) (v.getTag());
            try {
                String fileName = avatarsJson.getJSONObject(ID - 1).getString("filename");
                int resId = getResources().getIdentifier(fileName, "drawable", getPackageName());
                Drawable unScaledBitmap = getResources().getDrawable(resId);
                GamePreferences.setAvatarChoice(fileName, true);
                userProfileImage.setImageDrawable(unScaledBitmap);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Select handler for cropped pictures. The tag is an index into galleryPaths, and the path
     * there is stored with avatar mode false. Any failure, such as an index the list no longer
     * has, is logged and leaves the preview unchanged.
     */
    private final OnClickListener onClickAvatarsFromMyGalleryListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            soundManager.playClickSound();
            int ID = (int) v.getTag();
            try {
                String path = galleryPaths.get(ID);
                Drawable unScaledBitmap = Drawable.createFromPath(path);
                GamePreferences.setAvatarChoice(path, false);
                userProfileImage.setImageDrawable(unScaledBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the scroll row with one cell for every male catalogue entry whose id is not in
     * ownedAvatarIds. Each cell's sizes come from scaleHeight design units, and its price button
     * shows the price, carries the id and uses the shared buy handler. With no cells it shows a
     * message and hides the scroll buttons.
     */
    private void showMaleAvatars() {

        avatarContainer.removeAllViews();
        LayoutInflater layoutInflator = LayoutInflater.from(getApplicationContext());
        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This margin is 20 raw pixels; it does not pass through scaleHeight like the sizes inside
        // the cells.
        layoutParameters.leftMargin = 20;
        int totalValidAvatars = 0;
        for (int n = 0; n < avatarsJson.length(); n++) {
            try {
                // The try sits inside the loop, so a JSONException skips only this entry and the
                // loop goes on.
                if (avatarsJson.getJSONObject(n).getString("gender").contentEquals("male") && !ownedAvatarIds.contains(avatarsJson.getJSONObject(n).getInt("id"))) {
                    totalValidAvatars++;
                    FrameLayout avatarCell = (FrameLayout) layoutInflator.inflate(R.layout.avatarlistitem, null, false);

                    // Extract the drawable details
                    String previewImageName = avatarsJson.getJSONObject(n).getString("filename");
                    int previewRescourceId = getResources().getIdentifier(previewImageName, "drawable", getPackageName());
                    Drawable unScaledBitmap = getResources().getDrawable(previewRescourceId);
                    {
                        FrameLayout frmImageContainer = avatarCell.findViewById(R.id.frmImageContainer);
                        FrameLayout.LayoutParams imgLayout = (LayoutParams) frmImageContainer.getLayoutParams();
                        imgLayout.bottomMargin = scaleHeight(8);
                    }
                    {
                        ImageView ivAvatarBackPic = avatarCell.findViewById(R.id.ivAvatarBackPic);
                        FrameLayout.LayoutParams ivAvatarBackPicLayout = (LayoutParams) ivAvatarBackPic.getLayoutParams();
                        int logicalWidth = scaleHeight(93);
                        int logicalheight = scaleHeight(93);
                        // Keeps the backing image at 80:93; e.g. if scaleHeight(93) gives 186, the
                        // width is 186 * 80 / 93 = 160 and the height 186.
                        ivAvatarBackPicLayout.width = logicalWidth * 80 / 93;
                        ivAvatarBackPicLayout.height = logicalheight;
                    }

                    {
                        int logicalHeight = scaleHeight(70);
                        ImageView ivAvatarPic = avatarCell.findViewById(R.id.ivAvatarPic);
                        ivAvatarPic.setBackgroundDrawable(unScaledBitmap);
                        FrameLayout.LayoutParams ivAvatarPicLayout = (LayoutParams) ivAvatarPic.getLayoutParams();
                        ivAvatarPicLayout.width = logicalHeight;
                        ivAvatarPicLayout.height = logicalHeight;
                        // The margin is 5/70 of the picture size; e.g. a 140 px picture gets 140 *
                        // 5 / 70 = 10 px.
                        ivAvatarPicLayout.bottomMargin = logicalHeight * 5 / 70;
                    }
                    Button priceButton = avatarCell.findViewById(R.id.btnPriceButton);
                    {
                        int logicalHeight = scaleHeight(22);
                        FrameLayout.LayoutParams btnPriceButtonLayout = (LayoutParams) priceButton.getLayoutParams();
                        btnPriceButtonLayout.height = logicalHeight;
                        // Keeps the button at 50:22; e.g. if scaleHeight(22) gives 44, the width
                        // is 100, the left padding 44 * 13 / 22 = 26 and the bottom padding 44 * 5
                        // / 22 = 10.
                        btnPriceButtonLayout.width = logicalHeight * 50 / 22;
                        priceButton.setPadding(logicalHeight * 13 / 22, 0, 0, logicalHeight * 5 / 22);
                        BaseActivity.applyScaledTextStyle(priceButton, 16);
                    }
                    {
                        priceButton.setText(avatarsJson.getJSONObject(n).getInt("price") + "");
                        // The id is stored as an Integer tag, which the buy handler casts back to
                        // int.
                        priceButton.setTag(avatarsJson.getJSONObject(n).getInt("id"));
                        priceButton.setOnClickListener(onClickAvatarPriceButton);
                    }
                    avatarContainer.addView(avatarCell, layoutParameters);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If all the male avatars have been purchased then show no more avatar found text
        if (totalValidAvatars == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText("You have purchased all Male Avatars, Please check in My Avatars");
            // With no cells there is nothing to scroll, so both arrows are hidden until a list
            // with cells is shown.
            scrollLeftButton.setVisibility(View.INVISIBLE);
            scrollRightButton.setVisibility(View.INVISIBLE);
        } else {
            scrollLeftButton.setVisibility(View.VISIBLE);
            scrollRightButton.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the male list but for the female gender, with the same cell sizes and the same empty
     * message and arrow handling.
     */
    private void showFemaleAvatars() {

        // remove the list item views in the container
        avatarContainer.removeAllViews();

        // begin procedure to display all avatars
        LayoutInflater layoutInflator = LayoutInflater.from(getApplicationContext());
        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParameters.leftMargin = 20;
        int totalValidAvatars = 0;
        for (int n = 0; n < avatarsJson.length(); n++) {
            try {
                if (avatarsJson.getJSONObject(n).getString("gender").contentEquals("female")) {

                    boolean boughtBefore = ownedAvatarIds.contains(avatarsJson.getJSONObject(n).getInt("id"));
                    if (!boughtBefore) {

                        totalValidAvatars++;
                        FrameLayout avatarCell = (FrameLayout) layoutInflator.inflate(R.layout.avatarlistitem, null, false);

                        // Extract the drawable details
                        String previewImageName = avatarsJson.getJSONObject(n).getString("filename");
                        int previewRescourceId = getResources().getIdentifier(previewImageName, "drawable", getPackageName());

                        Drawable unScaledBitmap = getResources().getDrawable(previewRescourceId);

                        FrameLayout frmImageContainer = avatarCell.findViewById(R.id.frmImageContainer);
                        FrameLayout.LayoutParams imgLayout = (LayoutParams) frmImageContainer.getLayoutParams();
                        imgLayout.bottomMargin = scaleHeight(8);

                        ImageView ivAvatarBackPic = avatarCell.findViewById(R.id.ivAvatarBackPic);
                        FrameLayout.LayoutParams ivAvatarBackPicLayout = (LayoutParams) ivAvatarBackPic.getLayoutParams();
                        int logicalWidth = scaleHeight(93);
                        int logicalheight = scaleHeight(93);
                        ivAvatarBackPicLayout.width = logicalWidth * 80 / 93;
                        ivAvatarBackPicLayout.height = logicalheight;

                        int logicalHeight = scaleHeight(70);
                        ImageView ivAvatarPic = avatarCell.findViewById(R.id.ivAvatarPic);
                        ivAvatarPic.setBackgroundDrawable(unScaledBitmap);
                        FrameLayout.LayoutParams ivAvatarPicLayout = (LayoutParams) ivAvatarPic.getLayoutParams();
                        ivAvatarPicLayout.width = logicalHeight;
                        ivAvatarPicLayout.height = logicalHeight;
                        ivAvatarPicLayout.bottomMargin = logicalHeight * 5 / 70;

                        logicalHeight = scaleHeight(22);
                        Button priceButton = avatarCell.findViewById(R.id.btnPriceButton);
                        FrameLayout.LayoutParams btnPriceButtonLayout = (LayoutParams) priceButton.getLayoutParams();
                        btnPriceButtonLayout.height = logicalHeight;
                        btnPriceButtonLayout.width = logicalHeight * 50 / 22;
                        priceButton.setPadding(logicalHeight * 13 / 22, 0, 0, logicalHeight * 5 / 22);
                        BaseActivity.applyScaledTextStyle(priceButton, 16);
                        priceButton.setText(avatarsJson.getJSONObject(n).getInt("price") + "");
                        priceButton.setTag(avatarsJson.getJSONObject(n).getInt("id"));
                        // Each female cell gets its own listener, whose steps match the shared buy
                        // handler: reload the owned ids, compare price at index ID - 1, save the
                        // id, deduct chips, update the label and switch to My Avatars.
                        priceButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                int ID = (int) v.getTag();
                                ArrayList<Integer> list = GamePreferences.loadIntList(userAvatarKey, getApplicationContext());
                                boolean boughtBefore = list.contains(ID);
                                if (!boughtBefore) {
                                    try {
                                        if (GamePreferences.getChips() < avatarsJson.getJSONObject(ID - 1).getInt("price")) {
                                            showNotEnoughCoinsDialog();
                                            return;
                                        }
                                        list.add(ID);
                                        GamePreferences.saveIntList(list, userAvatarKey, getApplicationContext());
                                        GamePreferences.setChips(GamePreferences.getChips() - avatarsJson.getJSONObject(ID - 1).getInt("price"));
                                        chipsView.setText(utility.DisplayUtils.getInstance().formatAbbreviated(GamePreferences.getChips()));
                                        myAvatarsRadioButton.setChecked(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        avatarContainer.addView(avatarCell, layoutParameters);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If all the female avatars have been purchased then show no more avatar found text
        if (totalValidAvatars == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText("You have purchased all Female Avatars, Please check in My Avatars");
            scrollLeftButton.setVisibility(View.INVISIBLE);
            scrollRightButton.setVisibility(View.INVISIBLE);
        } else { // else consider that it is all fine
            scrollLeftButton.setVisibility(View.VISIBLE);
            scrollRightButton.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the row in three parts: a fixed gallery cell, then the cropped pictures newest
     * first, then the owned catalogue avatars last-bought first. Both stored lists are reloaded
     * from preferences here. The no-data text is always hidden, since the gallery cell means the
     * row is never empty.
     */
    private void showGalleryAvatars() {
        noDataView.setVisibility(View.GONE);
        avatarContainer.removeAllViews();
        LayoutInflater layoutInflator = LayoutInflater.from(getApplicationContext());
        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParameters.leftMargin = 20;

        // Add the gallery item
        FrameLayout avatarCell = (FrameLayout) layoutInflator.inflate(R.layout.avatarlistitem, null, false);
        {
            FrameLayout frmImageContainer = avatarCell.findViewById(R.id.frmImageContainer);
            FrameLayout.LayoutParams imgLayout = (LayoutParams) frmImageContainer.getLayoutParams();
            imgLayout.bottomMargin = scaleHeight(8);
        }
        {
            ImageView ivAvatarBackPic = avatarCell.findViewById(R.id.ivAvatarBackPic);
            FrameLayout.LayoutParams ivAvatarBackPicLayout = (LayoutParams) ivAvatarBackPic.getLayoutParams();
            int logicalWidth = scaleHeight(93);
            int logicalheight = scaleHeight(93);
            ivAvatarBackPicLayout.width = logicalWidth * 80 / 93;
            ivAvatarBackPicLayout.height = logicalheight;
        }
        Button noButton = avatarCell.findViewById(R.id.btnPriceButton);
        // INVISIBLE rather than GONE keeps the cell the same size as the others while hiding the
        // price button.
        noButton.setVisibility(View.INVISIBLE);

        {
            ImageView ivAvatarPic = avatarCell.findViewById(R.id.ivAvatarPic);
            ivAvatarPic.setVisibility(View.INVISIBLE);
        }

        Button galleryButton = avatarCell.findViewById(R.id.GalleryButton);
        {
            BaseActivity.applyScaledTextStyle(galleryButton, 14);
            galleryButton.setVisibility(View.VISIBLE);
            galleryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundManager.playClickSound();
                    // When access is missing, hasStoragePermission has already requested
                    // READ_EXTERNAL_STORAGE, and this branch then requests WRITE_EXTERNAL_STORAGE
                    // with the same code 1112. With access present the crop library's picker opens
                    // and returns with Crop.REQUEST_PICK.
                    if (hasStoragePermission())
                        Crop.pickImage(UserProfile.this);
                    else
                        ActivityCompat.requestPermissions(UserProfile.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1112);
                }
            });
            int logicalHeight = scaleHeight(25);
            FrameLayout.LayoutParams btnPriceButtonLayout = (LayoutParams) galleryButton.getLayoutParams();
            // Keeps the gallery button at 65:25 with a top margin of 10/25; e.g. if
            // scaleHeight(25) gives 50, the button is 130 x 50 with a 20 px margin.
            btnPriceButtonLayout.width = logicalHeight * 65 / 25;
            btnPriceButtonLayout.height = logicalHeight;
            btnPriceButtonLayout.topMargin = logicalHeight * 10 / 25;
            galleryButton.setPadding(0, 0, 0, scaleHeight(3));
        }
        {
            int logicalHeight = scaleHeight(25);
            FrameLayout.LayoutParams frameLayout = (LayoutParams) avatarCell.findViewById(R.id.txtchoosefrom).getLayoutParams();
            frameLayout.width = logicalHeight * 80 / 25;
            frameLayout.height = logicalHeight;
            BaseActivity.applyScaledTextStyle((TextView) avatarCell.findViewById(R.id.txtchoosefrom), 12);
            avatarCell.findViewById(R.id.txtchoosefrom).setVisibility(View.VISIBLE);
        }

        avatarContainer.addView(avatarCell, layoutParameters);

        // Add the previously picked gallery images
        galleryPaths = GamePreferences.loadStringList(galleryAvatarKey, getApplicationContext());
        // handlePickResult appends new crops, so walking backwards puts the newest crop first.
        for (int n = galleryPaths.size() - 1; n >= 0; n--) {
            FrameLayout avatarCell1 = (FrameLayout) layoutInflator.inflate(R.layout.avatarlistitem, null, false);
            String previewImageName = galleryPaths.get(n);

            try {
                Drawable unScaledBitmap = Drawable.createFromPath(previewImageName);

                {
                    FrameLayout frmImageContainer = avatarCell1.findViewById(R.id.frmImageContainer);
                    FrameLayout.LayoutParams imgLayout = (LayoutParams) frmImageContainer.getLayoutParams();
                    imgLayout.bottomMargin = scaleHeight(8);
                }
                {
                    ImageView ivAvatarBackPic = avatarCell1.findViewById(R.id.ivAvatarBackPic);
                    FrameLayout.LayoutParams ivAvatarBackPicLayout = (LayoutParams) ivAvatarBackPic.getLayoutParams();
                    int logicalWidth = scaleHeight(93);
                    int logicalheight = scaleHeight(93);
                    ivAvatarBackPicLayout.width = logicalWidth * 80 / 93;
                    ivAvatarBackPicLayout.height = logicalheight;
                }
                {
                    int logicalHeight = scaleHeight(70);
                    ImageView ivAvatarPic = avatarCell1.findViewById(R.id.ivAvatarPic);
                    ivAvatarPic.setBackgroundDrawable(unScaledBitmap);
                    FrameLayout.LayoutParams ivAvatarPicLayout = (LayoutParams) ivAvatarPic.getLayoutParams();
                    ivAvatarPicLayout.width = logicalHeight;
                    ivAvatarPicLayout.height = logicalHeight;
                    ivAvatarPicLayout.bottomMargin = logicalHeight * 5 / 70;
                }
                {
                    int logicalHeight = scaleHeight(22);
                    Button btnPriceButton = avatarCell1.findViewById(R.id.btnPriceButton);
                    btnPriceButton.setBackgroundResource(R.drawable.avatarselectbutton);
                    FrameLayout.LayoutParams btnPriceButtonLayout = (LayoutParams) btnPriceButton.getLayoutParams();
                    btnPriceButtonLayout.height = logicalHeight;
                    btnPriceButtonLayout.width = logicalHeight * 50 / 22;
                    btnPriceButton.setPadding(0, 0, 0, 0);
                    btnPriceButton.setText("Select");
                    // The tag is the index in galleryPaths as loaded above, not the position in
                    // the row, which also holds the gallery cell.
                    btnPriceButton.setTag(n);
                    BaseActivity.applyScaledTextStyle(btnPriceButton, 14);
                    btnPriceButton.setOnClickListener(onClickAvatarsFromMyGalleryListener);
                }
                avatarContainer.addView(avatarCell1, layoutParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Add the purchased avatars
        ownedAvatarIds = GamePreferences.loadIntList(userAvatarKey, getApplicationContext());
        // Purchases are appended, so walking backwards puts the last bought avatar first.
        for (int n = ownedAvatarIds.size() - 1; n >= 0; n--) {
            try {
                // Owned ids map to catalogue index id - 1; an id past the end raises JSONException
                // and only that entry is skipped.
                JSONObject item = avatarsJson.getJSONObject((ownedAvatarIds.get(n) - 1));
                FrameLayout avatarCell1 = (FrameLayout) layoutInflator.inflate(R.layout.avatarlistitem, null, false);

                // Extract the drawable details
                String previewImageName = item.getString("filename");
                int previewRescourceId = getResources().getIdentifier(previewImageName, "drawable", getPackageName());

                Drawable unScaledBitmap = getResources().getDrawable(previewRescourceId);
                {
                    FrameLayout frmImageContainer = avatarCell1.findViewById(R.id.frmImageContainer);
                    FrameLayout.LayoutParams imgLayout = (LayoutParams) frmImageContainer.getLayoutParams();
                    imgLayout.bottomMargin = scaleHeight(8);
                }
                {
                    ImageView ivAvatarBackPic = avatarCell1.findViewById(R.id.ivAvatarBackPic);
                    FrameLayout.LayoutParams ivAvatarBackPicLayout = (LayoutParams) ivAvatarBackPic.getLayoutParams();
                    int logicalWidth = scaleHeight(93);
                    int logicalheight = scaleHeight(93);
                    ivAvatarBackPicLayout.width = logicalWidth * 80 / 93;
                    ivAvatarBackPicLayout.height = logicalheight;
                }

                {
                    int logicalHeight = scaleHeight(70);
                    ImageView ivAvatarPic = avatarCell1.findViewById(R.id.ivAvatarPic);
                    ivAvatarPic.setBackgroundDrawable(unScaledBitmap);
                    FrameLayout.LayoutParams ivAvatarPicLayout = (LayoutParams) ivAvatarPic.getLayoutParams();
                    ivAvatarPicLayout.width = logicalHeight;
                    ivAvatarPicLayout.height = logicalHeight;
                    ivAvatarPicLayout.bottomMargin = logicalHeight * 5 / 70;
                }
                {
                    int logicalHeight = scaleHeight(22);
                    Button priceButton = avatarCell1.findViewById(R.id.btnPriceButton);
                    priceButton.setBackgroundResource(R.drawable.avatarselectbutton);
                    FrameLayout.LayoutParams btnPriceButtonLayout = (LayoutParams) priceButton.getLayoutParams();
                    btnPriceButtonLayout.height = logicalHeight;
                    btnPriceButtonLayout.width = logicalHeight * 50 / 22;
                    priceButton.setPadding(0, 0, 0, 0);
                    priceButton.setText("Select");
                    BaseActivity.applyScaledTextStyle(priceButton, 14);
                    // Here the tag is the catalogue id, which the default-avatar listener uses as
                    // index id - 1.
                    priceButton.setTag(item.getInt("id"));
                    priceButton.setOnClickListener(onClickAvatarsFromDefaultListener);
                }
                avatarContainer.addView(avatarCell1, layoutParameters);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every click first passes the one-second debounce, then plays the click sound, then matches
     * the clicked view. The profile picture is registered too, but no branch matches it, so it
     * only gets the sound.
     */
    @Override
    public void onClick(View view) {

        // avoid double click
        if (SystemClock.elapsedRealtime() - lastClickTime5 < 1000) {
            return;
        }
        lastClickTime5 = SystemClock.elapsedRealtime();


        // Click sound
        soundManager.playClickSound();

        // On close button click
        if (view == closeButton) {
            // Closing needs a non-empty name. The text is saved as typed, without the trim and
            // slash removal that the name checkbox applies.
            String userName = nameEditText.getText().toString();
            if (userName.length() <= 0) {
                Toast.makeText(this, getResources().getString(R.string._TextEnterName), Toast.LENGTH_SHORT).show();
                return;
            }
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            GamePreferences.setUserName(userName);
            // Cleared before finish so getInstance returns null at once instead of only after
            // onDestroy.
            current = null;
            finish();
            // The exit animation is set right after finish so it applies to this screen's close.
            overridePendingTransition(0, R.anim.intoright);
        }
        // On scroll left button click
        else if (view == scrollLeftButton) {
            // Moves the row by 200 raw pixels; HorizontalScrollView clamps scrollTo to its range,
            // so at the left end this does nothing.
            avatarScrollView.scrollTo(avatarScrollView.getScrollX() - 200, avatarScrollView.getScrollY());
        }
        // On scroll to right button click
        else if (view == scrollRightButton) {
            avatarScrollView.scrollTo(avatarScrollView.getScrollX() + 200, avatarScrollView.getScrollY());
        }
        // On user name edit button click
        else if (view == editNameButton) {
            // Swaps the name label for the edit box, copies the shown name into it and puts the
            // cursor at its end.
            editNameButton.setVisibility(View.GONE);
            userNameView.setVisibility(View.INVISIBLE);
            saveNameButton.setVisibility(View.VISIBLE);
            nameEditText.setVisibility(View.VISIBLE);
            nameEditText.setText(userNameView.getText().toString());
            nameEditText.requestFocus();
            nameEditText.setSelection(nameEditText.getText().toString().length()); //put the cursor at the end
        }
        // On save button click
        else if (view == saveNameButton) {
            // An empty name leaves edit mode on and only shows a toast.
            String userName = nameEditText.getText().toString();
            if (userName.length() > 0) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                GamePreferences.setUserName(userName);

                editNameButton.setVisibility(View.VISIBLE);
                saveNameButton.setVisibility(View.GONE);
                nameEditText.setVisibility(View.GONE);
                userNameView.setVisibility(View.VISIBLE);
                // The label shows a shortened form while preferences keep the full name.
                userNameView.setText(textFormatter.shortenName(userName));
            } else Toast.makeText(getApplicationContext(), "Please enter name.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the views, sets their text sizes and fonts, fills the values from GamePreferences
     * and installs the listeners for the tabs, the gender group and the name checkbox. No avatar
     * list is built here; the first one is built when a tab is checked.
     */
    private void initViews() {
        // User name
        {
            userNameView = findViewById(R.id.tvProfileUserName);
            userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
            userNameView.setTypeface(GamePreferences.getInstance().titleFont);
            userNameView.setText(utility.DisplayUtils.getInstance().shortenName(GamePreferences.getUserName()));
        }
        ////// no data found text //////
        noDataView = findViewById(R.id.noDataFound);
        BaseActivity.applyScaledTextStyle(noDataView, 20);
        noDataView.setVisibility(View.GONE);

        // Chips count text
        {
            BaseActivity.applyScaledTextStyle(findViewById(R.id.tvChipsText), 17);
            chipsView = findViewById(R.id.tvChips);
            BaseActivity.applyScaledTextStyle(chipsView, 16);
            // The chips label starts in grouped format.
            chipsView.setText(utility.DisplayUtils.getInstance().formatGrouped(GamePreferences.getChips()));
        }
        // Level text
        {
            BaseActivity.applyScaledTextStyle(findViewById(R.id.tvLevelText), 17);
            levelView = findViewById(R.id.tvLevel);
            BaseActivity.applyScaledTextStyle(levelView, 16);
            // The level is rounded down for display, e.g. 3.7 shows as 3.
            levelView.setText((int) Math.floor(GamePreferences.getLevel()) + "");
        }

        // Statistics container header
        statisticsHeader = findViewById(R.id.tvStatisticsHeader);
        BaseActivity.applyScaledTextStyle(statisticsHeader, 16);
        //Statistics button
        statisticsRadioButton = findViewById(R.id.btnStatistics);
        BaseActivity.applyScaledTextStyle(statisticsRadioButton, 14);

        //Avatars button
        avatarsRadioButton = findViewById(R.id.btnAvatars);
        BaseActivity.applyScaledTextStyle(avatarsRadioButton, 14);

        //Close button
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        // Gender specific radio button
        maleRadioButton = findViewById(R.id.rbMale);
        BaseActivity.applyScaledTextStyle(maleRadioButton, 16);
        femaleRadioButton = findViewById(R.id.rbFemale);
        BaseActivity.applyScaledTextStyle(femaleRadioButton, 16);
        myAvatarsRadioButton = findViewById(R.id.rbMyAvatars);
        BaseActivity.applyScaledTextStyle(myAvatarsRadioButton, 16);
        genderSelectionGroup = findViewById(R.id.rdgAvatarGenderSelection);
        // Each choice rebuilds the row and scrolls back to the start, so a short list is never
        // shown at the scroll offset of a longer one.
        genderSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rbMale) {
                    soundManager.playClickSound();
                    showMaleAvatars();
                    avatarScrollView.scrollTo(0, 0); // !important
                } else if (checkedId == R.id.rbFemale) {
                    soundManager.playClickSound();
                    showFemaleAvatars();
                    avatarScrollView.scrollTo(0, 0); // !important
                } else if (checkedId == R.id.rbMyAvatars) {
                    soundManager.playClickSound();
                    showGalleryAvatars();
                    avatarScrollView.scrollTo(0, 0); // !important
                }
            }
        });

        // Show player statistics
        statisticsContainer = findViewById(R.id.llStatistics);
        // Filled once at creation; later score changes show only after the screen is opened again.
        updateStatistics();

        // Show higest chips won and higest hand score
        {
            BaseActivity.applyScaledTextStyle(findViewById(R.id.tvHighestChipsText), 18);
            highestChipsView = findViewById(R.id.tvHighestChips);
            BaseActivity.applyScaledTextStyle(highestChipsView, 19);
            highestChipsView.setText(utility.DisplayUtils.getInstance().formatAbbreviated(GamePreferences.getHighChips()) + "");
        }
        {
            BaseActivity.applyScaledTextStyle(findViewById(R.id.tvHighestHandWonText), 18);
            highestHandWonView = findViewById(R.id.tvHighestHandWon);
            BaseActivity.applyScaledTextStyle(highestHandWonView, 19);
            highestHandWonView.setText(utility.DisplayUtils.getInstance().formatAbbreviated(GamePreferences.getHhw()) + "");
        }

        // Show the playble avatars from constructed json
        avatarContainer = findViewById(R.id.llAvatarContainer);
        // On scroll left button click
        scrollLeftButton = (Button) findViewById(R.id.btnScrollLeft);
        // Both arrows start hidden; the tab listener and the list builders decide when they show.
        scrollLeftButton.setVisibility(View.INVISIBLE);
        scrollLeftButton.setOnClickListener(this);
        // On scroll right button click
        scrollRightButton = (Button) findViewById(R.id.btnScrollRight);
        scrollRightButton.setVisibility(View.INVISIBLE);
        scrollRightButton.setOnClickListener(this);
        avatarScrollView = findViewById(R.id.hsvAvatarScroll);

        // Profile picture
        userProfileImage = findViewById(R.id.ivUserProfile);
        // Routed to onClick, where only the click sound plays for this view.
        userProfileImage.setOnClickListener(this);

        // Edit profile name view
        {
            CheckBox nameEditCheckBox = findViewById(R.id.checkEditName);
            // Unticked before the listener is attached, so this call does not trigger a save.
            nameEditCheckBox.setChecked(false);
            // Ticking swaps the label for the edit box and opens the keyboard. Unticking cleans
            // the text, hides the box and keyboard and saves the name.
            nameEditCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isNameEditable) {

                    // Click sound
                    soundManager.playClickSound();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (isNameEditable) {
                        userNameView.setVisibility(View.INVISIBLE);
                        nameEditText.setVisibility(View.VISIBLE);
                        nameEditText.setText(GamePreferences.getUserName());
                        nameEditText.requestFocus();
                        nameEditText.setSelection(nameEditText.getText().toString().length()); //put the cursor at the end
                        imm.showSoftInput(nameEditText, 0);
                    } else {
                        // Trims and then strips slashes, e.g. " Ann/Lee " becomes "AnnLee"; a name
                        // that ends up empty is saved as empty.
                        String entredName = nameEditText.getText().toString().trim();
                        entredName = stripSlashes(entredName);
                        nameEditText.setText(entredName);
                        nameEditText.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                        GamePreferences.setUserName(entredName);
                        userNameView.setVisibility(View.VISIBLE);
                        userNameView.setText(GamePreferences.getUserName());
                    }
                }
            });
        }
        BaseActivity.applyScaledTextStyle(findViewById(R.id.tvNameText), 17);
        nameEditText = findViewById(R.id.EditBoxName);
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        nameEditText.setTypeface(GamePreferences.getInstance().titleFont);
        nameEditText.setText(GamePreferences.getUserName());

        // Switches between the avatar picker and the statistics panel by toggling visibility;
        // statistics are not recalculated here.
        buttonContainerGroup = findViewById(R.id.llBtnContainer);

        // Handles the Profile And Avatar Option
        buttonContainerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {

                if (checkId == R.id.btnAvatars) {
                    // The sound plays here only when Male is already checked, because otherwise
                    // setChecked(true) fires the gender listener, which plays the sound itself;
                    // either way one click sound plays.
                    if (maleRadioButton.isChecked()) {
                        soundManager.playClickSound();
                    }
                    maleRadioButton.setChecked(true);
                    scrollLeftButton.setVisibility(View.VISIBLE);
                    scrollRightButton.setVisibility(View.VISIBLE);
                    avatarScrollView.setVisibility(View.VISIBLE);
                    genderSelectionGroup.setVisibility(View.VISIBLE);

                    statisticsHeader.setVisibility(View.GONE);
                    statisticsContainer.setVisibility(View.GONE);
                    // Builds the male list from the ownedAvatarIds snapshot.
                    showMaleAvatars();
                } else if (checkId == R.id.btnStatistics) {
                    soundManager.playClickSound();
                    noDataView.setVisibility(View.GONE);
                    avatarScrollView.setVisibility(View.INVISIBLE);
                    scrollLeftButton.setVisibility(View.INVISIBLE);
                    scrollRightButton.setVisibility(View.INVISIBLE);
                    genderSelectionGroup.setVisibility(View.INVISIBLE);

                    statisticsHeader.setVisibility(View.VISIBLE);
                    statisticsContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sizes the fixed views from design units passed through scaleHeight, keeping each view's
     * aspect ratio by deriving width from height; only the avatar scroll view's width uses
     * scaleWidth.
     */
    @SuppressLint("WrongViewCast")
    private void applyLayout() {
        // Main
        {
        	int logicalHeight = scaleHeight(301);
            FrameLayout MainBackgroundProfile = findViewById(R.id.MainBackgroundProfile);
            FrameLayout.LayoutParams mainLayout = (LayoutParams) MainBackgroundProfile.getLayoutParams();
            // Keeps the panel at 520:301; e.g. if scaleHeight(301) gives 602, the width is 602 *
            // 520 / 301 = 1040.
            mainLayout.width = logicalHeight*520/301;
            mainLayout.setMargins(scaleHeight(10),scaleHeight(10),scaleHeight(10),scaleHeight(10));
			mainLayout.height = logicalHeight;
        }
        // Title
        {
            FrameLayout.LayoutParams titleTextLayout = (LayoutParams) findViewById(R.id.TitleText).getLayoutParams();
        	titleTextLayout.topMargin = scaleHeight(2);
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.TitleText), 27);
        }

        // Content
        {
        	int logicalHeight = scaleHeight(240);
        	FrameLayout.LayoutParams llContentLayout = (LayoutParams) findViewById(R.id.llContent).getLayoutParams();
        	// The content area keeps 487:240, and its top margin is 16/240 of its height.
        	llContentLayout.width = logicalHeight*487/240;
        	llContentLayout.topMargin = logicalHeight*16/240;
        	llContentLayout.height = logicalHeight;
        }

        // FrameProfileBackGround
        {
        	int logicalHeight = scaleHeight(85);
        	LinearLayout.LayoutParams frameProfileBackGroundLayout = (LinearLayout.LayoutParams) findViewById(R.id.FrameProfileBackGround).getLayoutParams();
            frameProfileBackGroundLayout.height = logicalHeight;
            frameProfileBackGroundLayout.width = logicalHeight;
        }
        
        //ivUserProfile
       findViewById(R.id.ivUserProfile).setPadding(scaleHeight(5),scaleHeight(5), scaleHeight(5), scaleHeight(5));
       
        // User stats info
        {
        	int logicalHeight = scaleHeight(85);
       	LinearLayout.LayoutParams llUserStatsContainerLayout = (LinearLayout.LayoutParams) findViewById(R.id.llUserStatsContainer).getLayoutParams();
           // Keeps the stats box at 250:85 with a left margin of 10/85 of its height; e.g. a 170
           // px height gives 500 px width and a 20 px margin.
           llUserStatsContainerLayout.width = logicalHeight*250/85;
           llUserStatsContainerLayout.leftMargin = logicalHeight*10/85;
           llUserStatsContainerLayout.height = logicalHeight;
           findViewById(R.id.llUserStatsContainer).setPadding(scaleHeight(3),scaleHeight(3), scaleHeight(3), scaleHeight(3));
            // edit name
        	logicalHeight = scaleHeight(21);
           LinearLayout.LayoutParams checkEditNameParentLayout = (LinearLayout.LayoutParams) findViewById(R.id.checkEditName).getLayoutParams();
           // The edit-name checkbox keeps 54:21.
           checkEditNameParentLayout.width = logicalHeight*54/21;
           checkEditNameParentLayout.height = logicalHeight;
        }
        
        
        //Main Option button
        {
            LinearLayout.LayoutParams checkEditNameParentLayout = (LinearLayout.LayoutParams) findViewById(R.id.llBtnContainer).getLayoutParams();
            checkEditNameParentLayout.leftMargin = scaleHeight(10);  // llBtnContainer
        }

        // statistics
        {
        	int logicalHeight = scaleHeight(38);
        	LinearLayout.LayoutParams btnStatisticsLayout = (LinearLayout.LayoutParams) findViewById(R.id.btnStatistics).getLayoutParams();
        	 btnStatisticsLayout.height = logicalHeight;
             // Tab buttons keep 85:38; e.g. a 76 px height gives 170 px width.
             btnStatisticsLayout.width = logicalHeight*85/38;
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.btnStatistics), 14);
        }
        // avatar
        {
        	int logicalHeight = scaleHeight(38);
        	LinearLayout.LayoutParams btnStatisticsLayout = (LinearLayout.LayoutParams) findViewById(R.id.btnAvatars).getLayoutParams();
        	btnStatisticsLayout.height = logicalHeight;
        	btnStatisticsLayout.width = logicalHeight*85/38;
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.btnStatistics), 14);
        }
        // Static Info
        {
        	int logicalHeight = scaleHeight(150);
            LinearLayout.LayoutParams staticInfoLayout = (LinearLayout.LayoutParams) findViewById(R.id.staticinfo).getLayoutParams();
            // The top margin is 5/150 of the info block height.
            staticInfoLayout.topMargin = logicalHeight*5/150;
            staticInfoLayout.height = logicalHeight;
            
            logicalHeight = scaleHeight(23);
            FrameLayout.LayoutParams rdgAvatarGenderSelectionLayout = (LayoutParams) findViewById(R.id.rdgAvatarGenderSelection).getLayoutParams();
            rdgAvatarGenderSelectionLayout.height =  logicalHeight;
            
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.rbMale), 16);
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.rbFemale), 16);
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.rbMyAvatars), 16);
            
            logicalHeight = scaleHeight(30);
            FrameLayout.LayoutParams tvStatisticsHeaderLayout = (LayoutParams) findViewById(R.id.tvStatisticsHeader).getLayoutParams();
            tvStatisticsHeaderLayout.height =  logicalHeight;
        }
        {
        	int logicalHeight = scaleHeight(111);
            LinearLayout.LayoutParams info1InfoLayout = (LinearLayout.LayoutParams) findViewById(R.id.info1).getLayoutParams();
            // Both statistics boxes keep 120:111.
            info1InfoLayout.width = logicalHeight*120/111;
            info1InfoLayout.height = logicalHeight;
            findViewById(R.id.info1).setPadding(scaleHeight(4),scaleHeight(4), scaleHeight(4), scaleHeight(4));
            logicalHeight = scaleHeight(111);
            LinearLayout.LayoutParams info2InfoLayout = (LinearLayout.LayoutParams) findViewById(R.id.info2).getLayoutParams();
            info2InfoLayout.width = logicalHeight*120/111;
            info2InfoLayout.height = logicalHeight;
            findViewById(R.id.info2).setPadding(scaleHeight(4),scaleHeight(4), scaleHeight(4), scaleHeight(4));
            
            logicalHeight = scaleHeight(54);
            LinearLayout.LayoutParams info4InfoLayout = (LinearLayout.LayoutParams) findViewById(R.id.info4).getLayoutParams();
            // The two best-score boxes keep 145:54; e.g. a 108 px height gives 290 px width.
            info4InfoLayout.width = logicalHeight*145/54;
            info4InfoLayout.height = logicalHeight;
            FrameLayout.LayoutParams tvHighestHandWonTextLayout = (LayoutParams) findViewById(R.id.tvHighestHandWonText).getLayoutParams();
            tvHighestHandWonTextLayout.bottomMargin = scaleHeight(11);
            FrameLayout.LayoutParams tvHighestHandWonLayout = (LayoutParams) findViewById(R.id.tvHighestHandWon).getLayoutParams();
            tvHighestHandWonLayout.topMargin = scaleHeight(13);
            
            FrameLayout.LayoutParams tvHighestChipsTextLayout = (LayoutParams) findViewById(R.id.tvHighestChipsText).getLayoutParams();
            tvHighestChipsTextLayout.bottomMargin = scaleHeight(11);
            FrameLayout.LayoutParams tvHighestChipsLayout = (LayoutParams) findViewById(R.id.tvHighestChips).getLayoutParams();
            tvHighestChipsLayout.topMargin = scaleHeight(13);
            
            logicalHeight = scaleHeight(54);
            LinearLayout.LayoutParams info5InfoLayout = (LinearLayout.LayoutParams) findViewById(R.id.info5).getLayoutParams();
            info5InfoLayout.width = logicalHeight*145/54;
            info5InfoLayout.height = logicalHeight;
            
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvGamesPlayedTitle), 19);
            BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvGamesPlayedTitle1), 19);
            TextView[] ll = {
                    (TextView) findViewById(R.id.tvGamesPlayedText), (TextView) findViewById(R.id.tvGameWonText), (TextView) findViewById(R.id.tvSuccessRatioText),
                    (TextView) findViewById(R.id.tvGamesPlayedText1), (TextView) findViewById(R.id.tvGameWonText1), (TextView) findViewById(R.id.tvSuccessRatioText1),
                    (TextView) findViewById(R.id.tvHighestChipsText), (TextView) findViewById(R.id.tvHighestHandWonText)
            };
            // Label texts get size 14 and, in the loop below, value texts size 15.
            for (int count = 0; count < ll.length; count++) {
                BaseActivity.applyScaledTextStyle(ll[count], 14);
            }


            TextView[] ll1 = {
                    (TextView) findViewById(R.id.tvGamesPlayed), (TextView) findViewById(R.id.tvGameWon), (TextView) findViewById(R.id.tvSuccessRatio),
                    (TextView) findViewById(R.id.tvGamesPlayed1), (TextView) findViewById(R.id.tvGameWon1), (TextView) findViewById(R.id.tvSuccessRatio1),
                    (TextView) findViewById(R.id.tvHighestChips), (TextView) findViewById(R.id.tvHighestHandWon)
            };
            for (int count = 0; count < ll1.length; count++) {
                BaseActivity.applyScaledTextStyle(ll1[count], 15);
            }


            // close button
            {
            	int logicalHeight1 = scaleHeight(50);
                FrameLayout.LayoutParams btnCloseLayout = (LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
                // The close button is square, with a top margin of 10/50 of its side.
                btnCloseLayout.topMargin = logicalHeight1*10/50;
                btnCloseLayout.height = logicalHeight1;
                btnCloseLayout.width= logicalHeight1;
            }
            
            // scroll buttons
            {
            	int logicalHeight2= scaleHeight(37);
                FrameLayout.LayoutParams btnScrollLeftLayout = (LayoutParams) findViewById(R.id.btnScrollLeft).getLayoutParams();
                // Both arrows keep 22:37.
                btnScrollLeftLayout.width= logicalHeight2*22/37;
                btnScrollLeftLayout.height = logicalHeight2;
                
                FrameLayout.LayoutParams btnScrollRightLayout = (LayoutParams) findViewById(R.id.btnScrollRight).getLayoutParams();
                btnScrollRightLayout.width= logicalHeight2*22/37;
                btnScrollRightLayout.height = logicalHeight2;
            }
            
        	// HSV View
            {
            	FrameLayout.LayoutParams hsvLayout = (LayoutParams) findViewById(R.id.hsvAvatarScroll).getLayoutParams();
            	// This is the only size here taken from scaleWidth.
            	hsvLayout.width = scaleWidth(430);
            }

            // When opened during play, the tab buttons and the name checkbox are hidden, so
            // neither the view nor the name can be changed from here.
            if (openedFromPlaying) {
                // Hide the statistics / avatars option buttons.
                buttonContainerGroup.setVisibility(View.GONE);

                // Hide the name edit button
                ((CheckBox) findViewById(R.id.checkEditName)).setVisibility(View.GONE);
            }
        }
    }

    // Shows the dashboard player statistics about scoring status
    private void updateStatistics() {

        // The first row shows the getGps and getGws values and their ratio, the second the getGpm
        // and getGwm values and theirs.
        TextView gamePlayedView = (TextView) findViewById(R.id.tvGamesPlayed);
        gamePlayedView.setText(GamePreferences.getGps() + "");

        TextView gameWonView = (TextView) findViewById(R.id.tvGameWon);
        gameWonView.setText(GamePreferences.getGws() + "");

        try {
            // Integer division rounds down, e.g. 7 of 20 gives 35% and 2 of 3 gives 66%. With a
            // zero divisor Java throws ArithmeticException, and the catch shows 0%.
            int winPercentage = ((GamePreferences.getGws() * 100) / GamePreferences.getGps());
            ((TextView) findViewById(R.id.tvSuccessRatio)).setText(winPercentage + "%");
        } catch (Exception e) {
            ((TextView) findViewById(R.id.tvSuccessRatio)).setText("0%");
            e.printStackTrace();

        }

        TextView gamePlayedView1 = (TextView) findViewById(R.id.tvGamesPlayed1);
        gamePlayedView1.setText(GamePreferences.getGpm() + "");

        TextView gameWonView1 = (TextView) findViewById(R.id.tvGameWon1);
        gameWonView1.setText(GamePreferences.getGwm() + "");

        try {
            // Same ratio rule for the second pair, with the same 0% fallback when its divisor is
            // zero.
            int winPercentage1 = ((GamePreferences.getGwm() * 100) / GamePreferences.getGpm());
            ((TextView) findViewById(R.id.tvSuccessRatio1)).setText(winPercentage1 + "%");
        } catch (Exception e) {
            ((TextView) findViewById(R.id.tvSuccessRatio1)).setText("0%");
            e.printStackTrace();
        }
    }

    /**
     * The file name is the current time in milliseconds followed by IMG.jpg, so two captures get
     * different names unless they start in the same millisecond. It goes under external storage
     * when mounted, else under the private files directory.
     */
    private void createImageFile() {
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            imageFile = new File(android.os.Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "IMG.jpg");
        } else {
            imageFile = new File(getFilesDir(), System.currentTimeMillis() + "IMG.jpg");
        }
    }

    private void showNotEnoughCoinsDialog() {
        // Shown when a buy click finds too few chips; nothing has been written by then.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText(getResources().getString(R.string._TextLackOfCoins));
        dialog.setMessage("YOU DON'T HAVE ENOUGH COINS, LETS PURCHASE\nAND CONTINUE");
        dialog.setRightButton("BUY COINS", R.drawable.sendbutton, new DialogCallback() {
            @Override
            public void onDialogReady(Dialog dialog1) {

                // Click sound
                soundManager.playClickSound();
                // Opens the coin market on top of this screen; returning runs onResume, which
                // refreshes the preview.
                Intent myIntent = new Intent(UserProfile.this, CoinMarket.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        });
        dialog.setLeftButton("CANCEL", R.drawable.sendbutton, new DialogCallback() {
            @Override
            public void onDialogReady(Dialog dialog1) {

                // Click sound
                soundManager.playClickSound();
                // Cancel closes only the dialog; the profile stays open.
                dialog1.cancel();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog.showDialog();
    }

    /**
     * Only API 23 to 32 checks READ_EXTERNAL_STORAGE; older and newer versions always return true.
     * When the check fails, it also requests the permission with code 1112 before returning false,
     * so callers must not treat false as a finished request.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1112);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    // Obtains the app Json data
    public String readAssetJson(String fileName) {
        // Reads assets/json/ plus the given name into one buffer sized by available() and decodes
        // it as UTF-8; on IOException it logs and returns null.
        String json = null;
        try {
            InputStream is = getAssets().open("json/" + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static UserProfile getInstance() {
        // Returns the live screen or null, as kept by onCreate, onDestroy and the close branch.
        return current;
    }
}
