package utility;

import java.util.Map;

/**
 * One trick of the history: the seat that won it, the seat that led it and a map of seats to Card.
 * setCards keeps the given map itself, so later changes to that map show here.
 */
public class GameState {

    private int winnerSeat, leadSeat;

    private Map<Integer, Card> cards;

    public void setCards(Map<Integer, Card> cards) {
        this.cards = cards;
    }

    public void setLeadSeat(int leadSeat) {
        this.leadSeat = leadSeat;
    }

    public void setWinnerSeat(int winnerSeat) {
        this.winnerSeat = winnerSeat;
    }

    public Map<Integer, Card> getCards() {
        return cards;
    }

    public int getLeadSeat() {
        return leadSeat;
    }

    public int getWinnerSeat() {
        return winnerSeat;
    }
}
