/*
 * Models one seat of a trumps card game. It keeps the hand in two forms: two display rows and four
 * suit lists. It also keeps the cards of the current trick in table, and one pile per suit that
 * starts with every rank and loses each card removePlayedCard is given. Bidding code rates each
 * suit with countTrumpTricks and countSuitScore, then sets bidTricks and trumpSuit. Play code
 * picks a lead or a follow from the suit lists, the piles, the partner's hand and the GameTable;
 * choosePlayCard and takeCardToPlay remove the chosen card, while peekPlayCard and peekCardToPlay
 * do not remove it themselves. Much of the choosing code treats index 0 of a suit list as its
 * highest card and the last index as its lowest.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.gmtmobile.spades.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Player {

    /**
     * The hand as two display rows. addCardToTable fills firstHalf up to a given size and then
     * secondHalf, and splitHandIntoHalves rebuilds both rows from the suit lists after sorting.
     */
    public List<Card> firstHalf = new ArrayList();
    public List<Card> secondHalf = new ArrayList();
    /**
     * Every card handed to addCardToTable. replaceTableCards swaps cards in and out of it and then
     * deals it back into the two rows.
     */
    public List<Card> played = new ArrayList();
    /**
     * The live hand split by suit. sortCardsIntoSuits fills these lists and sortSuitLists sorts
     * them; playing a card removes it from here, so all choosing code reads these lists.
     */
    public List<Card> spades = new ArrayList();
    public List<Card> diamonds = new ArrayList();
    public List<Card> clubs = new ArrayList();
    public List<Card> hearts = new ArrayList();

    /**
     * Rebuilt by rebuildSortedHand in the order spades, hearts, clubs, diamonds, and emptied only
     * by clearSuitLists.
     */
    public List<Card> sortedHand = new ArrayList();
    /**
     * Per-suit piles that initDeck seeds with ranks 1 to 13 in ascending order. removePlayedCard
     * drops each card seen, so a pile holds the ranks of its suit not yet removed, and its last
     * entry is the highest of them.
     */
    public List<Card> spadesPlayed = new ArrayList();
    public List<Card> diamondsPlayed = new ArrayList<>();
    public List<Card> clubsPlayed = new ArrayList();
    public List<Card> heartsPlayed = new ArrayList();

    /**
     * Seat whose estimates are shown in debug Toasts when skipAutoPlay is on. setupTrump and
     * setupTrumpByRule also bid for this seat even when passed is set.
     */
    public static int debugSeat;
    public static int seatThree = 3;
    public static int seatTwo = 2;
    public static int seatOne = 1;

    /**
     * Seat numbers in turn order: top, bottom, left, right.
     */
    public static int TOP = 0;
    public static int BOTTOM = 1;
    public static int LEFT = 2;
    public static int RIGHT = 3;

    /**
     * Read directly by chooseCardFromSuitState, pickLowCard, hasSuitForPartner, findUniqueSuitCard
     * and partnerHasPair, so setPartner must run before any of them. isTrumpCaller compares the
     * seat of teamMate with this player's seat.
     */
    public Player partner;
    public Player teamMate;

    public boolean lead;
    public boolean ready;
    public boolean passed;
    public boolean rebid;

    /**
     * Must be set through setGame before play or bidding. Methods here read gameMode,
     * skipAutoPlay, leadSeat, collectOtherTrumps and isTrumpThrowAllowed from it.
     */
    public GameTable game;
    public int bidValue;
    public int turnCount = 0;

    public int seat;
    public int partnerSeat;
    public int rotation;
    public String label;
    /**
     * Cards of the current trick in play order, with index 0 the led card; addToTrick appends to
     * it and clearTable empties it.
     */
    public List<Card> table = new ArrayList();
    public Context context;

    /**
     * Calls initDeck, so every new Player starts with full piles for all four suits.
     */
    public Player(int number, Context context) {
        this.context = context;
        this.seat = number;
        this.initDeck();
    }

    /**
     * Picks a lead card without removing it from the hand. It first works out three facts: whether
     * other seats still hold trumps, whether this hand holds the highest trump still in the pile,
     * and whether any trump has left the pile. It then tries chooseCardFromSuitState, and if that
     * gives null it walks a fixed ladder of trump leads and side-suit leads ending in
     * chooseCardOpen.
     */
    public Card chooseOpeningCard() {

        Card newCard = null;

        try {
            // otherTrumps is only tested against 0. hasSame means this hand holds the highest
            // trump left in the pile, and proceed means some trump has already left the pile.
            int otherTrumps = this.countOtherTrumps();
            boolean hasSame = this.holdsTopTrump();
            boolean proceed = this.isTrumpBroken();
            if (proceed) {

                // Leads based on the partner's and opponents' holdings come first; the ladder
                // below runs only when that step returns null.
                newCard = this.chooseCardFromSuitState(hasSame);
                if (newCard == null) {
                    if (hasSame && otherTrumps != 0 && this.hasTrumpCards()) {

                        // Holding the top trump while other seats still have trumps: lead index 0
                        // of the trumps.
                        newCard = this.getTrumpCards().get(0);
                    } else if (hasSame && (this.getTotalSuitCount() == 2 && this.hasTrumpCards())) {

                        // Exactly two cards left in hand and the top trump held: lead the trump.
                        // This branch is reached when others hold no trumps, because the previous
                        // branch needs otherTrumps != 0.
                        newCard = this.getTrumpCards().get(0);

                        // Debug Toast, shown only while the game's skipAutoPlay flag is set.
                        if (this.getGame().skipAutoPlay) {
                            Toast.makeText(context, "Eger son iki tas varsa sende koz varsa digerlerinde yok ise koz oyna\t: " + newCard.describe(), Toast.LENGTH_LONG).show();
                        }
                    } else if (this.hasManyOfSuit()) {

                        // No top trump but more than two trumps: play the cheapest trump that
                        // beats the lowest trump other seats hold.
                        newCard = this.chooseTrumpAboveOthers();
                    } else if (this.getTotalSuitCount() == 2 && this.hasTopCardInHand()) {

                        // Two cards left, one of them the highest rank left in its pile.
                        // chooseTopCard runs the same scan as hasTopCardInHand, so it finds that
                        // card here.
                        newCard = this.chooseTopCard();

                        if (this.getGame().skipAutoPlay) {
                            Toast.makeText(context, "Kesin is yaoan Ilk Tas: " + newCard.describe(), Toast.LENGTH_LONG).show();
                        }
                    } else {

                        // Otherwise a side-suit lead comes from chooseCardOpen.
                        newCard = this.chooseCardOpen();
                    }
                }
            } else {

                // No trump has left the pile yet, so the GameTable decides whether trumps may be
                // led at all.
                boolean canOpen = this.canOpenRound();
                if (canOpen) {

                    newCard = this.chooseCardFromSuitState(hasSame);
                    if (newCard == null) {
                        // Trumps may be led: lead the top trump when holding 13, 12 and 11 of
                        // trumps, or when holding the top trump while other seats still have
                        // trumps.
                        if (this.hasTrumpCards() && (this.getTrumpCards().size() > 0 && (this.hasTopSequence() || (hasSame && otherTrumps != 0)))) {

                            newCard = this.getTrumpCards().get(0);
                        } else if (this.hasTrumpCards() && this.getTrumpCards().size() > 4) {

                            // More than four trumps: play above the others' lowest trump.
                            newCard = this.chooseTrumpAboveOthers();
                        } else {

                            newCard = this.chooseCardOpen();
                        }
                    }
                } else {
                    // Trumps not yet allowed: only a 13-12-11 trump sequence makes this hand lead
                    // a trump; otherwise chooseCardOpen decides.
                    if (this.hasTopSequence()) {

                        newCard = this.getTrumpCards().get(0);
                    } else {

                        newCard = this.chooseCardOpen();
                    }
                }
            }
            if (this.getGame().skipAutoPlay)
                Toast.makeText(context, "Ilk Tas: " + newCard.describe(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Failures are reported to Crashlytics and not rethrown, so callers get the card
            // chosen so far, possibly null.
            Crashlytics.logException(e);
        }
        return newCard;
    }

    /**
     * Highest rank of this.suit not yet removed from this player's pile. chooseCardFromSuitState
     * calls it on the lead seat.
     */
    public final Card getHighestTrumpLeft() {

        return CardUtils.getHighest(this.getSuitPileByType(this.suit));
    }

    /**
     * Compares ranks only, ignoring suit, and needs a non-empty table. On equal ranks the earlier
     * card is kept. Example: 9 of hearts, 3 of spades and 12 of diamonds give the 12 of diamonds.
     */
    public final Card getHighestOnTable() {

        Card highest = this.table.get(0);

        for (int i = 0; i < this.table.size(); ++i) {
            if (highest.getRank() < this.table.get(i).getRank()) {
                highest = this.table.get(i);
            }
        }
        return highest;
    }

    /**
     * On ties the earlier of clubs, diamonds, hearts, spades wins. If every side suit is empty it
     * falls back to getTrumpCards, so the result is a non-empty list or null.
     */
    public final List<Card> getLongestSideSuit() {

        // Side suits are those whose constant differs from this.suit. If this.suit matches none of
        // the four constants, all four lists are compared.
        List<List<Card>> suits = new ArrayList<>();

        if (this.suit != Card.CLUB) {
            suits.add(this.clubs);
        }
        if (this.suit != Card.DIAMOND) {
            suits.add(this.diamonds);
        }
        if (this.suit != Card.HEART) {
            suits.add(this.hearts);
        }
        if (this.suit != Card.SPADES) {
            suits.add(this.spades);
        }
        List<Card> longest = suits.get(0);
        int i = 1;

        for (int count = suits.size(); i < count; ++i) {
            if (longest.size() < suits.get(i).size()) {
                longest = suits.get(i);
            }
        }
        if (longest.size() == 0) {
            longest = this.getTrumpCards();
        }
        return longest;
    }

    /**
     * Needs at least one this.suit card on the table; callers check hasTrumpOnTable first.
     */
    public final Card getLowestTrumpOnTable() {

        List<Card> cards = new ArrayList<>();

        for (int i = 0; i < this.table.size(); ++i) {
            if (this.table.get(i).getSuit() == this.suit) {
                cards.add(this.table.get(i));
            }
        }
        // Returns whatever Collections.sort puts first, so which trump comes back depends on
        // Card's natural ordering.
        Collections.sort(cards);

        return cards.get(0);
    }

    /**
     * Same scan as getLongestSideSuit, but it keeps the strictly shorter list, so ties go to the
     * earlier of clubs, diamonds, hearts, spades. It has no fallback and may return an empty list,
     * which chooseCardMid and chooseCardOpen guard against with a size check.
     */
    public final List<Card> getShortestSideSuit() {

        List<List<Card>> suits = new ArrayList<>();

        if (this.suit != Card.CLUB) {
            suits.add(this.clubs);
        }
        if (this.suit != Card.DIAMOND) {
            suits.add(this.diamonds);
        }
        if (this.suit != Card.HEART) {
            suits.add(this.hearts);
        }
        if (this.suit != Card.SPADES) {
            suits.add(this.spades);
        }
        List<Card> shortest = suits.get(0);
        int i = 1;

        for (int count = suits.size(); i < count; ++i) {
            if (shortest.size() > suits.get(i).size()) {
                shortest = suits.get(i);
            }
        }
        return shortest;
    }

    /**
     * Uses the lowest trump that the other seats hold, per collectOtherTrumps, as the bar. It scans
     * this.suit cards from the lowest up and takes the first that beats it, falling back to the
     * lowest this.suit card. Returns null when none is held. Exceptions are only reported, and the
     * fallback still runs.
     */
    public final Card chooseTrumpAboveOthers() {

        Card newCard = null;

        try {
            // collectOtherTrumps is a GameTable method. A null lowest card skips the scan and
            // leaves only the fallback below.
            Card lowestOtherTrump = CardUtils.getLowest(this.getGame().collectOtherTrumps());
            if (lowestOtherTrump != null && this.hasTrumpCards()) {

                // Walks from the last index toward index 0. Example: trumps 13, 10, 6, 3 against
                // an opponent low of 7 check 3, then 6, then 10, which is returned.
                for (int i = this.getTrumpCards().size() - 1; i > -1; --i) {

                    Card card = this.getTrumpCards().get(i);
                    if (card.getRank() > lowestOtherTrump.getRank()) {

                        newCard = card;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
            Crashlytics.logException(e);
        }
        if (newCard == null && this.hasTrumpCards()) {

            newCard = this.getTrumpCards().get(this.getTrumpCards().size() - 1);
        }
        return newCard;
    }

    /**
     * Picks a card to follow the current trick and removes it from the hand; returns null when
     * nothing has been led. The first table card sets the led suit. The choice depends on whether
     * this hand can follow that suit and whether a trump is already on the table.
     */
    public Card choosePlayCard() {

        Log2.log("----", "-----------------------------------------YENISIIIIIIII SECILIYOR----------------------------------------------------");
        Card card;

        if (this.table.size() > 0) {

            // Also covers a one-card table. discardForSameSuit uses only the suit of the last card
            // to find the list, and chooseCardToPlay compares against the whole table.
            if (this.allTableCardsSameSuit()) {

                card = this.discardForSameSuit(this.table.get(this.table.size() - 1));
                Log2.log("AQ1", " ----------------------AYNI RENK KOY:  TUM KARTLAR AYNI ONA GORE VERILIYOOOO--------------------");
            } else {
                Card firstCardOnTable = this.table.get(0);
                // Can follow, but a trump already sits on a side-suit trick: the lowest card of
                // the led suit is given up.
                if (this.hasCardsOfTableSuit() && this.hasTrumpOnTable() && firstCardOnTable.getSuit() != this.suit) {

                    card = CardUtils.getLowest(this.getSuitList(firstCardOnTable));
                    this.getSuitList(firstCardOnTable).remove(card);

                    Log2.log("AQ2", " ----------------------AYNI RENK KOY:    ADAM ISEMIS SENDEKI EN KUCUGU KOYMA, NORMALDE ILK TASDAN VAR--------------------");

                } else if (this.hasCardsOfTableSuit() && !this.hasTrumpOnTable()) {

                    // Can follow and nobody has trumped: play the highest card of the led suit.
                    card = CardUtils.getHighest(this.getSuitList(firstCardOnTable));
                    this.getSuitList(firstCardOnTable).remove(card);

                    Log2.log("AQ3", " ----------------------AYNI RENK KOY:  ILK TASTAN SENDE VAR AMA YERDE KOZ YOK ISE SENIN EN BUYUK ATMA--------------------");

                } else if (this.hasTrumpOnTable() && this.hasTrumpCards()) {

                    // Either this hand cannot follow a trumped side suit, or the lead itself was
                    // trump. Take the cheapest trump above the lowest trump on the table, or the
                    // lowest trump if none beats it.
                    card = this.getNextHigher(this.getLowestTrumpOnTable());
                    this.getTrumpCards().remove(card);

                    Log2.log("AQ4", " ----------------------TUM KARTLAR FARKLI RENKTE ILK TASTAN SENDE DE YOK ve SENDE KOZ VAR ise ya buyugunu koy yoksa kucugunu koy--------------------");

                } else if (!this.hasTrumpOnTable() && this.hasTrumpCards()) {

                    // No trump on the table and this hand cannot follow: ruff with the last trump,
                    // the lowest by the list's order.
                    card = this.getTrumpCards().get(this.getTrumpCards().size() - 1);
                    this.getTrumpCards().remove(card);

                    Log2.log("AQ5", " ----------------------ORTADA KOZ YOK SENDE VAR ISE--------------------");

                } else {

                    // Cannot follow and holds no trump: discard the lowest card of the longest
                    // side suit.
                    card = this.discardWorstCard();
                    Log2.log("AQ6", " ----------------------GEREKSIZ AT ALIRIN YOK--------------------");
                }
            }
        } else {

            card = null;
        }
        return card;
    }

    /**
     * Returns the card that choosePlayCard would pick in the same state. It runs the same branches
     * through non-removing helpers, so the hand is left unchanged.
     */
    public Card peekPlayCard() {

        Card card;
        if (this.table.size() > 0) {
            if (this.allTableCardsSameSuit()) {

                // discardForOtherSuit is the non-removing twin of discardForSameSuit.
                card = this.discardForOtherSuit(this.table.get(this.table.size() - 1));
            } else {
                Card firstCardOnTable = this.table.get(0);
                if (this.hasCardsOfTableSuit() && this.hasTrumpOnTable() && firstCardOnTable.getSuit() != this.suit) {

                    card = CardUtils.getLowest(this.getSuitList(firstCardOnTable));
                } else if (this.hasCardsOfTableSuit() && !this.hasTrumpOnTable()) {

                    card = CardUtils.getHighest(this.getSuitList(firstCardOnTable));

                } else if (this.hasTrumpOnTable() && this.hasTrumpCards()) {

                    card = this.getLowestTrumpOnTable();
                    card = this.getNextHigher(card);

                } else if (!this.hasTrumpOnTable() && this.hasTrumpCards()) {

                    card = this.getTrumpCards().get(this.getTrumpCards().size() - 1);
                } else {

                    card = this.peekWorstCard();
                    Log2.log("AQ6", " ----------------------GEREKSIZ AT ALIRIN YOK--------------------");
                }
            }
        } else {

            card = null;
        }
        return card;
    }

    public int getBidValue() {
        return this.bidValue;
    }

    /**
     * Takes the last card, the lowest, of the longest side suit, or of the trumps when all side
     * suits are empty. It removes that card from its suit list and returns it, or returns null
     * when the hand is empty.
     */
    public final Card discardWorstCard() {
        List<Card> suitList = this.getLongestSideSuit();
        if (suitList == null) {
            return null;
        } else {
            Card card = suitList.get(suitList.size() - 1);
            this.getSuitList(card).remove(card);
            return card;
        }
    }

    /**
     * Gives the same card as discardWorstCard but leaves it in the hand.
     */
    public final Card peekWorstCard() {
        List<Card> suitList = this.getLongestSideSuit();
        if (suitList == null) {
            return null;
        } else {
            return suitList.get(suitList.size() - 1);
        }
    }

    /**
     * Counts the trump cards that the seats other than the contract holder hold, not this hand.
     * chooseOpeningCard only tests it against zero.
     */
    public final int countOtherTrumps() {
        return this.getGame().collectOtherTrumps().size();
    }

    public String getLabel() {
        return this.label;
    }

    public int getTurnCount() {
        return this.turnCount;
    }

    /**
     * Returns a new list holding the two live row lists themselves, so changes made through it
     * reach this player's rows.
     */
    public List<List<Card>> getHandHalves() {
        ArrayList halves = new ArrayList();
        halves.add(this.firstHalf);
        halves.add(this.secondHalf);
        return halves;
    }

    public int getSecondHandSize() {
        try {
            return this.secondHalf.size();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return 0;
    }

    public int getSeat() {
        return this.seat;
    }

    public int getBidStrength() {
        return this.bidStrength;
    }

    /**
     * The trump caller leads through chooseOpeningFallback and every other seat through
     * chooseCardMid; the chosen card is then taken out of its suit list.
     */
    public Card takeCardToPlay() {

        Card card;
        if (this.isTrumpCaller()) {
            card = this.chooseOpeningFallback();
        } else {
            card = this.chooseCardMid();
        }
        // Skipped when the choice is null. If discardWorstCard already took the card out, this
        // remove finds nothing and leaves the list unchanged.
        List suitList = this.getSuitList(card);
        if (suitList != null && card != null) {
            suitList.remove(card);
        }
        return card;
    }

    /**
     * Runs the same choice as takeCardToPlay without the final removal.
     */
    public Card peekCardToPlay() {
        return this.isTrumpCaller() ? this.chooseOpeningFallback() : this.chooseCardMid();
    }

    public Card pickOpeningCard() {

        return this.chooseOpeningCard();
    }

    /**
     * Pre-increments, so the first call returns 1.
     */
    public int nextTurn() {
        ++this.turnCount;

        return this.turnCount;
    }


    /**
     * True only when this hand lacks the highest trump left in the pile yet holds more than two
     * trumps.
     */
    public final Boolean hasManyOfSuit() {

        boolean hasSame = this.holdsTopTrump();
        return !hasSame && this.getTrumpCards() != null && this.getTrumpCards().size() > 2;
    }

    /**
     * Reads the partner's hand directly: true when index 0 of the partner's trumps has rank 12.
     */
    public final boolean partnerLeadsQueen() {

        return this.getPartner().getTrumpCards() != null && this.getPartner().getTrumpCards().size() > 0 && this.getPartner().getTrumpCards().get(0).getRank() == 12;
    }

    /**
     * Checks that the first three trumps are ranks 13, 12 and 11 in that order, so it relies on
     * the list being sorted highest first. Example: 13, 12, 11, 4 gives true, 13, 11, 12 gives
     * false, and fewer than three trumps gives false.
     */
    public Boolean hasTopSequence() {


        List<Card> trumps = this.getTrumpCards();
        if (trumps == null) {

            return false;
        } else if (trumps.size() < 3) {

            return false;
        } else {
            return trumps.get(0).getRank() == 13 && trumps.get(1).getRank() == 12 && trumps.get(2).getRank() == 11;
        }
    }

    public void setPartner(Player partner) {

        this.partner = partner;
    }

    /**
     * getTrumpCards returns null rather than an empty list, so this null check is the usual guard
     * before indexing the trumps.
     */
    public final Boolean hasTrumpCards() {

        List<Card> trumps = this.getTrumpCards();
        return trumps != null && trumps.size() > 0;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setPartnerSeat(int partnerSeat) {
        this.partnerSeat = partnerSeat;
    }

    public void setRebid(boolean rebid) {
        this.rebid = rebid;
    }

    /**
     * True once the seat has bid and goes round again; setRebid sets it.
     */
    public boolean hasBid() {
        return this.rebid;
    }

    /**
     * A card counts as trump when its suit equals this.suit; the scan stops at the first one
     * found.
     */
    public final Boolean hasTrumpOnTable() {

        for (int i = 0; i < this.table.size(); ++i) {
            if (this.table.get(i).getSuit() == this.suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trump suit used in play, against which every trump test in this class compares.
     * getTrumpCards returns null unless this hand holds a card of this suit.
     */
    public int suit = 0;
    /**
     * -1 means no bid: describeBid shows it as PASS, and setupTrump and setupTrumpByRule reset it
     * to -1 for a passed seat.
     */
    public int bidTricks = -1;
    /**
     * Suit chosen while bidding, -1 until setupTrump, setupTrumpByRule or setTrumpFromBid sets it.
     * getBestCardsToPass reads it through getTrumpSuit.
     */
    public int trumpSuit = -1;
    public int bidStrength = 0;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * True when this hand holds any card of the led suit. The table must be non-empty because this
     * reads index 0.
     */
    public final Boolean hasCardsOfTableSuit() {

        Card firstCard = this.table.get(0);
        return firstCard.getSuit() == Card.HEART && this.hearts.size() > 0 || firstCard.getSuit() == Card.DIAMOND && this.diamonds.size() > 0 || firstCard.getSuit() == Card.SPADES && this.spades.size() > 0 || firstCard.getSuit() == Card.CLUB && this.clubs.size() > 0;
    }

    public void setLead(boolean lead) {
        this.lead = lead;
    }

    public boolean isPassed() {
        return this.passed;
    }

    /**
     * Maps a card to this player's pile of unremoved ranks for its suit; a suit value outside the
     * four gives null.
     */
    public final List<Card> getSuitPile(Card card) {

        return card.getSuit() == Card.HEART ? this.heartsPlayed : (card.getSuit() == Card.DIAMOND ? this.diamondsPlayed : (card.getSuit() == Card.SPADES ? this.spadesPlayed : (card.getSuit() == Card.CLUB ? this.clubsPlayed : null)));
    }

    /**
     * Delegates to the GameTable, so game must be set first.
     */
    public final boolean canOpenRound() {
        return this.game.isTrumpThrowAllowed();
    }

    public void setBidTricks(int bidTricks) {
        this.bidTricks = bidTricks;
    }

    /**
     * Checks suits in the order hearts, clubs, diamonds, spades, the trump suit included. It looks
     * for one where this hand holds cards, the partner holds none and the partner holds trumps;
     * findUniqueSuitCard uses the same order to pick the card.
     */
    public final boolean hasSuitForPartner() {
        return this.hearts.size() > 0 && this.getPartner().hearts.size() == 0 && this.getPartner().hasTrumpCards() || this.clubs.size() > 0 && this.getPartner().clubs.size() == 0 && this.getPartner().hasTrumpCards() || this.diamonds.size() > 0 && this.getPartner().diamonds.size() == 0 && this.getPartner().hasTrumpCards() || this.spades.size() > 0 && this.getPartner().spades.size() == 0 && this.getPartner().hasTrumpCards();
    }

    /**
     * True when teamMate is set and sits in this player's own seat.
     */
    public Boolean isTrumpCaller() {
        return this.teamMate != null && this.seat == this.teamMate.seat;
    }

    public void setTrumpSuit(int trumpSuit) {
        this.trumpSuit = trumpSuit;
    }

    /**
     * Compares the highest rank left in the pile of this.suit with the highest trump in hand.
     * Example: trump pile down to 2, 7 and 11 and hand trumps 11 and 4 give 11 on both sides, so
     * true. An empty pile gives false.
     */
    public final boolean holdsTopTrump() {

        Card maxCard = CardUtils.getHighest(this.getSuitPileByType(this.suit));
        if (maxCard == null) {
            return false;
        } else {
            Card maxCardTable = CardUtils.getHighest(this.getTrumpCards());
            if (maxCardTable == null) {
                return false;
            } else {
                return maxCardTable.getRank() == maxCard.getRank();
            }
        }
    }

    public void setBidValue(int bidValue) {
        this.bidValue = bidValue;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setBidStrength(int bidStrength) {
        this.bidStrength = bidStrength;
    }

    public boolean isLead() {
        return this.lead;
    }

    /**
     * Decides whether card may be played, given the table cards of its own suit. True when there
     * are none, when card beats the highest of them, when this hand's best card of that suit is
     * already below that highest, or when a trump is on the table and card is a side-suit card.
     * evaluateCard uses it to mark playable cards.
     */
    public final Boolean isCardSafe(Card card) {

        Log2.log("AYNISIIIIIII", "isBiggerThanCenterisBiggerThanCenterisBiggerThanCenter" + card.getRank());
        List<Card> suitList = this.getSameSuitCards(card);

        for (int i = 0; i < suitList.size(); i++) {
            Log2.log("AYNISIIIIIII", "YERDEKI TASLAR=" + suitList.get(i).getRank());
        }

        if (suitList.size() == 0) {
            return true;
        } else {

            Card maxCard = CardUtils.getHighest(suitList);
            Log2.log("AYNISIIIIIII", "maxCard=" + maxCard.getRank());
            if (card.getRank() > maxCard.getRank()) {
                Log2.log("AYNISIIIIIII", "OK7");
                return true;
            } else {

                Card maxYourCard = CardUtils.getHighest(this.getSuitList(card));
                Log2.log("AYNISIIIIIII", "maxYourCard=" + maxYourCard.getRank());
                if (maxYourCard != null && maxCard.getRank() > maxYourCard.getRank()) {
                    Log2.log("AYNISIIIIIII", "OK8");
                    return true;
                } else if (hasTrumpOnTable() && card.getSuit() != suit && maxCard.getSuit() == card.getSuit()) {
                    Log2.log("AYNISIIIIIII", " DEMEKKI KOZ ILE ISEDI VE O TIPDEN ISE HEPSINI ATABILIRSIN");
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * A one-card table counts as a single suit. An empty table fails on index 0, so callers first
     * check that the table is not empty.
     */
    public final boolean allTableCardsSameSuit() {
        if (this.table.size() == 1) {
            return true;
        } else {
            Card lead = this.table.get(0);
            boolean sameSuit = true;

            for (int i = 1; i < this.table.size(); ++i) {
                if (this.table.get(i).getSuit() != lead.getSuit()) {
                    sameSuit = false;
                }
            }
            return sameSuit;
        }
    }

    /**
     * Collects clubs, diamonds, hearts, then spades into a new list; chooseTopCard and
     * hasTopCardInHand scan in this order.
     */
    public final List<Card> getAllHandCards() {
        ArrayList handCards = new ArrayList();
        int i = 0;

        int cell;
        for (cell = 0; cell < this.clubs.size(); ++cell) {
            handCards.add(this.clubs.get(cell));
        }
        for (cell = 0; cell < this.diamonds.size(); ++cell) {
            handCards.add(this.diamonds.get(cell));
        }
        for (cell = 0; cell < this.hearts.size(); ++cell) {
            handCards.add(this.hearts.get(cell));
        }
        for (; i < this.spades.size(); ++i) {
            handCards.add(this.spades.get(i));
        }
        return handCards;
    }

    /**
     * Sorts each suit list, then appends spades, hearts, clubs and diamonds to sortedHand. It does
     * not clear sortedHand first, so splitHandIntoHalves calls clearSuitLists before it to avoid
     * duplicates.
     */
    public final void rebuildSortedHand() {
        this.sortSuitLists();
        int i = 0;
        for (; i < this.spades.size(); ++i) {
            this.sortedHand.add(this.spades.get(i));
        }
        for (i = 0; i < this.hearts.size(); ++i) {
            this.sortedHand.add(this.hearts.get(i));
        }
        for (i = 0; i < this.clubs.size(); ++i) {
            this.sortedHand.add(this.clubs.get(i));
        }
        for (i = 0; i < this.diamonds.size(); ++i) {
            this.sortedHand.add(this.diamonds.get(i));
        }
    }

    /**
     * Returns a new list of every non-trump card in the order clubs, diamonds, hearts, spades.
     * chooseCardMid and chooseCardOpen scan it for a card that is top of its suit.
     */
    public List<Card> getCardsExcludingTrump() {
        ArrayList others = new ArrayList();
        int i = 0;
        int cell;

        if (this.suit != Card.CLUB) {
            for (cell = 0; cell < this.clubs.size(); ++cell) {
                others.add(this.clubs.get(cell));
            }
        }
        if (this.suit != Card.DIAMOND) {
            for (cell = 0; cell < this.diamonds.size(); ++cell) {
                others.add(this.diamonds.get(cell));
            }
        }
        if (this.suit != Card.HEART) {
            for (cell = 0; cell < this.hearts.size(); ++cell) {
                others.add(this.hearts.get(cell));
            }
        }
        if (this.suit != Card.SPADES) {
            for (; i < this.spades.size(); ++i) {
                others.add(this.spades.get(i));
            }
        }
        return others;
    }

    public void clearTable() {
        this.table.clear();
    }

    /**
     * Chooses a side-suit lead without removing it, trying each step until one gives a card. The
     * steps are: shed a short side suit while holding trumps, a low card guarded by an honour via
     * getSafeCard, any side card that is the highest left, a card from the longest side suit, and
     * last discardWorstCard.
     */
    public final Card chooseCardMid() {
        Card chosen = null;

        List<Card> longest;
        if (this.hasTrumpCards()) {
            longest = this.getShortestSideSuit();
            // A side suit of one or two cards with at least eight of its ranks still in the pile,
            // which is what getSuitRankSlot below 3 means. Example: a pile of 13 gives slot 1, 8
            // gives 2, and 7 gives 3 and fails. A leading 13 is led, otherwise the lowest card.
            if (longest.size() > 0 && longest.size() < 3 && this.getSuitRankSlot(longest.get(longest.size() - 1)) < 3) {
                if (longest.get(0).getRank() == 13) {
                    chosen = longest.get(0);
                } else {
                    chosen = longest.get(longest.size() - 1);
                }
            }
        }
        // Suits are tried in the order clubs, hearts, spades, diamonds. getSafeCard gives null for
        // a suit holding a 13 or headed by the highest rank left.
        if (chosen == null && this.clubs.size() > 0 && this.suit != Card.CLUB) {
            chosen = this.getSafeCard(this.clubs);
        }
        if (chosen == null && this.hearts.size() > 0 && this.suit != Card.HEART) {
            chosen = this.getSafeCard(this.hearts);
        }
        if (chosen == null && this.spades.size() > 0 && this.suit != Card.SPADES) {
            chosen = this.getSafeCard(this.spades);
        }
        if (chosen == null && this.diamonds.size() > 0 && this.suit != Card.DIAMOND) {
            chosen = this.getSafeCard(this.diamonds);
        }
        // Any non-trump card that is the highest rank of its suit still in the pile.
        if (chosen == null) {
            longest = this.getCardsExcludingTrump();
            for (int i = 0; i < longest.size(); ++i) {
                if (this.isTopCardOfSuit(longest.get(i))) {
                    chosen = longest.get(i);
                    break;
                }
            }
        }
        // getLongestSideSuit falls back to the trumps when every side suit is empty, so this step
        // can lead a trump.
        if (chosen == null) {
            longest = this.getLongestSideSuit();
            if (longest != null && longest.size() > 0) {
                // Lead that top card only when index 0 is the highest rank left and fewer than
                // twelve ranks of the suit remain in the pile. Otherwise lead the first card below
                // rank 10, or the lowest card when none is below 10.
                if (!this.isTopCardOfSuit(longest.get(0)) || this.getSuitRankSlot(longest.get(0)) == 1) {
                    int j = 0;
                    for (int count = longest.size(); j < count; ++j) {
                        if (longest.get(j).getRank() < 10) {
                            chosen = longest.get(j);
                            break;
                        }
                    }
                    if (chosen == null) {
                        chosen = longest.get(longest.size() - 1);
                    }
                } else {
                    chosen = longest.get(0);
                }
            }
        }
        // Last resort. Unlike the steps above, discardWorstCard removes its card from the hand.
        if (chosen == null) {
            chosen = this.discardWorstCard();
        }
        return chosen;
    }

    /**
     * Rebuilds the suit lists from the current rows, sorts them into sortedHand and refills both
     * rows from it.
     */
    public void splitHandIntoHalves() {
        // Also empties sortedHand, which rebuildSortedHand needs because it only appends.
        this.clearSuitLists();
        this.sortCardsIntoSuits(this.firstHalf);
        this.sortCardsIntoSuits(this.secondHalf);
        this.firstHalf.clear();
        this.secondHalf.clear();
        this.rebuildSortedHand();
        if (this.sortedHand != null && this.sortedHand.size() > 0) {
            // The first row gets the smaller half. Example: 13 cards give 6 in firstHalf and 7 in
            // secondHalf.
            int sizeFirst = this.sortedHand.size() / 2;
            int sizeSecond = this.sortedHand.size() - sizeFirst;
            int i = 0;
            for (; i < sizeFirst; ++i) {
                this.firstHalf.add(this.sortedHand.get(i));
            }
            for (i = 0; i < sizeSecond; ++i) {
                this.secondHalf.add(this.sortedHand.get(i + sizeFirst));
            }
        }
    }

    /**
     * Same ladder as chooseCardMid with an extra pickLowCard pass before the getSafeCard pass, so
     * a low card under the partner's top card comes first. logCardAccess runs between the steps.
     */
    public final Card chooseCardOpen() {
        Card chosen = null;

        List<Card> longest;
        if (this.hasTrumpCards()) {
            longest = this.getShortestSideSuit();
            if (longest.size() > 0 && longest.size() < 3 && this.getSuitRankSlot(longest.get(longest.size() - 1)) < 3) {
                if (longest.get(0).getRank() == 13) {
                    chosen = longest.get(0);
                } else {
                    chosen = longest.get(longest.size() - 1);
                }
            }
        }
        logCardAccess(chosen);
        // pickLowCard reads the partner's hand and returns a card only when the partner's index 0
        // of that suit is the highest rank left.
        if (chosen == null && this.clubs.size() > 0 && this.suit != Card.CLUB) {
            chosen = this.pickLowCard(this.clubs);
        }
        if (chosen == null && this.hearts.size() > 0 && this.suit != Card.HEART) {
            chosen = this.pickLowCard(this.hearts);
        }
        if (chosen == null && this.spades.size() > 0 && this.suit != Card.SPADES) {
            chosen = this.pickLowCard(this.spades);
        }
        if (chosen == null && this.diamonds.size() > 0 && this.suit != Card.DIAMOND) {
            chosen = this.pickLowCard(this.diamonds);
        }
        logCardAccess(chosen);
        if (chosen == null && this.clubs.size() > 0 && this.suit != Card.CLUB) {
            chosen = this.getSafeCard(this.clubs);
        }
        if (chosen == null && this.hearts.size() > 0 && this.suit != Card.HEART) {
            chosen = this.getSafeCard(this.hearts);
        }
        if (chosen == null && this.spades.size() > 0 && this.suit != Card.SPADES) {
            chosen = this.getSafeCard(this.spades);
        }
        if (chosen == null && this.diamonds.size() > 0 && this.suit != Card.DIAMOND) {
            chosen = this.getSafeCard(this.diamonds);
        }
        logCardAccess(chosen);
        if (chosen == null) {
            longest = this.getCardsExcludingTrump();
            for (int i = 0; i < longest.size(); ++i) {
                if (this.isTopCardOfSuit(longest.get(i))) {
                    chosen = longest.get(i);
                    break;
                }
            }
        }
        logCardAccess(chosen);
        if (chosen == null) {
            longest = this.getLongestSideSuit();
            if (longest != null && longest.size() > 0) {
                if (!this.isTopCardOfSuit(longest.get(0)) || this.getSuitRankSlot(longest.get(0)) == 1) {
                    int j = 0;
                    for (int count = longest.size(); j < count; ++j) {
                        if (longest.get(j).getRank() < 10) {
                            chosen = longest.get(j);
                            break;
                        }
                    }
                    if (chosen == null) {
                        chosen = longest.get(longest.size() - 1);
                    }
                } else {
                    chosen = longest.get(0);
                }
            }
        }
        logCardAccess(chosen);
        if (chosen == null) {
            chosen = this.discardWorstCard();
        }
        return chosen;
    }

    /**
     * Order within each list follows Card's natural ordering; the methods that index these lists
     * expect index 0 to be the highest card.
     */
    public final void sortSuitLists() {
        Collections.sort(this.spades);
        Collections.sort(this.diamonds);
        Collections.sort(this.clubs);
        Collections.sort(this.hearts);
    }

    public int getCurrentSuit() {
        return this.suit;
    }

    public Player getPartner() {
        return this.partner;
    }

    public int getBidTricks() {
        return this.bidTricks;
    }

    /**
     * Example: bidTricks 8 gives 8:0, and -1 gives PASS.
     */
    public String describeBid() {

        return this.bidTricks == -1 ? "PASS" : this.bidTricks + ":0";
    }

    public int getTrumpSuit() {
        return this.trumpSuit;
    }

    public int getFirstHalfSize() {
        return this.firstHalf.size();
    }

    public GameTable getGame() {
        return this.game;
    }

    /**
     * Chooses up to four cards to give away. It takes the balanceHands lists shortest first, and
     * from each takes cards from the end, the lowest, until four are collected.
     */
    public List<Card> getBestCardsToPass() {
        List bestCards = new ArrayList();
        List<List<Card>> suitLists = this.getSuitListsFor(this.getTrumpSuit());
        // balanceHands decides which groups are eligible and may hold high cards back or add low
        // trumps.
        suitLists = this.balanceHands(suitLists);
        List<Player.SuitCount> counts = new ArrayList<>();

        for (int index = 0; index < suitLists.size(); ++index) {
            counts.add(new Player.SuitCount(index, suitLists.get(index).size()));
        }
        // Collections.sort is stable, so lists of equal size keep their balanceHands order.
        // Example: sizes 3, 1, 2 are visited as 1, 2, 3. The single card and the two-card list
        // give three cards, and the lowest of the three-card list gives the fourth.
        Collections.sort(counts);
        boolean done = false;
        int i = 0;

        for (int cardLimit = counts.size(); i < cardLimit; ++i) {
            if (done) {
                break;
            }
            Player.SuitCount sc = counts.get(i);
            List<Card> currList = suitLists.get(sc.index);

            for (int j = currList.size() - 1; j > -1; --j) {
                bestCards.add(currList.get(j));
                if (bestCards.size() == 4) {
                    done = true;
                    break;
                }
            }
        }
        return bestCards;
    }

    /**
     * Returns the last card, the lowest, of the first suit that hasSuitForPartner would accept, or
     * null when there is none.
     */
    public final Card findUniqueSuitCard() {
        Card card = null;
        if (this.hearts.size() > 0 && this.getPartner().hearts.size() == 0 && this.getPartner().hasTrumpCards()) {
            card = this.hearts.get(this.hearts.size() - 1);
        } else if (this.clubs.size() > 0 && this.getPartner().clubs.size() == 0 && this.getPartner().hasTrumpCards()) {
            card = this.clubs.get(this.clubs.size() - 1);
        } else if (this.diamonds.size() > 0 && this.getPartner().diamonds.size() == 0 && this.getPartner().hasTrumpCards()) {
            card = this.diamonds.get(this.diamonds.size() - 1);
        } else if (this.spades.size() > 0 && this.getPartner().spades.size() == 0 && this.getPartner().hasTrumpCards()) {
            card = this.spades.get(this.spades.size() - 1);
        }

        return card;
    }

    /**
     * Returns the live list for this.suit only when it is non-empty, otherwise null, never an
     * empty list. Callers remove from the returned list directly.
     */
    public List<Card> getTrumpCards() {

        return this.suit == Card.HEART && this.hearts.size() > 0 ? this.hearts : (this.suit == Card.DIAMOND && this.diamonds.size() > 0 ? this.diamonds : (this.suit == Card.SPADES && this.spades.size() > 0 ? this.spades : (this.suit == Card.CLUB && this.clubs.size() > 0 ? this.clubs : null)));
    }

    public Player getTeamMate() {
        return this.teamMate;
    }

    /**
     * Same ladder as chooseOpeningCard without the chooseCardFromSuitState step, and with
     * chooseCardMid in place of chooseCardOpen. takeCardToPlay and peekCardToPlay use it for the
     * trump caller.
     */
    public Card chooseOpeningFallback() {

        Card newCard = null;

        try {
            int otherTrumps = this.countOtherTrumps();
            boolean hasSame = this.holdsTopTrump();
            boolean proceed = this.isTrumpBroken();
            if (proceed) {

                if (hasSame && otherTrumps != 0 && this.hasTrumpCards()) {

                    newCard = this.getTrumpCards().get(0);
                } else if (hasSame && (this.getTotalSuitCount() == 2 && this.hasTrumpCards())) {

                    newCard = this.getTrumpCards().get(0);

                    if (this.getGame().skipAutoPlay) {
                        Toast.makeText(context, "Eger son iki tas varsa sende koz varsa digerlerinde yok ise koz oyna\t: " + newCard.describe(), Toast.LENGTH_LONG).show();
                    }
                } else if (this.hasManyOfSuit()) {

                    newCard = this.chooseTrumpAboveOthers();
                } else if (this.getTotalSuitCount() == 2 && this.hasTopCardInHand()) {

                    newCard = this.chooseTopCard();

                    if (this.getGame().skipAutoPlay) {
                        Toast.makeText(context, "Kesin is yaoan Ilk Tas: " + newCard.describe(), Toast.LENGTH_LONG).show();
                    }
                } else {

                    newCard = this.chooseCardMid();
                }
            } else {

                boolean canOpen = this.canOpenRound();
                if (canOpen) {

                    if (this.hasTrumpCards() && (this.getTrumpCards().size() > 0 && (this.hasTopSequence() || (hasSame && otherTrumps != 0)))) {

                        newCard = this.getTrumpCards().get(0);
                    } else if (this.hasTrumpCards() && this.getTrumpCards().size() > 4) {

                        newCard = this.chooseTrumpAboveOthers();
                    } else {

                        newCard = this.chooseCardMid();
                    }
                } else {
                    if (this.hasTopSequence()) {

                        newCard = this.getTrumpCards().get(0);
                    } else {

                        newCard = this.chooseCardMid();
                    }
                }
            }
            if (this.getGame().skipAutoPlay)
                Toast.makeText(context, "Ilk Tas: " + newCard.describe(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return newCard;
    }

    public void setGame(GameTable game) {

        this.game = game;
    }

    /**
     * Returns the live suit lists other than suit in the order clubs, diamonds, hearts, spades; an
     * unknown suit value returns all four.
     */
    public final List<List<Card>> getSuitListsFor(int suit) {
        List suits = new ArrayList();
        if (suit != Card.CLUB) {
            suits.add(this.clubs);
        }
        if (suit != Card.DIAMOND) {
            suits.add(this.diamonds);
        }
        if (suit != Card.HEART) {
            suits.add(this.hearts);
        }
        if (suit != Card.SPADES) {
            suits.add(this.spades);
        }
        return suits;
    }

    /**
     * Seeds each pile with ranks 1 to 13 in ascending order. isTopCardOfSuit reads the last entry
     * as the highest rank left, getSuitRankSlot turns the pile size into a band, and isTrumpBroken
     * treats a count of 13 as untouched, so all three depend on this order and count.
     */
    public final void initDeck() {


        this.heartsPlayed.add(new Card(1, Card.HEART, R.drawable.kupa_1));
        this.heartsPlayed.add(new Card(2, Card.HEART, R.drawable.kupa_2));
        this.heartsPlayed.add(new Card(3, Card.HEART, R.drawable.kupa_3));
        this.heartsPlayed.add(new Card(4, Card.HEART, R.drawable.kupa_4));
        this.heartsPlayed.add(new Card(5, Card.HEART, R.drawable.kupa_5));
        this.heartsPlayed.add(new Card(6, Card.HEART, R.drawable.kupa_6));
        this.heartsPlayed.add(new Card(7, Card.HEART, R.drawable.kupa_7));
        this.heartsPlayed.add(new Card(8, Card.HEART, R.drawable.kupa_8));
        this.heartsPlayed.add(new Card(9, Card.HEART, R.drawable.kupa_9));
        this.heartsPlayed.add(new Card(10, Card.HEART, R.drawable.kupa_10));
        this.heartsPlayed.add(new Card(11, Card.HEART, R.drawable.kupa_11));
        this.heartsPlayed.add(new Card(12, Card.HEART, R.drawable.kupa_12));
        this.heartsPlayed.add(new Card(13, Card.HEART, R.drawable.kupa_13));

        this.clubsPlayed.add(new Card(1, Card.CLUB, R.drawable.sinek_1));
        this.clubsPlayed.add(new Card(2, Card.CLUB, R.drawable.sinek_2));
        this.clubsPlayed.add(new Card(3, Card.CLUB, R.drawable.sinek_3));
        this.clubsPlayed.add(new Card(4, Card.CLUB, R.drawable.sinek_4));
        this.clubsPlayed.add(new Card(5, Card.CLUB, R.drawable.sinek_5));
        this.clubsPlayed.add(new Card(6, Card.CLUB, R.drawable.sinek_6));
        this.clubsPlayed.add(new Card(7, Card.CLUB, R.drawable.sinek_7));
        this.clubsPlayed.add(new Card(8, Card.CLUB, R.drawable.sinek_8));
        this.clubsPlayed.add(new Card(9, Card.CLUB, R.drawable.sinek_9));
        this.clubsPlayed.add(new Card(10, Card.CLUB, R.drawable.sinek_10));
        this.clubsPlayed.add(new Card(11, Card.CLUB, R.drawable.sinek_11));
        this.clubsPlayed.add(new Card(12, Card.CLUB, R.drawable.sinek_12));
        this.clubsPlayed.add(new Card(13, Card.CLUB, R.drawable.sinek_13));

        this.diamondsPlayed.add(new Card(1, Card.DIAMOND, R.drawable.karo_1));
        this.diamondsPlayed.add(new Card(2, Card.DIAMOND, R.drawable.karo_2));
        this.diamondsPlayed.add(new Card(3, Card.DIAMOND, R.drawable.karo_3));
        this.diamondsPlayed.add(new Card(4, Card.DIAMOND, R.drawable.karo_4));
        this.diamondsPlayed.add(new Card(5, Card.DIAMOND, R.drawable.karo_5));
        this.diamondsPlayed.add(new Card(6, Card.DIAMOND, R.drawable.karo_6));
        this.diamondsPlayed.add(new Card(7, Card.DIAMOND, R.drawable.karo_7));
        this.diamondsPlayed.add(new Card(8, Card.DIAMOND, R.drawable.karo_8));
        this.diamondsPlayed.add(new Card(9, Card.DIAMOND, R.drawable.karo_9));
        this.diamondsPlayed.add(new Card(10, Card.DIAMOND, R.drawable.karo_10));
        this.diamondsPlayed.add(new Card(11, Card.DIAMOND, R.drawable.karo_11));
        this.diamondsPlayed.add(new Card(12, Card.DIAMOND, R.drawable.karo_12));
        this.diamondsPlayed.add(new Card(13, Card.DIAMOND, R.drawable.karo_13));

        this.spadesPlayed.add(new Card(1, Card.SPADES, R.drawable.maca_1));
        this.spadesPlayed.add(new Card(2, Card.SPADES, R.drawable.maca_2));
        this.spadesPlayed.add(new Card(3, Card.SPADES, R.drawable.maca_3));
        this.spadesPlayed.add(new Card(4, Card.SPADES, R.drawable.maca_4));
        this.spadesPlayed.add(new Card(5, Card.SPADES, R.drawable.maca_5));
        this.spadesPlayed.add(new Card(6, Card.SPADES, R.drawable.maca_6));
        this.spadesPlayed.add(new Card(7, Card.SPADES, R.drawable.maca_7));
        this.spadesPlayed.add(new Card(8, Card.SPADES, R.drawable.maca_8));
        this.spadesPlayed.add(new Card(9, Card.SPADES, R.drawable.maca_9));
        this.spadesPlayed.add(new Card(10, Card.SPADES, R.drawable.maca_10));
        this.spadesPlayed.add(new Card(11, Card.SPADES, R.drawable.maca_11));
        this.spadesPlayed.add(new Card(12, Card.SPADES, R.drawable.maca_12));
        this.spadesPlayed.add(new Card(13, Card.SPADES, R.drawable.maca_13));

    }


    /**
     * Empties the suit lists and sortedHand; the piles and the rows are left as they are.
     */
    public final void clearSuitLists() {
        this.sortedHand.clear();
        this.spades.clear();
        this.diamonds.clear();
        this.clubs.clear();
        this.hearts.clear();
    }

    /**
     * Appends each card to its suit list without sorting or checking for duplicates; cards with
     * any other suit value are skipped.
     */
    public final void sortCardsIntoSuits(List<Card> cards) {
        for (int i = 0; i < cards.size(); ++i) {
            Card currCard = cards.get(i);

            if (currCard.getSuit() == Card.SPADES) {
                this.spades.add(currCard);
            } else if (currCard.getSuit() == Card.DIAMOND) {
                this.diamonds.add(currCard);
            } else if (currCard.getSuit() == Card.CLUB) {
                this.clubs.add(currCard);
            } else if (currCard.getSuit() == Card.HEART) {
                this.hearts.add(currCard);
            }
        }
    }

    /**
     * Follows a trick whose cards share one suit and removes the chosen card. With cards of that
     * suit, chooseCardToPlay picks one; with none, it ruffs with the lowest trump; with neither,
     * it discards via discardWorstCard.
     */
    public final Card discardForSameSuit(Card card) {

        List cards = this.getSuitList(card);
        if (cards.size() == 0) {

            Log2.log("Side", " O TIPDEN YOK , YA KOZ YA SACMA BIRSEY VERECEGIZ");

            if (this.hasTrumpCards()) {

                Log2.log("Side", "KOZ VERIYORUZ");
                Card chosen = this.getTrumpCards().get(this.getTrumpCards().size() - 1);
                this.getTrumpCards().remove(chosen);
                return chosen;
            } else {

                Log2.log("Side", "GEREKSIZ KART VERIYORUZ");
                return this.discardWorstCard();
            }
        } else {

            Log2.log("Side", " O TIPDEN VAR , KOZ VERILMEZ GEREKLI KART SECIMI YAPILIYOR");
            Card chosen = this.chooseCardToPlay(cards);
            this.getSuitList(chosen).remove(chosen);
            return chosen;
        }
    }

    /**
     * Counts the two rows; getTotalSuitCount counts the suit lists instead.
     */
    public int getHandCount() {
        return this.firstHalf.size() + this.secondHalf.size();
    }


    /**
     * Marks card as playable by setting selected to true, based on the current trick. It never
     * sets selected to false, and does nothing while the table is empty.
     */
    public final void evaluateCard(Card card) {


        if (this.table.size() > 0) {

            Log2.log("AYNISIIIIIII", "----------------GELEN CARD-----------------------------------=" + card.getRank());
            // Every table card shares card's suit. Example: with the 5 and 9 of hearts on the
            // table, a heart 11 is marked because it wins, and a heart 7 is marked only if this
            // hand's best heart is below 9.
            if (allTableCardsSameSuit() && card.getSuit() == this.table.get(0).getSuit()) {
                Card maxCard = CardUtils.getHighest(this.table);
                Log2.log("AYNISIIIIIII", "yerdeki en buyugu=" + maxCard.getRank());

                if (card.getRank() > maxCard.getRank()) {
                    card.setSelected(true);
                    Log2.log("AYNISIIIIIII", "OK1   card=" + card.getRank());

                } else {
                    Card maxYourCard = CardUtils.getHighest(this.getSuitList(card));
                    Log2.log("AYNISIIIIIII", "senin en buyugu=" + maxYourCard.getRank());
                    if (maxYourCard != null && maxCard.getRank() > maxYourCard.getRank()) {
                        card.setSelected(true);
                        Log2.log("AYNISIIIIIII", "OK2   card=" + card.getRank());
                    }
                }
            } else if (!hasTrumpCards() && !hasCardsOfTableSuit()) {
                // Cannot follow and holds no trump: any card is playable.
                card.setSelected(true);
                Log2.log("AYNISIIIIIII", "OK3");
            } else if (!hasTrumpCards() && hasCardsOfTableSuit() && hasTrumpOnTable() && card.getSuit() == this.table.get(0).getSuit()) {

                // Holds no trump, can follow, and the trick has been trumped: any card of the led
                // suit is playable.
                card.setSelected(true);
                Log2.log("AYNISIIIIIII", "OK4");
            } else if (hasCardsOfTableSuit() && !hasTrumpOnTable() && card.getSuit() == this.table.get(0).getSuit() && isCardSafe(card)) {

                // Can follow and nobody has trumped: a card of the led suit must also pass
                // isCardSafe.
                card.setSelected(true);
                Log2.log("AYNISIIIIIII", "OK5");
            } else if (hasTrumpCards()
                    ) {

                // Holds trumps and no branch above matched.
                Log2.log("AYNISIIIIIII", "------------SENDE KOZ VARRRRR--------------------");

                if (this.table.get(0).getSuit() != this.suit) {
                    // Side-suit lead that has been trumped: a card of the led suit that passes
                    // isCardSafe is playable.
                    if (hasCardsOfTableSuit() && hasTrumpOnTable() && card.getSuit() != this.suit && isCardSafe(card) && card.getSuit() == this.table.get(0).getSuit()) {

                        card.setSelected(true);
                        Log2.log("AYNISIIIIIII", "Ilk kart tipi=" + card.getSuit());
                        Log2.log("AYNISIIIIIII", "sendeki kart tipi=" + this.table.get(0).getSuit());
                        Log2.log("AYNISIIIIIII", "oFFFFFFFf");
                    } else if (!hasCardsOfTableSuit() && card.getSuit() == this.suit && isCardSafe(card)) {
                        // Cannot follow a side-suit lead: a trump that passes isCardSafe is
                        // playable.
                        card.setSelected(true);
                        Log2.log("AYNISIIIIIII", "OK3,5 Yenii  AQ2");
                    }
                } else {

                    Log2.log("AYNISIIIIIII", "---------------ILK kART KOZ---------------");
                    // Trump lead: a trump that passes isCardSafe is playable; the trump lead
                    // itself already makes hasTrumpOnTable true.
                    if (hasTrumpOnTable() && card.getSuit() == this.suit && isCardSafe(card)) {
                        card.setSelected(true);
                        Log2.log("AYNISIIIIIII", "OK3,5 Yenii  AQ3");

                    }
                }

                Log2.log("AYNISIIIIIII", "----------------------------------------------");
            }
        }
    }

    /**
     * Removes card from its suit list. When no list is found for it, a diagnostic line with the
     * card, game mode, seat and trump-caller flag is first written to the app's SharedPreferences.
     */
    public void removeFromSuitList(Card card) {
        List suitList = this.getSuitList(card);

        if (suitList == null) {
            try {
                String logMessage = card == null ? "removeCardFromSelfList: returned null card = null" : "removeCardFromSelfList: returned null card = " + card.describe();
                logMessage = logMessage + " gameType = " + this.getGame().gameMode.toString();
                logMessage = logMessage + " currentPlayer = " + this.getSeat();
                logMessage = logMessage + " isKozcu = " + this.isTrumpCaller();
                SharedPreferences pref = this.getGame().getContext().getSharedPreferences("com.gmtmobile.crashlogs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("crashlytics_removeCardFromSelfList_log", logMessage);
                editor.apply();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        suitList.remove(card);
    }

    /**
     * Deletes the entry with card's rank from this player's pile for its suit, so isTopCardOfSuit,
     * getSuitRankSlot and isTrumpBroken treat the card as gone. initDeck adds each rank once, so
     * at most one entry matches.
     */
    public void removePlayedCard(Card card) {
        List<Card> suitList = this.getSuitPile(card);
        for (int i = 0; i < suitList.size(); ++i) {
            if (suitList.get(i).getRank() == card.getRank())
                suitList.remove(i);
        }


        Log2.log("Side", "-------------------------");
        Log2.log("Side", "YERE ATILAN TAS SILINIYOR :" + this.seat);
        Log2.log("Side", "TAS:" + card.getRank());
        Log2.log("Side", "-------------------------");

    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Non-removing twin of discardForSameSuit, used by peekPlayCard.
     */
    public final Card discardForOtherSuit(Card card) {

        List cards = this.getSuitList(card);
        if (cards.size() == 0) {

            Log2.log("Side", " O TIPDEN YOK , YA KOZ YA SACMA BIRSEY VERECEGIZ");

            if (this.hasTrumpCards()) {

                Log2.log("Side", "KOZ VERIYORUZ");
                return this.getTrumpCards().get(this.getTrumpCards().size() - 1);
            } else {

                Log2.log("Side", "GEREKSIZ KART VERIYORUZ");
                return this.peekWorstCard();
            }
        } else {

            Log2.log("Side", " O TIPDEN VAR , KOZ VERILMEZ GEREKLI KART SECIMI YAPILIYOR");
            return this.chooseCardToPlay(cards);
        }
    }

    /**
     * Registers a dealt card: this player becomes its pile, it is marked selected and recorded in
     * played. It goes into firstHalf until that row holds needed cards, then into secondHalf.
     * Example: needed 6 puts the first six cards in firstHalf.
     */
    public void addCardToTable(Card card, int needed) {

        card.setPile(this);
        card.setSelected(true);
        this.played.add(card);
        if (this.firstHalf.size() < needed) {
            this.firstHalf.add(card);
        } else {
            this.secondHalf.add(card);
        }
    }

    /**
     * Turns the number of unremoved ranks in card's pile into a band from 1 to 4, computed as 4
     * minus size divided by 4 in integer arithmetic. Example: 13 or 12 left gives 1, 8 gives 2, 4
     * gives 3, and 3 or an empty pile gives 4.
     */
    public final int getSuitRankSlot(Card suitCard) {
        if (suitCard.getSuit() == Card.HEART && this.heartsPlayed.size() > 0) {
            return 4 - this.heartsPlayed.size() / 4;
        } else if (suitCard.getSuit() == Card.DIAMOND && this.diamondsPlayed.size() > 0) {
            return 4 - this.diamondsPlayed.size() / 4;
        } else if (suitCard.getSuit() == Card.SPADES && this.spadesPlayed.size() > 0) {
            return 4 - this.spadesPlayed.size() / 4;
        } else {
            return suitCard.getSuit() == Card.CLUB && this.clubsPlayed.size() > 0 ? 4 - this.clubsPlayed.size() / 4 : 4;
        }
    }

    /**
     * Maps a card to this hand's live list for its suit and logs which one; a null card or an
     * unknown suit gives null.
     */
    public final List<Card> getSuitList(Card card) {
        if (card != null) {
            if (card.getSuit() == Card.HEART) {

                Log2.log("of", " SOn kartin tipi kupa");
                return this.hearts;
            }
            if (card.getSuit() == Card.DIAMOND) {

                Log2.log("of", " SOn kartin tipi karo");
                return this.diamonds;
            }
            if (card.getSuit() == Card.SPADES) {

                Log2.log("of", " SOn kartin tipi maca");
                return this.spades;
            }
            if (card.getSuit() == Card.CLUB) {

                Log2.log("of", " SOn kartin tipi sinek");
                return this.clubs;

            }

        }
        return null;
    }

    /**
     * Scans from the lowest card up for the first one ranked above the highest table card of any
     * suit, and if none wins it plays the lowest card. Example: cards 13, 9, 5 against a table
     * high of 8 give 9, and against a high of 13 they give 5. An empty list gives null.
     */
    public final Card pickWinningCard(List<Card> suitCards) {
        Card card = null;

        Card compareTo = this.getHighestOnTable();

        for (int i = suitCards.size() - 1; i > -1; --i) {
            card = suitCards.get(i);
            if (card.getRank() > compareTo.getRank()) {
                break;
            }
            card = null;
        }

        return card == null && suitCards.size() > 0 ? suitCards.get(suitCards.size() - 1) : card;
    }


    /**
     * Each card in ekarty removes the first played card with the same rank and suit, and each card
     * in yerdenSecilenler is appended to played. All of played is then dealt into the rows and
     * re-sorted by splitHandIntoHalves. Example: 13 held, 4 removed and 4 added leave 13, placed
     * first as 9 and 4 and then split as 6 and 7.
     */
    public void replaceTableCards(List<Card> ekarty, List<Card> yerdenSecilenler) {


        this.firstHalf.clear();
        this.secondHalf.clear();

        for (int ek = 0; ek < ekarty.size(); ek++) {

            Card ekarCard = ekarty.get(ek);
            Log2.log("gomulenCard", "gomulenCard Numarasi:" + ekarCard.getRank());
            Log2.log("gomulenCard", "gomulenCard Type:" + ekarCard.getSuit());


            for (int i = 0; i < played.size(); i++) {

                Card tmpCard = played.get(i);
                Log2.log("card", "card Numarasi:" + tmpCard.getRank());
                Log2.log("card", "card Type:" + tmpCard.getSuit());
                Log2.log("card", "-----------------------------");


                if (tmpCard.getRank() == ekarCard.getRank() && ekarCard.getSuit() == tmpCard.getSuit()) {

                    Log2.log("silinen card yerden", "card Numarasi:" + tmpCard.getRank());

                    played.remove(i);
                    break;
                }
            }

        }


        if (this.getGame().skipAutoPlay)
            Toast.makeText(context, "Silindikten sonra kart sayisi: " + played.size(), Toast.LENGTH_LONG).show();


        for (int ek = 0; ek < yerdenSecilenler.size(); ek++) {

            Card tmpCard = yerdenSecilenler.get(ek);

            Log2.log("Yeni kartlar", "card Numarasi:" + tmpCard.getRank());

            played.add(tmpCard);

        }


        if (this.getGame().skipAutoPlay)
            Toast.makeText(context, "Eklendikten sonra kart sayisi: " + played.size(), Toast.LENGTH_LONG).show();


        // Each card is marked as owned and selected before going into a row; the split into nine
        // and the rest is redone evenly by splitHandIntoHalves.
        for (int i = 0; i < played.size(); ++i) {
            played.get(i).setPile(this);
            played.get(i).setSelected(true);
            if (this.firstHalf.size() < 9) {
                this.firstHalf.add(played.get(i));
            } else {
                this.secondHalf.add(played.get(i));
            }
        }

        splitHandIntoHalves();

    }

    public final void logCardAccess(Card card) {

        if (card == null) return;
        if (card.isTrump()) {
            return;
        }
        // Looks up the lead seat's partner's list for this suit; the result is unused.
        this.getGame().leadSeat.getPartner().getSuitList(card).size();
    }

    /**
     * Hand size as held in the four suit lists. The lead ladders test it against 2 to spot the
     * last two cards.
     */
    public int getTotalSuitCount() {
        return this.spades.size() + this.clubs.size() + this.diamonds.size() + this.hearts.size();
    }

    /**
     * True when any card in hand, trumps included, is the highest rank left in its pile.
     */
    public final Boolean hasTopCardInHand() {
        for (int i = 0; i < this.getAllHandCards().size(); ++i) {
            if (this.isTopCardOfSuit(this.getAllHandCards().get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cheapest trump ranked above base by scanning from the lowest trump up, or the
     * lowest trump when none is higher; null without trumps. Example: trumps 13, 9, 4 with base 8
     * give 9, and with base 13 they give 4.
     */
    public final Card getNextHigher(Card base) {
        List<Card> suitList = this.getTrumpCards();
        if (suitList == null || suitList.size() == 0) {
            return null;
        }
        for (int i = suitList.size() - 1; i > -1; --i) {
            if (suitList.get(i).getRank() > base.getRank()) {
                return suitList.get(i);
            }
        }
        return suitList.get(suitList.size() - 1);
    }

    /**
     * Offers a low card from a suit that holds a 12 or 11 while most of its ranks are still in the
     * pile; returns null in every other case.
     */
    public final Card getSafeCard(List<Card> cards) {
        // A suit holding a 13 is never led from here.
        for (int i = 0; i < cards.size(); ++i) {
            if (cards.get(i).getRank() == 13) {
                return null;
            }
        }

        boolean hasHonor = false;

        int j;
        for (j = 0; j < cards.size(); ++j) {
            if (cards.get(j).getRank() == 12 || cards.get(j).getRank() == 11) {
                hasHonor = true;
                break;
            }
        }

        // When index 0 is already the highest rank left, the caller's top-card step handles the
        // suit instead.
        if (this.isTopCardOfSuit(cards.get(0))) {
            return null;
        } else if (hasHonor && this.getSuitRankSlot(cards.get(0)) < 3) {
            for (j = 0; j < cards.size(); ++j) {
                if (cards.get(j).getRank() < 10) {
                    return cards.get(j);
                }
            }

            return null;
        } else {
            return null;
        }
    }


    /**
     * Runs evaluateCard on every card in hand, in the order spades, clubs, diamonds, hearts.
     */
    public void evaluateAllCards() {

        Log2.log("AYNISIIIIIII", "TOPLAM KARD SAYISI=" + spades.size() + clubs.size() + diamonds.size() + hearts.size());

        for (int i = 0; i < this.spades.size(); i++) {
            Card currentCard = this.spades.get(i);
            evaluateCard(currentCard);
        }

        for (int i = 0; i < this.clubs.size(); i++) {
            Card currentCard = this.clubs.get(i);
            evaluateCard(currentCard);
        }
        for (int i = 0; i < this.diamonds.size(); i++) {
            Card currentCard = this.diamonds.get(i);
            evaluateCard(currentCard);
        }

        for (int i = 0; i < this.hearts.size(); i++) {
            Card currentCard = this.hearts.get(i);
            evaluateCard(currentCard);
        }
    }

    /**
     * True once any card of this.suit has left this player's pile, or when this.suit names no
     * pile; false only while all thirteen trump ranks remain.
     */
    public Boolean isTrumpBroken() {
        List pile = this.getSuitPileByType(this.suit);
        return pile == null || pile.size() != 13;
    }

    /**
     * Chooses a follow card from this hand's cards of the led suit; suitCards and the table must
     * both be non-empty.
     */
    public final Card chooseCardToPlay(List<Card> suitCards) {
        Card card = null;
        List pile = this.getSuitPile(suitCards.get(0));
        // Table size at which pickWinningCard alone decides: 2 in GOMMELIBATAK mode and 3
        // otherwise.
        int tableSuitFullCount = this.getGame().gameMode == GameTable.GameMode.GOMMELIBATAK ? 2 : 3;
        if (this.table.size() == tableSuitFullCount) {
            card = this.pickWinningCard(suitCards);
        } else if (this.isCardHigher(pile, suitCards) && suitCards.get(0).getRank() > this.getHighestOnTable().getRank()) {
            card = suitCards.get(0);

            // Holding the 13 with more than two cards of the suit and twelve or more ranks still
            // in the pile, the second card is played instead. That happens only when it also beats
            // the table and the hand has fewer than five of the suit. Example: 13, 12, 4 against a
            // table high of 9 gives 12.
            if (card.getRank() == 13 && suitCards.size() > 2 && this.getSuitRankSlot(suitCards.get(0)) == 1) {
                Card secondCard = suitCards.get(1);
                if (secondCard.getRank() > this.getHighestOnTable().getRank() && suitCards.size() < 5) {
                    card = secondCard;
                }
            }
        } else {
            // Otherwise the cheapest winner, or the lowest card if nothing wins.
            card = this.pickWinningCard(suitCards);
        }

        return card;
    }

    /**
     * Fixes the bid to spades: bidTricks becomes the spade estimate, which is -1 when no spades
     * are held.
     */
    public void setTrumpFromBid() {
        this.bidTricks = this.countTrumpTricks(Card.SPADES);
        this.trumpSuit = Card.SPADES;
    }

    /**
     * Estimates the tricks this hand takes if trumpSuit were trump. Trump tricks come from how
     * many of the ranks 13, 12, 11 and 10 are held and from estimateTrickWins, and side tricks
     * from top ranks in each other suit. Returns -1 when no card of trumpSuit is held.
     */
    public final int countTrumpTricks(int trumpSuit) {
        // copyList keeps the removals below from touching the live suit list.
        List<Card> trumps = copyList(this.getSuitListByType(trumpSuit));
        if (trumps.size() == 0) {
            return -1;
        } else {
            if (this.getSeat() == debugSeat && this.getGame().skipAutoPlay) {
                Toast.makeText(context, "Secilen Koz tipi=" + trumps.get(0).describe(), Toast.LENGTH_LONG).show();
            }

            List<List<Card>> suits = this.getSuitListsFor(trumpSuit);
            int trumpTricks = 0;
            ArrayList topCounts = new ArrayList();
            // Reference cards for ranks 13, 12, 11 and 10 of the suit. Each failed containsAll
            // check drops the lowest reference and tries again.
            topCounts.add(new Card(13, trumpSuit, 0));
            topCounts.add(new Card(12, trumpSuit, 0));
            topCounts.add(new Card(11, trumpSuit, 0));
            topCounts.add(new Card(10, trumpSuit, 0));

            // All four top ranks: every trump counts. Example: 13, 12, 11, 10, 3 gives 5.
            if (CardUtils.containsAll(trumps, topCounts)) {
                trumpTricks = trumps.size();
            } else {
                // With 13, 12 and 11 but not 10, six or more trumps count in full and fewer count
                // one less. Example: 13, 12, 11, 5 gives 3.
                topCounts.remove(3);
                if (CardUtils.containsAll(trumps, topCounts)) {
                    trumpTricks = trumps.size() > 5 ? trumps.size() : trumps.size() - 1;
                } else {
                    // With 13 and 12 only, more than ten trumps count in full, eight to ten count
                    // two less, and shorter holdings count 2 plus the estimate for the rest.
                    topCounts.remove(2);
                    if (CardUtils.containsAll(trumps, topCounts)) {
                        if (trumps.size() > 10) {
                            trumpTricks = trumps.size();
                        } else if (trumps.size() > 7) {
                            trumpTricks = trumps.size() - 2;
                        } else {
                            // Drops index 0 and index 1, taken to be the 13 and 12 because the
                            // list is ordered highest first, before estimating the rest.
                            trumps.remove(0);
                            trumps.remove(0);
                            trumpTricks = this.estimateTrickWins(trumps, true) + 2;
                        }
                    } else if (trumps.size() > 0 && trumps.get(0).getRank() == 13) {
                        // A top 13 without the 12 counts 1, plus the estimate for the remaining
                        // cards with the bonus on.
                        trumps.remove(0);
                        trumpTricks = this.estimateTrickWins(trumps, true) + 1;
                    } else {
                        // No 13: the whole suit goes to estimateTrickWins without the bonus.
                        trumpTricks = this.estimateTrickWins(trumps, false);
                    }
                }
            }

            int sideTricks = 0;


            // Each side suit, in getSuitListsFor order, adds its own count to sideTricks.
            for (int sideTrump = 0; sideTrump < suits.size(); ++sideTrump) {

                List<Card> currSuit = copyList(suits.get(sideTrump));
                if (currSuit.size() != 0) {

                    List topCounts1 = new ArrayList();
                    int currSuitType = currSuit.get(0).getSuit();
                    int lengthBonus;

                    topCounts1.add(new Card(13, currSuitType, 0));
                    topCounts1.add(new Card(12, currSuitType, 0));
                    topCounts1.add(new Card(11, currSuitType, 0));
                    topCounts1.add(new Card(10, currSuitType, 0));
                    if (CardUtils.containsAll(currSuit, topCounts1)) {
                        // Four top ranks give 4 plus one fifth per extra card, truncated. Example:
                        // six cards give 4 + (int) 0.4 = 4; the three- and two-honour cases below
                        // follow the same pattern.
                        lengthBonus = (int) ((currSuit.size() - 4) * 0.2);
                        sideTricks += 4 + lengthBonus;
                    } else {
                        topCounts1.remove(3);
                        if (CardUtils.containsAll(currSuit, topCounts1)) {
                            lengthBonus = (int) ((currSuit.size() - 3) * 0.2);
                            sideTricks += 3 + lengthBonus;
                        } else {
                            topCounts1.remove(2);
                            if (CardUtils.containsAll(currSuit, topCounts1)) {
                                lengthBonus = (int) ((currSuit.size() - 2) * 0.2);
                                sideTricks += 2 + lengthBonus;
                            } else {

                                // Otherwise the cards that getCardsAbove returns for a rank-9
                                // reference count as one less than their number, plus 1 when that
                                // list is just a 13. Example: a list holding only a 13 adds 1, a
                                // list of two cards adds 1, and an empty list adds 0.
                                int topRank = -1;
                                List<Card> nextList = CardUtils.getCardsAbove(currSuit, new Card(9, currSuitType, 0));
                                if (nextList.size() == 1) {
                                    topRank = nextList.get(0).getRank();
                                }
                                if (topRank == 13) {
                                    sideTricks += 1;
                                }

                                if (nextList.size() > 0) {
                                    sideTricks += nextList.size() - 1;
                                }
                            }
                        }
                    }
                }
            }

            if (this.getSeat() == debugSeat && this.getGame().skipAutoPlay) {

                Toast.makeText(context, "KOZ Alir=" + trumpTricks + " Digerlerinden alir=" + sideTricks, Toast.LENGTH_LONG).show();
            }
            return trumpTricks + sideTricks;
        }
    }


    /**
     * True when index 0 of suitCards ranks at least as high as the last entry of pile, the highest
     * rank left; pile must be non-empty.
     */
    public final boolean isCardHigher(List<Card> pile, List<Card> suitCards) {
        Card chosenCard = suitCards.get(0);

        Card topOfPile = pile.get(pile.size() - 1);
        return chosenCard.getRank() >= topOfPile.getRank();
    }


    /**
     * Scores the shape of the side suits. A void scores 2. With more than four trumps, a singleton
     * 13 scores 3, any other singleton 1, and a doubleton or a suit of four or more 1; every other
     * case scores 0. More than four trumps adds 1 more. Example: five trumps, a void, a singleton
     * 13 and a four-card suit give 2 + 3 + 1 + 1 = 7.
     */
    public int countSuitScore(int trumpSuit) {
        int score = 0;
        List<List<Card>> suits = this.getSuitListsFor(trumpSuit);
        List trumps = this.copyList(this.getSuitListByType(trumpSuit));

        for (int i = 0; i < suits.size(); ++i) {

            List<Card> currList = this.copyList(suits.get(i));

            int suitScore = 1;
            if (currList.size() == 0) {
                suitScore = 2;
            } else if (currList.size() == 1 && trumps.size() > 4) {


                List<Card> topVals1 = CardUtils.getCardsAbove(currList, new Card(9, currList.get(0).getSuit(), 0));
                int topRank = -1;
                if (topVals1.size() == 1) {
                    topRank = topVals1.get(0).getRank();
                }

                if (topRank == 13) {
                    suitScore = 3;
                }
            } else if ((currList.size() != 2 || trumps.size() <= 4) && (currList.size() <= 3 || trumps.size() <= 4)) {

                suitScore = 0;
            } else {

                suitScore = 1;
            }


            score += suitScore;
        }
        if (trumps.size() > 4) {
            ++score;
        }

        return score;
    }

    /**
     * When any suit list holds a card of the same rank and suit, it returns findCard itself, not
     * the hand's own instance; otherwise null.
     */
    public Card findMatchingCard(Card findCard) {

        Card returnCard = null;

        for (int i = 0; i < spades.size(); i++) {

            Card tmpCard = spades.get(i);
            if (findCard.getRank() == tmpCard.getRank() && findCard.getSuit() == tmpCard.getSuit()) {
                returnCard = findCard;
                break;
            }
        }


        for (int i = 0; i < clubs.size(); i++) {

            Card tmpCard = clubs.get(i);
            if (findCard.getRank() == tmpCard.getRank() && findCard.getSuit() == tmpCard.getSuit()) {
                returnCard = findCard;
                break;
            }
        }


        for (int i = 0; i < diamonds.size(); i++) {

            Card tmpCard = diamonds.get(i);
            if (findCard.getRank() == tmpCard.getRank() && findCard.getSuit() == tmpCard.getSuit()) {
                returnCard = findCard;
                break;
            }
        }
        for (int i = 0; i < hearts.size(); i++) {

            Card tmpCard = hearts.get(i);
            if (findCard.getRank() == tmpCard.getRank() && findCard.getSuit() == tmpCard.getSuit()) {
                returnCard = findCard;
                break;
            }
        }

        return returnCard;

    }

    /**
     * Reads the partner's hand: true when the partner holds two or more cards of sc's suit.
     */
    public final boolean partnerHasPair(Card sc) {
        return this.getPartner().getSuitListByType(sc.getSuit()) != null && this.getPartner().getSuitListByType(sc.getSuit()).size() > 1;
    }

    public void setTeamMate(Player teamMate) {
        this.teamMate = teamMate;
    }

    /**
     * Bids for this seat unless passed is set; a passed seat gets bidTricks -1 and passed cleared,
     * and debugSeat bids even when passed. The bid uses the suit with the best countTrumpTricks
     * plus countSuitScore, and bidTricks is raised only when that total beats the partner's bid
     * and exceeds 7.
     */
    public void setupTrump(Player partnerPlayer, GameTable.GameMode gameType) {
        if (this.getSeat() == debugSeat || !this.passed) {
            if (partnerPlayer != null) {

                int[] suitOrder = {Card.SPADES, Card.DIAMOND, Card.HEART, Card.CLUB};
                int bestTrumps = -1;
                int maxTricks = 0;

                // Suits are tried in the order spades, diamonds, hearts, clubs. Only a strictly
                // larger count replaces the best, so ties keep the earlier suit, and bestTrumps
                // stays -1 when no estimate exceeds 0.
                for (int i = 0; i < suitOrder.length; ++i) {
                    int currTricks = this.countTrumpTricks(suitOrder[i]);
                    if (currTricks > maxTricks) {
                        bestTrumps = suitOrder[i];
                        maxTricks = currTricks;
                    }
                }
                int suitScore = this.countSuitScore(bestTrumps);
                int partnerBid = partnerPlayer.getBidTricks();
                int totalTricks = maxTricks + suitScore;

                // Example: a partner bid of 8 against 9 tricks plus a score of 2 gives 11, which
                // becomes the bid; a total of 7 leaves bidTricks as it was.
                if (partnerBid < totalTricks && 7 < totalTricks) {
                    this.bidTricks = totalTricks;
                }

                this.trumpSuit = bestTrumps;
                // Any bid above 12 is lowered to 11. Example: 13 becomes 11, while 12 stays.
                if (this.bidTricks > 12) {
                    this.bidTricks = 11;
                }

                if (this.getSeat() == debugSeat && this.game.skipAutoPlay) {
                    Toast.makeText(context, "Koz = " + Card.suitNameOf(bestTrumps) + " Tum alir= " + maxTricks + " esden= " + suitScore + " Toplam=" + totalTricks, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            this.bidTricks = -1;
            this.passed = false;
        }

    }

    /**
     * Appends in play order, so index 0 stays the led card until clearTable runs.
     */
    public void addToTrick(Card card) {
        this.table.add(card);
    }

    /**
     * Maps a suit constant to this hand's live list; unknown values give null.
     */
    public final List<Card> getSuitListByType(int suit) {

        return suit == Card.HEART ? this.hearts : (suit == Card.DIAMOND ? this.diamonds : (suit == Card.SPADES ? this.spades : (suit == Card.CLUB ? this.clubs : null)));
    }

    /**
     * True when card's rank equals the last entry of its suit's pile, the highest rank not yet
     * removed; an empty pile or an unknown suit gives false. Example: a hearts pile ending 9, 10,
     * 12 makes the heart 12 the top card.
     */
    public final Boolean isTopCardOfSuit(Card card) {
        return card.getSuit() == Card.HEART && this.heartsPlayed.size() > 0 ? card.getRank() == this.heartsPlayed.get(this.heartsPlayed.size() - 1).getRank() : (card.getSuit() == Card.DIAMOND && this.diamondsPlayed.size() > 0 ? card.getRank() == this.diamondsPlayed.get(this.diamondsPlayed.size() - 1).getRank() : (card.getSuit() == Card.SPADES && this.spadesPlayed.size() > 0 ? card.getRank() == this.spadesPlayed.get(this.spadesPlayed.size() - 1).getRank() : (card.getSuit() == Card.CLUB && this.clubsPlayed.size() > 0 ? card.getRank() == this.clubsPlayed.get(this.clubsPlayed.size() - 1).getRank() : false)));
    }

    /**
     * Looks for a lead based on the partner's and opponents' holdings, reading their hands
     * directly, and returns null when no branch applies. chooseOpeningCard tries it before its own
     * ladder.
     */
    public final Card chooseCardFromSuitState(boolean hasSame) {
        Card newCard = null;
        List<Card> shortLead = this.getShortestSideSuit();
        List<Card> shortPartner = this.getPartner().getShortestSideSuit();
        // Holding the top trump while the partner's index 0 trump is a 12: play above the others'
        // lowest trump.
        if (hasSame && this.partnerLeadsQueen()) {

            newCard = this.chooseTrumpAboveOthers();
        } else if (!hasSame && (this.getGame().leadSeat.getSeat() != this.getSeat() && this.getGame().leadSeat.getSeat() != this.getPartner().getSeat() && this.getGame().leadSeat.getTrumpCards() != null && this.getGame().leadSeat.getTrumpCards().size() == 1 && this.getGame().leadSeat.getTrumpCards().get(0).getRank() == 12 && this.getGame().leadSeat.getHighestTrumpLeft() != null && this.getGame().leadSeat.getHighestTrumpLeft().getRank() == 13 && this.getTrumpCards() != null && this.getTrumpCards().size() > 0)) {

            // This hand lacks the top trump but holds trumps. The game's lead seat is neither this
            // seat nor the partner, its only trump is a 12, and the highest trump left in its pile
            // is a 13. In that case lead this hand's lowest trump.
            newCard = this.getTrumpCards().get(this.getTrumpCards().size() - 1);
        } else if (this.hasSuitForPartner()) {

            // A suit the partner is void in and can trump: lead this hand's lowest card of it.
            newCard = this.findUniqueSuitCard();
        } else if (this.hasTrumpCards() && shortLead != null && shortLead.size() == 1 && this.partnerHasPair(shortLead.get(0))) {

            // This hand holds trumps and a singleton side suit of which the partner holds two or
            // more: lead the singleton.
            newCard = shortLead.get(0);
        } else if (this.getPartner().hasTrumpCards() && shortPartner != null && shortPartner.size() == 1 && !shortPartner.get(0).isTrump() && this.hasPairOfSuit(shortPartner.get(0))) {

            // The partner holds trumps and a singleton side suit that isTrump rejects, and this
            // hand holds two or more of it. Lead this hand's index 0 of that suit if it is the
            // highest rank left, otherwise its lowest card.
            newCard = this.getSuitListByType(shortPartner.get(0).getSuit()).get(0);
            if (!this.isTopCardOfSuit(newCard)) {
                newCard = this.getSuitListByType(shortPartner.get(0).getSuit()).get(this.getSuitListByType(shortPartner.get(0).getSuit()).size() - 1);
            }
        }
        return newCard;
    }

    /**
     * Own-hand counterpart of partnerHasPair.
     */
    public final boolean hasPairOfSuit(Card card) {
        return this.getSuitListByType(card.getSuit()) != null && this.getSuitListByType(card.getSuit()).size() > 1;
    }


    /**
     * Maps a suit constant to this player's pile. Unknown values give null, which isTrumpBroken
     * counts as broken.
     */
    public final List<Card> getSuitPileByType(int suit) {
        return suit == Card.HEART ? this.heartsPlayed : (suit == Card.DIAMOND ? this.diamondsPlayed : (suit == Card.SPADES ? this.spadesPlayed : (suit == Card.CLUB ? this.clubsPlayed : null)));
    }


    /**
     * Returns a low card in a suit whose highest remaining rank the partner holds at index 0, and
     * only when this hand has no 13 in the suit. It gives the first card below 10, else the lowest
     * card. It returns null otherwise, including when the partner is void, and cards must be
     * non-empty.
     */
    public final Card pickLowCard(List<Card> cards) {

        Card card = null;

        for (int i = 0; i < cards.size(); ++i) {
            if (cards.get(i).getRank() == 13) {
                return null;
            }
        }

        List<Card> partnerCards = this.getPartner().getSuitListByType(cards.get(0).getSuit());
        if (partnerCards.size() == 0) {
            return null;
        } else if (this.isTopCardOfSuit(partnerCards.get(0))) {
            for (int i = 0; i < cards.size(); ++i) {
                if (cards.get(i).getRank() < 10) {
                    card = cards.get(i);
                    break;
                }
            }

            if (card == null) {
                card = cards.get(cards.size() - 1);
            }

            return card;
        } else {
            return null;
        }
    }

    /**
     * Returns the first hand card, in clubs, diamonds, hearts, spades order, that is the highest
     * rank left in its pile; null if there is none.
     */
    public final Card chooseTopCard() {
        Card topCard = null;

        for (int i = 0; i < this.getAllHandCards().size(); ++i) {
            if (this.isTopCardOfSuit(this.getAllHandCards().get(i))) {
                topCard = this.getAllHandCards().get(i);
                break;
            }
        }

        return topCard;
    }

    /**
     * Returns the table cards that share currentCard's suit, in play order.
     */
    public final List<Card> getSameSuitCards(Card currentCard) {

        List suitCards = new ArrayList();

        for (int i = 0; i < this.table.size(); ++i) {
            Card card = this.table.get(i);
            if (card.getSuit() == currentCard.getSuit())
                suitCards.add(card);
        }

        return suitCards;
    }


    /**
     * Sets selected on every card reached through the four suit lists.
     */
    @SuppressLint("NewApi")
    public void setAllCardsFlag(Boolean flag) {

        for (int res = 0; res < this.spades.size(); res++) {

            this.spades.get(res).setSelected(flag);
        }
        for (int res = 0; res < this.clubs.size(); res++) {

            this.clubs.get(res).setSelected(flag);
        }
        for (int res = 0; res < this.hearts.size(); res++) {

            this.hearts.get(res).setSelected(flag);
        }
        for (int res = 0; res < this.diamonds.size(); res++) {

            this.diamonds.get(res).setSelected(flag);
        }


    }

    /**
     * Prepares the side-suit lists that getBestCardsToPass draws from. With fewer than four side
     * cards it returns copies of them plus a list of the trumps needed to reach four. Otherwise it
     * returns each suit's cards ranked 10 or lower, and adds the high groups only when those low
     * cards total fewer than four.
     */
    public final List<List<Card>> balanceHands(List<List<Card>> suitLists) {
        int totalItems = 0;
        List<List<Card>> innerList = new ArrayList();
        List<List<Card>> outerList = new ArrayList<>();

        List<Card> suitCards;
        for (int i = 0; i < suitLists.size(); ++i) {
            suitCards = suitLists.get(i);

            for (int j = 0; j < suitCards.size(); ++j) {
                ++totalItems;
            }
        }

        // Example: two side cards give their copies plus the last two trumps, the lowest by the
        // list's order. The list for trumpSuit must hold at least the missing number of cards.
        if (totalItems < 4) {
            for (int i = 0; i < suitLists.size(); ++i) {
                suitCards = suitLists.get(i);
                List<Card> suitCopy = new ArrayList<>();

                for (int j = 0; j < suitCards.size(); ++j) {
                    suitCopy.add(suitCards.get(j));
                }

                outerList.add(suitCopy);
            }
            List trumpCards = new ArrayList();
            List<Card> trumps = this.getSuitListByType(this.getTrumpSuit());
            int missing = 4 - totalItems;
            for (int i = 0; i < missing; ++i) {
                trumpCards.add(trumps.get(trumps.size() - 1 - i));
            }

            outerList.add(trumpCards);
        } else {
            for (int i = 0; i < suitLists.size(); ++i) {
                suitCards = suitLists.get(i);
                List<Card> highCards = new ArrayList<>();
                List<Card> lowCards = new ArrayList<>();

                for (int j = 0; j < suitCards.size(); ++j) {
                    Card card = suitCards.get(j);
                    if (card.getRank() > 10) {
                        highCards.add(card);
                    } else {
                        lowCards.add(card);
                    }
                }

                // A lone 12 or 11 keeps index 0 of its low group with it. Example: 12, 8, 5, 2
                // keeps the 12 and 8 back and offers the 5 and 2.
                if (highCards.size() == 1 && (highCards.get(0).getRank() == 12 || highCards.get(0).getRank() == 11) && lowCards.size() > 0) {

                    highCards.add(lowCards.get(0));
                    lowCards.remove(0);
                }

                innerList.add(highCards);
                outerList.add(lowCards);
            }

            int lowTotal = 0;

            for (int i = 0; i < outerList.size(); ++i) {
                List<Card> suitCardsInner = outerList.get(i);

                for (int j = 0; j < suitCardsInner.size(); ++j) {
                    ++lowTotal;
                }
            }

            // When fewer than four low cards remain, the high groups are appended after the low
            // ones, so getBestCardsToPass may draw from them too.
            if (lowTotal < 4) {
                for (int i = 0; i < innerList.size(); ++i) {
                    outerList.add(innerList.get(i));
                }
            }
        }

        return outerList;
    }


    /**
     * Bids by game mode after choosing the suit with the best countTrumpTricks, as setupTrump
     * does. GOMMELIBATAK adds a flat 3 and bids only above the partner's bid and above 7.
     * IHALELIBATAK bids the raw count only above the partner's bid and above 4, and other modes
     * change nothing.
     */
    public void setupTrumpByRule(Player partnerPlayer, GameTable.GameMode gameType) {

        if (this.getSeat() == debugSeat || !this.passed) {
            if (partnerPlayer != null) {

                int[] suitOrder = {Card.SPADES, Card.DIAMOND, Card.HEART, Card.CLUB};
                int bestTrumps = -1;
                int maxTricks = 0;

                for (int i = 0; i < suitOrder.length; ++i) {
                    int currTricks = this.countTrumpTricks(suitOrder[i]);
                    if (currTricks > maxTricks) {
                        bestTrumps = suitOrder[i];
                        maxTricks = currTricks;
                    }
                }

                if (gameType == GameTable.GameMode.GOMMELIBATAK) {

                    int partnerBid = partnerPlayer.getBidTricks();
                    // Example: 6 tricks become 9, which is bid if the partner bid less.
                    int totalTricks = maxTricks + 3;
                    if (partnerBid < totalTricks && 7 < totalTricks) {
                        this.bidTricks = totalTricks;
                    }
                    this.trumpSuit = bestTrumps;

                } else if (gameType == GameTable.GameMode.IHALELIBATAK) {

                    // Example: 5 tricks against a partner bid of 4 give a bid of 5; 4 tricks are
                    // never bid in this mode.
                    if (partnerPlayer.getBidTricks() < maxTricks && 4 < maxTricks) {
                        this.bidTricks = maxTricks;
                    }

                    this.trumpSuit = bestTrumps;
                }
            }

        } else {
            this.bidTricks = -1;
            this.passed = false;
        }

    }

    /**
     * Shallow copy: the list is new but the Card objects are shared.
     */
    public final List<Card> copyList(List<Card> originalList) {
        ArrayList newList = new ArrayList();
        for (int i = 0; i < originalList.size(); ++i) {
            newList.add(originalList.get(i));
        }
        return newList;
    }

    /**
     * Scales the card count by a factor chosen from the average rank and truncates the result to
     * int. The 0.25 bonus applies only when active is true and the average is not above 7.
     * Example: 4 cards averaging 6.5 give (int) (4 * 0.5 + 0.25) = 2, and 5 cards averaging 9.5
     * give (int) (5 * 0.8) = 4.
     */
    public final int estimateTrickWins(List<Card> suitCards, Boolean active) {
        float trickMulti = 0.0F;

        float topAvg = CardUtils.getAverageRank(suitCards);
        if (active)
            trickMulti = 0.25F;


        if (topAvg > 9.0F) {
            return (int) (suitCards.size() * 0.8);
        } else if (topAvg > 8.0F) {
            return (int) (suitCards.size() * 0.75);
        } else if (topAvg > 7.0F) {
            return (int) (suitCards.size() * 0.70);
        } else if (topAvg > 6.0F) {
            return (int) (suitCards.size() * 0.5 + trickMulti);
        } else if (topAvg > 5.0F) {
            return (int) (suitCards.size() * 0.50 + trickMulti);
        } else if (topAvg > 4.0F) {
            return (int) (suitCards.size() * 0.40 + trickMulti);
        } else {
            return (int) (suitCards.size() * 0.30 + trickMulti);
        }
    }

    /**
     * Pairs a list's position in the balanceHands result with its size, so getBestCardsToPass can
     * sort the lists shortest first and still find each one.
     */
    public static class SuitCount implements Comparable<Player.SuitCount> {
        public int index;
        public int count;

        public SuitCount(int index, int count) {
            this.index = index;
            this.count = count;
        }

        /**
         * Sorts ascending by count; equal counts compare as 0.
         */
        @Override
        public int compareTo(Player.SuitCount other) {
            return Integer.compare(this.count, other.count);
        }
    }
}
