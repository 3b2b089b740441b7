package utility;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welneto.whist.PlayingActivity;
import com.welneto.whist.R;

/**
 * A playing card that is its own view. Its name is "suit-rank": suit l (heart), k (spade),
 * c (diamond) or f (club), rank 2 to 14 (11 = J, 12 = Q, 13 = K, 14 = A), so "f-14" is the ace of
 * clubs. Two cards with the same name are equal; cards sort by suit, then by rank.
 */
public class Card extends ImageView implements Comparable<Card> {

    private static final String SUITS = "lkcf";

    // The deck, one name per card, and the face of each at the same index.
    public static final String[] cardNames = new String[52];
    public static final int[] cardDrawableIds = {
            R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13, R.drawable.card_l_14,
            R.drawable.card_k_2, R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13, R.drawable.card_k_14,
            R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13, R.drawable.card_c_14,
            R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13, R.drawable.card_f_14
    };

    static {
        for (int i = 0; i < 52; i++) {
            cardNames[i] = SUITS.charAt(i / 13) + "-" + (i % 13 + 2);
        }
    }

    private String suit;
    private int rank;

    public Card(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        // A card added to a layout without its own size takes the table's card size.
        setLayoutParams(new FrameLayout.LayoutParams(PlayingActivity.cardWidth, PlayingActivity.cardHeight));
    }

    /**
     * Makes this card the one named, and shows its face.
     */
    public void setCard(String name) {
        String[] parts = name.split("-");
        suit = parts[0];
        rank = Integer.parseInt(parts[1]);
        refreshCard();
    }

    /**
     * Shows the face again, opaque, after it was faded or hidden by an animation.
     */
    public void refreshCard() {
        setImageResource(cardDrawableIds[getSuitInt() * 13 + rank - 2]);
        setAlpha(1f);
    }

    public String getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    public int getSuitInt() {
        return SUITS.indexOf(suit);
    }

    @Override
    public int compareTo(Card other) {
        return getSuitInt() != other.getSuitInt() ? getSuitInt() - other.getSuitInt() : rank - other.rank;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Card && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return suit + "-" + rank;
    }
}
