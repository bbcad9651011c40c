/*
 * Holds one past bet as round id, number, amount and status. All four are strings kept exactly as
 * passed to the constructor, with no parsing, trimming or null checks.
 */
package com.calteto.rajdarbarinfo.playstar.model;

public class LotteryHistoryItem {
    private final String roundId;
    private final String number;
    private final String amount;
    private final String status;

    public LotteryHistoryItem(String roundId, String number, String amount, String status) {
        this.roundId = roundId;
        this.number = number;
        this.amount = amount;
        this.status = status;
    }

    public String getRoundId() {
        return roundId;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
