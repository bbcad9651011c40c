/*
 * Holds one row of DashboardResponse's data list, all as strings. The constructor sets the eleven
 * fields from md to wct. The six fields from upi_id to isUpiValid have neither setter nor
 * parameter, so only field binding such as Gson's fills them, and they are null otherwise.
 */
package com.calteto.rajdarbarinfo.model;

public class DashboardResponseData {

    private String md, mad, mw, maw, mt, mat, mbt, mabt, wb, wot, wct;

    private String upi_id, merchantupi_name, playstar_min_bid, playstar_rate_amount, playstar_win_amount, isUpiValid;

    public DashboardResponseData(String md, String mad, String mw, String maw, String mt, String mat, String mbt, String mabt, String wb, String wot, String wct) {
        this.md = md;
        this.mad = mad;
        this.mw = mw;
        this.maw = maw;
        this.mt = mt;
        this.mat = mat;
        this.mbt = mbt;
        this.mabt = mabt;
        this.wb = wb;
        this.wot = wot;
        this.wct = wct;
    }

    /**
     * Stored as text: Gson reads a JSON true into this field as the string true, so checks must
     * compare strings with equals.
     */
    public String getIsUpiValid() {
        return isUpiValid;
    }

    public String getMd() {
        return md;
    }

    public String getMad() {
        return mad;
    }

    public String getMw() {
        return mw;
    }

    public String getMaw() {
        return maw;
    }

    public String getMt() {
        return mt;
    }

    public String getMat() {
        return mat;
    }

    public String getMbt() {
        return mbt;
    }

    public String getMabt() {
        return mabt;
    }

    public String getWb() {
        return wb;
    }

    public String getWot() {
        return wot;
    }

    public String getWct() {
        return wct;
    }

    public String getMerchantupi_name() {
        return merchantupi_name;
    }

    public String getUpi_id() {
        return upi_id;
    }

    /**
     * Getter and field names differ here: getPlaystarMinBid reads playstar_min_bid, and the next
     * two follow the same pattern. Decoding matches the JSON key to the field name, not to the
     * getter.
     */
    public String getPlaystarMinBid() {
        return playstar_min_bid;
    }

    public String getPlaystarRateAmount() {
        return playstar_rate_amount;
    }

    public String getPlaystarWinAmount() {
        return playstar_win_amount;
    }


}
