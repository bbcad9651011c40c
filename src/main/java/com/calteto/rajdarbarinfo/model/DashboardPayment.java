package com.calteto.rajdarbarinfo.model;

public class DashboardPayment {
    /**
     * Ifsc, BankAccountNumber and PaytmUpi have no constructor parameter or setter.
     * Their getters return whatever field binding stored there, otherwise null.
     */
    private String ahn, Ifsc, upi, BankName, BankAccountNumber, an, PaytmUpi;

    public DashboardPayment(String ahn, String bankName, String an, String upi) {
        this.ahn = ahn;
        this.BankName = bankName;
        this.an = an;
        this.upi = upi;
    }

    public String getAhn() {
        return ahn;
    }

    public String getIfsc() {
        return Ifsc;
    }

    public String getAn() {
        return an;
    }

    public String getUpi() {
        return upi;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getPaytmUpi() {
        return PaytmUpi;
    }
}
