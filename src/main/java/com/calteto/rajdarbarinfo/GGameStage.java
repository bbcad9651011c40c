/*
 * Reads a game name and an open and a close time from the launching intent, and gives each of
 * three images its own game code ("8", "9", "10"). On every tap the clock is read again, and the
 * tap either starts GameFinal or shows "Time Up !". The launched intent carries a "disable" extra
 * that records whether the open time has already passed, plus a rewritten time window.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lists the bet types for one game. Each tap compares the current time with the "opentime" and
 * "closetime" extras before opening GameFinal.
 */
public class GGameStage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ggame_stage);

        ImageView single = findViewById(R.id.single);
        TextView namee = findViewById(R.id.namee);
        String name = getIntent().getStringExtra("gamename");
        namee.setText(name);
        // Both times are expected as "HH:mm" strings. They are parsed on each tap, not here.
        String opentime = getIntent().getStringExtra("opentime");
        String closetime = getIntent().getStringExtra("closetime");

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);


       single.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               try{
                   // All three values are parsed with the same pattern and no date, so they fall
                   // on the same day and before/after compare only hours and minutes. The current
                   // time is built from HOUR_OF_DAY and MINUTE without zero padding, for example
                   // "9:5", which the default lenient parser still reads as 09:05.
                   SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                   Date openDate = dateFormat.parse(opentime);
                   Date closeDate = dateFormat.parse(closetime);
                   Calendar calendar = Calendar.getInstance();
                   Date currenttime = dateFormat.parse(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)));
                   // The tap passes while the current time is before either time. With opentime
                   // "10:00" and closetime "14:00", 12:30 passes and 15:00 gets the toast.
                   if (currenttime.before(openDate) || currenttime.before(closeDate)) {

                       Intent intent = new Intent(GGameStage.this, GameFinal.class);
                       intent.putExtra("game", "8");
                       // After the open time the extra is "disable", and before it "enable". In
                       // the example above, 12:30 sends "disable" and 09:00 sends "enable".
                       if (currenttime.after(openDate)) {
                           intent.putExtra("disable", "disable");

                       } else {
                           intent.putExtra("disable", "enable");

                       }
                       intent.putExtra("gamename", name);
                       // GameFinal gets the window this option accepts: from 00:00 until the close time.
                       intent.putExtra("opentime", "00:00");
                       intent.putExtra("closetime", closetime);

                       startActivity(intent);
                   } else {
                       Toast.makeText(GGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                   }

               }catch (ParseException e){

               } catch (java.text.ParseException e) {
                   // A time string that does not match "HH:mm" ends up here, so the tap only logs
                   // the stack trace and neither launches nor shows a toast.
                   e.printStackTrace();
               }
           }
       });

       ImageView img2 = findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    Date openDate = dateFormat.parse(opentime);
                    Date closeDate = dateFormat.parse(closetime);
                    Calendar calendar = Calendar.getInstance();
                    Date currenttime = dateFormat.parse(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)));
                    if (currenttime.before(openDate) || currenttime.before(closeDate)) {

                        Intent intent = new Intent(GGameStage.this, GameFinal.class);
                        // Uses the same time check and extras as the first option; only the game
                        // code differs.
                        intent.putExtra("game", "9");
                        if (currenttime.after(openDate)) {
                            intent.putExtra("disable", "disable");

                        } else {
                            intent.putExtra("disable", "enable");

                        }
                        intent.putExtra("gamename", name);
                        // GameFinal gets the window this option accepts: from 00:00 until the close time.
                        intent.putExtra("opentime", "00:00");
                        intent.putExtra("closetime", closetime);

                        startActivity(intent);
                    } else {
                        Toast.makeText(GGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }

                }catch (ParseException e){

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });

       ImageView img7 = findViewById(R.id.img7);
        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    Date openDate = dateFormat.parse(opentime);
                    Date closeDate = dateFormat.parse(closetime);
                    Calendar calendar = Calendar.getInstance();
                    Date currenttime = dateFormat.parse(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)));
                    // This option passes only before the open time, not the close time. With
                    // opentime "10:00", a tap at 12:30 shows "Time Up !" and a tap at 09:00
                    // launches.
                    if (currenttime.before(openDate)) {

                        Intent intent = new Intent(GGameStage.this, GameFinal.class);
                        intent.putExtra("game", "10");
                        // Inside this branch the current time is already before the open time, so
                        // the extra set here is "enable".
                        if (currenttime.after(openDate)) {
                            intent.putExtra("disable", "disable");

                        } else {
                            intent.putExtra("disable", "enable");

                        }
                        intent.putExtra("gamename", name);
                        // GameFinal gets the window this option accepts: from 00:00 until the open time.
                        intent.putExtra("opentime", "00:00");
                        intent.putExtra("closetime", opentime);

                        startActivity(intent);
                    } else {
                        Toast.makeText(GGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }

                }catch (ParseException e){

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });




    }

    }
