package com.welneto.whist;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;

public class PlayingActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * gameMode is compared with DisplayUtils.maxPlayers to choose between the partner and
	 * non-partner rules.
	 */
	public static int gameMode = 2;
	public static long balanceSnapshot;
	TextView message;
	Long storedValue;

	/**
	 * playedCards includes the cards of the trick in progress.
	 */
	ArrayList<Card> playedCards;
	/**
	 * trickCards is keyed by seat number, which the partner checks compare with 0, 1 and 3.
	 */
	Map<Integer, Card> trickCards;

	public int[] playerScores;

	/**
	 * Picks the card a computer player plays from its hand, based on the cards
	 * already in the current trick and the cards played before.
	 */
	private Card chooseCardToPlay(ArrayList<Card> computerHand,
	                              int computersLevelOfPlay) {
		// cards played earlier, without those lying in the current trick
		ArrayList<Card> discardedCards= new ArrayList<>();
		// The cards already in the current trick are taken out, so only earlier tricks count as
		// discarded. remove and contains rely on Card.equals, because the cards built below are
		// new objects.
		discardedCards.addAll(playedCards);
		for (Integer i : trickCards.keySet())
			discardedCards.remove(trickCards.get(i));

		Log.d("_discardedCards-->1",""+playedCards.toString());
		Log.d("Discarded_Cards-->@",""+discardedCards.toString());
		// These cards are used only for equality lookups. Ranks 14 down to 11 follow the ace,
		// king, queen and jack names.
		Card fAce =createHiddenCard("f-14");
		Card lAce=createHiddenCard("l-14");
		Card cAce=createHiddenCard("c-14");
		Card kAce=createHiddenCard("k-14");
		Card fKing=createHiddenCard("f-13");
		Card lKing=createHiddenCard("l-13");
		Card cKing=createHiddenCard("c-13");
		Card kKing=createHiddenCard("k-13");
		Card fQueen=createHiddenCard("f-12");
		Card lQueen=createHiddenCard("l-12");
		Card cQueen=createHiddenCard("c-12");
		Card kQueen=createHiddenCard("k-12");
		Card fJack=createHiddenCard("f-11");
		Card lJack=createHiddenCard("l-11");
		Card cJack=createHiddenCard("c-11");
		Card kJack=createHiddenCard("k-11");
		String trump= GamePreferences.getTrump();
		try {
			// This sorts the caller's hand in place, so the hand keeps this order after the method
			// returns. A failed sort is only logged, and play goes on with the hand in whatever
			// order it was left.
			Collections.sort(computerHand, new Comparator<Card>() {
				@Override
				public int compare(Card lhs, Card rhs) {
					// Cards are ordered by rank, ascending. A trump card also counts as greater
					// than a non-trump card.
					if (lhs.getRank() > rhs.getRank() || (lhs.getSuit().contentEquals(trump) && !rhs.getSuit().contentEquals(trump)))
						return 1;
					else if (lhs.getRank() < rhs.getRank())
						return -1;
					return 0;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// suitCards starts out holding the "l" cards, and the other suits get their own lists. All
		// of them are filled in the sorted hand order, so index 0 is the lowest rank in each list.
		ArrayList<Card> suitCards = new ArrayList<>();
		// suit always holds the trump here. Every highest-card check below compares against it.
		String suit=trump;
		ArrayList<Card> kMatch = new ArrayList<>();
		ArrayList<Card> cMatch = new ArrayList<>();
		ArrayList<Card> fMatch = new ArrayList<>();
		for (Card card : computerHand) {
			if (card.getSuit().contentEquals("k"))
				kMatch.add(card);
			else if (card.getSuit().contentEquals("l"))
				suitCards.add(card);
			else if (card.getSuit().contentEquals("c"))
				cMatch.add(card);
			else if (card.getSuit().contentEquals("f"))
				fMatch.add(card);
		}

		// The computer leads. It plays an ace first, checking suits in the order f, l, c, k.
		// Otherwise it plays a king whose ace is discarded, then a queen whose ace and king are
		// gone, then a jack. For example, with "f-13" in hand and "f-14" in an earlier trick,
		// "f-13" is led.
		if (trickCards.size() == 0) {

			if(computerHand.contains(fAce))
				return fAce;
			else if(computerHand.contains(lAce))
				return lAce;
			else if(computerHand.contains(cAce))
				return cAce;
			else if(computerHand.contains(kAce))
				return kAce;

			else if(computerHand.contains(fKing) && discardedCards.contains(fAce) )
				return fKing;
			else if(computerHand.contains(lKing) && discardedCards.contains(lAce) )
				return lKing;
			else if(computerHand.contains(cKing) && discardedCards.contains(cAce) )
				return cKing;
			else if(computerHand.contains(kKing) && discardedCards.contains(kAce) )
				return kKing;

			else if(computerHand.contains(fQueen) && discardedCards.contains(fAce) && discardedCards.contains(fKing))
				return fQueen;
			else if(computerHand.contains(lQueen) && discardedCards.contains(lAce) && discardedCards.contains(lKing))
				return lQueen;
			else if(computerHand.contains(cQueen) && discardedCards.contains(cAce) && discardedCards.contains(cKing))
				return cQueen;
			else if(computerHand.contains(kQueen) && discardedCards.contains(kAce) && discardedCards.contains(kKing))
				return kQueen;

			else if(computerHand.contains(fJack) && discardedCards.contains(fAce) && discardedCards.contains(fKing) && discardedCards.contains(fQueen))
				return fJack;
			else if(computerHand.contains(lJack) && discardedCards.contains(lAce) && discardedCards.contains(lKing) && discardedCards.contains(lQueen))
				return lJack;
			else if(computerHand.contains(cJack) && discardedCards.contains(cAce) && discardedCards.contains(cKing) && discardedCards.contains(cQueen))
				return cJack;
			else if(computerHand.contains(kJack) && discardedCards.contains(kAce) && discardedCards.contains(kKing) && discardedCards.contains(kQueen))
				return kJack;


			try {
				final String trumpSuit=suit;
				Collections.sort(computerHand, new Comparator<Card>() {
					@Override
					public int compare(Card lhs, Card rhs) {
						if (lhs.getRank() > rhs.getRank() || (lhs.getSuit().contentEquals(trumpSuit) && !rhs.getSuit().contentEquals(trumpSuit)))
							return 1;
						else if (lhs.getRank() < rhs.getRank())
							return -1;
						return 0;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Otherwise it leads the first non-trump card in sorted order.
			for (int i = 0; i < computerHand.size(); i++) {
				if (!computerHand.get(i).getSuit().contentEquals(suit)) {
					return computerHand.get(i);
				}

			}
			// This is reached only when every card in the hand is trump.
			return computerHand.get(0);
		} else if (trickCards.size() == 1) {
			Card lead = null, highTrick = null;
			// The first entry the map yields is taken as the lead card, so the iteration order of
			// trickCards must follow the order the cards were played.
			for (Integer key : trickCards.keySet()) {
				// A card takes over as highest when it is the trump ace, an ace of the current
				// high suit, a higher card of that suit, or a trump over a non-trump. For example,
				// high "c-9" is replaced by "c-12", and a trump 2 replaces "c-14".
				if ((highTrick != null &&
						(trickCards.get(key).toString().contentEquals(suit + "-14")
								|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
						highTrick == null) {
					highTrick = trickCards.get(key);
				}
				if (lead == null)
					lead = trickCards.get(key);

			}

			if (lead.getSuit().contentEquals("l")) {
				// the "l" cards are already in suitCards
			}
			else if (lead.getSuit().contentEquals("f")) {
				// From here on suitCards is the same list object as fMatch, so sorting one also
				// reorders the other.
				suitCards = fMatch;
			}
			else if (lead.getSuit().contentEquals("k")) {
				suitCards = kMatch;
			}
			else if (lead.getSuit().contentEquals("c")) {
				suitCards = cMatch;
			}
			else {
				suitCards = null;
			}

			// The hand can follow the led suit. A card that is surely the top one left in that
			// suit is played first.
			if (suitCards.size() > 0) {



				if (lead.getSuit().contentEquals("f")){

					if(suitCards.contains(fAce))
						return fAce;
					else if(suitCards.contains(fKing) && discardedCards.contains(fAce) )
						return fKing;
					else if(suitCards.contains(fQueen) && discardedCards.contains(fAce) && discardedCards.contains(fKing))
						return fQueen;

					else if(suitCards.contains(fJack) && discardedCards.contains(fAce) && discardedCards.contains(fKing) && discardedCards.contains(fQueen))
						return fJack;
				}
				else if (lead.getSuit().contentEquals("l")){

					if(suitCards.contains(lAce))
						return lAce;
					else if(suitCards.contains(lKing) && discardedCards.contains(lAce) )
						return lKing;
					else if(suitCards.contains(lQueen) && discardedCards.contains(lAce) && discardedCards.contains(lKing))
						return lQueen;

					else if(suitCards.contains(lJack) && discardedCards.contains(lAce) && discardedCards.contains(lKing) && discardedCards.contains(lQueen))
						return lJack;
				}
				else if (lead.getSuit().contentEquals("c")){

					if(suitCards.contains(cAce))
						return cAce;
					else if(suitCards.contains(cKing) && discardedCards.contains(cAce) )
						return cKing;
					else if(suitCards.contains(cQueen) && discardedCards.contains(cAce) && discardedCards.contains(cKing))
						return cQueen;

					else if(suitCards.contains(cJack) && discardedCards.contains(cAce) && discardedCards.contains(cKing) && discardedCards.contains(cQueen))
						return cJack;
				}
				else if (lead.getSuit().contentEquals("k")){

					if(suitCards.contains(kAce))
						return kAce;
					else if(suitCards.contains(kKing) && discardedCards.contains(kAce) )
						return kKing;
					else if(suitCards.contains(kQueen) && discardedCards.contains(kAce) && discardedCards.contains(kKing))
						return kQueen;

					else if(suitCards.contains(kJack) && discardedCards.contains(kAce) && discardedCards.contains(kKing) && discardedCards.contains(kQueen))
						return kJack;
				}



				try {
					Collections.sort(suitCards, new Comparator<Card>() {
						@Override
						public int compare(Card lhs, Card rhs) {
							if (lhs.getRank() > rhs.getRank())
								return 1;
							else if (lhs.getRank() < rhs.getRank())
								return -1;
							return 0;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This plays the lowest card of the led suit that outranks the current high card.
				for (int i = 0; i < suitCards.size(); i++) {
					if (suitCards.get(i).getRank() > highTrick.getRank()) {
						return suitCards.get(i);
					}

				}


				// No card of the led suit beats the high card, so the lowest one is played.
				return suitCards.get(0);
			} else {

				try {
					Collections.sort(computerHand, new Comparator<Card>() {
						@Override
						public int compare(Card lhs, Card rhs) {
							if (lhs.getRank() > rhs.getRank())
								return 1;
							else if (lhs.getRank() < rhs.getRank())
								return -1;
							return 0;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The hand cannot follow suit, so it discards the lowest card that is not an ace.
				for (int i = 0; i < computerHand.size(); i++) {
					if (computerHand.get(i).getRank() != 14) {
						return computerHand.get(i);
					}

				}
				// This is reached only when every card in the hand is an ace.
				return computerHand.get(0);
			}

		}
		else if (trickCards.size() == 2) {


			Card lead = null, highTrick = null;
			// highPlayer is the trickCards key of the card that is currently highest.
			int highPlayer=0;
			for (Integer key : trickCards.keySet()) {
				if ((highTrick != null &&
						(trickCards.get(key).toString().contentEquals(suit + "-14")
								|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
						highTrick == null) {
					highTrick = trickCards.get(key);
					highPlayer = key;
				}
				if (lead == null)
					lead = trickCards.get(key);

			}

			if (lead.getSuit().contentEquals("l")) {
				// the "l" cards are already in suitCards
			}
			else if (lead.getSuit().contentEquals("f")) {
				suitCards = fMatch;
			}
			else if (lead.getSuit().contentEquals("k")) {
				suitCards = kMatch;
			}
			else if (lead.getSuit().contentEquals("c")) {
				suitCards = cMatch;
			}
			else {
				suitCards = null;
			}

			// When maxPlayers equals gameMode, the partner seat is ignored and play follows the
			// rules used for one card in the trick.
			if(DisplayUtils.maxPlayers == gameMode) {
				if (suitCards.size() > 0) {


					if (lead.getSuit().contentEquals("f")) {

						if (suitCards.contains(fAce))
							return fAce;
						else if (suitCards.contains(fKing) && discardedCards.contains(fAce))
							return fKing;
						else if (suitCards.contains(fQueen) && discardedCards.contains(fAce) && discardedCards.contains(fKing))
							return fQueen;

						else if (suitCards.contains(fJack) && discardedCards.contains(fAce) && discardedCards.contains(fKing) && discardedCards.contains(fQueen))
							return fJack;
					}
					else if (lead.getSuit().contentEquals("l")) {

						if (suitCards.contains(lAce))
							return lAce;
						else if (suitCards.contains(lKing) && discardedCards.contains(lAce))
							return lKing;
						else if (suitCards.contains(lQueen) && discardedCards.contains(lAce) && discardedCards.contains(lKing))
							return lQueen;

						else if (suitCards.contains(lJack) && discardedCards.contains(lAce) && discardedCards.contains(lKing) && discardedCards.contains(lQueen))
							return lJack;
					}
					else if (lead.getSuit().contentEquals("c")) {

						if (suitCards.contains(cAce))
							return cAce;
						else if (suitCards.contains(cKing) && discardedCards.contains(cAce))
							return cKing;
						else if (suitCards.contains(cQueen) && discardedCards.contains(cAce) && discardedCards.contains(cKing))
							return cQueen;

						else if (suitCards.contains(cJack) && discardedCards.contains(cAce) && discardedCards.contains(cKing) && discardedCards.contains(cQueen))
							return cJack;
					}
					else if (lead.getSuit().contentEquals("k")) {

						if (suitCards.contains(kAce))
							return kAce;
						else if (suitCards.contains(kKing) && discardedCards.contains(kAce))
							return kKing;
						else if (suitCards.contains(kQueen) && discardedCards.contains(kAce) && discardedCards.contains(kKing))
							return kQueen;

						else if (suitCards.contains(kJack) && discardedCards.contains(kAce) && discardedCards.contains(kKing) && discardedCards.contains(kQueen))
							return kJack;
					}



					try {
						Collections.sort(suitCards, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int i = 0; i < suitCards.size(); i++) {
						if (suitCards.get(i).getRank() > highTrick.getRank()) {
							return suitCards.get(i);
						}

					}


					return suitCards.get(0);
				} else {

					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (int i = 0; i < computerHand.size(); i++) {
						if (computerHand.get(i).getRank() != 14) {
							return computerHand.get(i);
						}

					}
					return computerHand.get(0);
				}
			}
			else{


				if(suitCards.size() > 0){


					// the highest card so far was played from the partner seat
					if(((computersLevelOfPlay == 1 && highPlayer ==3)
							|| (computersLevelOfPlay ==2 && highPlayer ==0 )
							|| (computersLevelOfPlay ==3 && highPlayer ==1)
					)){

						// The partner's high card is a jack or better, so the lowest card of the
						// led suit is played.
						if(trickCards.get(highPlayer).getRank() >= 11) {
							return suitCards.get(0);
						}
						else{

							// The partner's high card is below a jack, so the lowest card that
							// beats it is played.
							for (int i = 0; i < suitCards.size(); i++) {
								if (suitCards.get(i).getRank() > highTrick.getRank()) {
									return suitCards.get(i);
								}

							}
							return suitCards.get(0);
						}

					}
					else{
						// An opponent holds the high card, so the lowest card that beats it is
						// played, or failing that the lowest card.
						for (int i = 0; i < suitCards.size(); i++) {
							if (suitCards.get(i).getRank() > highTrick.getRank()) {
								return suitCards.get(i);
							}

						}
						return suitCards.get(0);

					}



				}
				else{
					// The hand is re-sorted by rank only, so a trump no longer sorts above a
					// higher non-trump.
					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(((computersLevelOfPlay == 1 && highPlayer ==3)
							|| (computersLevelOfPlay ==2 && highPlayer ==0 )
							|| (computersLevelOfPlay ==3 && highPlayer ==1))) {
						if (trickCards.get(highPlayer).getRank() >= 11) {
							// The hand cannot follow suit and the partner is winning with a jack
							// or better. A low card is discarded, and the lowest card overall is
							// used when this call returns null.
							Card card = lowestCardOfOtherSuit(computerHand, suit);
							if (card != null)
								return card;
							else

								return computerHand.get(0);
						} else {
							for (int i = 0; i < computerHand.size(); i++) {
								// The first card in the hand that outranks the high card is
								// played, whatever its suit.
								if (computerHand.get(i).getRank() > highTrick.getRank()) {
									return computerHand.get(i);
								}

							}
							return computerHand.get(0);
						}
					}
					else{
						// An opponent holds the high card and the hand cannot follow suit, so the
						// lowest card is played.
						return computerHand.get(0);

					}
				}
			}


		} else if (trickCards.size() == 3) {

			if(DisplayUtils.maxPlayers == gameMode) {
				Card lead = null, highTrick = null;
				for (Integer key : trickCards.keySet()) {
					if ((highTrick != null &&
							(trickCards.get(key).toString().contentEquals(suit + "-14")
									|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
							highTrick == null) {
						highTrick = trickCards.get(key);
					}
					if (lead == null)
						lead = trickCards.get(key);

				}


				if (lead.getSuit().contentEquals("l")) {
					// the "l" cards are already in suitCards
				}
				else if (lead.getSuit().contentEquals("f")) {
					suitCards = fMatch;
				}
				else if (lead.getSuit().contentEquals("k")) {
					suitCards = kMatch;
				}
				else if (lead.getSuit().contentEquals("c")) {
					suitCards = cMatch;
				}
				else {
					suitCards = null;
				}

				if (suitCards.size() > 0) {

					try {
						Collections.sort(suitCards, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The trick has been trumped over a non-trump lead, so no card of the led suit
					// can win, and the lowest one is thrown.
					if(highTrick.getSuit().contentEquals(suit) && !lead.getSuit().contentEquals(highTrick.getSuit()) ){
						return suitCards.get(0);
					}
					else {
						// Otherwise the lowest card of the led suit that outranks the high card is
						// played.
						for (int i = 0; i < suitCards.size(); i++) {
							if (suitCards.get(i).getRank() > highTrick.getRank()) {
								return suitCards.get(i);
							}

						}


						return suitCards.get(0);
					}
				} else {

					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (int i = 0; i < computerHand.size(); i++) {
						if (computerHand.get(i).getRank() != 14) {
							return computerHand.get(i);
						}

					}
					return computerHand.get(0);
				}
			}
			else{
				Card lead = null, highTrick = null;
				int highPlayer=0;
				for (Integer key : trickCards.keySet()) {
					if ((highTrick != null &&
							(trickCards.get(key).toString().contentEquals(suit + "-14")
									|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
							highTrick == null) {
						highTrick = trickCards.get(key);
						highPlayer = key;
					}
					if (lead == null)
						lead = trickCards.get(key);

				}

				if (lead.getSuit().contentEquals("l")) {
					// the "l" cards are already in suitCards
				} else if (lead.getSuit().contentEquals("f")) {
					suitCards = fMatch;
				} else if (lead.getSuit().contentEquals("k")) {
					suitCards = kMatch;
				} else if (lead.getSuit().contentEquals("c")) {
					suitCards = cMatch;
				} else {
					suitCards = null;
				}

				if (suitCards.size() > 0) {

					try {
						Collections.sort(suitCards, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (highTrick.getSuit().contentEquals(suit) && !lead.getSuit().contentEquals(highTrick.getSuit())) {
						return suitCards.get(0);
					} else {

						// Level 1 pairs with seat 3, level 2 with seat 0, and level 3 with seat 1,
						// as in the partner checks above. When that seat is winning, the lowest
						// card is played.
						if((computersLevelOfPlay == 1 && highPlayer ==3)
								|| (computersLevelOfPlay ==2 && highPlayer ==0 )
								|| (computersLevelOfPlay ==3 && highPlayer ==1)){
							return suitCards.get(0);
						}
						else {

							for (int i = 0; i < suitCards.size(); i++) {
								if (suitCards.get(i).getRank() > highTrick.getRank()) {
									return suitCards.get(i);
								}

							}


							return suitCards.get(0);
						}
					}
				} else {

					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The partner is winning and the hand cannot follow suit, so a low card is
					// discarded, with the lowest card as the fallback.
					if((computersLevelOfPlay == 1 && highPlayer ==3)
							|| (computersLevelOfPlay ==2 && highPlayer ==0 )
							|| (computersLevelOfPlay ==3 && highPlayer ==1)){
						Card card = lowestCardOfOtherSuit(computerHand, suit);
						if (card != null)
							return card;
						else
							return computerHand.get(0);
					}
					// The lowest card in rank order that outranks the high card is played,
					// whatever its suit.
					for (int i = 0; i < computerHand.size(); i++) {
						if (computerHand.get(i).getRank() > highTrick.getRank()) {
							return computerHand.get(i);
						}

					}
					return computerHand.get(0);
				}
			}

		}
		// This is reached only when trickCards holds more than three cards. It plays the first
		// card of the hand in its current order.
		return computerHand.get(0);
	}

}
