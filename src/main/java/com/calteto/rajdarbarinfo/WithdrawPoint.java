/*
 * Runs a withdrawal form that sends a wallet withdrawal request to a UPI ID or a bank account.
 * Limits, the wallet balance and saved payment details are read from ShareprefManager and written
 * into the form. The UPI option is shown or hidden as the typed amount crosses a stored minimum.
 * On submit the input is checked, then the stored open/close hours are checked, then the request
 * is posted through Retrofit. The limit fields and selectedUpiMode are shared state: loaders and
 * listeners write them, and the amount watcher and submit read them.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.MembershipSendData;
import com.calteto.rajdarbarinfo.model.RegistrationResponse;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WithdrawPoint extends AppCompatActivity {

    private RelativeLayout progressBar;
    private TextView submitadd;

    private EditText accountname;
    private EditText account1;
    private EditText account2;
    private EditText ifsc;

    private LinearLayout screen1;
    private LinearLayout screen2;

    private RadioButton pay1, pay2, pay3, pay4;

    private RadioGroup upiProviderGroup;
    private RadioButton upiPhonePe, upiGoogle, upiPaytm, upiOther;
    private LinearLayout upiInputSection;
    private EditText upiid;

    private EditText amountInput;
    private Button submit;

    /**
     * Empty means no UPI app is chosen. Only the provider listener sets it, and
     * hideUpiInputAndClearProvider resets it. submitWithdrawal refuses a UPI request while it is
     * empty.
     */
    private String selectedUpiMode = "";

    /**
     * These hold defaults until loadBackendData parses the stored limits. A missing or unparsable
     * stored value falls back to these same defaults.
     */
    private int minWithdraw = 0;
    private int maxWithdraw = Integer.MAX_VALUE;
    /**
     * An amount below this hides the UPI option in the amount watcher. At 0, only a negative
     * number hides it.
     */
    private int upiMinimumAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_point);

        // bindViews must run first, because every later setup step reads the view fields it fills.
        // loadBackendData runs before the amount watcher is added, so the UPI minimum is already
        // parsed when the first keystroke arrives.
        bindViews();
        setupBackButton();
        loadBackendData();
        setupPaymentMethods();
        setupAmountWatcher();
        setupSubmitButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so on first start the data is loaded twice. Each
        // resume rewrites the bank fields with any non-empty saved values, replacing what the user
        // typed there.
        loadBackendData();
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progressBar);
        submitadd = findViewById(R.id.submitadd);

        accountname = findViewById(R.id.accountname);
        account1 = findViewById(R.id.account1);
        account2 = findViewById(R.id.account2);
        ifsc = findViewById(R.id.ifsc);

        screen1 = findViewById(R.id.screen1);
        screen2 = findViewById(R.id.screen2);

        pay1 = findViewById(R.id.pay1);
        pay2 = findViewById(R.id.pay2);
        pay3 = findViewById(R.id.pay3);
        pay4 = findViewById(R.id.pay4);

        upiProviderGroup = findViewById(R.id.upiProviderGroup);
        upiPhonePe = findViewById(R.id.upiPhonePe);
        upiGoogle = findViewById(R.id.upiGoogle);
        upiPaytm = findViewById(R.id.upiPaytm);
        upiOther = findViewById(R.id.upiOther);

        upiInputSection = findViewById(R.id.upiInputSection);
        upiid = findViewById(R.id.upiid);

        // The amount the user types comes from the view with id name.
        amountInput = findViewById(R.id.name);
        submit = findViewById(R.id.submit);
    }

    private void setupBackButton() {
        ImageView back = findViewById(R.id.back);

        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Reads every stored value, parses the three limits into fields and fills the labels and bank
     * fields. A lookup that finds no view is skipped, so a layout without one of these views still
     * loads.
     */
    private void loadBackendData() {

        TextView minamount = findViewById(R.id.minamount);
        TextView ntext = findViewById(R.id.ntext);
        TextView submitadd = findViewById(R.id.submitadd);

        String MW = ShareprefManager.getExamData("MW", WithdrawPoint.this);
        String MAW = ShareprefManager.getExamData("MAW", WithdrawPoint.this);
        String isUpiIdamt = ShareprefManager.getExamData("isUpiIdamt", WithdrawPoint.this);

        String wallet = ShareprefManager.getExamData("wallet", WithdrawPoint.this);
        String bankname = ShareprefManager.getExamData("bankname", WithdrawPoint.this);
        String bankaccount = ShareprefManager.getExamData("bankaccount", WithdrawPoint.this);
        String wbank = ShareprefManager.getExamData("wbank", WithdrawPoint.this);

        // safeInt trims before parsing, so " 500 " gives 500. Text like "500.0" or "abc" gives the
        // default instead.
        minWithdraw = safeInt(MW, 0);
        // With no usable stored maximum, Integer.MAX_VALUE leaves the upper limit check unable to
        // reject any int amount.
        maxWithdraw = safeInt(MAW, Integer.MAX_VALUE);
        upiMinimumAmount = safeInt(isUpiIdamt, 0);

        /*
         * submitadd shows the wallet balance.
         */
        if (submitadd != null) {
            if (!TextUtils.isEmpty(wallet)) {
                String walletText = wallet.trim();

                // Adds the rupee sign only when the stored text lacks it, so "₹250" and "250" both
                // display as "₹250".
                if (walletText.startsWith("₹")) {
                    submitadd.setText(walletText);
                } else {
                    submitadd.setText("₹" + walletText);
                }
            } else {
                submitadd.setText("₹0");
            }
        }

        if (minamount != null) {
            minamount.setText("Minimum Withdrawal Amount");
        }

        if (ntext != null) {
            if (!TextUtils.isEmpty(MW)) {
                ntext.setText("Min: ₹" + MW.trim());
            } else {
                ntext.setText("Min: ₹0");
            }
        }

        // Saved details overwrite a field only when they are non-empty. An empty saved value
        // leaves what is already in the field.
        if (accountname != null && !TextUtils.isEmpty(bankname)) {
            accountname.setText(bankname);
        }

        // The same saved number goes into both account fields, so the confirm-match check in
        // submitWithdrawal passes unless the user edits one of them.
        if (!TextUtils.isEmpty(bankaccount)) {
            if (account1 != null) {
                account1.setText(bankaccount);
            }

            if (account2 != null) {
                account2.setText(bankaccount);
            }
        }

        if (ifsc != null && !TextUtils.isEmpty(wbank)) {
            ifsc.setText(wbank);
        }
    }

    /**
     * Sets up the two offered methods, UPI on pay1 and Bank on pay4. Both detail screens start
     * hidden, and the card clicks and checked listeners are wired to switch between them.
     */
    private void setupPaymentMethods() {

        LinearLayout upiMethodCard = findViewById(R.id.upiMethodCard);
        LinearLayout bankMethodCard = findViewById(R.id.bankMethodCard);

        /*
         * Only UPI and Bank are offered; the other radios are hidden.
         */
        if (pay2 != null) {
            pay2.setChecked(false);
            pay2.setVisibility(View.GONE);
        }

        if (pay3 != null) {
            pay3.setChecked(false);
            pay3.setVisibility(View.GONE);
        }

        if (screen1 != null) {
            screen1.setVisibility(View.GONE);
        }

        if (screen2 != null) {
            screen2.setVisibility(View.GONE);
        }

        // Starts with no UPI app chosen and the UPI ID input hidden and empty.
        hideUpiInputAndClearProvider();

        /*
         * UPI card click = pay1 checked.
         * Bank card click = pay4 checked.
         */
        if (upiMethodCard != null) {
            upiMethodCard.setOnClickListener(view -> {
                // A tap on the card selects UPI only while pay1 is visible. Because the amount
                // watcher can hide the card, a tap cannot select UPI for an amount that is too
                // small.
                if (pay1 != null && pay1.getVisibility() == View.VISIBLE) {
                    pay1.setChecked(true);
                }
            });
        }

        if (pay1 != null) {
            pay1.setOnClickListener(view -> pay1.setChecked(true));
        }

        if (bankMethodCard != null) {
            bankMethodCard.setOnClickListener(view -> {
                if (pay4 != null) {
                    pay4.setChecked(true);
                }
            });
        }

        if (pay4 != null) {
            pay4.setOnClickListener(view -> pay4.setChecked(true));
        }

        if (pay1 != null) {
            // Only the checked-true transition changes the layout. When pay1 is unchecked, the
            // pay4 listener or the amount watcher sets the screens.
            pay1.setOnCheckedChangeListener((compoundButton, checked) -> {

                if (checked) {
                    if (pay4 != null && pay4.isChecked()) {
                        // pay1 and pay4 are kept exclusive by these listeners unchecking each
                        // other.
                        pay4.setChecked(false);
                    }

                    if (screen1 != null) {
                        screen1.setVisibility(View.VISIBLE);
                    }

                    if (screen2 != null) {
                        screen2.setVisibility(View.GONE);
                    }

                    setMethodBackground(true);
                }
            });
        }

        if (pay4 != null) {
            pay4.setOnCheckedChangeListener((compoundButton, checked) -> {

                if (checked) {
                    if (pay1 != null && pay1.isChecked()) {
                        pay1.setChecked(false);
                    }

                    if (screen2 != null) {
                        screen2.setVisibility(View.VISIBLE);
                    }

                    if (screen1 != null) {
                        screen1.setVisibility(View.GONE);
                    }

                    // Switching to Bank drops any chosen UPI app and typed ID. Returning to UPI
                    // therefore needs a fresh app choice.
                    hideUpiInputAndClearProvider();

                    setMethodBackground(false);
                }
            });
        }

        setupUpiProviderSelection();

        // Neither card is highlighted until a method is checked.
        setBothNormal();
    }

    private void setupUpiProviderSelection() {

        if (upiProviderGroup == null) {
            return;
        }

        // Maps the checked radio to a method label and, for the three named apps, a stored UPI ID
        // key. RadioGroup.clearCheck reports an id of -1, which reaches the final else and hides
        // the input.
        upiProviderGroup.setOnCheckedChangeListener((group, checkedId) -> {

            String savedUpiId = "";

            if (checkedId == R.id.upiPhonePe) {
                selectedUpiMode = "PhonePe";
                savedUpiId = ShareprefManager.getExamData("wphone", WithdrawPoint.this);

            } else if (checkedId == R.id.upiGoogle) {
                selectedUpiMode = "Google Pay";
                savedUpiId = ShareprefManager.getExamData("wgoogle", WithdrawPoint.this);

            } else if (checkedId == R.id.upiPaytm) {
                selectedUpiMode = "Paytm";
                savedUpiId = ShareprefManager.getExamData("wpaytm", WithdrawPoint.this);

            } else if (checkedId == R.id.upiOther) {
                selectedUpiMode = "UPI";

                /*
                 * Other UPI has no saved ID; it is entered manually.
                 */
                savedUpiId = "";

            } else {
                selectedUpiMode = "";
                savedUpiId = "";
            }

            if (TextUtils.isEmpty(selectedUpiMode)) {
                if (upiInputSection != null) {
                    upiInputSection.setVisibility(View.GONE);
                }
                return;
            }

            if (upiInputSection != null) {
                upiInputSection.setVisibility(View.VISIBLE);
            }

            if (upiid != null) {
                upiid.setHint("Enter UPI ID");

                if (!TextUtils.isEmpty(savedUpiId)) {
                    upiid.setText(savedUpiId);
                    // Moves the cursor to the end of the prefilled ID so the user can edit from
                    // there.
                    upiid.setSelection(upiid.getText().length());
                } else {
                    // Picking an app with no saved ID clears the field, so switching apps discards
                    // an ID the user typed.
                    upiid.setText("");
                }

                upiid.requestFocus();
            }
        });
    }

    /**
     * Resets the UPI choice in one place. It is used at setup, when Bank is chosen, and when the
     * amount falls below the UPI minimum.
     */
    private void hideUpiInputAndClearProvider() {

        selectedUpiMode = "";

        if (upiProviderGroup != null) {
            upiProviderGroup.clearCheck();
        }

        if (upiInputSection != null) {
            upiInputSection.setVisibility(View.GONE);
        }

        if (upiid != null) {
            upiid.setText("");
        }
    }

    /**
     * Re-checks the UPI minimum on every text change. Before the first edit, the card's visibility
     * comes from the layout alone.
     */
    private void setupAmountWatcher() {

        if (amountInput == null) {
            return;
        }

        // The card is looked up once and captured by the watcher for every later change.
        LinearLayout upiMethodCard = findViewById(R.id.upiMethodCard);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

                String amountString = charSequence == null ? "" : charSequence.toString().trim();
                // Empty or non-numeric text counts as 0 here, so with a positive UPI minimum,
                // clearing the field hides UPI.
                int amount = safeInt(amountString, 0);

                // With a minimum of 500, typing "5" then "50" hides UPI and clears the chosen app,
                // and "500" shows the card again. Editing the amount downward past the minimum
                // loses a UPI selection that was already made.
                if (amount < upiMinimumAmount) {
                    if (pay1 != null) {
                        pay1.setChecked(false);
                    }

                    if (upiMethodCard != null) {
                        upiMethodCard.setVisibility(View.GONE);
                    }

                    if (screen1 != null) {
                        screen1.setVisibility(View.GONE);
                    }

                    hideUpiInputAndClearProvider();

                } else {
                    if (upiMethodCard != null) {
                        upiMethodCard.setVisibility(View.VISIBLE);
                    }
                }

                /*
                 * Keep the unused methods hidden and the bank method visible.
                 */
                if (pay2 != null) {
                    pay2.setVisibility(View.GONE);
                }

                if (pay3 != null) {
                    pay3.setVisibility(View.GONE);
                }

                if (pay4 != null) {
                    pay4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setupSubmitButton() {

        if (submit == null) {
            return;
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitWithdrawal();
            }
        });
    }

    /**
     * Checks run in this order: amount, method, method details, then the withdrawal hours. The
     * first failure shows one toast and stops, so a user sees field errors before any time-window
     * message.
     */
    private void submitWithdrawal() {

        if (amountInput == null) {
            toast("Amount field not found");
            return;
        }

        String fill_withdraw = amountInput.getText().toString().trim();

        if (TextUtils.isEmpty(fill_withdraw)) {
            toast("Fill Amount");
            return;
        }

        // The -1 default makes non-numeric text, or a number beyond int range, fail the next
        // check. A typed negative number fails it too.
        int amount = safeInt(fill_withdraw, -1);

        if (amount < 0) {
            toast("Enter Valid Amount");
            return;
        }

        // Both limits are inclusive. With a minimum of 100 and a maximum of 5000, amounts 100 and
        // 5000 pass while 99 and 5001 are refused.
        if (amount < minWithdraw) {
            toast("Minimum Amount Withdraw is " + minWithdraw + " Rs");
            return;
        }

        if (amount > maxWithdraw) {
            toast("Maximum Amount Withdraw is " + maxWithdraw + " Rs");
            return;
        }

        // Checked state is read directly from the two radios, so a UPI choice cleared by the
        // amount watcher counts as no method.
        boolean upiSelected = pay1 != null && pay1.isChecked();
        boolean bankSelected = pay4 != null && pay4.isChecked();

        if (!upiSelected && !bankSelected) {
            toast("Select Method");
            return;
        }

        String withdraw_method;
        String bankmsg;

        if (upiSelected) {

            if (TextUtils.isEmpty(selectedUpiMode)) {
                toast("Select UPI App");
                return;
            }

            if (upiid == null) {
                toast("UPI field not found");
                return;
            }

            String upiNumber = upiid.getText().toString().trim();

            if (TextUtils.isEmpty(upiNumber)) {
                toast("Enter UPI ID");
                return;
            }

            // The method sent is "PhonePe", "Google Pay", "Paytm" or "UPI" for the Other option.
            withdraw_method = selectedUpiMode;

            // Builds the message as a prefix plus the ID. For example, Google Pay with ID a@b
            // gives "Google - a@b", and the Other option gives "Other UPI - a@b".
            if ("Google Pay".equals(selectedUpiMode)) {
                bankmsg = "Google - " + upiNumber;
            } else if ("PhonePe".equals(selectedUpiMode)) {
                bankmsg = "PhonePe - " + upiNumber;
            } else if ("Paytm".equals(selectedUpiMode)) {
                bankmsg = "Paytm - " + upiNumber;
            } else {
                bankmsg = "Other UPI - " + upiNumber;
            }

        } else {

            String aname = accountname == null ? "" : accountname.getText().toString().trim();
            String abank = account1 == null ? "" : account1.getText().toString().trim();
            String abank_c = account2 == null ? "" : account2.getText().toString().trim();
            String ifsc_code = ifsc == null ? "" : ifsc.getText().toString().trim();

            if (TextUtils.isEmpty(aname)) {
                toast("Fill Account Holder Name");
                return;
            }

            if (TextUtils.isEmpty(abank)) {
                toast("Fill Account Number");
                return;
            }

            if (TextUtils.isEmpty(abank_c)) {
                toast("Fill Confirm Account Number");
                return;
            }

            // The comparison is exact after trimming, so a difference in inner spacing or leading
            // zeros counts as a mismatch.
            if (!abank.equals(abank_c)) {
                toast("Account Number & Confirm Account Number Not Match");
                return;
            }

            if (TextUtils.isEmpty(ifsc_code)) {
                toast("Fill IFSC Code");
                return;
            }

            withdraw_method = "Bank";
            // With holder A, account 123 and code X, the message is " - A - 123 X".
            bankmsg = " - " + aname + " - " + abank + " " + ifsc_code;
        }

        // The hours are read only after every field passes, and the request is sent only if the
        // current time is inside them.
        String wopen = ShareprefManager.getExamData("WOPEN", WithdrawPoint.this);
        String wclose = ShareprefManager.getExamData("WCLOSE", WithdrawPoint.this);

        if (!isWithdrawalTime(wopen, wclose)) {
            return;
        }

        sendWithdrawal(fill_withdraw, withdraw_method, bankmsg);
    }

    /**
     * Returns true when the current time is inside the stored HH:mm window. Any missing or
     * unparsable time shows a toast and returns false.
     */
    private boolean isWithdrawalTime(String withdrawOpen, String withdrawClose) {

        if (TextUtils.isEmpty(withdrawOpen) || TextUtils.isEmpty(withdrawClose)) {
            toast("Withdrawal time is not available");
            return false;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Non-lenient parsing makes out-of-range values such as "25:00" throw ParseException
            // instead of rolling over.
            sdf.setLenient(false);

            Date startTime = sdf.parse(withdrawOpen);
            Date endTime = sdf.parse(withdrawClose);

            Calendar calendar = Calendar.getInstance();

            // The current hour and minute are formatted and parsed with the same formatter. All
            // three Dates then share one base day and differ only in time of day.
            String currentTimeString = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            );

            Date currentTime = sdf.parse(currentTimeString);

            if (startTime == null || endTime == null || currentTime == null) {
                toast("Invalid withdrawal time");
                return false;
            }

            boolean blocked;

            // Both ends are allowed. With 10:00 to 18:00, 10:00 and 18:00 pass while 09:59 and
            // 18:01 are blocked.
            if (startTime.before(endTime)) {
                blocked = currentTime.before(startTime)
                        || currentTime.after(endTime);
            } else {
                // Window spans midnight: blocked only strictly between close and open
                blocked = startTime.after(endTime)
                        && !currentTime.after(startTime)
                        && !currentTime.equals(startTime)
                        && !currentTime.before(endTime)
                        && !currentTime.equals(endTime);
            }

            if (blocked) {
                toast("Withdraw Will be possible from " + withdrawOpen + " to " + withdrawClose);
                return false;
            }

            return true;

        } catch (ParseException e) {
            toast("Invalid withdrawal time");
            return false;
        }
    }

    /**
     * Posts the request asynchronously. The trimmed amount text is sent, not the parsed int, so
     * "0500" is sent as typed.
     */
    private void sendWithdrawal(String fill_withdraw, String withdraw_method, String bankmsg) {

        String TOKEN = ShareprefManager.getExamData("TOKEN", WithdrawPoint.this);
        String USERNAME = ShareprefManager.getExamData("USERNAME", WithdrawPoint.this);

        // Disabling submit while the call is pending prevents a second request from a double tap.
        // Both callbacks turn loading off again.
        setLoading(true);

        api Api = RetrofitClient.getRetrofit().create(api.class);

        MembershipSendData membershipSendData = new MembershipSendData(
                TOKEN,
                USERNAME,
                fill_withdraw,
                "",
                withdraw_method,
                getString(R.string.subdomain),
                "withdraw",
                bankmsg
        );

        retrofit2.Call<RegistrationResponse> call = Api.SubscribeMembership(membershipSendData);

        call.enqueue(new retrofit2.Callback<RegistrationResponse>() {
            @Override
            public void onResponse(
                    @NonNull retrofit2.Call<RegistrationResponse> call,
                    @NonNull retrofit2.Response<RegistrationResponse> response
            ) {
                setLoading(false);

                // A non-2xx response or an empty body shows one generic message, and the user
                // stays on the form.
                if (!response.isSuccessful() || response.body() == null) {
                    toast("Unable to process withdrawal");
                    return;
                }

                RegistrationResponse resBody = response.body();

                if (!TextUtils.isEmpty(resBody.getMessage())) {
                    toast(resBody.getMessage());
                }

                // Only a true status leaves the screen. A false status shows the server message,
                // if any, and keeps the form for another try.
                if (resBody.isStatus()) {
                    Intent intent = new Intent(WithdrawPoint.this, Main_Screen.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing Main_Screen forward and removes
                    // activities above it, and finish also removes this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(
                    @NonNull retrofit2.Call<RegistrationResponse> call,
                    @NonNull Throwable t
            ) {
                setLoading(false);
                // Every transport failure, whatever its cause, shows this same message.
                toast("No Internet !");
            }
        });
    }

    /**
     * Shows the overlay and blocks submit together, so they always change as a pair.
     */
    private void setLoading(boolean loading) {

        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (submit != null) {
            submit.setEnabled(!loading);
            submit.setClickable(!loading);
        }
    }

    /**
     * Highlights the chosen card and resets the other one, keeping exactly one of the two selected
     * in appearance.
     */
    private void setMethodBackground(boolean upiSelected) {

        LinearLayout upiMethodCard = findViewById(R.id.upiMethodCard);
        LinearLayout bankMethodCard = findViewById(R.id.bankMethodCard);

        if (upiMethodCard != null) {
            upiMethodCard.setBackgroundResource(
                    upiSelected
                            ? R.drawable.withdraw_method_selected
                            : R.drawable.withdraw_method_normal
            );
        }

        if (bankMethodCard != null) {
            bankMethodCard.setBackgroundResource(
                    upiSelected
                            ? R.drawable.withdraw_method_normal
                            : R.drawable.withdraw_method_selected
            );
        }
    }

    /**
     * Used once at setup so that neither card looks chosen before a method is checked.
     */
    private void setBothNormal() {

        LinearLayout upiMethodCard = findViewById(R.id.upiMethodCard);
        LinearLayout bankMethodCard = findViewById(R.id.bankMethodCard);

        if (upiMethodCard != null) {
            upiMethodCard.setBackgroundResource(R.drawable.withdraw_method_normal);
        }

        if (bankMethodCard != null) {
            bankMethodCard.setBackgroundResource(R.drawable.withdraw_method_normal);
        }
    }

    /**
     * Returns the default for null, empty or any text that Integer.parseInt rejects, such as "12a"
     * or "3000000000". Surrounding whitespace is trimmed first.
     */
    private int safeInt(String value, int defaultValue) {
        try {
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            return Integer.parseInt(value.trim());

        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" when there is none. For
     * example, (null, "", "x") gives "x".
     */
    private String firstNonEmpty(String... values) {

        if (values == null) {
            return "";
        }

        for (String item : values) {
            if (!TextUtils.isEmpty(item)) {
                return item;
            }
        }

        return "";
    }

    /**
     * Shows a short toast using this activity as the context.
     */
    private void toast(String message) {
        Toast.makeText(WithdrawPoint.this, message, Toast.LENGTH_SHORT).show();
    }
}
