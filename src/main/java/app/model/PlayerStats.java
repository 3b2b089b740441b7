/*
 * Mutable record of one player's name and result counters, with a getter and setter for score,
 * wins, losses, draws, streak and name, and setters for rank, level, bonus and penalty. No setter
 * checks its argument, so negative or any other int values are stored as given; ints start at 0
 * and name at null until set.
 */
package app.model;

public class PlayerStats {
    private int score;
    private int wins;
    private int draws;
    private int streak;
    private int losses;
    private int rank;
    private int bonus;
    private int penalty;
    private int level;
    private String name;

    public int getScore() {
        return score;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getDraws() {
        return draws;
    }

    public int getStreak() {
        return streak;
    }

    public String getName() {
        return name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public void setDraws(int draws) {
        this.draws = draws;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, so the text is the class name and hash code, not any field
        // value.
        return super.toString();
    }
}
