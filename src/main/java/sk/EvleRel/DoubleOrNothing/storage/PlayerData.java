/*
 * Holds a mutable per-player record of wins, losses, net profit and whether bet broadcasts are
 * shown. StorageManager builds it from data.yml and writes it back.
 */
package sk.EvleRel.DoubleOrNothing.storage;

public class PlayerData {

    private int wins;
    private int losses;
    private long profit;
    private boolean displayBroadcastMessages;

    public PlayerData(int wins, int losses, long profit, boolean displayBroadcastMessages) {
        this.wins = wins;
        this.losses = losses;
        this.profit = profit;
        this.displayBroadcastMessages = displayBroadcastMessages;
    }

    /**
     * A win adds the stake to profit and a loss subtracts it, so profit can go negative. For
     * example, a single loss of 100 gives -100.
     */
    public void addGame(boolean win, long amount) {
        if (win) {
            wins++;
            profit += amount;
        } else {
            losses++;
            profit -= amount;
        }
    }

    /**
     * Leaves the broadcast setting as it is.
     */
    public void resetData() {
        wins = 0;
        losses = 0;
        profit = 0;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public long getProfit() {
        return profit;
    }

    /**
     * Rounded down. For example, 2 wins and 1 loss give 200 / 3 = 66, and no games give 0 instead
     * of a division by zero.
     */
    public int getWinPercentage() {
        return wins + losses == 0 ? 0 : wins * 100 / (wins + losses);
    }

    public boolean isDisplayBroadcastMessages() {
        return displayBroadcastMessages;
    }

    public void setDisplayBroadcastMessages(boolean displayBroadcastMessages) {
        this.displayBroadcastMessages = displayBroadcastMessages;
    }
}
