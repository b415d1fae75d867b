/*
 * Card models a playing card by rank, suit and id, plus mutable game state: layout position, row
 * and column, group, selection, lock, stage, phase, score, bonus, penalty, its ImageView and the
 * Player pile that holds it. isTrump reads the pile's suit field, so setPile has to come first.
 * describe joins suitName and rankName. compareTo orders cards by rank only, from highest to
 * lowest.
 */
package unnamed;

import android.graphics.Point;
import android.widget.ImageView;

public class Card implements Comparable<Card>{
    public int id;
    public int row;
    public int column;
    public int group = 0;
    public Point position;
    public int rank;
    public int suit;
    /**
     * Suit codes run from 1 to 4; HIDDEN (5) and BLANK (6) are not real suits, so suitName and
     * suitNameOf return an empty string for them. These fields are static but not final, so
     * reassigning one changes every comparison that uses it.
     */
    public static int HEART = 1;
    public static int CLUB = 2;
    public static int DIAMOND = 3;
    public static int SPADES = 4;
    public static int HIDDEN = 5;
    public static int BLANK = 6;


    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Boxed Boolean, so setSelected(null) is accepted, and any caller that then unboxes
     * getSelected throws NullPointerException; locked works the same way.
     */
    public Boolean selected = false;
    public Player pile;
    public int stage =0;
    public int phase = 0;
    public int penalty =0;
    public ImageView view;
    public Boolean locked = false;

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getLocked() {

        return locked;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setPileIndex(int pileIndex) {
        this.pileIndex = pileIndex;
    }

    public int bonus=0;
    public int pileIndex;
    public int score =0;

    public void setScore(int score) {
        this.score = score;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }


    public int getId() {
        return id;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }



    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }




    /**
     * Leaves rank, suit and id at 0 and pile null; suit 0 matches no named suit, so suitName
     * returns an empty string.
     */
    public Card() {
    }

    public Card(int rank, int suit, int id) {
        this.suit = suit;
        this.rank = rank;
        this.id = id;
    }

    public Boolean getSelected() {
        return selected;
    }

    /**
     * True when the card is of the owning pile's trump suit, its suit field, so setPile must have
     * been called first; with no pile this throws NullPointerException.
     */
    public Boolean isTrump(){

        if (this.getSuit() == pile.suit){
            return true;
        }
        else{
            return false;
        }
    }

    public void setPile(Player pile) {
        this.pile = pile;
    }


    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getPenalty() {
        return penalty;
    }

    public Player getPile() {
        return pile;
    }


    public int getStage() {
        return stage;
    }

    public int getPhase() {
        return phase;
    }

    public int getSuit(){
        return suit;

    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Static form of suitName that takes a suit code directly; any unknown code gives an empty
     * string.
     */
    public static String suitNameOf(int num){
        String name = "";
        if(num == Card.SPADES) name = "SPADES";
        else if(num == Card.HEART) name = "HEART";
        else if(num == Card.DIAMOND) name = "DIAMOND";
        else if(num == Card.CLUB) name = "CLUB";
        return name;
    }

    /**
     * For example, rank 13 with suit 1 gives "HEART ACE".
     */
    public String describe(){
        return suitName() + " " + rankName();
    }
    public int getScore(){
        return score;
    }


    public int getRank(){
        return rank;
    }

    public int getBonus() {
        return bonus;
    }

    public int getPileIndex() {
        return pileIndex;
    }

    /**
     * Ranks 13 down to 10 map to ACE, KING, QUEEN and JACK; any other rank prints rank + 1, so
     * rank 1 gives "2" and rank 9 gives "10".
     */
    public final String rankName(){
        if(getRank() == 13) return "ACE";
        else if(getRank() == 12)  return "KING";
        else if(getRank() == 11) return "QUEEN";
        else if(getRank() == 10) return "JACK";
        else return "" + (getRank() + 1);
    }

    public final String suitName(){
        String name = "";
        if (getSuit() == SPADES) name = "SPADES";
        else if (getSuit() == HEART) name = "HEART";
        else if (getSuit() == DIAMOND) name = "DIAMOND";
        else if (getSuit() == CLUB) name = "CLUB";
        return name;
    }



    /**
     * A higher rank returns -1, so sorting puts an ACE (13) first; equal ranks return 0 whatever
     * their suits.
     */
    @Override
    public int compareTo(Card card) {

        if(getRank() > card.getRank()){
            return -1;
        }
        else if(getRank() < card.getRank()){
            return 1;
        }
        else{
            return 0;
        }


    }
}
