/*
 * Fixed set of quests, each with an index into the quest_arry string resource, a key from "q0" to
 * "q4" under which GamePreferences keeps progress, a chip reward and a target of 5.
 * GamePreferences routes keys starting with "q" to this enum to find their target.
 */
package utility;

import android.app.Activity;

import com.welneto.whist.R;

public enum Quest {
    q_WinGame(0,"q0", 500,5),
    q_WinSoloGame(1,"q1",1000,5),
    q_WinTeamGame(2,"q2", 1000, 5),
    q_SpinTheWheel(3,"q3",500,5),
    q_WatchAds(4,"q4",500, 5);



    public int chips;
    public int index;
    public String key;
    public int target;
    Quest(int index,String key, int chips, int target)
    {
        this.index=index;
        this.key=key;
        this.chips=chips;
        this.target=target;
    }
    public String getTitleText(Activity activity){
        return "q-"+activity.getResources().getStringArray(R.array.quest_arry)[index];
    }
    public String toString() {
        return "GQuests{index="+index+", key='" + key + '\'' + ", chips=" + chips + ", target=" + target + '}';
    }

}
