/*
 * Gson model of the dashboard reply: a status flag and message, lists of data rows, payment
 * details, notifications, slider images and two game lists, plus links, display texts, version and
 * update flags and many plain string values. Fields with @SerializedName map to the JSON key named
 * there; the rest map to keys equal to their own names under Gson's default naming. The
 * constructor takes status through game2 and the plain strings. The link, text and update fields
 * have setters instead, and isUpiValid has neither.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable lets the object be written whole; Java serialization then walks every list
 * field and each element in it as well.
 */
public class DashboardResponse implements Serializable {

    /**
     * A missing status key leaves this primitive at false, so false can mean either a failed reply
     * or no status sent at all.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A missing key or a JSON null leaves this list null, while an empty array gives an empty
     * list, so null must be checked before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<DashboardResponseData> data;

    /**
     * Gson builds each element from an object whose keys ahn, Ifsc, upi, BankName,
     * BankAccountNumber, an and PaytmUpi must match the field names case for case.
     */
    @SerializedName("payment")
    @Expose
    private List<DashboardPayment> payment;

    /**
     * notifications is a list of PaymentResponseData. It is separate from the single notification
     * string further down, which comes from its own key.
     */
    @SerializedName("notifications")
    @Expose
    private List<PaymentResponseData> notifications;

    /**
     * Each slider element carries only a file string.
     */
    @SerializedName("slider")
    @Expose
    private List<DashboardSlider> slider;

    /**
     * game and game2 share the DashboardGame type but come from separate keys and stay separate
     * lists.
     */
    @SerializedName("game")
    @Expose
    private List<DashboardGame> game;
    @SerializedName("game2")
    @Expose
    private List<DashboardGame> game2;

    /**
     * The link strings are stored as sent; nothing here checks that they are well-formed URLs.
     */
    @SerializedName("facebook_link")
    @Expose
    private String facebook_link;

    @SerializedName("telegram_link")
    @Expose
    private String telegram_link;

    @SerializedName("youtube_link")
    @Expose
    private String youtube_link;

    @SerializedName("instagram_link")
    @Expose
    private String instagram_link;

    @SerializedName("addfundtxt")
    @Expose
    private String addfundtxt;

    /**
     * Boxed Boolean: a missing key leaves null, and unboxing that, as in if (getVersion_status()),
     * throws NullPointerException. Boolean.TRUE.equals(getVersion_status()) reads null as false.
     */
    @SerializedName("version_status")
    @Expose
    private Boolean version_status;

    @SerializedName("version_txt")
    @Expose
    private String version_txt;
    @SerializedName("howtoplay")
    @Expose
    private String howtoplay;

    @SerializedName("btn_txt_link")
    @Expose
    private String btn_txt_link;

    @SerializedName("btn_txt")
    @Expose
    private String btn_txt;

    @SerializedName("howtoplaypage")
    @Expose
    private String howtoplaypage;

    @SerializedName("deposit_link")
    @Expose
    private String deposit_link;

    /**
     * The key is withdrwal_link, spelled exactly as here; a reply using any other spelling leaves
     * the field null.
     */
    @SerializedName("withdrwal_link")
    @Expose
    private String withdrwal_link;

    @SerializedName("game_logo_path")
    @Expose
    private String game_logo_path;
    @SerializedName("poptext")
    @Expose
    private String poptext;

    /**
     * popupid is kept as a string, so an id sent as the JSON number 12 is read as the text 12.
     */
    @SerializedName("popupid")
    @Expose
    private String popupid;

    @SerializedName("update_message")
    @Expose
    private String update_message;

    /**
     * Primitive boolean, so a reply without force_update reads as false, unlike version_status,
     * which reads as null.
     */
    @SerializedName("force_update")
    @Expose
    private boolean force_update;

    private String isUpiValid;

