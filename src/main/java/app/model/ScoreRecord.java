/*
 * Mutable record pairing a player's result counters (score, wins, losses, draws, streak, rank)
 * with three text fields, title, remark and note, each read and written through plain accessors
 * that store any value unchanged. Ints start at 0 and strings at null until set.
 */
package app.model;

public class ScoreRecord {
    private int wins;
    private int score;
    private int draws;
    private int streak;
    private int losses;
    private int rank;
    /**
     * Title and remark have package access, so other classes in app.model can read or change them
     * without going through the accessors.
     */
    String title;
    String remark;
    private String note;
    public int getDraws() {
        return this.draws;
    }
    public String getTitle(){
        return title;
    }
    public int getLosses() {
        return this.losses;
    }
    public int getWins() {
        return this.wins;
    }
    public int getStreak() {
        return this.streak;
    }
    public String getRemark() {
        return remark;
    }
    public int getRank(){ return this.rank;}
    public int getScore() { return this.score;}
    public String getNote() { return this.note;}
    public void setDraws(int draws) {
        this.draws = draws;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public void setLosses(int losses) {
        this.losses = losses;
    }
    public void setWins(int wins) {
        this.wins = wins;
    }
    public void setStreak(int streak) {
        this.streak = streak;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setRank(int rank){
        this.rank = rank;
    }
    public void setScore(int score){ this.score = score; }
    public void setNote(String note) {this.note = note; }

    public String toString() {
        return super.toString();
    }
}
