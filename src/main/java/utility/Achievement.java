/*
 * Fixed set of achievements, each with an index into the achievement_arry string resource, a key
 * under which GamePreferences keeps progress and flags, a chip reward and the progress target that
 * completes it. GamePreferences finds the target by matching the key, and its flag keys parse the
 * number after the leading "a".
 */
package utility;

import android.app.Activity;

import com.welneto.whist.R;

public enum Achievement {
    a_WelcomeToGame(0,"a1", 200,1),
    a_WinThreeGameRow(1,"a2",1000,3),
    a_WinFiveGameRow(2,"a3",2500,5),
    a_WinTenGameRow(3,"a4", 10000, 10),
    a_GameWon(4,"a5",50000,100),
    a_Reach7Level(5,"a8",7000, 7),
    a_Reach25Level(6,"a9",25000,25),
    a_Reach50Level(7,"a10",50000,50),
    a_WatchAds(8,"a11",50000,100),
    a_SpinTheWheel(9,"a12",50000, 100),
    a_RemoveAds(10,"a13",5000, 1);

    public int chips;
    public int index;
    public String key;
    public int target;

    Achievement(int index,String key, int chips, int target)
    {
        this.key=key;
        this.index=index;
        this.chips=chips;
        this.target=target;
    }
    public String getTitleText(Activity activity){
        // An index at or beyond the array's length throws ArrayIndexOutOfBoundsException.
        return "a-"+activity.getResources().getStringArray(R.array.achievement_arry)[index];
    }

    public String toString() {
        return "GAchievements{index="+index+", key='" + key + '\'' + ", chips=" + chips + ", target=" + target + '}';
    }
}
