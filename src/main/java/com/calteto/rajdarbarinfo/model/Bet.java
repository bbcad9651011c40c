package com.calteto.rajdarbarinfo.model;

/**
 * One Play Star bet, sent inside LotteryResultSendData.bets.
 */
public class Bet {
    private int number, amount;

    public Bet(int number, int amount) {
        this.number = number;
        this.amount = amount;
    }
}
