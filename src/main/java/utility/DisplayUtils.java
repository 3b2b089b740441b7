/*
 * Shares screen metrics and game-wide display values through static fields and one instance
 * created when the class loads. It also turns numbers into display strings: 10,000,000 or more in
 * crores with "C", 100,000 or more in lakhs with "L", smaller ones with US comma grouping.
 * loadScreenSize fills the static screenWidth and density that computeBaseWidth and scaleToWidth
 * read, so it must run first. Before it runs, screenWidth is zero and every scaled size comes out
 * as zero.
 */
package utility;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.model.PlayerStats;
import app.model.ScoreRecord;
import com.welneto.whist.PlayingActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DisplayUtils {

    public static float fontScale;
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static long potAmount;
    public boolean bottomWon=false;
    public boolean isEnabled=false;
    public boolean topWon=false;
    public static boolean fullScreenShowing;

    public boolean rightWon = false;
    public boolean leftWon = false;

    public float[] offsets = new float[4];
    public static int tableMode = PlayingActivity.partnershipMode;
    public static int targetScore = 2;
    public static long bootAmount;

    public String label;
    public int bottomTopScore;
    public int[] seatScores = new int[4];
    public float[] weights = new float[4];
    public int leftRightScore;

    public String encodedId = "CgkI25yVlNUfEAIQAA";
    public ArrayList<ScoreRecord> entries = new ArrayList<>();
    public ArrayList<PlayerStats> history = new ArrayList<>();

    /**
     * getInstance always returns this object, and the private constructor keeps code outside the
     * class from making another.
     */
    private static DisplayUtils displayUtilsInstance = new DisplayUtils();




    /**
     * Returns "0" for null or the text "null". Otherwise it parses a whole number and groups it
     * with US commas, so "12345" gives "12,345". Text that is not a valid long throws
     * NumberFormatException to the caller.
     */
    private static String formatNumberString(String number) {

        String formatted = "0";
        if (number != null && !number.equals("null")) {
            long figure = Long.valueOf(number);
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            formatted = nf.format(figure);
        }
        return formatted;
    }

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.2345 gives 1.23. The result is
     * parsed back with Double.valueOf, which accepts only a dot as the decimal point, so the
     * format writes US symbols whatever the device's locale.
     */
    private static double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Picks the unit by size and prints up to two decimals, so 12,345,678 gives 1.2345678 crores,
     * rounded to "1.23 C".
     */
    public static String formatAbbreviated(long number) {
        String formatted = "0";


        try {
            if (number >= 10000000) {

                double crores = number / (double) 10000000;
                double value = crores;
                crores = crores * 10;
                // Times ten, then modulo ten, is zero only for a whole value. 20,000,000 gives 2.0
                // and takes this branch as "2.0 C", while 25,000,000 gives 2.5 and is rounded to
                // "2.5 C".
                if (crores % 10 == 0) {
                    formatted = crores / 10 + " C";
                } else {
                    value = roundTwoDecimals(value);
                    formatted = value + " C";
                }
            }
            else if (number >= 100000) {

                double lakhs = number / (double) 100000;
                double value = lakhs;
                lakhs = lakhs * 10;
                // Same test in lakhs: 500,000 gives "5.0 L" and 150,000 gives "1.5 L".
                if (lakhs % 10 == 0) {
                    formatted = lakhs / 10 + " L";
                } else {
                    value = roundTwoDecimals(value);
                    formatted = value + " L";
                }
            } else {
                // Everything below 100,000, negatives included, gets plain grouping: 99999 gives
                // "99,999".
                return formatNumberString("" + number);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            formatted = number + "";
        }

        return formatted;
    }

    /**
     * With showFull set, returns every digit, grouped with the device locale's separators since no
     * locale is given. Otherwise it abbreviates exactly as formatAbbreviated does.
     */
    public static String formatCount(long number, boolean showFull) {
        String formatted = "0";

        // Values above 1,000,000,000 are abbreviated in crores even when showFull is true.
        if (showFull && number<=1000000000) {

            double inDouble = Double.parseDouble(String.valueOf(number)); //Parsing String
            DecimalFormat customFormat = new DecimalFormat("#,###,###,###");
            formatted = customFormat.format(inDouble);
        }
        else {
            try {
                if (number >= 10000000) {

                    double crores = number / (double) 10000000;
                    double value = crores;
                    crores = crores * 10;
                    if (crores % 10 == 0) {
                        formatted = crores / 10 + " C";
                    } else {
                        value = roundTwoDecimals(value);
                        formatted = value + " C";
                    }
                }
                else if (number >= 100000) {

                    double lakhs = number / (double) 100000;
                    double value = lakhs;
                    lakhs = lakhs * 10;
                    if (lakhs % 10 == 0) {
                        formatted = lakhs / 10 + " L";
                    } else {
                        value = roundTwoDecimals(value);
                        formatted = value + " L";
                    }
                } else {
                    return formatNumberString("" + number);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                formatted = number + "";
            }
        }

        return formatted;
    }

    /**
     * Groups with US symbols. DecimalFormat uses only the interval after the last comma, so digits
     * go in threes and 1234567 gives "1,234,567".
     */
    public static String formatGrouped(long number) {
        double inDouble = Double.parseDouble(String.valueOf(number)); //Parsing String
        DecimalFormat customFormat = new DecimalFormat("#,##,##,###", new DecimalFormatSymbols(Locale.US));
        return customFormat.format(inDouble);
    }

    private DisplayUtils(){

    }

    public static DisplayUtils getInstance() {
        return displayUtilsInstance;
    }

    /**
     * Fills the screen metrics from the display: the short side as screenWidth and the long side
     * as screenHeight, whichever way the device is held.
     */
    public static void loadScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
        // scaledDensity over density leaves the user's font-size setting, 1.0 at the default text
        // size.
        fontScale = metrics.scaledDensity / metrics.density;
    }


    /**
     * Scales a size laid out for the base width to this screen, multiplying before dividing so
     * integer division loses less. At density 2.0 the base is 362, so on a 720-pixel screen 100
     * becomes 100*720/362 = 198.
     */
    public static int scaleToWidth(int size) {
        int baseWidth = DisplayUtils.getInstance().computeBaseWidth();
        return (size * DisplayUtils.screenWidth) / baseWidth;
    }

    /**
     * Adds to 320 an amount that falls by 21 for each step of about 0.11 in density, from 551
     * below density 1 down to 341 above 2. Neighbouring ranges share their bounds and the earlier
     * test wins, so a density of exactly 2 gets 42, not 21.
     */
    public int computeBaseWidth() {

        int baseWidth = 320;

        int addition = 0;

        if (density < 1) addition = 231;
        else if (density >= 1 && density <= 1.12) addition = 210;
        else if (density >= 1.12 && density <= 1.23) addition = 189;
        else if (density >= 1.23 && density <= 1.34) addition = 168;
        else if (density >= 1.34 && density <= 1.45) addition = 147;
        else if (density >= 1.45 && density <= 1.56) addition = 126;
        else if (density >= 1.56 && density <= 1.67) addition = 105;
        else if (density >= 1.67 && density <= 1.77) addition = 84;
        else if (density >= 1.77 && density <= 1.89) addition = 63;
        else if (density >= 1.89 && density <= 2) addition = 42;
        else if (density >= 2) addition = 21;

        baseWidth = baseWidth + addition;

        return baseWidth;
    }

    /**
     * Keeps the first word and the initial of the second, so "North West Seat" gives "North W.",
     * and a one-word name comes back as is. A double space leaves the second part empty, so
     * substring throws and the catch returns the name unchanged. A null name also lands in the
     * catch, and null is returned.
     */
    public String shortenName(String name) {
        String shortName = name;
        try {
            String[] nameStrings = name.split(" ");
            shortName = nameStrings.length>1 ? nameStrings[0] + " " + nameStrings[1].substring(0, 1) + "." : name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortName;
    }
}