    /**
     * Each of these is an independent string with no setter. Pairs such as digit1 and digit11, or
     * star4 and star44, are separate fields read through separate getters.
     */
    private String wallet, gpay, phonepay, paytm, bankname, accountno, name, ifsc, call, whatsapp, call2, email, htp, digit1, digit2, digit22, digit11, digit3, digit33, digit4, digit44, digit5, digit55, panna1, panna11, panna2, panna22, panna3, panna33, sangam1, sangam2, sangam11, sangam22, urll, notification, usercall, account, star1, star2, star3, star4, star11, star22, star33, star44;

    /**
     * Parameters are not in field order. digit comes as digit1, digit11, digit2, digit22 and so
     * on, panna as panna1, panna2, panna3 then panna11, panna22, panna33, and star as star1,
     * star11, star2, star22. Since all are Strings, a swap still compiles. Without a registered
     * InstanceCreator, Gson does not call this constructor, because the class has no no-argument
     * one, so decoded objects get only what the JSON holds.
     */
    public DashboardResponse(boolean status, String message, List<DashboardResponseData> data, List<DashboardPayment> payment, List<PaymentResponseData> notifications, List<DashboardSlider> slider, List<DashboardGame> game, List<DashboardGame> game2, String wallet, String gpay, String phonepay, String paytm, String bankname, String accountno, String name, String ifsc, String call, String whatsapp, String call2, String email, String htp, String digit1, String digit11, String digit2, String digit22, String digit3, String digit33, String digit4, String digit44, String digit5, String digit55, String panna1, String panna2, String panna3, String panna11, String panna22, String panna33, String sangam1, String sangam2, String sangam11, String sangam22, String urll, String notification, String usercall, String account, String star1, String star11, String star2, String star22, String star3, String star33, String star4, String star44) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.payment = payment;
        this.notifications = notifications;
        this.slider = slider;
        this.game = game;
        this.game2 = game2;
        this.wallet = wallet;
        this.gpay = gpay;
        this.phonepay = phonepay;
        this.paytm = paytm;
        this.bankname = bankname;
        this.accountno = accountno;
        this.name = name;
        this.ifsc = ifsc;
        this.call = call;
        this.whatsapp = whatsapp;
        this.call2 = call2;
        this.email = email;
        this.htp = htp;
        this.digit1 = digit1;
        this.digit11 = digit11;
        this.digit2 = digit2;
        this.digit22 = digit22;
        this.digit3 = digit3;
        this.digit33 = digit33;
        this.digit4 = digit4;
        this.digit44 = digit44;
        this.digit5 = digit5;
        this.digit55 = digit55;
        this.panna1 = panna1;
        this.panna2 = panna2;
        this.panna3 = panna3;
        this.panna11 = panna11;
        this.panna22 = panna22;
        this.panna33 = panna33;
        this.sangam1 = sangam1;
        this.sangam2 = sangam2;
        this.sangam11 = sangam11;
        this.sangam22 = sangam22;
        this.urll = urll;
        this.notification = notification;
        this.usercall = usercall;
        this.account = account;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star11 = star11;
        this.star22 = star22;
        this.star33 = star33;
        this.star44 = star44;
    }

    /**
     * No constructor parameter or setter fills isUpiValid, so it is non-null only when decoded
     * from a key of that name.
     */
    public String getIsUpiValid() {
        return isUpiValid;
    }

    public String getStar1() {
        return star1;
    }

    public String getStar2() {
        return star2;
    }

    public String getStar3() {
        return star3;
    }

    public List<PaymentResponseData> getNotifications() {
        return notifications;
    }

    public String getStar4() {
        return star4;
    }

    public String getStar11() {
        return star11;
    }

    public String getStar22() {
        return star22;
    }

    public String getStar33() {
        return star33;
    }

    public String getStar44() {
        return star44;
    }

    public String getAccount() {
        return account;
    }

    public String getUsercall() {
        return usercall;
    }

    public String getNotification() {
        return notification;
    }

    public String getUrll() {
        return urll;
    }

    public String getCall2() {
        return call2;
    }

    public String getEmail() {
        return email;
    }

    public String getHtp() {
        return htp;
    }

    public String getDigit1() {
        return digit1;
    }

    public String getDigit11() {
        return digit11;
    }

    public String getDigit2() {
        return digit2;
    }

    public String getDigit22() {
        return digit22;
    }

    public String getPanna1() {
        return panna1;
    }

    public String getPanna2() {
        return panna2;
    }

    public String getPanna3() {
        return panna3;
    }

    public String getPanna11() {
        return panna11;
    }

    public String getPanna22() {
        return panna22;
    }

    public String getPanna33() {
        return panna33;
    }

    public String getSangam1() {
        return sangam1;
    }

    public String getSangam2() {
        return sangam2;
    }

    public String getSangam11() {
        return sangam11;
    }

    public String getSangam22() {
        return sangam22;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the list itself, so a caller adding or removing elements changes this object too.
     */
    public List<DashboardResponseData> getData() {
        return data;
    }

    public List<DashboardPayment> getPayment() {
        return payment;
    }

    public List<DashboardSlider> getSlider() {
        return slider;
    }

    public String getWallet() {
        return wallet;
    }

    public List<DashboardGame> getGame() {
        return game;
    }

    public List<DashboardGame> getGame2() {
        return game2;
    }

    public String getGpay() {
        return gpay;
    }

    public String getPhonepay() {
        return phonepay;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccountno() {
        return accountno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getCall() {
        return call;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getName() {
        return name;
    }

    public String getDigit3() {
        return digit3;
    }

    public String getDigit33() {
        return digit33;
    }

    public String getDigit4() {
        return digit4;
    }

    public String getDigit44() {
        return digit44;
    }

    public String getDigit5() {
        return digit5;
    }

    public String getDigit55() {
        return digit55;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    public String getFacebook_link() {
        return facebook_link;
    }

    public void setFacebook_link(String facebook_link) {
        this.facebook_link = facebook_link;
    }

    public String getTelegram_link() {
        return telegram_link;
    }

    public void setTelegram_link(String telegram_link) {
        this.telegram_link = telegram_link;
    }

    public String getInstagram_link() {
        return instagram_link;
    }

    public void setInstagram_link(String instagram_link) {
        this.instagram_link = instagram_link;
    }

    public String getAddfundtxt() {
        return addfundtxt;
    }

    public void setAddfundtxt(String addfundtxt) {
        this.addfundtxt = addfundtxt;
    }

    /**
     * Can be null; see the field above.
     */
    public Boolean getVersion_status() {
        return version_status;
    }

    public void setVersion_status(Boolean version_status) {
        this.version_status = version_status;
    }

    public String getVersion_txt() {
        return version_txt;
    }

    public void setVersion_txt(String version_txt) {
        this.version_txt = version_txt;
    }

    public String getHowtoplay() {
        return howtoplay;
    }

    public void setHowtoplay(String howtoplay) {
        this.howtoplay = howtoplay;
    }

    public String getBtn_txt_link() {
        return btn_txt_link;
    }

    public void setBtn_txt_link(String btn_txt_link) {
        this.btn_txt_link = btn_txt_link;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getHowtoplaypage() {
        return howtoplaypage;
    }

    public void setHowtoplaypage(String howtoplaypage) {
        this.howtoplaypage = howtoplaypage;
    }

    public String getDeposit_link() {
        return deposit_link;
    }

    public void setDeposit_link(String deposit_link) {
        this.deposit_link = deposit_link;
    }

    public String getWithdrwal_link() {
        return withdrwal_link;
    }

    public void setWithdrwal_link(String withdrwal_link) {
        this.withdrwal_link = withdrwal_link;
    }

    public String getGame_logo_path() {
        return game_logo_path;
    }

    public void setGame_logo_path(String game_logo_path) {
        this.game_logo_path = game_logo_path;
    }

    public String getPoptext() {
        return poptext;
    }

    public void setPoptext(String poptext) {
        this.poptext = poptext;
    }

    public String getPopupid() {
        return popupid;
    }

    public void setPopupid(String popupid) {
        this.popupid = popupid;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }
}
