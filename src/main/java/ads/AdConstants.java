/*
 * Holds the placement name that default rewarded video requests use.
 */
package ads;

public class AdConstants {
    public static String defaultPlacement = "DefaultRewardedVideo";
}
