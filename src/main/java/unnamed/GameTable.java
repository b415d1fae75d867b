/*
 * Holds the state of a card table for several trick-taking modes: the seats, the shuffled deck,
 * the current trick and the geometry used to fan a hand of card views along an arc. setupTable
 * creates four Player objects, deals from a shuffled index array, and orders the seats list
 * starting from startSeat. Bidding then runs as startBidding → runBiddingStep, which posts one
 * seat per 800 ms, → finishBiddingRound, which either starts a new pass with the seats that bid or
 * schedules startPlaying or refreshCards. During play, addPlayedCard, findWinningSeat and
 * clearRound share playedCards. computeCardSize stores a normal and an active set of width and
 * radius values, and layoutArc and animateCardsTo read whichever set isPlayerTurn selects.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.gmtmobile.spades.MainActivity;
import com.gmtmobile.spades.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameTable {
    /**
     * Set at the end of setupTable and null before it; isTrumpThrowAllowed and getContext depend
     * on it.
     */
    public Context context;
    /**
     * baseWidth, radius and radiusPercent are used while isPlayerTurn is false; the active* fields
     * below are used while it is true.
     */
    public int baseWidth;
    public int activeWidth;
    public double radius;
    public double radiusPercent;
    public double activeRadius;
    public double activeRadiusPercent;


    /**
     * Seat order built by arrangeFourPlayers or arrangeThreePlayers; index 0 is the seat startSeat
     * maps to, and turn arithmetic uses this list's size.
     */
    public List<Player> seats;
    /**
     * Only read in runBiddingStep, in the branch for TOP in ESLIBATAK.
     */
    public boolean skipAutoPlay = false;
    /**
     * Angles are in degrees, counted counter-clockwise from the right, so 105 to 75 is a 30-degree
     * span centred on straight up (90), where cos is 0 and x equals the centre.
     */
    public double arcStartAngle = 105;
    public double arcEndAngle = 75;
    public int arcDegrees = 30;
    public double halfCircleDegrees = 180;
    /**
     * Fifteen degrees in radians (sin ≈ 0.2588). A circle of radius halfWidth / sin(15°) has a
     * 30-degree chord exactly as long as the width, so the arc spans the whole view.
     */
    public double angleStep = 15 / halfCircleDegrees * Math.PI;

    public Player topSeat, bottomSeat, rightSeat, leftSeat;
    /**
     * The current trick in the order played; index 0 is the led card that findWinningSeat uses for
     * the lead suit.
     */
    public List<Card> playedCards;
    /**
     * Filled only in GOMMELIBATAK with the four cards at shuffled positions 48–51, then handed to
     * topSeat.replaceTableCards by bindViews.
     */
    public List<Card> leftoverCards;
    /**
     * Built once in the constructor in a fixed order; dealing reads it through a shuffled index
     * array, so the list itself is never reordered.
     */
    public List<Card> deck;
    /**
     * Set by setupPartners and by computeCardSize when given a declarer; isPlayerTurn reads it,
     * which switches all the width and radius getters.
     */
    public Player lastPlayedSeat;
    /**
     * Set in startPlaying to the seat every seat's teamMate points at.
     */
    public Player leadSeat;


    /**
     * Milliseconds, used for both the translation and the rotation animations in animateCardsTo.
     */
    public static int animationDuration = 500;

    public double sizeScale = 1.6;
    public GameMode gameMode;
    /**
     * During bidding currentIndex is a one-based cursor: runBiddingStep increments it and then
     * reads pendingList.get(currentIndex - 1). dealIndex holds the startSeat given to the arrange
     * methods.
     */
    public int turnCounter, currentIndex, dealIndex;
    /**
     * pendingSeats are the seats asked in the current bidding pass; doneSeats are those that bid
     * in it and will be asked again.
     */
    public List<Player> pendingSeats, doneSeats;
    public int rotation = 0;
    /**
     * Number of pending seats already stepped through in the current bidding pass.
     */
    public int animatedCount = 0;

    /**
     * Only the deck is filled here; seats stays empty until setupTable, so seat lookups return
     * null before then.
     */
    public GameTable() {
        seats = new ArrayList<>();
        playedCards = new ArrayList<>();
        pendingSeats = new ArrayList<>();
        doneSeats = new ArrayList<>();
        leftoverCards = new ArrayList<>();
        buildDeck();
    }

    /**
     * Because the comparison is strict, the earliest seat in seats order wins a tie: bids [3, 5,
     * 5] return the seat at index 1. Returns null when no seats exist.
     */
    public Player findHighestSeat() {
        if (seats != null && seats.size() > 0) {
            int maxBid = seats.get(0).getBidTricks();
            int maxSeat = seats.get(0).getSeat();
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).getBidTricks() > maxBid) {
                    maxBid = seats.get(i).getBidTricks();
                    maxSeat = seats.get(i).getSeat();
                }
            }
            return getSeatByPosition(maxSeat);
        }
        return null;
    }

    /**
     * The highest possible bid: 7 in ESLIBATAK and GOMMELIBATAK, 4 in the other modes. Bidding and
     * isBiddingComplete compare bids against it.
     */
    public final int getMaxCards() {
        return (gameMode == GameMode.ESLIBATAK || gameMode == GameMode.GOMMELIBATAK) ? 7 : 4;
    }

    /**
     * The trump cards held by every seat but the contract holder. Seats whose teammate is null or
     * is the seat itself are skipped, so the active seat contributes nothing.
     */
    public List<Card> collectOtherTrumps() {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < seats.size(); i++) {
            // The returned list is new, but it holds the same Card objects as the seats' trump
            // lists.
            if (seats.get(i) != null && seats.get(i).getTeamMate() != null
                    && seats.get(i).getTeamMate().getSeat() != seats.get(i).getSeat()
                    && seats.get(i).getTrumpCards() != null) {
                for (int j = 0; j < seats.get(i).getTrumpCards().size(); j++) {
                    cards.add(seats.get(i).getTrumpCards().get(j));
                }
            }
        }
        return cards;
    }

    /**
     * Maps the running turn count onto a seats index: turnCounter 5 gives 1 with four seats and 2
     * with three. With no seats, currentIndex is left alone, so the modulo never divides by zero.
     */
    public void updateCurrentIndex() {
        if (seats != null && seats.size() > 0) {
            currentIndex = turnCounter % seats.size();
        }
    }

    /**
     * Same switch as getRadius and getRadiusPercent, so computeCardSize must have stored both the
     * normal and the active values before the other is needed.
     */
    public double getWidth() {
        return isPlayerTurn() ? activeWidth : baseWidth;
    }

    /**
     * If any played card reports isTrump, the highest card from filterTrumps wins. Otherwise
     * the highest card in the first card's suit wins. With no cards played the result is null.
     */
    public Player findWinningSeat() {
        Player winner = null;
        if (hasTrumpPlayed()) {
            // getPile yields the Player recorded on the winning card. If only the second card
            // reports isTrump, its seat wins over a higher card of the lead suit.
            Card highestTrump = CardUtils.getHighest(CardUtils.filterTrumps(playedCards));
            if (highestTrump != null) winner = highestTrump.getPile();
        } else if (playedCards.size() > 0) {
            Card highestLead = CardUtils.getHighest(CardUtils.filterSuit(playedCards, playedCards.get(0)));
            if (highestLead != null) winner = highestLead.getPile();
        }
        return winner;
    }

    /**
     * Stops at the first trump; an empty trick gives false.
     */
    public final boolean hasTrumpPlayed() {
        boolean hasSuit = false;
        for (int i = 0; i < playedCards.size(); i++) {
            if (playedCards.get(i).isTrump()) {
                hasSuit = true;
                break;
            }
        }
        return hasSuit;
    }

    /**
     * Reads a boolean from the app's private shared preferences under the key shown. It defaults
     * to true when the key was never written and needs context from setupTable.
     */
    public boolean isTrumpThrowAllowed() {
        return context.getSharedPreferences("com.gmtmobile", Context.MODE_PRIVATE).getBoolean("kozAtma", true);
    }

    /**
     * Only ESLIBATAK can give true: lastPlayedSeat must be RIGHT, BOTTOM or LEFT, be lead and not
     * the trump caller. TOP, a null seat and every other mode give false.
     */
    public final boolean isPlayerTurn() {
        if (gameMode == GameMode.ESLIBATAK) {
            if (lastPlayedSeat == null) return false;
            if (lastPlayedSeat.getSeat() == Player.RIGHT || lastPlayedSeat.getSeat() == Player.BOTTOM) {
                return lastPlayedSeat.isLead() && !lastPlayedSeat.isTrumpCaller();
            }
            return lastPlayedSeat.getSeat() == Player.LEFT && lastPlayedSeat.isLead() && !lastPlayedSeat.isTrumpCaller();
        }
        return false;
    }

    /**
     * Empties the shared trick and each seat's own table state; the seat order is unchanged.
     */
    public void clearRound() {
        playedCards.clear();
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).clearTable();
        }
    }

    /**
     * In GOMMELIBATAK LEFT is skipped because arrangeThreePlayers never seats leftSeat, so
     * getSeatByPosition(LEFT) would return null and dereferencing it would throw.
     */
    public final void resetSeatFlags() {
        if (gameMode != GameMode.GOMMELIBATAK) {
            getSeatByPosition(Player.LEFT).setLead(false);
            getSeatByPosition(Player.LEFT).setReady(false);
        }
        getSeatByPosition(Player.TOP).setLead(false);
        getSeatByPosition(Player.TOP).setReady(false);
        getSeatByPosition(Player.RIGHT).setLead(false);
        getSeatByPosition(Player.RIGHT).setReady(false);
        getSeatByPosition(Player.BOTTOM).setLead(false);
        getSeatByPosition(Player.BOTTOM).setReady(false);
    }

    /**
     * Resets only the bidding and turn counters and lists; playedCards, seats and the deck are
     * untouched.
     */
    public void reset() {
        turnCounter = 0;
        currentIndex = 0;
        animatedCount = 0;
        dealIndex = 0;
        pendingSeats.clear();
        doneSeats.clear();
    }

    /**
     * The value is also copied to each new seat in setupTable, so a rotation set earlier carries
     * over to the next deal.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).rotation = rotation;
        }
    }

    /**
     * In ESLIBATAK the player's pickOpeningCard is tried first, falling back to takeCardToPlay.
     * Other modes use takeCardToPlay directly. The chosen card is then removed from the player's
     * suit list.
     */
    public Card drawCard(Player player) {
        Card card;
        if (player != null && gameMode == GameMode.ESLIBATAK) {
            card = player.pickOpeningCard();
            if (card == null) {
                card = player.takeCardToPlay();
            }
        } else {
            card = (player != null) ? player.takeCardToPlay() : null;
        }
        player.removeFromSuitList(card);
        return card;
    }

    /**
     * Same choice as drawCard, but it uses peekCardToPlay and leaves the suit list unchanged; a
     * null player gives null.
     */
    public Card peekCard(Player player) {
        Card card;
        if (player != null && gameMode == GameMode.ESLIBATAK) {
            card = player.pickOpeningCard();
            if (card == null) {
                card = player.peekCardToPlay();
            }
        } else {
            card = (player != null) ? player.peekCardToPlay() : null;
        }
        return card;
    }

    /**
     * Appends, so seats must be empty first, which setupTable ensures. Each order is a rotation of
     * top, bottom, left, right, starting at the seat whose value equals startSeat % 4; if none
     * matches, nothing is added.
     */
    public final void arrangeFourPlayers(int startSeat) {
        dealIndex = startSeat;
        int mod = startSeat % 4;
        if (mod == topSeat.getSeat()) {
            seats.add(topSeat);
            seats.add(bottomSeat);
            seats.add(leftSeat);
            seats.add(rightSeat);
        }
        if (mod == bottomSeat.getSeat()) {
            seats.add(bottomSeat);
            seats.add(leftSeat);
            seats.add(rightSeat);
            seats.add(topSeat);
        }
        if (mod == leftSeat.getSeat()) {
            seats.add(leftSeat);
            seats.add(rightSeat);
            seats.add(topSeat);
            seats.add(bottomSeat);
        }
        if (mod == rightSeat.getSeat()) {
            seats.add(rightSeat);
            seats.add(topSeat);
            seats.add(bottomSeat);
            seats.add(leftSeat);
        }
    }

    /**
     * Like arrangeFourPlayers, but over top, bottom and right only. A remainder equal to LEFT's
     * value gives the same order as RIGHT's.
     */
    public final void arrangeThreePlayers(int startSeat) {
        dealIndex = startSeat;
        int mod = startSeat % 3;
        if (mod == topSeat.getSeat()) {
            seats.add(topSeat);
            seats.add(bottomSeat);
            seats.add(rightSeat);
        }
        if (mod == bottomSeat.getSeat()) {
            seats.add(bottomSeat);
            seats.add(rightSeat);
            seats.add(topSeat);
        }
        if (mod == rightSeat.getSeat() || mod == leftSeat.getSeat()) {
            seats.add(rightSeat);
            seats.add(topSeat);
            seats.add(bottomSeat);
        }
    }

    /**
     * Every seat, the chosen one included, gets the seat at this position as teamMate.
     * collectOtherTrumps skips that seat because its teamMate is itself. An unseated position sets
     * all teamMates to null.
     */
    public void setActiveSeat(int position) {
        Player activeSeat = null;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getSeat() == position) {
                activeSeat = seats.get(i);
                break;
            }
        }
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).setTeamMate(activeSeat);
        }
    }

    /**
     * Flags are cleared first in every mode; only ESLIBATAK goes on to pair seats. The lead seat's
     * fixed partner is TOP↔LEFT or BOTTOM↔RIGHT, and the partner copies lead, ready and the bid.
     * Example: RIGHT bids 5, so BOTTOM becomes lead and ready with 5, and TOP and LEFT are paired.
     * lastPlayedSeat is set last, which changes isPlayerTurn.
     */
    public void setupPartners(Player player) {
        resetSeatFlags();
        if (gameMode != GameMode.ESLIBATAK) return;
        player.setLead(true);
        if (player.getSeat() == Player.TOP) {
            player.setPartner(getSeatByPosition(Player.LEFT));
            getSeatByPosition(Player.LEFT).setPartner(player);
            getSeatByPosition(Player.LEFT).setLead(true);
            getSeatByPosition(Player.LEFT).setReady(true);
            getSeatByPosition(Player.LEFT).setBidTricks(player.getBidTricks());
            getSeatByPosition(Player.RIGHT).setPartner(getSeatByPosition(Player.BOTTOM));
            getSeatByPosition(Player.BOTTOM).setPartner(getSeatByPosition(Player.RIGHT));
        }
        if (player.getSeat() == Player.LEFT) {
            player.setPartner(getSeatByPosition(Player.TOP));
            getSeatByPosition(Player.TOP).setPartner(player);
            getSeatByPosition(Player.TOP).setLead(true);
            getSeatByPosition(Player.TOP).setReady(true);
            getSeatByPosition(Player.TOP).setBidTricks(player.getBidTricks());
            getSeatByPosition(Player.RIGHT).setPartner(getSeatByPosition(Player.BOTTOM));
            getSeatByPosition(Player.BOTTOM).setPartner(getSeatByPosition(Player.RIGHT));
        }
        if (player.getSeat() == Player.BOTTOM) {
            player.setPartner(getSeatByPosition(Player.RIGHT));
            getSeatByPosition(Player.RIGHT).setPartner(player);
            getSeatByPosition(Player.RIGHT).setLead(true);
            getSeatByPosition(Player.RIGHT).setReady(true);
            getSeatByPosition(Player.RIGHT).setBidTricks(player.getBidTricks());
            getSeatByPosition(Player.TOP).setPartner(getSeatByPosition(Player.LEFT));
            getSeatByPosition(Player.LEFT).setPartner(getSeatByPosition(Player.TOP));
        }
        if (player.getSeat() == Player.RIGHT) {
            player.setPartner(getSeatByPosition(Player.BOTTOM));
            getSeatByPosition(Player.BOTTOM).setPartner(player);
            getSeatByPosition(Player.BOTTOM).setLead(true);
            getSeatByPosition(Player.BOTTOM).setReady(true);
            getSeatByPosition(Player.BOTTOM).setBidTricks(player.getBidTricks());
            getSeatByPosition(Player.TOP).setPartner(getSeatByPosition(Player.LEFT));
            getSeatByPosition(Player.LEFT).setPartner(getSeatByPosition(Player.TOP));
        }
        lastPlayedSeat = player;
    }

    /**
     * Delegates to the player's own lookup of a matching card in hand.
     */
    public Card placeCard(Card card, Player player) {
        return player.findMatchingCard(card);
    }

    /**
     * The card goes both into the shared trick and to every seat's addToTrick. Append order
     * matters because index 0 sets the lead suit in findWinningSeat.
     */
    public void addPlayedCard(Card card) {
        playedCards.add(card);
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).addToTrick(card);
        }
    }

    /**
     * Fixed order, ranks 1–13 per suit: hearts at indexes 0–12, clubs 13–25, diamonds 26–38,
     * spades 39–51. Each card carries its drawable resource.
     */
    public final void buildDeck() {
        deck = new ArrayList<>();
        deck.add(new Card(1, Card.HEART, R.drawable.kupa_1));
        deck.add(new Card(2, Card.HEART, R.drawable.kupa_2));
        deck.add(new Card(3, Card.HEART, R.drawable.kupa_3));
        deck.add(new Card(4, Card.HEART, R.drawable.kupa_4));
        deck.add(new Card(5, Card.HEART, R.drawable.kupa_5));
        deck.add(new Card(6, Card.HEART, R.drawable.kupa_6));
        deck.add(new Card(7, Card.HEART, R.drawable.kupa_7));
        deck.add(new Card(8, Card.HEART, R.drawable.kupa_8));
        deck.add(new Card(9, Card.HEART, R.drawable.kupa_9));
        deck.add(new Card(10, Card.HEART, R.drawable.kupa_10));
        deck.add(new Card(11, Card.HEART, R.drawable.kupa_11));
        deck.add(new Card(12, Card.HEART, R.drawable.kupa_12));
        deck.add(new Card(13, Card.HEART, R.drawable.kupa_13));
        deck.add(new Card(1, Card.CLUB, R.drawable.sinek_1));
        deck.add(new Card(2, Card.CLUB, R.drawable.sinek_2));
        deck.add(new Card(3, Card.CLUB, R.drawable.sinek_3));
        deck.add(new Card(4, Card.CLUB, R.drawable.sinek_4));
        deck.add(new Card(5, Card.CLUB, R.drawable.sinek_5));
        deck.add(new Card(6, Card.CLUB, R.drawable.sinek_6));
        deck.add(new Card(7, Card.CLUB, R.drawable.sinek_7));
        deck.add(new Card(8, Card.CLUB, R.drawable.sinek_8));
        deck.add(new Card(9, Card.CLUB, R.drawable.sinek_9));
        deck.add(new Card(10, Card.CLUB, R.drawable.sinek_10));
        deck.add(new Card(11, Card.CLUB, R.drawable.sinek_11));
        deck.add(new Card(12, Card.CLUB, R.drawable.sinek_12));
        deck.add(new Card(13, Card.CLUB, R.drawable.sinek_13));
        deck.add(new Card(1, Card.DIAMOND, R.drawable.karo_1));
        deck.add(new Card(2, Card.DIAMOND, R.drawable.karo_2));
        deck.add(new Card(3, Card.DIAMOND, R.drawable.karo_3));
        deck.add(new Card(4, Card.DIAMOND, R.drawable.karo_4));
        deck.add(new Card(5, Card.DIAMOND, R.drawable.karo_5));
        deck.add(new Card(6, Card.DIAMOND, R.drawable.karo_6));
        deck.add(new Card(7, Card.DIAMOND, R.drawable.karo_7));
        deck.add(new Card(8, Card.DIAMOND, R.drawable.karo_8));
        deck.add(new Card(9, Card.DIAMOND, R.drawable.karo_9));
        deck.add(new Card(10, Card.DIAMOND, R.drawable.karo_10));
        deck.add(new Card(11, Card.DIAMOND, R.drawable.karo_11));
        deck.add(new Card(12, Card.DIAMOND, R.drawable.karo_12));
        deck.add(new Card(13, Card.DIAMOND, R.drawable.karo_13));
        deck.add(new Card(1, Card.SPADES, R.drawable.maca_1));
        deck.add(new Card(2, Card.SPADES, R.drawable.maca_2));
        deck.add(new Card(3, Card.SPADES, R.drawable.maca_3));
        deck.add(new Card(4, Card.SPADES, R.drawable.maca_4));
        deck.add(new Card(5, Card.SPADES, R.drawable.maca_5));
        deck.add(new Card(6, Card.SPADES, R.drawable.maca_6));
        deck.add(new Card(7, Card.SPADES, R.drawable.maca_7));
        deck.add(new Card(8, Card.SPADES, R.drawable.maca_8));
        deck.add(new Card(9, Card.SPADES, R.drawable.maca_9));
        deck.add(new Card(10, Card.SPADES, R.drawable.maca_10));
        deck.add(new Card(11, Card.SPADES, R.drawable.maca_11));
        deck.add(new Card(12, Card.SPADES, R.drawable.maca_12));
        deck.add(new Card(13, Card.SPADES, R.drawable.maca_13));
    }

    /**
     * order[i] is a deck index. The four-seat modes give 13 consecutive entries each to top,
     * right, bottom and left. GOMMELIBATAK gives 16 each to top, right and bottom and puts the
     * last four into leftoverCards, so left gets none. KOZMACA… is dealt with the four-seat modes;
     * no other mode deals anything.
     */
    public final void dealCards(int[] order, int spacing) {
        if (gameMode == GameMode.IHALELIBATAK || gameMode == GameMode.KOZMACA || gameMode == GameMode.ESLIBATAK) {
            for (int i = 0; i < 52; i++) {
                if (i < 13) topSeat.addCardToTable(deck.get(order[i]), spacing);
                else if (13 <= i && i < 26) rightSeat.addCardToTable(deck.get(order[i]), spacing);
                else if (26 <= i && i < 39) bottomSeat.addCardToTable(deck.get(order[i]), spacing);
                else if (39 <= i) leftSeat.addCardToTable(deck.get(order[i]), spacing);
            }
        } else if (gameMode == GameMode.GOMMELIBATAK) {
            for (int i = 0; i < 52; i++) {
                if (i < 16) topSeat.addCardToTable(deck.get(order[i]), spacing);
                else if (16 <= i && i < 32) rightSeat.addCardToTable(deck.get(order[i]), spacing);
                else if (32 <= i && i < 48) bottomSeat.addCardToTable(deck.get(order[i]), spacing);
                else if (48 <= i) leftoverCards.add(deck.get(order[i]));
            }
        }
    }

    /**
     * Order matters: seats are created and dealt before arrangement, updateCurrentIndex needs the
     * filled seats list, and setGame runs after context is stored. bottomSeat's partner seat
     * depends on the mode: LEFT in the four-seat modes, RIGHT in GOMMELIBATAK.
     */
    public void setupTable(Context context, int startSeat, GameMode mode) {
        this.gameMode = mode;
        seats.clear();
        topSeat = new Player(Player.TOP, context);
        topSeat.setPartnerSeat(Player.BOTTOM);
        rightSeat = new Player(Player.RIGHT, context);
        rightSeat.setPartnerSeat(Player.TOP);
        bottomSeat = new Player(Player.BOTTOM, context);
        if (mode == GameMode.IHALELIBATAK || mode == GameMode.KOZMACA || mode == GameMode.ESLIBATAK)
            bottomSeat.setPartnerSeat(Player.LEFT);
        else if (mode == GameMode.GOMMELIBATAK) bottomSeat.setPartnerSeat(Player.RIGHT);
        leftSeat = new Player(Player.LEFT, context);
        leftSeat.setPartnerSeat(Player.RIGHT);

        // An identity permutation 0–51 is shuffled instead of the deck, so every deal reads the
        // same Card objects in a new order.
        int[] order = new int[52];
        for (int i = 0; i < order.length; i++) order[i] = i;
        shuffle(order);
        int spacing = 6;
        // The condition holds only for GOMMELIBATAK, which passes spacing 9 to addCardToTable;
        // every other mode uses 6.
        if (mode != GameMode.IHALELIBATAK && mode != GameMode.KOZMACA && mode == GameMode.GOMMELIBATAK)
            spacing = 9;
        dealCards(order, spacing);
        // Runs for all four seats, including left, which holds no cards in GOMMELIBATAK.
        bottomSeat.splitHandIntoHalves();
        rightSeat.splitHandIntoHalves();
        topSeat.splitHandIntoHalves();
        leftSeat.splitHandIntoHalves();
        bottomSeat.rotation = rotation;
        rightSeat.rotation = rotation;
        topSeat.rotation = rotation;
        leftSeat.rotation = rotation;
        if (mode == GameMode.IHALELIBATAK || mode == GameMode.KOZMACA || mode == GameMode.ESLIBATAK)
            arrangeFourPlayers(startSeat);
        else if (mode == GameMode.GOMMELIBATAK) arrangeThreePlayers(startSeat);
        updateCurrentIndex();
        this.context = context;
        bottomSeat.setGame(this);
        rightSeat.setGame(this);
        topSeat.setGame(this);
        leftSeat.setGame(this);
    }

    /**
     * Every seated player is asked to drop this card through removePlayedCard.
     */
    public void distributeCard(Card card) {
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).removePlayedCard(card);
        }
    }

    /**
     * pendingSeats is refilled from seats only when empty. A rebid pass prepared by
     * finishBiddingRound, which fills it with the previous bidders, is kept as is.
     */
    public void startBidding(MainActivity activity) {
        if (pendingSeats.size() == 0) {
            for (int i = 0; i < seats.size(); i++) {
                pendingSeats.add(seats.get(i));
            }
        }
        runBiddingStep(pendingSeats, activity);
    }

    /**
     * The handler is bound to the calling thread's looper. After 800 ms KOZMACA goes to
     * refreshCards and every other mode goes to startPlaying with the given seat.
     */
    public final void scheduleStartPlaying(final MainActivity activity, final Player player) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameMode == GameMode.KOZMACA) {
                    refreshCards(activity);
                } else {
                    startPlaying(activity, player);
                }
            }
        }, 800L);
    }

    // True when every seat has either no bid (-1) or the maximum bid
    public final boolean isBiddingComplete() {
        // ESLIBATAK and IHALELIBATAK check all four seats and GOMMELIBATAK checks RIGHT, BOTTOM
        // and TOP; KOZMACA always gives false. In IHALELIBATAK (max 4), bids LEFT −1, BOTTOM 4,
        // RIGHT −1, TOP −1 give true, while BOTTOM 3 gives false. For GOMMELIBATAK the first
        // clause short-circuits, so the unseated LEFT is never looked up.
        if (gameMode != GameMode.ESLIBATAK && gameMode != GameMode.IHALELIBATAK
                || getSeatByPosition(Player.LEFT).getBidTricks() != -1 && getSeatByPosition(Player.LEFT).getBidTricks() != getMaxCards()
                || getSeatByPosition(Player.BOTTOM).getBidTricks() != -1 && getSeatByPosition(Player.BOTTOM).getBidTricks() != getMaxCards()
                || getSeatByPosition(Player.RIGHT).getBidTricks() != -1 && getSeatByPosition(Player.RIGHT).getBidTricks() != getMaxCards()
                || getSeatByPosition(Player.TOP).getBidTricks() != -1 && getSeatByPosition(Player.TOP).getBidTricks() != getMaxCards()) {
            return gameMode == GameMode.GOMMELIBATAK
                    && (getSeatByPosition(Player.RIGHT).getBidTricks() == -1 || getSeatByPosition(Player.RIGHT).getBidTricks() == getMaxCards())
                    && (getSeatByPosition(Player.BOTTOM).getBidTricks() == -1 || getSeatByPosition(Player.BOTTOM).getBidTricks() == getMaxCards())
                    && (getSeatByPosition(Player.TOP).getBidTricks() == -1 || getSeatByPosition(Player.TOP).getBidTricks() == getMaxCards());
        }
        return true;
    }

    /**
     * Which field is written depends on isPlayerTurn at call time, so the same call can land in
     * either slot.
     */
    public void setRadius(double value) {
        if (isPlayerTurn()) activeRadius = value;
        else radius = value;
    }

    public void setRadiusPercent(double value) {
        if (isPlayerTurn()) activeRadiusPercent = value;
        else radiusPercent = value;
    }

    public double getRadius() {
        return isPlayerTurn() ? activeRadius : radius;
    }

    public double getRadiusPercent() {
        return isPlayerTurn() ? activeRadiusPercent : radiusPercent;
    }

    /**
     * halfWidth comes from integer division (1001 gives 500), and degreesPerCard is also an
     * integer division: 30/8 = 3 in GOMMELIBATAK and 30/7 = 4 otherwise. The constant is π/180, so
     * radius is the arc length of degreesPerCard degrees times sizeScale. Example: width 1000
     * gives circleRadius 1931, then 1931·π/180·4·1.6 ≈ 215.7, and radiusPercent ≈ 215.7 / 68 · 100
     * ≈ 317.2. A non-null declarer also sets lastPlayedSeat, which switches isPlayerTurn.
     */
    public void computeCardSize(int width, Player declarer) {
        double halfWidth = width / 2;
        int circleRadius = (int) (halfWidth / Math.sin(angleStep));
        double degreesPerCard = 30 / (gameMode == GameMode.GOMMELIBATAK ? 8 : 7);
        if (declarer != null) {
            lastPlayedSeat = declarer;
            activeRadius = circleRadius * 0.017453292519943295 * degreesPerCard * sizeScale;
            activeRadiusPercent = activeRadius / 68.0 * 100.0;
            activeWidth = width;
        } else {
            radius = circleRadius * 0.017453292519943295 * degreesPerCard * sizeScale;
            radiusPercent = radius / 68.0 * 100.0;
            baseWidth = width;
        }
    }

    /**
     * Asks the player to re-evaluate its whole hand.
     */
    public void resetSeat(Player player) {
        player.evaluateAllCards();
    }

    /**
     * The view tags must be Card objects, and they are passed in view order with leftoverCards to
     * topSeat. Nothing happens before setupTable creates topSeat.
     */
    public void bindViews(List<ImageView> views) {
        List<Card> tagList = new ArrayList<Card>();
        for (int i = 0; i < views.size(); i++) {
            tagList.add((Card) views.get(i).getTag());
        }
        if (topSeat != null) topSeat.replaceTableCards(tagList, leftoverCards);
    }

    /**
     * Each view turns to the slope from its card to the next one: dx 100 and dy 10 give atan(0.1)
     * ≈ 5.7°, truncated to 5. The loop stops one short of the list end, so layoutArc's extra
     * trailing entry gives the last real card its angle. dx 0 gives ±90°, and 0/0 gives NaN, which
     * casts to 0. The angle is also stored on the card through setBonus.
     */
    public void rotateCards(List<ImageView> views, List<Card> cards, int duration) {
        for (int i = 0; i < cards.size() - 1; i++) {
            Card current = cards.get(i);
            Card next = cards.get(i + 1);
            int deltaY = next.getPosition().y - current.getPosition().y;
            int deltaX = next.getPosition().x - current.getPosition().x;
            int angle = (int) (Math.atan((double) deltaY / deltaX) / Math.PI * 180.0);
            ObjectAnimator.ofFloat(views.get(i), "rotation", (float) angle).setDuration(duration).start();
            views.get(i).setPivotY(0.0F);
            views.get(i).setPivotX(0.0F);
            current.setBonus(angle);
        }
    }

    /**
     * Fisher–Yates in place: from the end down, index i swaps with a random j in [0, i], so every
     * permutation is equally likely. A new Random is created on each call.
     */
    public static void shuffle(int[] values) {
        Random rnd = new Random();
        for (int i = values.length - 1; i > 0; i--) {
            int j = rnd.nextInt(i + 1);
            int tmp = values[j];
            values[j] = values[i];
            values[i] = tmp;
        }
    }

    /**
     * Positions are copied into fresh Card objects first because layoutArc overwrites the
     * positions of the same Card objects; without the copy every delta would be zero. stage and
     * phase accumulate the translation offsets, so each animation moves from the previous offset
     * by the new delta. The same sums are then stored back on the tag.
     */
    public void animateCardsTo(List<ImageView> views, View activeView) {
        List<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < views.size(); i++) {
            cards.add((Card) views.get(i).getTag());
        }
        List<Card> original = new ArrayList<Card>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = new Card();
            card.setPosition(new Point(cards.get(i).getPosition().x, cards.get(i).getPosition().y));
            original.add(card);
        }
        List<Card> arced = layoutArc(cards);
        for (int i = 0; i < views.size(); i++) {
            int dx = arced.get(i).getPosition().x - original.get(i).getPosition().x;
            int dy = arced.get(i).getPosition().y - original.get(i).getPosition().y;
            Card cardTag = (Card) views.get(i).getTag();
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(views.get(i), "translationX", (float) (cardTag.getStage() + dx)),
                    ObjectAnimator.ofFloat(views.get(i), "translationY", (float) (cardTag.getPhase() + dy)));
            set.setDuration(animationDuration).start();
            cardTag.setStage(cardTag.getStage() + dx);
            cardTag.setPhase(cardTag.getPhase() + dy);
            views.get(i).setTag(cardTag);
        }
        rotateCards(views, arced, animationDuration);
    }

    // Lays the cards out on an arc; the extra trailing entry marks the slot after the last card
    @SuppressLint("NewApi")
    public List<Card> layoutArc(List<Card> cards) {
        List<Card> arced = new ArrayList<Card>();
        // Same radius formula as computeCardSize, so the 30-degree chord spans getWidth.
        int circleRadius = (int) (getWidth() / 2.0 / Math.sin(angleStep));
        int centerX = ((int) getWidth()) / 2;
        // An empty list throws ArithmeticException here from the integer division by zero.
        int cardSpacing = arcDegrees / cards.size();
        // This is the angle, in degrees, whose arc length equals getRadius. With computeCardSize's
        // values at the same width it comes to degreesPerCard·sizeScale: 6.4° normally and 4.8° in
        // GOMMELIBATAK.
        double angularSpread = getRadius() / (0.017453292519943295 * circleRadius * arcDegrees) * 30.0;
        // Spreads the degrees left after one card's width over the gaps: 7 cards with 6.4° give
        // (30 − 6.4)/6 ≈ 3.93°, so cards overlap. A single card divides by zero in double
        // arithmetic, giving Infinity, which takes the branch below.
        double angleBetweenCards = (arcDegrees - angularSpread) / (cards.size() - 1);
        double start = arcStartAngle;
        double end = arcEndAngle;
        // When the gap would exceed one card's width, the cards are packed exactly one width apart
        // and the block is centred. Example with 3 cards at 6.4°: gap 11.8 > 6.4, so start = 105 −
        // (30 − 19.2)/2 = 99.6 and end = 80.4.
        if (angleBetweenCards > angularSpread) {
            start -= (arcDegrees - cards.size() * angularSpread) / 2.0;
            end = start - cards.size() * angularSpread;
            angleBetweenCards = angularSpread;
        }
        for (int i = 0; i < cards.size() - 1; i++) {
            // Decreasing angles run left to right. With width 1000 and radius 1931, 105° gives x ≈
            // 500 − 499.8 ≈ 0 and y ≈ 1931·(1 − 0.966) ≈ 66, so the arc starts at the left edge
            // slightly below the top.
            double angle = (start - i * angleBetweenCards) / halfCircleDegrees * Math.PI;
            int x = (int) (centerX + circleRadius * Math.cos(angle));
            int y = (int) (circleRadius - circleRadius * Math.sin(angle));
            Card positioned = cards.get(i);
            positioned.setPosition(new Point(x, y));
            // Each positioned card also carries the current radius percent and radius, truncated
            // to int, as row and column.
            positioned.setRow((int) getRadiusPercent());
            positioned.setColumn((int) getRadius());
            arced.add(positioned);
        }
        {
            // end + angularSpread equals start − (size − 1)·angleBetweenCards in both branches, so
            // the last card keeps the even spacing. This block adds the clamp that keeps x +
            // getRadius inside getWidth.
            double angle = (end + angularSpread) / halfCircleDegrees * Math.PI;
            int x = (int) (centerX + circleRadius * Math.cos(angle));
            int y = (int) (circleRadius - circleRadius * Math.sin(angle));
            if (x + getRadius() > getWidth()) x = (int) (getWidth() - getRadius());
            Card positioned = cards.get(cards.size() - 1);
            positioned.setPosition(new Point(x, y));
            positioned.setRow((int) getRadiusPercent());
            positioned.setColumn((int) getRadius());
            arced.add(positioned);
        }
        {
            // A new Card one step past the last card. It is not one of the inputs and only lets
            // rotateCards give the last real card a direction.
            double angle = (start - cards.size() * angleBetweenCards) / halfCircleDegrees * Math.PI;
            int x = (int) (centerX + circleRadius * Math.cos(angle));
            int y = (int) (circleRadius - circleRadius * Math.sin(angle));
            Card positioned = new Card();
            positioned.setPosition(new Point(x, y));
            positioned.setRow((int) getRadiusPercent());
            positioned.setColumn((int) getRadius());
            arced.add(positioned);
        }
        return arced;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Linear search of seats; gives null for a position that isn't seated, such as LEFT in
     * GOMMELIBATAK or any seat before setupTable.
     */
    public Player getSeatByPosition(int position) {
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getSeat() == position) return seats.get(i);
        }
        return null;
    }

    /**
     * Delegates to the player's choice of a card to play.
     */
    public Card getBottomCard(Player player) {
        return player.choosePlayCard();
    }

    /**
     * Null-safe: a null player gives null instead of a call.
     */
    public Card getTopCard(Player player) {
        return (player != null) ? player.peekPlayCard() : null;
    }

    /**
     * Matches on rank and suit rather than identity, so a different Card object with the same rank
     * and suit counts; an empty trick gives false.
     */
    public Boolean containsPlayedCard(Card card) {
        Boolean contains = false;
        for (int i = 0; i < playedCards.size(); i++) {
            if (playedCards.get(i).getRank() == card.getRank()
                    && card.getSuit() == playedCards.get(i).getSuit()) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * TOP is recorded as done when it placed a bid, like the other seats, so that it goes round
     * again with them; a pass leaves it out.
     */
    public void onTopSeatBid(boolean bidPlaced) {
        if (bidPlaced) {
            doneSeats.add(getSeatByPosition(Player.TOP));
        }
    }

    /**
     * dealIndex % seats.size() is used as a seat position value, not a list index: dealIndex 6
     * with four seats asks for position 2. Since setActiveSeat points every teamMate at that seat,
     * seats.get(0).getTeamMate() is the active seat.
     */
    public final void refreshCards(MainActivity activity) {
        setActiveSeat(dealIndex % seats.size());
        activity.showCurrentPlayer(seats.get(0).getTeamMate(), true);
        activity.onTrickPlayed(seats.get(0).getTeamMate());
    }

    /**
     * With no seat given, the highest bidder is used; no seats means nothing happens. A maximum
     * bid hands the contract to seats.get(0) and gives it the max bid. In ESLIBATAK that second
     * setupPartners call clears the flags the first one set and pairs around seats.get(0). Either
     * way leadSeat is read back as the seat all teamMates point at. TOP as lead opens trump
     * selection; otherwise the mode decides the next screen action, and KOZMACA has no branch.
     */
    public final void startPlaying(MainActivity activity, Player player) {
        Player target = player;
        if (target == null) target = findHighestSeat();
        if (target != null) {
            int maxCards = getMaxCards();
            if (gameMode == GameMode.ESLIBATAK) setupPartners(target);
            if (target.getBidTricks() == maxCards) {
                setupPartners(seats.get(0));
                for (int i = 0; i < seats.size(); i++) {
                    seats.get(i).setTeamMate(seats.get(0));
                }
                seats.get(0).setBidTricks(maxCards);
                activity.showCurrentPlayer(seats.get(0).getTeamMate(), true);
            } else {
                setActiveSeat(target.getSeat());
                activity.showCurrentPlayer(target, true);
            }
            leadSeat = seats.get(0).getTeamMate();
            if (leadSeat.getSeat() == Player.TOP) {
                activity.showTrumpSelection();
            } else if (gameMode == GameMode.GOMMELIBATAK) {
                activity.highlightPlayer(target);
            } else if (gameMode == GameMode.ESLIBATAK) {
                if (leadSeat.getSeat() == Player.RIGHT || leadSeat.getSeat() == Player.BOTTOM) {
                    activity.showTrickCards(leadSeat.getPartner());
                }
                activity.onTrickPlayed(leadSeat);
            } else if (gameMode == GameMode.IHALELIBATAK) {
                activity.onTrickPlayed(leadSeat);
            }
        }
    }

    /**
     * Each call posts at most one step, 800 ms later, and the step assumes currentIndex and
     * animatedCount both start a pass at 0. If bidding is not complete, nobody has bid yet and
     * this is the last pending seat, that seat is recorded and the round ends at once, skipping
     * trump setup and handleCardClick. Otherwise non-TOP seats get mode-specific trump setup, and
     * TOP in KOZMACA gets spades.
     */
    public final void runBiddingStep(final List<Player> pendingList, final MainActivity activity) {
        if (animatedCount < pendingList.size()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A finishing activity or an emptied list makes the posted step do nothing.
                    if (!activity.isFinishing() && pendingList.size() > 0) {
                        currentIndex++;
                        animatedCount++;
                        activity.showCurrentPlayer(pendingList.get(currentIndex - 1), true);
                        if (!isBiddingComplete() && doneSeats.size() == 0
                                && pendingList.size() == animatedCount) {
                            doneSeats.add(pendingList.get(currentIndex - 1));
                            finishBiddingRound(activity);
                            return;
                        } else if (pendingList.get(currentIndex - 1).getSeat() != Player.TOP
                                && gameMode == GameMode.KOZMACA) {
                            pendingList.get(currentIndex - 1).setTrumpFromBid();
                        } else if (pendingList.get(currentIndex - 1).getSeat() != Player.TOP
                                && gameMode == GameMode.ESLIBATAK) {
                            pendingList.get(currentIndex - 1).setupTrump(findHighestSeat(), gameMode);
                        } else if (pendingList.get(currentIndex - 1).getSeat() != Player.TOP
                                || gameMode != GameMode.ESLIBATAK
                                || !skipAutoPlay) {
                            if (pendingList.get(currentIndex - 1).getSeat() != Player.TOP) {
                                pendingList.get(currentIndex - 1).setupTrumpByRule(findHighestSeat(), gameMode);
                            } else if (pendingList.get(currentIndex - 1).getSeat() == Player.TOP
                                    && gameMode == GameMode.KOZMACA) {
                                pendingList.get(currentIndex - 1).setTrumpSuit(Card.SPADES);
                            }
                        }
                        // Only non-TOP seats are recorded here, and only when they did not pass
                        // (−1); TOP's bid is recorded through onTopSeatBid.
                        if (pendingList.get(currentIndex - 1).getSeat() != Player.TOP
                                && (pendingList.get(currentIndex - 1).getBidTricks() != -1
                                || pendingList.get(currentIndex - 1).getBidTricks() == getMaxCards())) {
                            doneSeats.add(pendingList.get(currentIndex - 1));
                        }
                        activity.handleCardClick(pendingList.get(currentIndex - 1));
                    }
                }
            }, 800L);
        } else {
            // Reached once every pending seat in the pass has been stepped through.
            finishBiddingRound(activity);
        }
    }

    /**
     * Two or more bidders outside KOZMACA start a new pass with only them, marked as rebids and
     * with counters zeroed; startBidding keeps that list because it is non-empty. Example: bids
     * [−1, 5, 6, −1] give a second pass with the two bidders. With no bidder, seats.get(0) gets
     * the max bid if it passed and starts play. Otherwise the first recorded bidder starts play.
     */
    public final void finishBiddingRound(MainActivity activity) {
        int size = doneSeats.size();
        int i = 0;
        if (size > 1 && gameMode != GameMode.KOZMACA) {
            currentIndex = 0;
            animatedCount = 0;
            pendingSeats.clear();
            for (; i < doneSeats.size(); i++) {
                pendingSeats.add(doneSeats.get(i));
                doneSeats.get(i).setRebid(true);
            }
            doneSeats.clear();
            startBidding(activity);
        } else if (doneSeats.size() == 0) {
            if (seats.get(0).getBidTricks() == -1) {
                seats.get(0).setBidTricks(getMaxCards());
            }
            scheduleStartPlaying(activity, seats.get(0));
        } else {
            scheduleStartPlaying(activity, doneSeats.get(0));
        }
    }

    /**
     * Factory equivalent to the constructor: a table with a built deck and no seats.
     */
    public static GameTable create() {
        return new GameTable();
    }

    /**
     * The mode selects the deal (13 to each of four seats, or 16 to each of three plus four
     * leftovers), the maximum bid, the seat order and the trump setup during bidding.
     */
    public enum GameMode {
        IHALELIBATAK,
        GOMMELIBATAK,
        KOZMACA,
        ESLIBATAK
    }
}
