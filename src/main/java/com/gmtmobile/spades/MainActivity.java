package com.gmtmobile.spades;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.Card;
import unnamed.GameTable;
import unnamed.Player;

/**
 * The app's start and screen. The person holding the phone plays the seat Player.TOP; GameTable
 * runs the deal and the auction and calls back here, and the other seats play themselves.
 */
public class MainActivity extends Activity {
    public static final long PLAY_DELAY = 500;

    public GameTable table;
    public TextView status;
    public ViewGroup hand, partnerHand;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index in table.seats of the seat that leads the trick.
     */
    public int leader;
    public boolean topTurn;
    public boolean playing;
    /**
     * The person's cards picked to bury in GOMMELIBATAK; null outside the burying.
     */
    public List<ImageView> buried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        status = findViewById(R.id.status);
        hand = findViewById(R.id.hand);
        partnerHand = findViewById(R.id.partner_hand);
        String mode = getIntent().getStringExtra("mode");
        table = GameTable.create();
        table.setupTable(this, new Random().nextInt(4),
                mode == null ? GameTable.GameMode.IHALELIBATAK : GameTable.GameMode.valueOf(mode));
        String[] labels = getResources().getStringArray(R.array.seat_labels);
        for (int i = 0; i < table.seats.size(); i++) {
            table.seats.get(i).setLabel(labels[table.seats.get(i).getSeat()]);
        }
        table.computeCardSize(getResources().getDisplayMetrics().widthPixels, null);
        showCards(hand, table.topSeat.getHandHalves());
        showSeats();
        table.startBidding(this);
    }

    /**
     * Shows each list of cards face up as one arc, the lists one below the other.
     */
    public void showCards(ViewGroup container, List<List<Card>> halves) {
        container.removeAllViews();
        for (int h = 0; h < halves.size(); h++) {
            List<ImageView> views = new ArrayList<>();
            for (Card card : halves.get(h)) {
                if (card.getPosition() == null) card.setPosition(new Point(0, 0));
                ImageView view = new ImageView(this);
                view.setImageResource(card.getId());
                view.setTag(card);
                view.setContentDescription(card.describe());
                if (container == hand) view.setOnClickListener(this::onCardTap);
                container.addView(view);
                views.add(view);
            }
            if (views.isEmpty()) continue;
            table.animateCardsTo(views, container);
            for (ImageView view : views) {
                Card card = (Card) view.getTag();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(card.getColumn(), card.getRow());
                params.topMargin = h * card.getRow();
                view.setLayoutParams(params);
            }
        }
    }

    public void showSeats() {
        int[] ids = {R.id.seat_top, R.id.seat_bottom, R.id.seat_left, R.id.seat_right};
        for (Player seat : table.seats) {
            ((TextView) findViewById(ids[seat.getSeat()])).setText(
                    seat.getLabel() + ": bid " + seat.describeBid() + ", tricks " + seat.getTurnCount());
        }
    }

    /**
     * Once play has begun, the trump is named after the text.
     */
    public void say(String text) {
        status.setText(playing ? text + " (trump " + Card.suitNameOf(table.topSeat.getCurrentSuit()) + ")" : text);
    }

    public void showCurrentPlayer(Player player, boolean active) {
        showSeats();
        if (active) say("Turn: " + player.getLabel());
    }

    /**
     * Called after each seat's turn in the auction; the computer seats have bid by then, and the
     * person is asked here.
     */
    public void handleCardClick(Player seat) {
        if (seat.getSeat() != Player.TOP) {
            afterBid(seat);
        } else if (seat.isPassed()) {
            // Outbid since its last turn, the person drops out like the other seats.
            seat.setPassed(false);
            seat.setBidTricks(-1);
            table.onTopSeatBid(false);
            afterBid(seat);
        } else if (seat.hasBid()) {
            // Going round again without being outbid: the bid stands.
            table.onTopSeatBid(true);
            afterBid(seat);
        } else {
            askBid(seat);
        }
    }

    /**
     * In KOZMACA the person names its own tricks; otherwise it passes or bids above both the
     * highest bid so far and the forced bid.
     */
    public void askBid(final Player seat) {
        boolean kozmaca = table.gameMode == GameTable.GameMode.KOZMACA;
        final List<String> items = new ArrayList<>();
        if (!kozmaca) items.add("PASS");
        int low = kozmaca ? 0 : Math.max(table.findHighestSeat().getBidTricks(), table.getMaxCards()) + 1;
        for (int bid = low; bid <= seat.getTotalSuitCount(); bid++) items.add(String.valueOf(bid));
        new AlertDialog.Builder(this).setTitle("Your bid").setCancelable(false)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    boolean bidPlaced = !items.get(which).equals("PASS");
                    seat.setBidTricks(bidPlaced ? Integer.parseInt(items.get(which)) : -1);
                    table.onTopSeatBid(bidPlaced);
                    afterBid(seat);
                }).show();
    }

    /**
     * Outside KOZMACA every seat that bid below the highest is outbid, and drops out at its next
     * turn; then the auction goes on.
     */
    public void afterBid(Player seat) {
        if (table.gameMode != GameTable.GameMode.KOZMACA) {
            Player highest = table.findHighestSeat();
            for (Player other : table.seats) {
                if (other != highest && other.getBidTricks() != -1) other.setPassed(true);
            }
        }
        showSeats();
        say(seat.getLabel() + " bids " + seat.describeBid());
        table.runBiddingStep(table.pendingSeats, this);
    }

    public void showTrumpSelection() {
        final int[] suits = {Card.SPADES, Card.HEART, Card.DIAMOND, Card.CLUB};
        String[] names = new String[suits.length];
        for (int i = 0; i < suits.length; i++) names[i] = Card.suitNameOf(suits[i]);
        new AlertDialog.Builder(this).setTitle("Trump").setCancelable(false)
                .setItems(names, (dialog, which) -> {
                    table.topSeat.setTrumpSuit(suits[which]);
                    if (table.gameMode == GameTable.GameMode.GOMMELIBATAK) {
                        buried = new ArrayList<>();
                        showCards(partnerHand, Collections.singletonList(table.leftoverCards));
                        say("These 4 are yours: tap 4 of your cards to bury");
                    } else {
                        onTrickPlayed(table.topSeat);
                    }
                }).show();
    }

    /**
     * A computer seat holding the contract in GOMMELIBATAK buries its 4 cards, then leads.
     */
    public void highlightPlayer(Player player) {
        player.replaceTableCards(player.getBestCardsToPass(), table.leftoverCards);
        onTrickPlayed(player);
    }

    public void showTrickCards(Player seat) {
        table.computeCardSize(getResources().getDisplayMetrics().widthPixels, seat);
        showCards(partnerHand, seat.getHandHalves());
    }

    /**
     * Starts a trick with seat leading. The first trick is led by the contract holder, whose trump
     * then becomes every seat's suit.
     */
    public void onTrickPlayed(Player seat) {
        if (!playing) {
            playing = true;
            for (Player each : table.seats) each.suit = seat.getTrumpSuit();
        }
        leader = table.seats.indexOf(seat);
        playNext();
    }

    public void playNext() {
        if (isFinishing()) return;
        List<Player> seats = table.seats;
        if (table.playedCards.size() == seats.size()) {
            endTrick();
            return;
        }
        Player seat = seats.get((leader + table.playedCards.size()) % seats.size());
        if (seat.getSeat() != Player.TOP) {
            play(seat, table.playedCards.isEmpty() ? table.drawCard(seat) : table.getBottomCard(seat));
            return;
        }
        if (table.playedCards.isEmpty()) {
            seat.setAllCardsFlag(true);
        } else {
            seat.setAllCardsFlag(false);
            table.resetSeat(seat);
        }
        topTurn = true;
        say("Your turn." + describeTable());
    }

    public String describeTable() {
        StringBuilder text = new StringBuilder();
        for (Card card : table.playedCards) text.append(' ').append(card.getPile().getLabel()).append(": ").append(card.describe()).append('.');
        return text.toString();
    }

    public void play(Player seat, Card card) {
        table.addPlayedCard(card);
        table.distributeCard(card);
        View view = partnerHand.findViewWithTag(card);
        if (view != null) partnerHand.removeView(view);
        say(seat.getLabel() + " plays " + card.describe() + "." + describeTable());
        handler.postDelayed(this::playNext, PLAY_DELAY);
    }

    public void onCardTap(View view) {
        Card card = (Card) view.getTag();
        if (buried != null) {
            bury(view);
        } else if (topTurn && !card.getSelected()) {
            say("Not allowed: " + card.describe() + "." + describeTable());
        } else if (topTurn) {
            topTurn = false;
            table.topSeat.removeFromSuitList(card);
            hand.removeView(view);
            play(table.topSeat, card);
        }
    }

    /**
     * With 4 cards picked, the leftover cards take their place and the person leads.
     */
    public void bury(View view) {
        if (!buried.contains(view)) {
            buried.add((ImageView) view);
            view.setAlpha(0.5f);
        }
        if (buried.size() == 4) {
            table.bindViews(buried);
            buried = null;
            partnerHand.removeAllViews();
            showCards(hand, table.topSeat.getHandHalves());
            onTrickPlayed(table.topSeat);
        }
    }

    public void endTrick() {
        Player winner = table.findWinningSeat();
        winner.nextTurn();
        String text = winner.getLabel() + " takes the trick." + describeTable();
        table.clearRound();
        showSeats();
        if (table.topSeat.getTotalSuitCount() > 0) {
            say(text);
            handler.postDelayed(() -> onTrickPlayed(winner), PLAY_DELAY);
            return;
        }
        StringBuilder over = new StringBuilder("The hand is over.");
        for (Player seat : table.seats) {
            over.append(' ').append(seat.getLabel()).append(": ").append(seat.getTurnCount())
                    .append(" tricks, bid ").append(seat.describeBid()).append('.');
        }
        say(over.toString());
    }
}
