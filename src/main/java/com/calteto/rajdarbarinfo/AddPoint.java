/*
 * Deposit screen: it shows the stored wallet balance and deposit limits, lets the user pick or
 * type an amount, checks it against the stored minimum "MD" and maximum "MDA", then either opens
 * WebViewActivityes with the amount or launches a UPI payment chooser. The UPI app's reply comes
 * back through onActivityResult under request code 1001 and is parsed by the String overload of
 * upiPaymentDataOperation. On a "success" status, addfund posts the deposit with the returned
 * transaction id to the server and returns to Main_Screen. Values read from ShareprefManager in
 * onCreate (token, mobile, the pay method) are shared by the click handlers and addfund.
 */
package com.calteto.rajdarbarinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.MembershipSendData;
import com.calteto.rajdarbarinfo.model.RegistrationResponse;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPoint extends AppCompatActivity {
    private static final String UPI = "merchant@ybl";
    TextView amt500;
    TextView amt1000;
    TextView amt2000;
    TextView amt5000;
    TextView amt10000;
    TextView amt20000;
    TextView minamountxt;
    /**
     * The payment-result handler reads this field again when the UPI app returns, so the amount
     * sent to addfund is whatever the field holds at that moment, not a copy taken when the
     * payment was launched.
     */
    EditText amount;
    /**
     * Loaded once in onCreate and reused by addfund; mobile also becomes the UPI transaction note
     * in payUsingUpi.
     */
    String token;
    String mobile, adminupi = "admin@paytm";
    String status, ORDERID;
    String output = "NULL";
    String trans, transcId;

    /**
     * txnref is written only by the list overload of upiPaymentDataOperation, lower-cased.
     */
    String txnref = "", transactionId;
    String TAG = "SAMPLE_USER", transs;
    TextView addfundnotify;
    String addfundtxt;
    ImageView applogo;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_point);
        TextView walletBalance = findViewById(R.id.walletBalance);
        // An empty stored balance is shown as "₹ 0"; onResume repeats the same read so the figure
        // is refreshed each time the screen comes back to the front.
        String walletAmount = ShareprefManager.getExamData("wallet", this);
        walletBalance.setText("₹ " + (TextUtils.isEmpty(walletAmount) ? "0" : walletAmount));
        amount = findViewById(R.id.amount);
        RadioGroup group = findViewById(R.id.rahul);
        TextView not = findViewById(R.id.ntext);
        amt500 = findViewById(R.id.amt500);
        amt1000 = findViewById(R.id.amt1000);
        amt2000 = findViewById(R.id.amt2000);
        amt5000 = findViewById(R.id.amt5000);
        amt10000 = findViewById(R.id.amt10000);
        amt20000 = findViewById(R.id.amt20000);
        minamountxt = findViewById(R.id.minamountxt);
        addfundnotify = findViewById(R.id.addpointnotify);
        applogo = findViewById(R.id.applogo);
        addfundtxt = getIntent().getStringExtra("addfundtxt");
        addfundnotify.setText(addfundtxt);
        // The notice text is shown only when the "digit44" key holds something; otherwise the view
        // keeps its layout visibility.
        String nott = ShareprefManager.getExamData("digit44", this);
        if (!TextUtils.isEmpty(nott)) {
            not.setText(ShareprefManager.getExamData("digit44", this));
            not.setSelected(true);
            not.setVisibility(View.VISIBLE);
        }
        minamountxt.setText("INR-" + ShareprefManager.getExamData("MD", this) + ")");
        token = ShareprefManager.getExamData("TOKEN", this);
        mobile = ShareprefManager.getExamData("USERNAME", this);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // paymethod decides both buttons' flow: empty means the method radio group stays as laid
        // out and submit goes to the web view, while non-empty shows the group and pays to this
        // UPI id.
        String paymethod = ShareprefManager.getExamData("upi", this);
        String merchantUpi = ShareprefManager.getExamData("MerchantUpi", this);
        Log.d("aaaaaaaaa", "" + paymethod);
        if (!TextUtils.isEmpty(paymethod)) {
            group.setVisibility(View.VISIBLE);
        }

        TextView submit = findViewById(R.id.submit);
        TextView submitupi = findViewById(R.id.submitupi);
        // The UPI submit button is hidden when no merchant UPI id is stored.
        if (merchantUpi.equals("") || merchantUpi == null) {
            submitupi.setVisibility(View.GONE);
        }

        // Each preset button overwrites the amount field with a fixed string, e.g. amt500 writes
        // "50" and amt20000 writes "2000".
        amt500.setOnClickListener(view -> amount.setText("50"));
        amt1000.setOnClickListener(view -> amount.setText("100"));
        amt2000.setOnClickListener(view -> amount.setText("200"));
        amt5000.setOnClickListener(view -> amount.setText("500"));
        amt10000.setOnClickListener(view -> amount.setText("1000"));
        amt20000.setOnClickListener(view -> amount.setText("2000"));
        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                String amt = amount.getText().toString();
                if (amount.getText().toString().isEmpty()) {
                    Toast.makeText(AddPoint.this, "Fill points", Toast.LENGTH_SHORT).show();
                } else {
                    RadioButton pay1 = findViewById(R.id.pay1);
                    RadioButton pay2 = findViewById(R.id.pay2);
                    RadioButton pay3 = findViewById(R.id.pay3);

                    // The typed amount is compared as an int with both limits inclusive: with MD
                    // 100 and MDA 5000, both 100 and 5000 pass, while 99 shows the minimum toast
                    // and 5001 the maximum toast.
                    Integer minamt = Integer.parseInt(ShareprefManager.getExamData("MD", AddPoint.this));
                    Integer maxamt = Integer.parseInt(ShareprefManager.getExamData("MDA", AddPoint.this));
                    if (Integer.parseInt(amount.getText().toString()) < minamt) {
                        Toast.makeText(AddPoint.this, "Minimum Deposit Amount  is " + minamt + " Rs", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(amount.getText().toString()) > maxamt) {
                        Toast.makeText(AddPoint.this, "Maximum Deposit Amount  is " + maxamt + " Rs", Toast.LENGTH_SHORT).show();
                    } else {

                        // With no stored pay method, the deposit is handed to WebViewActivityes
                        // with the amount and the username as extras, and no UPI result comes back
                        // here.
                        if (TextUtils.isEmpty(paymethod)) {
                            Intent intent = new Intent(AddPoint.this, WebViewActivityes.class);
                            intent.putExtra("amount", amount.getText().toString());
                            intent.putExtra("username", mobile);
                            startActivity(intent);
                        }
                        else if (pay1.isChecked() || pay2.isChecked() || pay3.isChecked()) {
                            payUsingUpi(ShareprefManager.getExamData("MerchantName", AddPoint.this), paymethod, mobile, String.valueOf(Float.parseFloat(amount.getText().toString())));
                        } else {
                            Toast.makeText(AddPoint.this, "Please Select Method", Toast.LENGTH_SHORT).show();
                        }

                    }


                }

            }
        });


        // Same validation as submit; it differs only when no pay method is stored, where it pays
        // the stored MerchantUpi under MerchantName instead of opening the web view.
        submitupi.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                String amt = amount.getText().toString();
                if (amount.getText().toString().isEmpty()) {
                    Toast.makeText(AddPoint.this, "Fill points", Toast.LENGTH_SHORT).show();
                } else {
                    RadioButton pay1 = findViewById(R.id.pay1);
                    RadioButton pay2 = findViewById(R.id.pay2);
                    RadioButton pay3 = findViewById(R.id.pay3);

                    Integer minamt = Integer.parseInt(ShareprefManager.getExamData("MD", AddPoint.this));
                    Integer maxamt = Integer.parseInt(ShareprefManager.getExamData("MDA", AddPoint.this));
                    if (Integer.parseInt(amount.getText().toString()) < minamt) {
                        Toast.makeText(AddPoint.this, "Minimum Deposit Amount  is " + minamt + " Rs", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(amount.getText().toString()) > maxamt) {
                        Toast.makeText(AddPoint.this, "Maximum Deposit Amount  is " + maxamt + " Rs", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(paymethod)) {
                            String admin_upi = ShareprefManager.getExamData("MerchantUpi", AddPoint.this);
                            String admin_name = ShareprefManager.getExamData("MerchantName", AddPoint.this);
                            String money = String.valueOf(Float.parseFloat(amount.getText().toString()));
                            payUsingUpi(admin_name, admin_upi, mobile, money);
                        }else if (pay1.isChecked() || pay2.isChecked() || pay3.isChecked()) {
                            payUsingUpi(ShareprefManager.getExamData("MerchantName", AddPoint.this), paymethod, mobile, String.valueOf(Float.parseFloat(amount.getText().toString())));
                        } else {
                            Toast.makeText(AddPoint.this, "Please Select Method", Toast.LENGTH_SHORT).show();
                        }

                    }


                }

            }
        });


    }


    private void payUsingUpi(String name, String upiId, String note, String amount) {
        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("tn", note)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build();


        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);
        // will always show a dialog to user to choose an app
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with UPI");

        // check if intent resolves
        if (null != chooser.resolveActivity(getPackageManager())) {
            startActivityForResult(chooser, 1001);
        } else {
            Toast.makeText(this, "No UPI app found!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Parses a reply shaped like "key=value&key=value" with keys matched case-insensitively; for
     * "txnId=T1&Status=SUCCESS", status becomes "success" and txnId "T1", and addfund is called
     * with them. "nothing" means no result intent came back, and any other reply, including
     * "discard", counts as failed.
     */
    private void upiPaymentDataOperation(String data) {
        Log.i("SAMPLE_USER", data);

        if (data == null) {
            data = "discard";
        }
        String status = "";
        String txnId = "";

        String[] response = data.split("&");
        for (String s : response) {
            // Pairs without a value are skipped, and only the part between the first and second
            // '=' is kept, so "a=b=c" yields "b".
            String[] equalStr = s.split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].equalsIgnoreCase("Status")) {
                    status = equalStr[1].toLowerCase();
                } else if (equalStr[0].equalsIgnoreCase("txnId")) {
                    txnId = equalStr[1];
                } else if (equalStr[0].equalsIgnoreCase("ApprovalRefNo") || equalStr[0].equalsIgnoreCase("txnRef")) {
                    String approvalRefNo = equalStr[1];
                }
            }
        }
        // Status is checked before the "nothing" sentinel; "nothing" has no '=' and so never sets
        // a status.
        if (status.equals("success")) {
            addfund(String.valueOf(Float.parseFloat(amount.getText().toString())), mobile, txnId);
        } else if ("nothing".equals(data)) {
            Toast.makeText(this, "You have cancelled the payment please try again", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Transaction failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1001 comes from payUsingUpi. Code 0 feeds the list overload, which only reports the
        // outcome with toasts and logs and never calls addfund; there RESULT_OK and 11 are both
        // treated as a returned result.
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    // A result intent without a "response" extra becomes "discard", which parses
                    // to no status and ends in the failure toast.
                    String trxt = data.getStringExtra("response");
                    if (trxt == null) {
                        trxt = "discard";
                    }
                    upiPaymentDataOperation(trxt);
                } else {
                    upiPaymentDataOperation("nothing");
                }
                break;
            case 0:
                if (RESULT_OK == resultCode || resultCode == 11) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        Log.d("UPI", "onActivityResult: " + trxt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Toast.makeText(this, "bye", Toast.LENGTH_SHORT).show();
                        Log.d("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Toast.makeText(this, "hi", Toast.LENGTH_SHORT).show();
                    Log.d("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Checks connectivity first and only toasts on its absence. The exact reply
     * "txnId=&responseCode=ZD&Status=FAILURE&txnRef=" is treated as a user cancel; otherwise each
     * pair is parsed, and success only shows a toast and logs the approval reference.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(AddPoint.this)) {
            String str = data.get(0);
            Log.d("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            if (str.equals("txnId=&responseCode=ZD&Status=FAILURE&txnRef=")) {
                Toast.makeText(AddPoint.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
            } else {
                String[] response = str.split("&");
                for (String s : response) {
                    String[] equalStr = s.split("=");
                    String[] txnId = response[0].split("=");
                    // Java's split drops trailing empty strings, so an empty value such as
                    // "txnId=" splits to one element and marks the payment as cancelled; for
                    // "txnId=&Status=FAILURE" the cancel message wins over the failure one.
                    if (equalStr.length >= 2) {
                        String tId = txnId.length >= 2 ? String.valueOf(txnId[1]) : "";
                        if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                            status = equalStr[1].toLowerCase();
                        }
                        if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            txnref = equalStr[1].toLowerCase();

                        } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            approvalRefNo = equalStr[1];

                        }
                    } else {
                        paymentCancel = "Payment cancelled by user.";
                    }
                }
            }
            if (status.equals("success")) {
                Toast.makeText(AddPoint.this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.d("UPI", "payment successful: " + approvalRefNo);

            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(AddPoint.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.d("UPI", "Cancelled by user: " + approvalRefNo);

            } else {
                Toast.makeText(AddPoint.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.d("UPI", "failed payment: " + approvalRefNo);

            }
        } else {
            Log.d("UPI", "Internet issue: ");
            Toast.makeText(AddPoint.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and the active network is non-null,
     * connected and available; a null active network, as with no connection, gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable();
        }
        return false;
    }


    /**
     * Shows the progress overlay, then posts a deposit request built from the token, mobile,
     * amount, transaction reference, the method "UPI", the subdomain string and the type
     * "deposit". The overlay is hidden on every callback path and in the catch block.
     */
    public void addfund(String amount, String mobile, String transactionRef) {

        RelativeLayout progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);


        String game_start_time = ShareprefManager.getExamData("WOPEN", this);
        String game_end_time = ShareprefManager.getExamData("WCLOSE", this);

        String dateTime = "";
        String TIME_FORMATS = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMATS);
        Date currentDate;
        Date closeDate;
        Date openDate;


        try {
            // The withdraw window does not gate a deposit: a missing or malformed time parses to
            // null here instead of stopping the request after the user has paid.
            openDate = sdf.parse(String.valueOf(game_start_time), new ParsePosition(0));
            closeDate = sdf.parse(String.valueOf(game_end_time), new ParsePosition(0));
            Calendar cal = Calendar.getInstance();
            // Hour and minute are not zero-padded, e.g. "9:5" at 09:05; the HH:mm parse still
            // reads this as 09:05.
            dateTime = String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(cal.get(Calendar.MINUTE));
            currentDate = sdf.parse(dateTime);

            Call<RegistrationResponse> call1 = RetrofitClient.getRetrofit().create(api.class).SubscribeMembership(
                    new MembershipSendData(token, mobile, amount,
                            transactionRef, "UPI", getString(R.string.subdomain), "deposit", "")
            );
            call1.enqueue(new Callback<RegistrationResponse>() {
                @Override
                public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so this branch
                    // also covers server errors; the overlay is hidden before returning.
                    if (response.body() == null) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AddPoint.this, "Unable to add points", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.body().isStatus()) {


                        Toast.makeText(AddPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        // CLEAR_TOP removes the screens above an existing Main_Screen, and finish
                        // drops this screen, so a finished deposit cannot be resubmitted with
                        // Back.
                        Intent intent = new Intent(AddPoint.this, Main_Screen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {

                        Toast.makeText(AddPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AddPoint.this, "No Internet !", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (ParseException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        TextView walletBalance = findViewById(R.id.walletBalance);
        String walletAmount = ShareprefManager.getExamData("wallet", this);
        walletBalance.setText("₹ " + (TextUtils.isEmpty(walletAmount) ? "0" : walletAmount));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
