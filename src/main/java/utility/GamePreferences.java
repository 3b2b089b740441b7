/*
 * Application subclass that opens the default SharedPreferences in onCreate and then serves the
 * app through static getters and setters over that store and one shared editor, each setter
 * committing at once. prefs and editor are set only in onCreate, so a static call that reads or
 * writes preferences before then throws NullPointerException. Progress sits under an enum key such
 * as "a2", with completed and claimed flags under keys from toCompletedKey and toClaimedKey;
 * updateProgress checks them against the target from Quest or Achievement. Raising chips above the
 * stored high value also messages Dashboard's handler.
 */
package utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ads.AdManager;

import com.welneto.whist.Dashboard;

import java.util.ArrayList;
import java.util.Calendar;

public class GamePreferences extends MultiDexApplication {

    public AdManager adManager;
    /**
     * Loaded once in onCreate from the bundled font asset and null until then.
     */
    public Typeface titleFont;
    /**
     * Static so the static accessors can use them without an instance; the one editor is shared by
     * every setter here, and each setter commits its own change straight away.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;
    /**
     * Returned by getChips and getHighChips while nothing is stored, so both start at 50000.
     */
    private static long defaultChips = 50000;
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static GamePreferences instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the primary dex can
        // be loaded.
        MultiDex.install(this);
    }
    public int getRateCount() {
        return prefs.getInt("CountForRateUs", 0);
    }

    public void setRateCount(int i) {
        editor.putInt("CountForRateUs", i);
        editor.commit();
    }

    public void setFirstLogin(boolean b) {
        editor.putBoolean("FirstTimeLogin", b);
        editor.commit();
    }

    public boolean isFirstLogin() {
        // Reads true until setFirstLogin(false) is stored, so a new install counts as a first
        // login.
        return prefs.getBoolean("FirstTimeLogin", true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any static accessor: prefs is filled first because the editor is created
        // from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        instance = this;

        titleFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Shaky Hand Some Comic_bold.otf");

    }


    public static GamePreferences getInstance() {

        return instance;
    }

    /**
     * Adds amount to the stored progress and hands the sum to updateProgress. Example with "q0",
     * target 5: at 4, adding 1 gives 5, which is stored and returns true if neither flag was set;
     * at 5, adding 1 gives 6, above the target, so nothing is written, progress stays 5 and the
     * call returns false.
     */
    public static boolean advanceProgress(String key, int amount) {
        int current = getProgress(key);
        int newProgressValue = current + amount;
        return updateProgress(key, newProgressValue);
    }

    /**
     * Returns true only on the call that first completes the key. The three row-win achievements
     * are frozen once their completed flag is set.
     */
    public static boolean updateProgress(String key, int progressValue) {
        boolean newlyCompleted = false;
        // Winning-streak achievements stop tracking once completed
        if ((key.equals(Achievement.a_WinThreeGameRow.key) || key.equals(Achievement.a_WinFiveGameRow.key) || key.equals(Achievement.a_WinTenGameRow.key)) && isCompleted(key))
            return false;


        int targetValue = getTargetValue(key);
        // Values above the target are dropped rather than clamped, so this path never stores
        // progress beyond the target.
        if (progressValue <= targetValue)
            editor.putInt(key, progressValue).commit();
        // Completion requires both flags to be clear. Setting the completed flag makes later calls at
        // the target return false.
        if (progressValue == targetValue) {
            if (!isClaimed(key) && !isCompleted(key))
                newlyCompleted = true;


            if (newlyCompleted)
                setCompleted(key, true);

        }
        return newlyCompleted;
    }

    /**
     * Keys starting with "q" are searched in Quest and all others in Achievement, by exact key
     * match; a key found in neither yields 0.
     */
    private static int getTargetValue(String key) {
        int targetValue = 0;
        if (key.startsWith("q")) {
            for (int i = 0; i < Quest.values().length; i++) {
                if (Quest.values()[i].key.equals(key)) {
                    targetValue = Quest.values()[i].target;
                    break;
                }
            }

        } else {
            for (int i = 0; i < Achievement.values().length; i++) {
                if (Achievement.values()[i].key.equals(key)) {
                    targetValue = Achievement.values()[i].target;
                    break;
                }
            }
        }
        return targetValue;
    }

    public static int getProgress(String key) {
        int defaultVal = 0;
        // The three level achievements read 1 when nothing is stored, the same starting value
        // getLevel reports; every other key reads 0.
        if (key.equals(Achievement.a_Reach7Level.key) || key.equals(Achievement.a_Reach25Level.key) || key.equals(Achievement.a_Reach50Level.key)) {
            defaultVal = 1;
        }
        return prefs.getInt(key, defaultVal);
    }

    /**
     * Clears progress to 0 and both flags, committing after each write. A key whose remainder is
     * not a number makes toCompletedKey throw NumberFormatException after progress is already 0,
     * leaving the flags as they were.
     */
    public static void resetProgress(String key) {

        editor.putInt(key, 0).commit();
        editor.putBoolean(GamePreferences.toCompletedKey(key), false).commit();
        editor.putBoolean(GamePreferences.toClaimedKey(key), false).commit();
    }

    public static void putFlag(String key, boolean flag) {
        editor.putBoolean(key, flag).commit();
    }

    public static boolean getFlag(String key) {
        // An absent flag reads false.
        return (prefs.getBoolean(key, false));
    }

    public static void setClaimed(String key, boolean flag) {
        putFlag(toClaimedKey(key), flag);
    }

    public static void setCompleted(String key, boolean flag) {
        putFlag(toCompletedKey(key), flag);
    }

    public static boolean isCompleted(String key) {
        return getFlag(toCompletedKey(key));
    }

    public static boolean isClaimed(String key) {
        return getFlag(toClaimedKey(key));
    }


    public static boolean isPurchased() {
        return prefs.getBoolean("Pur", false);
    }

    public static void setPurchased(boolean flag) {
        editor.putBoolean("Pur", flag);
        editor.commit();
    }

    public static void sync() {
        editor.commit();
    }

    public static boolean isDb3Enabled() {
        // Both db flags read true until resetDb2 or resetDb3 stores false.
        return prefs.getBoolean("db3", true);
    }

    public static boolean isDb2Enabled() {
        return prefs.getBoolean("db2", true);
    }

    public static void resetDb2() {
        editor.putBoolean("db2", false);
        editor.commit();
    }

    public static void resetDb3() {
        editor.putBoolean("db3", false);
        editor.commit();
    }

    public static void setVibrate(boolean value) {
        editor.putBoolean("vi", value);
        editor.commit();
    }

    public static void setSoundOn(boolean value) {
        editor.putBoolean("so", value);
        editor.commit();

    }

    public static void setDecorated(boolean value) {
        editor.putBoolean("dec", value);
        editor.commit();
    }

    public static void setGameStatus(String status) {
        editor.putString("gst", status);
        editor.commit();
    }

    public static void setGameRunning(boolean value) {
        editor.putBoolean("grun", value);
        editor.commit();
    }

    public static void setTotalDays(int value) {
        editor.putInt("set_totaldays", value);
        editor.commit();

    }

    public static boolean isDbOpen() {
        return prefs.getBoolean("set_isdbOpen", false);

    }

    public static void setDbOpen(boolean value) {
        editor.putBoolean("set_isdbOpen", value);
        editor.commit();
    }

    public static int getTotalDays() {
        return prefs.getInt("set_totaldays", 0);

    }


    public static void setSpinnerIndex(int value) {
        // Negative indices are ignored and the stored index is kept; with nothing stored,
        // getSpinnerIndex returns 1.
        if (value < 0) {
            return;
        }
        editor.putInt("I_setSpinner", value);
        editor.commit();
    }

    public static int getSpinnerIndex() {
        return prefs.getInt("I_setSpinner", 1);
    }


    public static void setNoAds(boolean value) {

        editor.putBoolean("no", value);
        editor.commit();
    }

    public static boolean isSoundOn() {
        return prefs.getBoolean("so", true);
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns true if any network the ConnectivityManager reports is in the CONNECTED state; a
        // null service or null network array gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static int getDb1Day() {

        // With no "db1" entry the default is today's day of the year, so an unset value reads as
        // today.
        Calendar calendar = Calendar.getInstance();

        return prefs.getInt("db1", calendar.get(Calendar.DAY_OF_YEAR));

    }


    public static void setDb1(int value) {
        editor.putInt("db1", value);
        editor.commit();
    }

    /**
     * The prefixes match the keys of Achievement, such as "a2", and Quest, such as "q3"; the
     * suffix letter separates completed ("s") from claimed ("c") flag keys.
     */
    private static final String ACHIEVEMENT_PREFIX = "a";
    private static final String QUEST_PREFIX = "q";
    private static final String COMPLETED_SUFFIX = "s";
    private static final String CLAIMED_SUFFIX = "c";

    // Convert to the claimed flag's SharedPreferences key
    public static String toClaimedKey(String key) {
        // replaceAll removes every "a" from the key and parseInt reads what is left, so "a12"
        // gives "ac12" and "a05" gives "ac5"; a remainder that is not an integer throws
        // NumberFormatException. Keys with neither prefix come back unchanged.
        if (key.startsWith(ACHIEVEMENT_PREFIX))
            return (ACHIEVEMENT_PREFIX + CLAIMED_SUFFIX + Integer.parseInt(key.replaceAll(ACHIEVEMENT_PREFIX, "")));
        else if (key.startsWith(QUEST_PREFIX))
            return (QUEST_PREFIX + CLAIMED_SUFFIX + Integer.parseInt(key.replaceAll(QUEST_PREFIX, "")));
        else
            return key;
    }

    // Convert to the completed flag's SharedPreferences key
    public static String toCompletedKey(String key) {
        // For example, "a12" becomes "as12" and "q3" becomes "qs3". The parsing rules are the same
        // as in toClaimedKey.
        if (key.startsWith(ACHIEVEMENT_PREFIX))
            return (ACHIEVEMENT_PREFIX + COMPLETED_SUFFIX + Integer.parseInt(key.replaceAll(ACHIEVEMENT_PREFIX, "")));
        else if (key.startsWith(QUEST_PREFIX))
            return (QUEST_PREFIX + COMPLETED_SUFFIX + Integer.parseInt(key.replaceAll(QUEST_PREFIX, "")));
        else
            return key;
    }

    /**
     * Writes key "m", the same key getLastMonth reads.
     */
    public static void setLastMonth(int month) {
        editor.putInt("m", month);
        editor.commit();

    }

    public static int getLastMonth() {
        return prefs.getInt("m", 0);
    }

    public static void setLastDay(int day) {
        editor.putInt("d", day);
        editor.commit();
    }

    public static int getLastDay() {
        return prefs.getInt("d", 0);

    }

    public static void setLastYear(int year) {
        editor.putInt("y", year);
        editor.commit();

    }

    public static int getLastYear() {
        return prefs.getInt("y", 0);
    }


    public static void setTrump(String trump) {
        editor.putString("trump", trump);
        editor.commit();

    }

    public static String getTrump() {
        // Returns "n" (no trump) when no trump has been saved, so the first deal steps on to hearts.
        return prefs.getString("trump", "n");
    }

    public static void setThemeName(String name) {
        editor.putString("t", name);
        editor.commit();

    }

    public static String getThemeName() {
        return (prefs.getString("t", "green"));
    }

    public static void setUserName(String name) {
        editor.putString("un", name);
        editor.commit();

    }

    public static String getUserName() {
        return (prefs.getString("un", "Guest"));
    }


    public static boolean setLevel(float value) {
        // Stores the value even when it is lower, then reports whether its whole-number part rose.
        // Example: stored 2.8 and value 3.1 give 2 then 3, so true; value 2.9 gives false. With
        // nothing stored, the current level is 1.
        int cur = (int) getLevel();
        editor.putFloat("Level", value);
        editor.commit();
        int n = (int) value;
        if (n > cur) {
            return true;
        } else {
            return false;
        }

    }

    public static float getLevel() {
        return prefs.getFloat("Level", 1.0f);
    }


    public static void setShowLevel(boolean value) {
        editor.putBoolean("ShowLevel", value);
        editor.commit();

    }

    public static boolean isShowLevel() {
        return prefs.getBoolean("ShowLevel", false);
    }

    public static void setPot(boolean value) {
        editor.putBoolean("POT", value);
        editor.commit();

    }

    public static void setRated(boolean value) {
        editor.putBoolean("Rat", value);
        editor.commit();

    }

    public static boolean isRated() {
        return (prefs.getBoolean("Rat", false));
    }

    public static boolean isNoAds() {
        // Reads true until setNoAds(false) is stored.
        return (prefs.getBoolean("no", true));
    }

    public static void setAvatarChoice(String avatar, boolean avatarMode) {
        // Both entries go out in a single commit.
        editor.putBoolean("isAvatar", avatarMode);
        editor.putString("avatar", avatar);
        editor.commit();

    }

    public static String getAvatar() {
        return (prefs.getString("avatar", "avt22"));
    }

    public static boolean isAvatarMode() {
        return prefs.getBoolean("isAvatar", true);
    }


    //Game Key

    public static void setGpm(int gpm) {
        editor.putInt("gpm", gpm);
        editor.commit();
    }

    public static int getGpm() {

        return prefs.getInt("gpm", 0);
    }

    public static void setGps(int gps) {
        editor.putInt("gps", gps);
        editor.commit();
    }

    public static int getGps() {

        return prefs.getInt("gps", 0);

    }

    public static void setGwm(int gwm) {
        editor.putInt("gwm", gwm);
        editor.commit();

    }

    public static int getGwm() {

        return prefs.getInt("gwm", 0);
    }

    public static void setGws(int gws) {

        editor.putInt("gws", gws);
        editor.commit();

    }

    public static int getGws() {

        return prefs.getInt("gws", 0);
    }

    public static int getGw() {

        // Sum of the gws and gwm counters, read straight from the store.
        return prefs.getInt("gws", 0) + prefs.getInt("gwm", 0);
    }

    public static void setPid(int pid) {
        editor.putInt("pid", pid).commit();
    }

    public static int getPid() {
        return prefs.getInt("pid", 0);
    }

    //Chip Key

    public static void setChips(long chip) {
        // Commits the new count first, then raises the high mark only when it is beaten. With
        // nothing stored both read 50000, so setChips(60000) also calls setHighChips(60000) while
        // setChips(50000) does not; lowering chips never lowers the high mark.
        editor.putLong("chips", chip);
        editor.commit();
        if (chip > getHighChips()) {
            setHighChips(chip);
        }

    }

    public static long getChips() {


        return prefs.getLong("chips", defaultChips);
    }

    /**
     * Stores the new high mark, then, when Dashboard.handler is set, sends it a message with what
     * = 7; with no handler the value is still stored.
     */
    public static void setHighChips(long chip) {

        editor.putLong("hcl", chip);
        editor.commit();
        Log.d("INFO. ", "Handler in DASHBOARD 11");
        if (Dashboard.handler != null) {
            Log.d("INFO. ", "Handler in DASHBOARD 12");
            Message message = new Message();
            message.what = 7;
            Dashboard.handler.sendMessage(message);

        }

    }

    public static long getHighChips() {
        return prefs.getLong("hcl", defaultChips);
    }

    public static void setHhw(long chip) {
        editor.putLong("hhw", chip);
        editor.commit();

    }

    public static long getHhw() {
        return prefs.getLong("hhw", 0);
    }

    public static void setHhwm(long chip) {
        editor.putLong("hhwm", chip);
        editor.commit();

    }

    public static long getHhwm() {
        return prefs.getLong("hhwm", 0);
    }

    public static void setHhws(long chip) {
        editor.putLong("hhws", chip);
        editor.commit();

    }

    public static long getHhws() {
        return prefs.getLong("hhws", 0);
    }

    public static ArrayList<Integer> loadIntList(String key, Context mContext) {
        // Reads the count under key + "_size", then one entry per index under key + "_0", key +
        // "_1" and so on, each 0 if absent. An empty or missing list comes back as the single
        // value 22, never as an empty list.
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<Integer> array = new ArrayList<Integer>();
        for (int i = 0; i < size; i++)
            array.add(prefs.getInt(key + "_" + i, 0));
        if (array.size() == 0)
            array.add(22);
        return array;
    }

    public static ArrayList<String> loadStringList(String key, Context mContext) {
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> array = new ArrayList<String>();
        // Missing entries come back as null, and unlike loadIntList an empty list stays empty.
        for (int i = 0; i < size; i++)
            array.add(prefs.getString(key + "_" + i, null));
        return array;
    }

    public static boolean saveIntList(ArrayList<Integer> array, String key, Context mContext) {
        // Writes the size and then every entry in one commit and returns its result. Entries left
        // from an earlier, longer list stay stored, but the loaders never read past the new size.
        editor.putInt(key + "_size", array.size());
        for (int i = 0; i < array.size(); i++)
            editor.putInt(key + "_" + i, array.get(i));
        return editor.commit();
    }

    public static boolean saveStringList(ArrayList<String> array, String key, Context mContext) {
        editor.putInt(key + "_size", array.size());
        for (int i = 0; i < array.size(); i++)
            editor.putString(key + "_" + i, array.get(i));
        return editor.commit();
    }
}
