/*
 * Tests the profile screen under Robolectric, each reaching it the way the app does: openProfile
 * sets up the splash, builds the Dashboard from the intent the splash started, clicks its Profile
 * button and builds UserProfile from the intent that click started. The Dashboard controller stays
 * in a field so a test can pause and resume it after the profile has changed something. Tests set
 * and read GamePreferences directly, before and after driving the screen. Some tests set up a
 * splash on its own before writing preferences, and openProfile then sets up another one.
 */
package com.welneto.whist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * Set by each openProfile call; the avatar test pauses and resumes it to check that the
     * dashboard shows the newly chosen avatar.
     */
    private ActivityController<Dashboard> menu;

    // The app's way in: splash, the menu, then the menu's Profile button.
    private ActivityController<UserProfile> openProfile() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The Dashboard is built from the exact intent the splash started, with its extras, not
        // from a fresh intent.
        menu = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup();
        menu.get().findViewById(R.id.btnProfile).performClick();
        // The controller is returned, not just the activity, so a test can pause and resume the
        // profile screen.
        return Robolectric.buildActivity(UserProfile.class, shadowOf(menu.get()).getNextStartedActivity()).setup();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The index-th cell's button in the shown avatar list.
    private static Button cellButton(UserProfile p, int index) {
        // getChildAt gives null for an index past the shown cells, so a wrong index fails here
        // with a NullPointerException.
        return ((LinearLayout) p.findViewById(R.id.llAvatarContainer)).getChildAt(index).findViewById(R.id.btnPriceButton);
    }

    @Test
    public void renameStoresAndShowsTheNameAndClosingKeepsTheFullName() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GamePreferences.setUserName("John Smith");
        UserProfile p = openProfile().get();
        // The shown name keeps the first name and cuts the surname to its initial and a dot, while
        // the stored name stays "John Smith".
        assertEquals("John S.", text(p, R.id.tvProfileUserName));
        // Runs main-looper tasks due within one second before the close click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        p.findViewById(R.id.btnClose).performClick();
        assertTrue(p.isFinishing());
        assertEquals("John Smith", GamePreferences.getUserName());

        p = openProfile().get();
        CheckBox edit = p.findViewById(R.id.checkEditName);

        edit.setChecked(true);
        // Ticking the box fills the edit field with the full stored name, not the shortened one.
        assertEquals("John Smith", text(p, R.id.EditBoxName));
        ((TextView) p.findViewById(R.id.EditBoxName)).setText("   ");
        edit.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        p.findViewById(R.id.btnClose).performClick();
        // A name of only spaces keeps the screen open and raises the enter-name toast.
        assertFalse(p.isFinishing());
        assertEquals(p.getString(R.string._TextEnterName), ShadowToast.getTextOfLatestToast());

        edit.setChecked(true);
        ((TextView) p.findViewById(R.id.EditBoxName)).setText(" Anna/ Lee ");
        edit.setChecked(false);
        // Unticking the box already stores the name, before any close click.
        assertEquals("Anna Lee", GamePreferences.getUserName());
        assertEquals("Anna Lee", text(p, R.id.tvProfileUserName));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        p.findViewById(R.id.btnClose).performClick();
        assertTrue(p.isFinishing());
        assertEquals("Anna Lee", GamePreferences.getUserName());
    }

    @Test
    public void buyingAnAvatarTakesItsPriceAndSelectingItMakesItThePlayersAvatar() {
        UserProfile p = openProfile().get();
        ((RadioButton) p.findViewById(R.id.btnAvatars)).setChecked(true);
        Button first = cellButton(p, 0);
        // The button's tag is the avatar number, and its text the price in chips.
        assertEquals(1, first.getTag());
        assertEquals("1000", first.getText().toString());

        first.performClick();
        // The bought number is appended after the avatar owned from the start, giving [22, 1].
        assertEquals(Arrays.asList(22, 1), GamePreferences.loadIntList("userAvatar", p));
        // 49000 is 1000 less than the starting balance, so the purchase takes exactly the shown
        // price.
        assertEquals(49000, GamePreferences.getChips());
        // After a purchase the screen switches to the My Avatars tab.
        assertTrue(((RadioButton) p.findViewById(R.id.rbMyAvatars)).isChecked());

        // My Avatars: the gallery cell, then the newest purchase first.
        Button select = cellButton(p, 1);
        assertEquals("Select", select.getText().toString());
        select.performClick();
        assertEquals("avt1", GamePreferences.getAvatar());
        // Choosing a drawn avatar stores its drawable name and sets avatar mode on.
        assertTrue(GamePreferences.isAvatarMode());

        // The check depends on the dashboard reading the avatar again when it resumes.
        menu.pause().resume();
        ImageView avatar = menu.get().findViewById(R.id.ivUserAvatar);
        assertEquals(R.drawable.avt1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withTooFewChipsTheDialogOffersTheCoinStore() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GamePreferences.setChips(500);
        UserProfile p = openProfile().get();
        ((RadioButton) p.findViewById(R.id.btnAvatars)).setChecked(true);
        cellButton(p, 0).performClick();

        // 500 chips is below the price of 1000, so the list stays [22] and no chips are taken.
        assertEquals(Arrays.asList(22), GamePreferences.loadIntList("userAvatar", p));
        assertEquals(500, GamePreferences.getChips());
        TextView buy = ShadowDialog.getLatestDialog().findViewById(R.id.btnRight);
        assertEquals("BUY COINS", buy.getText().toString());
        buy.performClick();
        // The dialog's right button leads to the coin store.
        assertEquals("com.welneto.whist.CoinMarket", shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCroppedGalleryImageJoinsMyAvatarsAndACancelledCropChangesNothing() throws Exception {
        ActivityController<UserProfile> c = openProfile();
        UserProfile p = c.get();
        ((RadioButton) p.findViewById(R.id.btnAvatars)).setChecked(true);
        ((RadioButton) p.findViewById(R.id.rbMyAvatars)).setChecked(true);
        p.findViewById(R.id.GalleryButton).performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        // A picked content URI makes the screen start the crop activity for result.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());

        shadowOf(p).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(0, GamePreferences.loadStringList("cameraGalleryAvatar", p).size());
        // A cancelled crop leaves the saved list empty and the starting avatar "avt22" in place.
        assertEquals("avt22", GamePreferences.getAvatar());

        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(out.getPath());
        // Writes a byte so the crop output file exists when the OK result arrives.
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(new byte[]{1});
        }
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        // Pausing and resuming the profile makes it build the avatar list again, so the new cell
        // is counted.
        c.pause().resume();
        assertEquals(Arrays.asList(file.getPath()), GamePreferences.loadStringList("cameraGalleryAvatar", p));
        assertEquals(file.getPath(), GamePreferences.getAvatar());
        // A cropped photo is stored as a file path with avatar mode off, unlike a drawn avatar.
        assertFalse(GamePreferences.isAvatarMode());
        // Gallery cell, the crop, then the avatar owned from the start.
        assertEquals(3, ((LinearLayout) p.findViewById(R.id.llAvatarContainer)).getChildCount());

        GamePreferences.setAvatarChoice("avt22", true);
        // Cell 1 is the crop, so selecting it after switching to "avt22" makes the photo's path
        // the avatar again.
        cellButton(p, 1).performClick();
        assertEquals(file.getPath(), GamePreferences.getAvatar());
    }

    @Test
    public void aCameraPhotoIsWrittenThroughTheAppsFileProviderThenCropped() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserProfile p = openProfile().get();
        // Calls the permission callback directly with a granted CAMERA result, which is enough to
        // start the capture.
        p.onRequestPermissionsResult(1236482, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(p).getNextStartedActivityForResult().intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI, not a file URI, is handed to the camera.
        assertEquals("content", photo.getScheme());
        shadowOf(p).receiveResult(capture, Activity.RESULT_OK, null);
        // An OK capture with no result data still starts the crop on the URI the camera wrote to.
        assertEquals(photo, shadowOf(p).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void statisticsShowTheStoredCountsAndRatios() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GamePreferences.setGps(4);
        GamePreferences.setGws(1);
        GamePreferences.setGpm(0);
        GamePreferences.setHighChips(250001);
        Locale locale = Locale.getDefault();
        // The default locale is changed only while the screen is built and restored in finally, so
        // later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        UserProfile p;
        try {
            p = openProfile().get();
        } finally {
            Locale.setDefault(locale);
        }
        // Under a German default locale a locale-aware format would give a comma, so "2.5 L" for
        // 250001 shows the figure is formatted with a dot whatever the locale.
        assertEquals("2.5 L", text(p, R.id.tvHighestChips));
        assertEquals("4", text(p, R.id.tvGamesPlayed));
        assertEquals("1", text(p, R.id.tvGameWon));
        // 1 won of 4 played gives 25%.
        assertEquals("25%", text(p, R.id.tvSuccessRatio));
        assertEquals("0", text(p, R.id.tvGamesPlayed1));
        // With 0 games played the ratio is shown as 0% instead of failing on a division by zero.
        assertEquals("0%", text(p, R.id.tvSuccessRatio1));
    }
}
