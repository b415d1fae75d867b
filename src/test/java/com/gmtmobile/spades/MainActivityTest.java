/*
 * Plays MainActivity under Robolectric as the person would, with each test launching a game for a
 * mode, running the posted plays by idling the main looper, and answering the bid and trump
 * dialogs by clicking their items. The launch helpers share the static current activity so that
 * each new launch first finishes the one before. The path runs launch, then settle, then asking,
 * items and answer, and playHand loops over dialogs, burying taps and legal card taps until the
 * person has nothing left to do. The tests check the deal, the auction, the trump, the burying and
 * which cards may be played.
 */
package com.gmtmobile.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Card;
import unnamed.GameTable;
import unnamed.GameTable.GameMode;
import unnamed.Player;

/**
 * The game from launching MainActivity, as the person would play it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Cleared before each test, so the first launch of a test does not finish an activity left
     * over from the test before.
     */
    static MainActivity current;

    @Before
    public void startAfresh() {
        current = null;
    }

    /** Launches a new game; the one before is finished, so that it posts no more steps. */
    static MainActivity launch(GameMode mode) {
        // Finishing makes isFinishing() true, so any playNext still posted on the shared main
        // looper returns at once instead of moving the old game on.
        if (current != null) current.finish();
        Intent intent = new Intent().putExtra("mode", mode.name());
        // setup() takes the activity through onCreate, which deals, shows the hand and calls
        // table.startBidding before this returns.
        current = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return current;
    }

    /** Launches until the deal's seating fits; the start seat is random. */
    static MainActivity launch(GameMode mode, Predicate<GameTable> seating) {
        // Each launch draws a new random start seat; after 100 misses the test fails instead of
        // looping without end.
        for (int i = 0; i < 100; i++) {
            MainActivity activity = launch(mode);
            if (seating.test(activity.table)) return activity;
        }
        throw new AssertionError("no such seating");
    }

    static void settle() {
        // 100 idles of 200 ms move the looper clock 20 seconds, room for 40 posted steps at
        // PLAY_DELAY of 500 ms, so a whole run of computer plays and trick ends completes.
        for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The dialog now asking the person, or null. */
    static AlertDialog asking() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is still returned after it has been answered and dismissed, so
        // isShowing tells an open question from an old one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    /**
     * An item missing from the dialog gives index -1; the settle afterwards runs the plays that
     * the answer sets off.
     */
    static void answer(String item) {
        AlertDialog dialog = asking();
        shadowOf(dialog).clickOnItem(items(dialog).indexOf(item));
        settle();
    }

    static void passComputerSeats(GameTable table) {
        // Leaves only the person to bid against, so a test controls who ends up holding the
        // contract.
        for (Player seat : table.seats) if (seat.getSeat() != Player.TOP) seat.setPassed(true);
    }

    static Player holder(GameTable table) {
        // The tests take the first seat's team mate as the contract holder and compare it with the
        // seat that won the auction.
        return table.seats.get(0).getTeamMate();
    }

    /**
     * After a full hand this equals the cards each seat was dealt: 13, or 16 in GOMMELIBATAK.
     */
    static int tricks(GameTable table) {
        int tricks = 0;
        for (Player seat : table.seats) tricks += seat.getTurnCount();
        return tricks;
    }

    /**
     * Plays the person's part to the end of the hand: the lowest bid, HEART, the first cards to
     * bury, a legal card. Each trick the person joins must be led by the winner
     * of the one before.
     */
    static void playHand(MainActivity activity) {
        // Lets the computer seats' auction turns run first, so the first dialog, if any, is
        // already open.
        settle();
        List<Integer> before = null;
        for (int step = 0; step < 200; step++) {
            if (asking() != null) {
                // Item 1 is the lowest bid when item 0 is PASS, the first nonzero count in
                // KOZMACA, and HEART in the trump list; a one-item list falls back to item 0.
                shadowOf(asking()).clickOnItem(Math.min(1, items(asking()).size() - 1));
            } else if (activity.buried != null) {
                // Burying keeps the tapped views in the hand until the fourth tap, so using the
                // count as the index taps children 0, 1, 2 and 3 in turn.
                activity.hand.getChildAt(activity.buried.size()).performClick();
            } else if (activity.topTurn) {
                List<Integer> now = new ArrayList<>();
                for (Player seat : activity.table.seats) now.add(seat.getTurnCount());
                // A change in trick counts means a trick ended since the person's last turn, and
                // the seat now leading must be the one whose count rose by one.
                if (before != null && !now.equals(before)) {
                    Player leader = activity.table.seats.get(activity.leader);
                    assertEquals(before.get(activity.leader) + 1, leader.getTurnCount());
                }
                before = now;
                View legal = null;
                // Scanning downwards leaves legal at the lowest-indexed card marked selected.
                for (int i = activity.hand.getChildCount() - 1; i >= 0; i--) {
                    if (((Card) activity.hand.getChildAt(i).getTag()).getSelected()) legal = activity.hand.getChildAt(i);
                }
                assertNotNull(legal);
                legal.performClick();
            } else {
                // With no dialog, no burying and no turn after settling, the person has nothing
                // left to do, and the caller checks the final status.
                return;
            }
            settle();
        }
    }

    @Test
    public void startDealsAndShowsTheHandAsAFan() {
        for (GameMode mode : GameMode.values()) {
            MainActivity activity = launch(mode);
            GameTable table = activity.table;
            // GOMMELIBATAK deals 16 to each seat; the other modes deal 13.
            int cards = mode == GameMode.GOMMELIBATAK ? 16 : 13;
            Set<Card> dealt = new HashSet<>(table.leftoverCards);
            for (Player seat : table.seats) {
                assertEquals(cards, seat.getTotalSuitCount());
                assertEquals(cards / 2, seat.getFirstHalfSize());
                assertEquals(cards - cards / 2, seat.getSecondHandSize());
                for (List<Card> suit : List.of(seat.spades, seat.hearts, seat.clubs, seat.diamonds)) {
                    // Each suit list must be strictly descending by rank, e.g. a 12 before a 9,
                    // with no equal ranks.
                    for (int i = 1; i < suit.size(); i++) assertTrue(suit.get(i - 1).getRank() > suit.get(i).getRank());
                }
                dealt.addAll(seat.played);
                assertTrue(((TextView) activity.findViewById(new int[]{R.id.seat_top, R.id.seat_bottom, R.id.seat_left,
                        R.id.seat_right}[seat.getSeat()])).getText().toString().startsWith(seat.getLabel() + ": bid PASS"));
            }
            // Leftover cards together with every seat's played list must come to 52 distinct
            // cards.
            assertEquals(52, dealt.size());
            assertEquals(cards, activity.hand.getChildCount());
            for (int i = 0; i < cards; i++) {
                ImageView view = (ImageView) activity.hand.getChildAt(i);
                Card card = (Card) view.getTag();
                assertTrue(table.topSeat.played.contains(card));
                assertEquals(card.describe(), view.getContentDescription());
                // Card views are sized from column and row, and a card must be taller than it is
                // wide.
                assertTrue(card.getColumn() > 0 && card.getRow() > card.getColumn());
                assertEquals(card.getColumn(), view.getLayoutParams().width);
                assertEquals(card.getRow(), view.getLayoutParams().height);
            }
        }
    }

    /**
     * The start for a chosen mode: -Dmode=NAME plays only that one.
     */
    @Test
    public void playsAWholeHandInEveryMode() {
        // With the property unset or empty, every mode is played.
        String only = System.getProperty("mode");
        for (GameMode mode : GameMode.values()) {
            if (only != null && !only.isEmpty() && !only.equals(mode.name())) continue;
            MainActivity activity = launch(mode);
            playHand(activity);
            String status = activity.status.getText().toString();
            // Prints each mode's closing status, which names every seat's tricks and bid.
            System.out.println(mode + ": " + status);
            assertTrue(status, status.startsWith("The hand is over."));
            assertEquals(mode == GameMode.GOMMELIBATAK ? 16 : 13, tricks(activity.table));
            for (Player seat : activity.table.seats) {
                assertEquals(0, seat.getTotalSuitCount());
                assertTrue(status.contains(seat.getLabel() + ": " + seat.getTurnCount() + " tricks, bid " + seat.describeBid()));
            }
            assertEquals(0, activity.hand.getChildCount());
            assertEquals(0, activity.partnerHand.getChildCount());
        }
    }

    @Test
    public void outbidSeatDropsAtItsRebidAndThePersonsHigherBidTakesTheContract() {
        MainActivity activity = null;
        Player first = null;
        // Relaunches until the first seat really bid, since a computer seat may also pass with its
        // bid left at -1.
        while (first == null || first.getBidTricks() == -1) {
            activity = launch(GameMode.IHALELIBATAK, table -> table.seats.get(0).getSeat() != Player.TOP);
            first = activity.table.seats.get(0);
            for (Player seat : activity.table.seats) if (seat != first && seat.getSeat() != Player.TOP) seat.setPassed(true);
            settle();
        }
        GameTable table = activity.table;
        List<String> bids = items(asking());
        assertEquals("PASS", bids.get(0));
        // askBid offers one above the larger of the highest bid and the forced bid, so, for
        // example, a first seat at 8 gives PASS, 9 and upwards when 8 is not below the forced bid.
        assertEquals(String.valueOf(first.getBidTricks() + 1), bids.get(1));
        answer(bids.get(1));
        // The rebid: the outbid seat drops, the person's bid stands without asking again.
        assertTrue(first.hasBid() && table.topSeat.hasBid());
        assertEquals(-1, first.getBidTricks());
        assertEquals(table.topSeat, holder(table));
        assertEquals(Integer.parseInt(bids.get(1)), table.topSeat.getBidTricks());
        // The person holds the contract and picks trump, which every seat takes.
        assertEquals(List.of("SPADES", "HEART", "DIAMOND", "CLUB"), items(asking()));
        answer("HEART");
        for (Player seat : table.seats) assertEquals(Card.HEART, seat.getCurrentSuit());
        assertTrue(activity.status.getText().toString().endsWith("(trump HEART)"));
    }

    @Test
    public void allPassingGivesTheFirstSeatTheForcedBidAndAComputerHolderBuriesInGommeli() {
        MainActivity activity = launch(GameMode.GOMMELIBATAK, table -> table.seats.get(0).getSeat() != Player.TOP);
        GameTable table = activity.table;
        passComputerSeats(table);
        // A seat that passes keeps the trump it chose before.
        table.seats.get(0).setTrumpSuit(Card.DIAMOND);
        settle();
        answer("PASS");
        Player holder = holder(table);
        assertEquals(table.seats.get(0), holder);
        assertEquals(table.getMaxCards(), holder.getBidTricks());
        for (Player seat : table.seats) assertEquals(Card.DIAMOND, seat.getCurrentSuit());
        assertEquals(16, holder.played.size());
        assertTrue(holder.played.containsAll(table.leftoverCards));
        int onTable = 0;
        for (Card card : table.playedCards) if (card.getPile() == holder) onTable++;
        // The holder may already have led a card, so the cards in hand and those on the table
        // together make the 16.
        assertEquals(16, holder.getTotalSuitCount() + onTable);
    }

    @Test
    public void personHoldingTheContractInGommeliBuriesFourForTheLeftovers() {
        MainActivity activity = launch(GameMode.GOMMELIBATAK);
        GameTable table = activity.table;
        passComputerSeats(table);
        settle();
        answer("8");
        answer("SPADES");
        assertEquals(4, activity.partnerHand.getChildCount());
        List<Card> buried = new ArrayList<>();
        // The fourth tap completes the burying, which rebuilds the hand from the seat's cards and
        // has the person lead.
        for (int i = 0; i < 4; i++) {
            View view = activity.hand.getChildAt(i);
            buried.add((Card) view.getTag());
            view.performClick();
        }
        assertNull(activity.buried);
        assertEquals(0, activity.partnerHand.getChildCount());
        assertEquals(16, activity.hand.getChildCount());
        assertEquals(16, table.topSeat.getTotalSuitCount());
        for (int i = 0; i < 16; i++) assertFalse(buried.contains(activity.hand.getChildAt(i).getTag()));
        // Each leftover card is found in the person's seat after the burying.
        for (Card card : table.leftoverCards) assertEquals(card, table.topSeat.findMatchingCard(card));
        assertTrue(activity.topTurn);
    }

    @Test
    public void kozmacaSeatsBidTheirOwnTricksWithSpadesAndPlayStartsFromTheDealSeat() {
        MainActivity activity = launch(GameMode.KOZMACA);
        GameTable table = activity.table;
        settle();
        // In KOZMACA askBid offers every count from 0 up to the 13 cards held, with no PASS.
        assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"), items(asking()));
        answer("3");
        assertEquals(3, table.topSeat.getBidTricks());
        for (Player seat : table.seats) {
            assertEquals(Card.SPADES, seat.getTrumpSuit());
            assertEquals(Card.SPADES, seat.getCurrentSuit());
        }
        assertTrue(activity.playing);
        assertEquals(table.dealIndex % 4, holder(table).getSeat());
    }

    @Test
    public void esliPartnersAndTheShownPartnerHand() {
        MainActivity activity = launch(GameMode.ESLIBATAK,
                table -> table.seats.get(0).getSeat() == Player.BOTTOM || table.seats.get(0).getSeat() == Player.RIGHT);
        GameTable table = activity.table;
        passComputerSeats(table);
        settle();
        answer("PASS");
        Player holder = holder(table);
        Player partner = holder.getPartner();
        assertEquals(table.seats.get(0), holder);
        // The seat numbers of holder and partner add up to BOTTOM plus RIGHT, so the two sit in
        // those two seats.
        assertEquals(Player.BOTTOM + Player.RIGHT, holder.getSeat() + partner.getSeat());
        assertEquals(table.getSeatByPosition(Player.LEFT), table.topSeat.getPartner());
        assertEquals(7, partner.getBidTricks());
        // The partner's cards are the only views in partnerHand, and none of them has been played
        // yet.
        assertEquals(partner.getTotalSuitCount(), activity.partnerHand.getChildCount());
        for (int i = 0; i < activity.partnerHand.getChildCount(); i++) {
            Card card = (Card) activity.partnerHand.getChildAt(i).getTag();
            assertEquals(partner, card.getPile());
            assertFalse(table.playedCards.contains(card));
        }
    }

    @Test
    public void personMayPlayOnlyTheCardsMarkedLegal() {
        // A hand may offer no card to refuse, so up to 20 hands are tried and the test returns
        // after its first refusal.
        for (int hands = 0; hands < 20; hands++) {
            MainActivity activity = launch(GameMode.IHALELIBATAK);
            passComputerSeats(activity.table);
            settle();
            answer("PASS");
            for (int trick = 0; trick < 13 && activity.topTurn; trick++) {
                View refused = null, legal = null;
                for (int i = 0; i < activity.hand.getChildCount(); i++) {
                    View view = activity.hand.getChildAt(i);
                    if (((Card) view.getTag()).getSelected()) legal = view;
                    else refused = view;
                }
                int played = activity.table.playedCards.size();
                // A refused tap must change nothing: the status reports it, no card reaches the
                // table and the view stays in the hand.
                if (refused != null) {
                    refused.performClick();
                    assertTrue(activity.status.getText().toString().startsWith("Not allowed"));
                    assertEquals(played, activity.table.playedCards.size());
                    assertTrue(activity.hand.indexOfChild(refused) >= 0);
                    legal.performClick();
                    assertEquals(played + 1, activity.table.playedCards.size());
                    assertEquals(-1, activity.hand.indexOfChild(legal));
                    return;
                }
                legal.performClick();
                settle();
            }
        }
        throw new AssertionError("the person never had a card to refuse");
    }
}
