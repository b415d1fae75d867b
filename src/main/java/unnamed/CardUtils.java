package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads lists of cards by rank and suit. None of these reorders the list it is given, because a
 * seat's table order marks the lead card.
 */
public class CardUtils {

    /**
     * Returns null for a null or empty list.
     */
    public static Card getHighest(List<Card> cards) {
        Card highest = null;
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (highest == null || cards.get(i).getRank() > highest.getRank()) highest = cards.get(i);
            }
        }
        return highest;
    }

    public static Card getLowest(List<Card> cards) {
        Card lowest = null;
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (lowest == null || cards.get(i).getRank() < lowest.getRank()) lowest = cards.get(i);
            }
        }
        return lowest;
    }

    /**
     * An empty list gives 0.
     */
    public static float getAverageRank(List<Card> cards) {
        if (cards.size() == 0) return 0;
        float sum = 0;
        for (int i = 0; i < cards.size(); i++) {
            sum += cards.get(i).getRank();
        }
        return sum / cards.size();
    }

    /**
     * True when every probe matches a card by rank and suit, so new Card objects can be probes.
     */
    public static boolean containsAll(List<Card> cards, List<Card> probes) {
        for (int i = 0; i < probes.size(); i++) {
            boolean found = false;
            for (int j = 0; j < cards.size() && !found; j++) {
                found = cards.get(j).getRank() == probes.get(i).getRank() && cards.get(j).getSuit() == probes.get(i).getSuit();
            }
            if (!found) return false;
        }
        return true;
    }

    public static List<Card> getCardsAbove(List<Card> cards, Card card) {
        List<Card> above = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getRank() > card.getRank()) above.add(cards.get(i));
        }
        return above;
    }

    /**
     * The cards whose isTrump() is true, that is, of their own seat's trump suit.
     */
    public static List<Card> filterTrumps(List<Card> cards) {
        List<Card> trumps = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).isTrump()) trumps.add(cards.get(i));
        }
        return trumps;
    }

    public static List<Card> filterSuit(List<Card> cards, Card card) {
        List<Card> suited = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getSuit() == card.getSuit()) suited.add(cards.get(i));
        }
        return suited;
    }
}
