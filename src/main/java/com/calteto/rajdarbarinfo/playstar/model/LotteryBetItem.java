/*
 * Holds one bettable number with its icon resource and the amount typed for it. Number and icon
 * are fixed at construction, while the amount starts as an empty string and is replaced through
 * setAmount.
 */
package com.calteto.rajdarbarinfo.playstar.model;

public class LotteryBetItem {
    private final int number;
    private final int iconResId;
    private String amount = "";

    public LotteryBetItem(int number, int iconResId) {
        this.number = number;
        this.iconResId = iconResId;
    }

    public int getNumber() {
        return number;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
