/*
 * Checks the trick-taking rules on hands built card by card: who wins a trick, what a hand is
 * worth in a given trump suit, which cards a person may play, which card the computer plays, how
 * cards sort, and how the computer picks a trump and the cards to pass. Each test adds seats to
 * one GameTable through seat, plays cards onto it with onTable, and reads the result from the
 * table or a Player. Expected names come from Card.describe, which by these assertions names rank
 * 10 JACK and rank 3 as 4, one above the rank number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the play rests on, on hands built here.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from its own empty table and
     * no seats or played cards carry over.
     */
    GameTable table = GameTable.create();

    static Card card(int rank, int suit) {
        return new Card(rank, suit, 0);
    }

    /**
     * splitHandIntoHalves runs once, after the loop has added every card. The seat then joins
     * table.seats, so table-wide lookups such as findWinningSeat see it. The trump argument goes
     * straight into the suit field.
     */
    Player seat(int number, int trump, Card... hand) {
        Player player = new Player(number, RuntimeEnvironment.getApplication());
        player.setGame(table);
        player.suit = trump;
        for (Card card : hand) player.addCardToTable(card, 13);
        player.splitHandIntoHalves();
        table.seats.add(player);
        return player;
    }

    /** Puts the cards on every seat's table, as played by the given seats in turn. */
    void onTable(Player[] by, Card... cards) {
        // by[i] plays cards[i], so by needs at least as many seats as there are cards, and index 0
        // is the lead. Each card's pile is set before the table takes it.
        for (int i = 0; i < cards.length; i++) {
            cards[i].setPile(by[i]);
            table.addPlayedCard(cards[i]);
        }
    }

    String names(List<Card> cards) {
        List<String> names = new ArrayList<>();
        for (Card card : cards) names.add(card.describe());
        return String.join(", ", names);
    }

    /** The person's cards that resetSeat marks legal. */
    String legal(Player player) {
        // Flags are cleared first, so marks left by an earlier call are not counted, only what
        // resetSeat marks now; the result keeps the order of getAllHandCards.
        player.setAllCardsFlag(false);
        table.resetSeat(player);
        List<Card> legal = new ArrayList<>();
        for (Card card : player.getAllHandCards()) if (card.getSelected()) legal.add(card);
        return names(legal);
    }

    @Test
    public void trickGoesToTheHighestTrumpElseTheHighestOfTheLeadSuit() {
        Player[] seats = new Player[4];
        for (int i = 0; i < 4; i++) seats[i] = seat(i, Card.HEART);
        // No card has been played yet, so there is no winner.
        assertNull(table.findWinningSeat());
        // No heart is played and the diamond king is off the club lead, so the highest club, the 9
        // from seat 1, wins.
        onTable(seats, card(5, Card.CLUB), card(9, Card.CLUB), card(13, Card.DIAMOND), card(2, Card.CLUB));
        assertEquals(seats[1], table.findWinningSeat());
        table.clearRound();
        // Both hearts are trumps and beat the clubs; the higher one, rank 4 from seat 3, wins.
        onTable(seats, card(5, Card.CLUB), card(9, Card.CLUB), card(1, Card.HEART), card(4, Card.HEART));
        assertEquals(seats[3], table.findWinningSeat());
        // clearRound emptied the first trick, so index 0 holds the new lead, the club 5.
        assertEquals(Card.CLUB, table.playedCards.get(0).getSuit());
    }

    @Test
    public void countTrumpTricksMatchesHonoursByRankAndSuit() {
        // This seat's own suit is set to 0; the suit to count is passed to countTrumpTricks
        // instead.
        Player solid = seat(Player.BOTTOM, 0, card(13, Card.SPADES), card(12, Card.SPADES), card(11, Card.SPADES),
                card(10, Card.SPADES), card(2, Card.SPADES), card(13, Card.HEART), card(12, Card.HEART), card(5, Card.HEART));
        // Every trump counts with the top four; a side suit's top two count 2.
        assertEquals(5 + 2, solid.countTrumpTricks(Card.SPADES));
        Player topTwo = seat(Player.RIGHT, 0, card(13, Card.SPADES), card(12, Card.SPADES));
        // 2 for the top two, and nothing left to estimate.
        assertEquals(2, topTwo.countTrumpTricks(Card.SPADES));
        // With no card of the asked suit the count is -1, not 0.
        assertEquals(-1, topTwo.countTrumpTricks(Card.CLUB));
    }

    @Test
    public void personsLegalCardsMustFollowBeatOrTrump() {
        // Trump is hearts; by describe names, top holds CLUB JACK, CLUB 4, HEART 6 and DIAMOND 8.
        Player top = seat(Player.TOP, Card.HEART, card(10, Card.CLUB), card(3, Card.CLUB), card(5, Card.HEART), card(7, Card.DIAMOND));
        // There are only two other seats, so each trick here has at most two cards before top
        // plays.
        Player[] other = {seat(Player.BOTTOM, Card.HEART), seat(Player.LEFT, Card.HEART)};
        onTable(other, card(8, Card.CLUB));
        // Top can beat the 8, so only the beating club is allowed.
        assertEquals("CLUB JACK", legal(top));
        table.clearRound();
        Card lead = card(8, Card.CLUB);
        onTable(other, lead, card(12, Card.CLUB));
        // The queen can't be beaten, so any club is allowed.
        assertEquals("CLUB JACK, CLUB 4", legal(top));
        // The card played by another seat also lands at the head of top's own table list.
        assertEquals(lead, top.table.get(0));
        table.clearRound();
        onTable(other, card(7, Card.CLUB), card(2, Card.HEART));
        // Once the club lead has been trumped, top may play any club, even the jack that beats the
        // 7.
        assertEquals("CLUB JACK, CLUB 4", legal(top));
        table.clearRound();
        onTable(other, card(5, Card.SPADES));
        // Top has no spade, so it must trump.
        assertEquals("HEART 6", legal(top));
        table.clearRound();
        onTable(other, card(5, Card.SPADES), card(9, Card.HEART));
        // Top must still trump, even though its HEART 6 cannot beat the HEART 10 already played.
        assertEquals("HEART 6", legal(top));
        Player noTrumps = seat(Player.RIGHT, Card.HEART, card(10, Card.CLUB), card(7, Card.DIAMOND));
        // This seat gets the lead through addToTrick rather than onTable.
        noTrumps.addToTrick(card(5, Card.SPADES));
        // With neither the led suit nor a trump, every card is legal.
        assertEquals("CLUB JACK, DIAMOND 8", legal(noTrumps));
    }

    @Test
    public void computerFollowsBeatsTrumpsOrDiscards() {
        Player[] other = {seat(Player.TOP, Card.HEART), seat(Player.LEFT, Card.HEART)};
        // Trump is hearts; by describe names: CLUB JACK, CLUB 4, HEART 6, HEART 10, DIAMOND 8,
        // DIAMOND 3, DIAMOND 5.
        Card[] hand = {card(10, Card.CLUB), card(3, Card.CLUB), card(5, Card.HEART), card(9, Card.HEART),
                card(7, Card.DIAMOND), card(2, Card.DIAMOND), card(4, Card.DIAMOND)};
        Player follower = seat(Player.BOTTOM, Card.HEART, hand);
        onTable(other, card(8, Card.CLUB));
        // The jack beats the 8, so the computer plays it rather than the 4.
        assertEquals("CLUB JACK", table.getBottomCard(follower).describe());
        // getBottomCard takes the chosen card out of the seat's club list.
        assertFalse(follower.clubs.contains(hand[0]));
        table.clearRound();
        onTable(other, card(4, Card.SPADES));
        // With no spade it trumps with the lower heart, the 6, and keeps the 10.
        assertEquals("HEART 6", table.getBottomCard(follower).describe());
        table.clearRound();
        onTable(other, card(8, Card.CLUB), card(12, Card.HEART));
        // The club lead is already trumped, so the follower plays its lowest club.
        assertEquals("CLUB 4", table.getBottomCard(follower).describe());
        Player noTrumps = seat(Player.RIGHT, Card.HEART, card(10, Card.CLUB), card(3, Card.CLUB),
                card(7, Card.DIAMOND), card(2, Card.DIAMOND), card(4, Card.DIAMOND));
        noTrumps.addToTrick(card(4, Card.SPADES));
        noTrumps.addToTrick(card(6, Card.SPADES));
        // With no spade and no heart it plays DIAMOND 3, the lowest-ranked card it holds.
        assertEquals("DIAMOND 3", table.getBottomCard(noTrumps).describe());
    }

    @Test
    public void cardsSortHighestRankFirstAndEqualRanksOrSuitSizesCompareEqual() {
        List<Card> deck = new ArrayList<>();
        // The loop needs the suit constants to run without gaps from HEART to SPADES, giving 52
        // cards, four of each rank.
        for (int suit = Card.HEART; suit <= Card.SPADES; suit++) for (int rank = 1; rank <= 13; rank++) deck.add(card(rank, suit));
        // A fixed seed keeps the shuffle the same on every run.
        Collections.shuffle(deck, new Random(29));
        Collections.sort(deck);
        // Sorting puts the highest rank first, four cards per rank: i = 0..3 give 13, i = 4 gives
        // 13 - 1 = 12, and i = 51 gives 13 - 12 = 1.
        for (int i = 0; i < deck.size(); i++) assertEquals(13 - i / 4, deck.get(i).getRank());
        // Suit does not enter the comparison, so equal ranks compare 0.
        assertEquals(0, card(5, Card.CLUB).compareTo(card(5, Card.HEART)));
        // SuitCounts with equal second values compare 0, whatever the first value is.
        assertEquals(0, new Player.SuitCount(0, 3).compareTo(new Player.SuitCount(1, 3)));
    }

    @Test
    public void computerPicksItsBestTrumpAndBuriesItsShortSideSuits() {
        table.gameMode = GameTable.GameMode.IHALELIBATAK;
        // Six spades from the king down, three low hearts, two low clubs and two low diamonds: 13
        // cards.
        Player bidder = seat(Player.BOTTOM, 0, card(13, Card.SPADES), card(12, Card.SPADES), card(11, Card.SPADES),
                card(10, Card.SPADES), card(9, Card.SPADES), card(8, Card.SPADES), card(4, Card.HEART), card(3, Card.HEART),
                card(2, Card.HEART), card(3, Card.CLUB), card(2, Card.CLUB), card(3, Card.DIAMOND), card(2, Card.DIAMOND));
        // A seat with no cards is passed as the other player.
        Player nobody = seat(Player.RIGHT, 0);
        bidder.setupTrumpByRule(nobody, table.gameMode);
        assertEquals(Card.SPADES, bidder.getTrumpSuit());
        assertEquals(6, bidder.getBidTricks());
        // The four cards to pass are both two-card side suits in full; the three hearts stay in
        // the hand.
        assertEquals("CLUB 3, CLUB 4, DIAMOND 3, DIAMOND 4", names(bidder.getBestCardsToPass()));
        bidder.setPassed(true);
        // Asking again after a pass gives no bid, -1, and clears the passed flag.
        bidder.setupTrumpByRule(nobody, table.gameMode);
        assertEquals(-1, bidder.getBidTricks());
        assertFalse(bidder.isPassed());
    }
}
