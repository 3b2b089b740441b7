/*
 * Collects the ranks, as strings, of the cards whose suit matches the one given at construction.
 * Each call clears and refills one shared list and returns that same list.
 */
package utility;

import java.util.ArrayList;

public class CardRankFilter {

    private String suit;
    private ArrayList<String> ranks;

    public CardRankFilter(String suit) {
        this.suit = suit;
        ranks = new ArrayList<>();
    }

    private ArrayList<String> collectRanks(ArrayList<Card> cards) {
        ranks.clear();
        for (Card card : cards) {
            if (card.getSuit().contentEquals(suit))
                ranks.add(card.getRank() + "");
        }
        return ranks;
    }

    public ArrayList<String> getRanks(ArrayList<Card> cards) {
        return collectRanks(cards);
    }
}
