package utility;

import java.util.Map;

/**
 * Plain holder for turn, round and a map of seats to Card. setPlayers keeps the given map itself,
 * so later changes to that map show here.
 */
public class GameState {

    private int turnIndex, roundNumber;

    private Map<Integer, Card> players;

    public void setPlayers(Map<Integer, Card> players) {
        this.players = players;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    public void setTurnIndex(int turnIndex) {
        this.turnIndex = turnIndex;
    }

    public Map<Integer, Card> getPlayers() {
        return players;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public int getTurnIndex() {
        return turnIndex;
    }
}
