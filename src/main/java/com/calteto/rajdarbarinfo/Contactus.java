/*
 * Shows the contact details stored in ShareprefManager under "call", "call2", "email" and
 * "whatsapp". Two images dial the first or second number directly. Each tap re-reads the stored
 * number and does nothing when it is empty. If CALL_PHONE is granted it dials with ACTION_CALL;
 * otherwise it asks for that permission with request code 1.
 */
package com.calteto.rajdarbarinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

public class Contactus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_contactus);



        TextView call = findViewById(R.id.call);
        TextView call2 = findViewById(R.id.call2);

        TextView email = findViewById(R.id.email);
 TextView whatsapp = findViewById(R.id.whatsapp);
        // The texts are read once when the screen is created. Later changes to the stored values
        // appear only when it is created again.
        call.setText(ShareprefManager.getExamData("call",Contactus.this));
        call2.setText(ShareprefManager.getExamData("call2",Contactus.this));


        email.setText(ShareprefManager.getExamData("email",Contactus.this));
        whatsapp.setText(ShareprefManager.getExamData("whatsapp",Contactus.this));
        ImageView img1 = findViewById(R.id.img1);
        ImageView img2 = findViewById(R.id.img2);


        // ACTION_CALL places the call without showing the dialer, which is why the CALL_PHONE
        // runtime permission is checked first. When the permission is missing, this tap only asks
        // for it; a later tap dials once it is granted.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ShareprefManager.getExamData("call",Contactus.this))) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + ShareprefManager.getExamData("call",Contactus.this)));
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }

                }

            }
        });
        // Same flow as img1, but using the stored "call2" number.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ShareprefManager.getExamData("call2",Contactus.this))) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + ShareprefManager.getExamData("call2",Contactus.this)));
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }

                }

            }
        });


    }
}
