/*
 * Shows the wallet screen: a balance read from the stored "wallet" preference and four rows that
 * each open another screen. open attaches a click listener to a row that starts the given activity
 * class.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

/**
 * Shows the stored wallet balance and leads to deposit, withdraw, statement and bank details.
 */
public class Wallet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each id must name a LinearLayout in activity_wallet, because open casts the view to that
        // type.
        open(R.id.addpoint, AddPoint.class);
        open(R.id.withdraw, WithdrawPoint.class);
        open(R.id.statement, WithdrawStatement.class);
        open(R.id.bank, Bank.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read in onResume rather than onCreate, so returning from deposit or
        // withdraw shows any value stored in the meantime.
        TextView balance = findViewById(R.id.balance);
        String wallet = ShareprefManager.getExamData("wallet", this);
        // A missing or empty value shows "₹ 0". Any other stored string is shown unformatted; for
        // example, "1500" becomes "₹ 1500".
        balance.setText("₹ " + (TextUtils.isEmpty(wallet) ? "0" : wallet));
    }

    private void open(int id, Class<?> screen) {
        LinearLayout item = findViewById(id);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screen is captured from the open call, so each row starts its own activity.
                startActivity(new Intent(Wallet.this, screen));
            }
        });
    }
}
