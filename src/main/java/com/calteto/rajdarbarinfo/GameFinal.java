/*
 * Takes bids for one game, keeps a running total, and submits all bids as one request. On creation
 * it starts two countdowns toward HH:mm times passed in the Intent and prepares a text-to-speech
 * engine. After a 100 ms delay it inflates a grid of 100 fields plus two rows of 10, each wired to
 * payment(), which re-sums every field. The filter field picks the grid (1) or a digit-entry form
 * (2 and 3), whose table add() builds. The play button checks the time window and bid limits from
 * ShareprefManager, joins the bids as "type-place-amount" entries and sends them through Retrofit.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.GameResultResponse;
import com.calteto.rajdarbarinfo.model.GameResultSendData;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameFinal extends AppCompatActivity {
    /**
     * Overlay shown while the delayed grid setup runs and while a bet request is in flight; every
     * early return from the play handler hides it again.
     */
    RelativeLayout progressBar;
    /**
     * ids holds the 100 grid fields sent as type 1; ids1 and ids2 hold the two rows of 10 sent as
     * types 2 and 3. All three stay null until the delayed runnable in onCreate assigns them, so
     * payment() and the play handler depend on that runnable having run, and clearGameInputs()
     * checks for null.
     */
    int[] ids, ids1, ids2;
    /**
     * View ids of the number cells in the mode-2 table, filled by add() and pruned by each Delete
     * tap. The mode-2 branch of the play handler reads only these cells, so a deleted row drops
     * out of the request.
     */
    List<Integer> crossingnumberids = new ArrayList<>();
    TextToSpeech textToSpeech;
    /** The two countdowns, cancelled with the speech engine when the screen is destroyed. */
    CountDownTimer limitTimer, closeTimer;
    /**
     * pay1 and pay2 sit in the extra radio group shown only in mode 3; add() requires one of them,
     * and pay1 decides whether odd digit positions also get rows.
     */
    RadioButton pay1, pay2;
    TextView countdownTextView, limittext;
    /**
     * size is raised by one for each mode-3 row add() builds and lowered by one on each Delete
     * there. unitAmount is the per-row amount read on the last add() call (0 if amounts was
     * empty), and each Delete subtracts it from the displayed total.
     */
    int size = 0, unitAmount;
    /**
     * filter is 1 for the grid, 2 for crossing and 3 for paired digits; it starts at 1, so grid
     * rules apply until a tab is tapped. add() sets crossing to 1, and the mode-2 and mode-3 tabs
     * and clearGameInputs() set it back to 0.
     */
    int filter = 1, crossing = 0;
    /**
     * Card wrapping the table that add() builds; it is hidden whenever the digits are empty, fail
     * a check or a tab changes mode.
     */
    CardView card;

    /**
     * Both are "HH:mm" strings from the launching Intent; closetime feeds the main countdown and
     * the play-time check, and maxtime is optional.
     */
    String closetime, maxtime;
    /**
     * While the limit countdown runs, this holds the Intent's "gamenamehindi" extra, which the
     * play handler parses as an integer and uses instead of the stored MAB maximum for grid bids.
     * onFinish empties it, so MAB applies again. For example, with the extra "500", a grid bid of
     * 600 is refused until the countdown ends.
     */
    String maxx = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_final);
        progressBar = findViewById(R.id.progressBar);
        limittext = findViewById(R.id.limittext);
        // When this extra is absent or empty, no limit timer is created and maxx stays empty.
        maxtime = getIntent().getStringExtra("maxtime");

        // Only hour and minute are read, and they are parsed with the same "HH:mm" format as the
        // target times. Both sides therefore land on the same epoch day, and their difference is
        // the time left today with seconds dropped. For example, at 14:05:40 with a target of
        // "15:30", the result is 85 minutes, 5,100,000 ms.
        Calendar c = Calendar.getInstance();
        String h = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String m = String.valueOf(c.get(Calendar.MINUTE));
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        if (!TextUtils.isEmpty(maxtime)) {
            limittext.setVisibility(View.VISIBLE);
            try {
                // If the target is earlier than now, or fails to parse so that getCloseTimeMillis
                // returns 0, the length is zero or negative, and CountDownTimer then calls
                // onFinish at once.
                long totalMillis = getCloseTimeMillis(maxtime) - dateFormat.parse(h + ":" + m).getTime();
                // The timer is kept in limitTimer so onDestroy can cancel it; it ticks every 1000
                // ms.
                limitTimer = new CountDownTimer(totalMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateCountdownTexts(millisUntilFinished);
                        // maxx is set again on every tick, so it holds the extra for as long as
                        // the countdown runs.
                        maxx = getIntent().getStringExtra("gamenamehindi");
                        Log.d("aaaaaaaaa", "bbbbbbbbbbbb");

                    }

                    @Override
                    public void onFinish() {
                        Log.d("aaaaaaaaa", "aaaaaaaaaa");

                        // When the limit time passes, the label is hidden and maxx is emptied, so
                        // later grid bids are checked against MAB alone.
                        limittext.setVisibility(View.GONE);
                        limittext.setText("00:00:00 ! ");
                        maxx = "";
                    }
                }.start();
            } catch (ParseException e) {
                // A failure to parse the locally built "h:m" string is rethrown unchecked, and
                // nothing in this method catches it.
                throw new RuntimeException(e);
            }
        }

        // The engine is used only to announce a successful bet. Setup finishes asynchronously, so
        // language, pitch and rate are applied in onInit, and only when the status is not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                    textToSpeech.setPitch(0.82f);
                    textToSpeech.setSpeechRate(0.95f);
                    // getVoices and setVoice exist from API 21 on. On older devices, or if the
                    // loop throws, the engine keeps its default voice, because the exception is
                    // ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            // Pick the first English voice whose name contains "male"
                            for (Voice v : textToSpeech.getVoices()) {
                                if (v == null) continue;
                                String name = v.getName();
                                if (name == null) continue;
                                String lower = name.toLowerCase(Locale.US);
                                // A voice counts as English by its locale's language code alone,
                                // so English voices of any region qualify.
                                boolean localeEnglish = v.getLocale() != null && "en".equalsIgnoreCase(v.getLocale().getLanguage());
                                boolean hasMaleToken = lower.contains("male");

                                if (localeEnglish && (hasMaleToken)) {
                                    textToSpeech.setVoice(v);
                                    break;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });


        countdownTextView = findViewById(R.id.timer);
        pay1 = findViewById(R.id.pay1);
        pay2 = findViewById(R.id.pay2);

        // opentime is read only by the play handler's window check.
        String opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");

        try {
            Date date = dateFormat.parse(h + ":" + m);
            // Same day-offset arithmetic as the limit timer. A close time earlier than the current
            // time gives a negative length, so this countdown finishes and hides itself
            // immediately.
            long totalMillis = getCloseTimeMillis(closetime) - date.getTime();
            // The timer is kept in closeTimer so onDestroy can cancel it; it ticks every 1000 ms.
            closeTimer = new CountDownTimer(totalMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    countdownTextView.setText("00:00:00 ! ");
                    // Once closing time passes, the countdown is hidden; the play handler still
                    // makes its own time check.
                    countdownTextView.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // first takes the digits and amounts the amount for every row. Their watchers rebuild the
        // table on each keystroke, but only in mode 2. In mode 3 they do nothing, so the table
        // changes there only through another call to add().
        EditText first = findViewById(R.id.first);
        EditText amounts = findViewById(R.id.amounts);

        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (filter == 2) {
                    // add() ignores the view it is given; any view will do.
                    add(first.getRootView());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        amounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The amount watcher calls add() only when digits exist, since add() with empty
                // digits would just hide the card and zero the total.
                if (!first.getText().toString().isEmpty()) {
                    if (filter == 2) {
                        add(amounts.getRootView());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        card = findViewById(R.id.card);
        TextView t = findViewById(R.id.activityname);
        RadioGroup extra = findViewById(R.id.extra);
        // This title text is also sent as the fifth argument of GameResultSendData when a bet is
        // placed.
        t.setText("" + getIntent().getStringExtra("gamename"));
        // The runnable below inflates the grid and attaches the tab, play and field listeners.
        // ids, ids1 and ids2 are therefore null, and the buttons are inert, for the first 100 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewStub viewStub = findViewById(R.id.layout_stub);
                viewStub.setLayoutResource(R.layout.child_layout1);
                View inflatedView = viewStub.inflate();
                // Array order fixes each field's place number: position i (1 to 100) is sent as
                // the place for type-1 bids.
                ids = new int[]{R.id.id1, R.id.id2, R.id.id3, R.id.id4, R.id.id5, R.id.id6, R.id.id7, R.id.id8, R.id.id9, R.id.id10,
                        R.id.id11, R.id.id12, R.id.id13, R.id.id14, R.id.id15, R.id.id16, R.id.id17, R.id.id18, R.id.id19, R.id.id20,
                        R.id.id21, R.id.id22, R.id.id23, R.id.id24, R.id.id25, R.id.id26, R.id.id27, R.id.id28, R.id.id29, R.id.id30,
                        R.id.id31, R.id.id32, R.id.id33, R.id.id34, R.id.id35, R.id.id36, R.id.id37, R.id.id38, R.id.id39, R.id.id40,
                        R.id.id41, R.id.id42, R.id.id43, R.id.id44, R.id.id45, R.id.id46, R.id.id47, R.id.id48, R.id.id49, R.id.id50,
                        R.id.id51, R.id.id52, R.id.id53, R.id.id54, R.id.id55, R.id.id56, R.id.id57, R.id.id58, R.id.id59, R.id.id60,
                        R.id.id61, R.id.id62, R.id.id63, R.id.id64, R.id.id65, R.id.id66, R.id.id67, R.id.id68, R.id.id69, R.id.id70,
                        R.id.id71, R.id.id72, R.id.id73, R.id.id74, R.id.id75, R.id.id76, R.id.id77, R.id.id78, R.id.id79, R.id.id80,
                        R.id.id81, R.id.id82, R.id.id83, R.id.id84, R.id.id85, R.id.id86, R.id.id87, R.id.id88, R.id.id89, R.id.id90,
                        R.id.id91, R.id.id92, R.id.id93, R.id.id94, R.id.id95, R.id.id96, R.id.id97, R.id.id98, R.id.id99, R.id.id100};

                // Unlike ids, positions in these two arrays are sent 0-based, as places 0 to 9.
                ids1 = new int[]{R.id.ida1, R.id.ida2, R.id.ida3, R.id.ida4, R.id.ida5, R.id.ida6, R.id.ida7, R.id.ida8, R.id.ida9, R.id.ida10};
                ids2 = new int[]{R.id.idb1, R.id.idb2, R.id.idb3, R.id.idb4, R.id.idb5, R.id.idb6, R.id.idb7, R.id.idb8, R.id.idb9, R.id.idb10};

                LinearLayout layout1 = inflatedView.findViewById(R.id.layout1);
                // layout2 lives in the activity layout rather than in the inflated stub, so it is
                // found from the activity.
                LinearLayout layout2 = findViewById(R.id.layout2);
                TextView filter1 = findViewById(R.id.filter1);
                TextView filter2 = findViewById(R.id.filter2);
                TextView filter3 = findViewById(R.id.filter3);
                TextView amount = findViewById(R.id.amount);
                EditText firstInput = findViewById(R.id.first);
                filter1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filter is set to 1 before first and amounts are cleared, so their
                        // watchers do not rebuild the table. Each grid setText("") fires
                        // payment(), which ends with the total at 0.
                        filter = 1;
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        filter1.setBackgroundResource(R.drawable.filter1);
                        filter2.setBackgroundResource(R.drawable.filter2);
                        filter3.setBackgroundResource(R.drawable.filter2);
                        extra.setVisibility(View.GONE);

                        filter1.setTextColor(Color.parseColor("#ffffff"));
                        filter2.setTextColor(Color.parseColor("#000000"));
                        filter3.setTextColor(Color.parseColor("#000000"));
                        amount.setText("0");
                        first.setText("");
                        amounts.setText("");
                        for (int id : ids) {
                            EditText et = findViewById(id);
                            et.setText("");
                        }
                        for (int id : ids1) {
                            EditText et = findViewById(id);
                            et.setText("");
                        }
                        for (int id : ids2) {
                            EditText et = findViewById(id);
                            et.setText("");
                        }
                    }
                });

                filter2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filter becomes 2 before first is cleared, so clearing first calls add().
                        // With empty digits, add() hides the card and sets the total to 0. A limit
                        // of 5 digits gives at most 25 crossing rows.
                        crossing=0;
                        layout2.setVisibility(View.VISIBLE);
                        layout1.setVisibility(View.GONE);
                        amount.setText("0");
                        filter = 2;
                        extra.setVisibility(View.GONE);
                        filter2.setBackgroundResource(R.drawable.filter1);
                        filter1.setBackgroundResource(R.drawable.filter2);
                        filter3.setBackgroundResource(R.drawable.filter2);
                        filter2.setTextColor(Color.parseColor("#ffffff"));
                        filter1.setTextColor(Color.parseColor("#000000"));
                        filter3.setTextColor(Color.parseColor("#000000"));
                        card.setVisibility(View.GONE);
                        int maxLength = 5;
                        InputFilter[] filters;
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(maxLength);
                        // firstInput and first are the same R.id.first field. The filter is applied
                        // before the text is cleared; setFilters on its own leaves existing text
                        // untouched.
                        firstInput.setFilters(filters);
                        first.setText("");
                        amounts.setText("");
                    }
                });
                filter3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 3 shows the pay1/pay2 group and allows 40 digits, which is up to 20
                        // pairs, or 40 rows with pay1. Clearing first here does not call add(),
                        // because the watchers act only in mode 2.
                        crossing=0;
                        layout2.setVisibility(View.VISIBLE);
                        layout1.setVisibility(View.GONE);
                        amount.setText("0");
                        filter = 3;
                        extra.setVisibility(View.VISIBLE);
                        filter3.setBackgroundResource(R.drawable.filter1);
                        filter1.setBackgroundResource(R.drawable.filter2);
                        filter2.setBackgroundResource(R.drawable.filter2);
                        filter3.setTextColor(Color.parseColor("#ffffff"));
                        filter1.setTextColor(Color.parseColor("#000000"));
                        filter2.setTextColor(Color.parseColor("#000000"));
                        card.setVisibility(View.GONE);
                        int maxLength = 40;
                        InputFilter[] filters;
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(maxLength);
                        firstInput.setFilters(filters);
                        first.setText("");
                        amounts.setText("");

                    }
                });
                Button play = findViewById(R.id.play);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Token and user name are read from local storage on each tap and go into
                        // the request as its first two fields.
                        final String token = ShareprefManager.getExamData("TOKEN",GameFinal.this);
                        final String mobile = ShareprefManager.getExamData("USERNAME",GameFinal.this);
                        // A total of "0" means no bid was entered, so nothing is sent.
                        if (amount.getText().toString().isEmpty()|| amount.getText().toString().equals("0")) {
                           progressBar.setVisibility(View.GONE);
                           Toast.makeText(GameFinal.this, "Add Game Amount", Toast.LENGTH_SHORT).show();
                           return;
                        }
                        // All three times are parsed as "HH:mm", so they compare as offsets within
                        // the same epoch day.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        try {

                            Date closeDate = sdf.parse(closetime);
                            Date openDate = sdf.parse(opentime);
                            Calendar c = Calendar.getInstance();
                            Date currentTime = sdf.parse(String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(c.get(Calendar.MINUTE)));
                            // Market open over midnight
                            if (openDate.after(closeDate)) {
                                // The lenient parse turns "24:00" into midnight at the end of the
                                // day. For open 22:00 and close 02:00: at 23:00 the window is
                                // 22:00 to 24:00, so the bet is allowed. At 01:00 the time is
                                // before 02:00, so the window becomes 00:00 to 02:00, also
                                // allowed. At 03:00 it falls outside both.
                                closeDate = sdf.parse("24:00");
                                if (currentTime.before(sdf.parse(closetime))) {
                                    openDate = sdf.parse("00:00");
                                    closeDate = sdf.parse(closetime);
                                }
                            }
                            // Both comparisons are strict, so the exact opening minute and the
                            // closing minute are both refused. With open 10:00, a bet at 10:00
                            // shows "Time Up !".
                            if (currentTime.before(closeDate) && currentTime.after(openDate)) {

                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(GameFinal.this, "Time Up !", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } catch (ParseException e) {
                            // If any of the three times fails to parse, the trace is printed and
                            // the window check is passed over, so the bet goes on.
                            e.printStackTrace();
                        }
                        String gameplaces;
                        String paytype;
                        Log.d("game", "1");

                        // In grid mode j counts bids across all three loops, so only the very
                        // first non-empty field anywhere starts the string without a leading
                        // comma.
                        if (filter == 1) {
                            Log.d("game", "2");
                            int i = 0;
                            int j = 0;
                            gameplaces = "";
                            for (int k : ids) {
                                i++;
                                EditText et = findViewById(k);

                                if (!TextUtils.isEmpty(et.getText().toString())) {
                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MB",GameFinal.this))) {
                                        // MB, the minimum for grid bids, is checked only when
                                        // stored; each field's text is parsed as an integer.
                                        Integer minbid = Integer.parseInt(ShareprefManager.getExamData("MB",GameFinal.this));
                                        if (Integer.parseInt(et.getText().toString()) < minbid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Jodi Minimum Bid  is " + minbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MAB",GameFinal.this))) {
                                        Integer maxbid = Integer.parseInt(ShareprefManager.getExamData("MAB",GameFinal.this));
                                        // A non-empty maxx overrides MAB, but only when MAB itself
                                        // is stored.
                                        if (!TextUtils.isEmpty(maxx)) {
                                            maxbid = Integer.parseInt(maxx);
                                        }

                                        if (Integer.parseInt(et.getText().toString()) > maxbid) {
                                            Toast.makeText(GameFinal.this, "Jodi Maximum Bid  is " + maxbid + " Rs", Toast.LENGTH_SHORT).show();
                                            progressBar.setVisibility(View.GONE);
                                            return;
                                        }
                                    }
                                    int place = Integer.parseInt(String.valueOf(i));
                                    if (String.valueOf(i).length() == 1) {
                                        place = Integer.parseInt(String.valueOf("0" + i));
                                    }
                                    if (j == 0) {
                                        // i was raised before this check, so the first grid field
                                        // is place 1. A field at position 12 holding 50 becomes
                                        // "1-12-50".
                                        gameplaces = "1-" + place + "-" + et.getText().toString();
                                    } else {
                                        gameplaces = gameplaces + "," + "1-" + place + "-" + et.getText().toString();
                                    }
                                    j++;
                                }
                            }
                            i=0;
                            // Here i is raised after the check, so places run from 0. The third
                            // field holding 20 becomes "2-2-20".
                            for (int k : ids1) {
                                EditText et = findViewById(k);

                                if (!TextUtils.isEmpty(et.getText().toString())) {
                                    // MT and MAT set the minimum and maximum for both rows of 10;
                                    // maxx is not applied to them.
                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MT",GameFinal.this))) {
                                        Integer minbid = Integer.parseInt(ShareprefManager.getExamData("MT",GameFinal.this));
                                        if (Integer.parseInt(et.getText().toString()) < minbid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Andar Huruf Minimum Bid  is " + minbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MAT",GameFinal.this))) {
                                        Integer maxbid = Integer.parseInt(ShareprefManager.getExamData("MAT",GameFinal.this));

                                        if (Integer.parseInt(et.getText().toString()) > maxbid) {
                                            Toast.makeText(GameFinal.this, "Andar Huruf Maximum Bid  is " + maxbid + " Rs", Toast.LENGTH_SHORT).show();
                                            progressBar.setVisibility(View.GONE);
                                            return;
                                        }
                                    }

                                    if (j == 0) {
                                        gameplaces = "2-" + i + "-" + et.getText().toString();
                                    } else {
                                        gameplaces = gameplaces + "," + "2-" + i + "-" + et.getText().toString();
                                    }
                                    j++;
                                }
                                i++;
                            }
                            i=0;
                            // Same 0-based places as ids1, sent with type 3; the same MT and MAT
                            // limits apply.
                            for (int k : ids2) {
                                EditText et = findViewById(k);

                                if (!TextUtils.isEmpty(et.getText().toString())) {

                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MT",GameFinal.this))) {
                                        Integer minbid = Integer.parseInt(ShareprefManager.getExamData("MT",GameFinal.this));
                                        if (Integer.parseInt(et.getText().toString()) < minbid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Bahar Huruf Minimum Bid  is " + minbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MAT",GameFinal.this))) {
                                        Integer maxbid = Integer.parseInt(ShareprefManager.getExamData("MAT",GameFinal.this));

                                        if (Integer.parseInt(et.getText().toString()) > maxbid) {

                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Bahar Huruf Maximum Bid  is " + maxbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }


                                    if (j == 0) {
                                        gameplaces = "3-" + i + "-" + et.getText().toString();
                                    } else {
                                        gameplaces = gameplaces + "," + "3-" + i + "-" + et.getText().toString();
                                    }

                                    j++;
                                }
                                i++;
                            }
                            // paytype is "1" for grid bids and "0" for both digit modes.
                            paytype = "1";
                        } else {
                            Log.d("game", "3");

                            EditText et = findViewById(R.id.first);
                            EditText a = findViewById(R.id.amounts);
                            String[] splitstr = et.getText().toString().split("");
                            if (filter == 2) {
                                paytype = "0";

                                int i = 0;
                                gameplaces = "";
                                // Only cells still listed in crossingnumberids are read, so rows
                                // removed with Delete are not sent. The limits are checked against
                                // the shared amounts field, because every row carries that amount;
                                // the check repeats once per listed cell.
                                for (int j = 0; j < crossingnumberids.size(); j++) {
                                    TextView numberCell = findViewById(crossingnumberids.get(j));
                                    int minbid = 0;
                                    Integer maxbid = 0;
                                    // An empty MB means no lower limit, as in the other modes.
                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MB",GameFinal.this))) {
                                        minbid = Integer.parseInt(ShareprefManager.getExamData("MB",GameFinal.this));
                                    }

                                    // The amounts text is parsed as an integer here, so a mode-2
                                    // bet needs a number in that field.
                                    if (Integer.parseInt(a.getText().toString()) < minbid) {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(GameFinal.this, "Jodi Minimum Bid  is " + minbid + " Rs", Toast.LENGTH_SHORT).show();
                                        return;
                                    }


                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MAB",GameFinal.this))) {
                                        maxbid = Integer.parseInt(ShareprefManager.getExamData("MAB",GameFinal.this));

                                        if (Integer.parseInt(a.getText().toString()) > maxbid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Jodi Maximum Bid  is " + maxbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    if (!numberCell.getText().toString().isEmpty()) {

                                        if (i == 0) {
                                            // Digits "12" with amount 10 give
                                            // "0-11-10,0-12-10,0-21-10,0-22-10".
                                            gameplaces = "0-" + numberCell.getText().toString() + "-" + a.getText().toString();
                                        } else {
                                            gameplaces = gameplaces + "," + "0-" + numberCell.getText().toString() + "-" + a.getText().toString();
                                        }
                                        i++;
                                    }
                                }

                            } else {
                                gameplaces = "";
                                int k = 0;
                                paytype = "0";

                                // The cell ids are rebuilt from the current digits and the pay1
                                // state instead of from a saved list, so they match the table only
                                // as long as add() ran with the same input.
                                for (int i = 0; i < et.getText().toString().length(); i++) {
                                    int temp = i + 1;
                                    // This skip rule matches the one in add(). Rows that the shown
                                    // table never built (pay1 or the digits changed since) are skipped
                                    // below, as deleted rows are.
                                    if (i % 2 != 0 && !pay1.isChecked()) {
                                        continue;
                                    }
                                    // Rows in the table carry these numeric ids (set in add())
                                    int numberId = Integer.parseInt("100" + i + temp);
                                    // For i = 2 and temp = 3, the ids are "10023" and "20023",
                                    // parsed to 10023 and 20023.
                                    int amountId = Integer.parseInt("200" + i + temp);
                                    TextView numberCell = findViewById(numberId);
                                    TextView amountCell = findViewById(amountId);
                                    if (numberCell == null || numberCell.getText().toString().isEmpty()) continue; // a row not built, or deleted with its amount blanked
                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MB",GameFinal.this))) {
                                        Integer minbid = Integer.parseInt(ShareprefManager.getExamData("MB",GameFinal.this));
                                        // Mode 3 checks each row's own amount cell. The cells all
                                        // started from the amounts field, so they only differ once
                                        // a Delete has blanked one.
                                        if (Integer.parseInt(amountCell.getText().toString()) < minbid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Jodi Minimum Bid  is " + minbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("MAB",GameFinal.this))) {
                                        Integer maxbid = Integer.parseInt(ShareprefManager.getExamData("MAB",GameFinal.this));
                                        if (Integer.parseInt(amountCell.getText().toString()) > maxbid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(GameFinal.this, "Jodi Maximum Bid  is " + maxbid + " Rs", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    if (!numberCell.getText().toString().isEmpty()) {
                                        if (k == 0) {
                                            gameplaces = "0-" + numberCell.getText().toString() + "-" + amountCell.getText().toString();
                                        } else {
                                            gameplaces = gameplaces + "," + "0-" + numberCell.getText().toString() + "-" + amountCell.getText().toString();
                                        }
                                        k++;
                                    }

                                }
                            }
                        }
                        Log.d("game", "4");
                        // The request carries token, user name, the joined bids, paytype, the game
                        // title, five empty strings and the subdomain string resource, in that
                        // order. It runs asynchronously, with the callbacks on the main thread.
                        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                        apiInterface.GAME(new GameResultSendData(token, mobile, gameplaces, paytype, t.getText().toString(), "", "", "", "", "", getString(R.string.subdomain))).enqueue(new Callback<GameResultResponse>() {
                            @Override
                            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                                // Retrofit leaves the body null for non-success HTTP codes, which
                                // are reported with a generic message.
                                if (response.body() == null) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(GameFinal.this, "Unable to place bet", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (response.body().isStatus()) {
                                    Toast.makeText(GameFinal.this, "Bet Placed Successfully!", Toast.LENGTH_SHORT).show();
                                    if (textToSpeech != null) {
                                        textToSpeech.speak("Bet Placed Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                    Intent intent = new Intent(GameFinal.this, Main_Screen.class);
                                    // Main_Screen opens as the root of a fresh task, so Back
                                    // cannot return to this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    // On a refusal the server's message is shown and the inputs
                                    // are kept, so the user can adjust them and try again.
                                    Toast.makeText(GameFinal.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(GameFinal.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                // Each watcher passes its 1-based position and text, but payment() ignores them
                // and re-sums all fields. If fields 5 and 12 hold 10 and 20, any keystroke leaves
                // the total at 30.
                int i = 0;
                for (int id : ids) {
                    EditText et = inflatedView.findViewById(id);
                    i++;
                    int ii = i;
                    et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            payment(String.valueOf(ii), s.toString(), "1");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
                i = 0;
                // The lookup is made in inflatedView, so ids1 must belong to the stub layout, as
                // ids does.
                for (int id : ids1) {
                    EditText et = inflatedView.findViewById(id);
                    i++;
                    int ii = i;
                    et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            payment(String.valueOf(ii), s.toString(), "2");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
                i = 0;
                for (int id : ids2) {
                    EditText et = inflatedView.findViewById(id);
                    i++;
                    int ii = i;
                    et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // The type argument is "2" for this row as well; it does not change
                            // the result, because payment() does not read it.
                            payment(String.valueOf(ii), s.toString(), "2");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
                // The overlay is hidden only after all listeners are attached, so the screen stays
                // covered until it accepts input.
                progressBar.setVisibility(View.GONE);
            }
        }, 100);


    }

    /**
     * Each call recomputes the sum of all non-empty grid and row fields from scratch, parsing each
     * as an integer, and writes it to the amount view. position, value and type do not enter the
     * result.
     */
    private void payment(String position, String value, String type) {
        int total = 0;
        for (int id : ids) {
            EditText et = findViewById(id);
            if (!TextUtils.isEmpty(et.getText().toString())) {
                total += Integer.parseInt(et.getText().toString());
            }
        }
        for (int id : ids1) {
            EditText et = findViewById(id);
            if (!TextUtils.isEmpty(et.getText().toString())) {
                total += Integer.parseInt(et.getText().toString());
            }
        }
        for (int id : ids2) {
            EditText et = findViewById(id);
            if (!TextUtils.isEmpty(et.getText().toString())) {
                total += Integer.parseInt(et.getText().toString());
            }
        }
        TextView amount = findViewById(R.id.amount);
        amount.setText("" + total);
    }

    /**
     * Rebuilds the bid table from scratch on each call. Mode 2 makes one row per ordered pair of
     * digit positions; otherwise rows follow pairs of adjacent digits. Each row gets numeric view
     * ids built by concatenating strings, which the play handler and the Delete buttons later
     * rebuild to find its cells. The total shown becomes the amount times the row count.
     */
    public void add(View view) {
        EditText et = findViewById(R.id.first);
        EditText a = findViewById(R.id.amounts);
        TextView amount = findViewById(R.id.amount);


        if (et.getText().toString().isEmpty()) {
            card.setVisibility(View.GONE);
            amount.setText("0");
            return;
        }

        // Mode 3 needs an even number of digits, an amount and a pay choice. Digits "123" stop
        // here with the even-digit message and a zero total.
        if (filter == 3) {
            if (et.getText().toString().length() % 2 != 0) {
                Toast.makeText(this, "Fill Digit Based on Even ( 2 )", Toast.LENGTH_SHORT).show();
                card.setVisibility(View.GONE);
                amount.setText("0");
                return;
            } else if (a.getText().toString().isEmpty()) {
                Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
                card.setVisibility(View.GONE);
                amount.setText("0");
                return;
            } else if (!pay1.isChecked() && !pay2.isChecked()) {
                Toast.makeText(this, "Select Pati", Toast.LENGTH_SHORT).show();
                card.setVisibility(View.GONE);
                amount.setText("0");
                return;
            }
        }


        LinearLayout tabledata = findViewById(R.id.tabledata);
        card.setVisibility(View.VISIBLE);
        // Earlier rows are dropped, so rows deleted before reappear each time the table is
        // rebuilt.
        tabledata.removeAllViews();
        LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams parent1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent1.setMargins(0, 10, 0, 10);
        LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout resultlayout = new LinearLayout(this);
        resultlayout.setLayoutParams(parent);
        resultlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row1 = new LinearLayout(this);
        row1.setLayoutParams(parent1);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setWeightSum(3);
        row1.setPadding(15, 15, 15, 15);
        row1.setBackgroundResource(R.drawable.border_bottom);
        TextView number = new TextView(this);
        number.setText("NUMBER");
        number.setTextSize(12);
        number.setTextColor(Color.parseColor("#ffffff"));
        number.setLayoutParams(child);
        number.setTypeface(Typeface.DEFAULT_BOLD);
        number.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TextView total = new TextView(this);
        total.setText("AMOUNT");
        total.setTextColor(Color.parseColor("#ffffff"));
        total.setTextSize(12);
        total.setLayoutParams(child);
        total.setTypeface(Typeface.DEFAULT_BOLD);
        total.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TextView action = new TextView(this);
        action.setText("ACTION");
        action.setTextSize(12);
        action.setLayoutParams(child);
        action.setTextColor(Color.parseColor("#ffffff"));
        action.setTypeface(Typeface.DEFAULT_BOLD);
        action.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        row1.addView(number);
        row1.addView(total);
        row1.addView(action);
        resultlayout.addView(row1);
        // splitstr is indexed by character position to build each row's two-digit label.
        String[] splitstr = et.getText().toString().split("");

        unitAmount = 0;
        if (!TextUtils.isEmpty(a.getText().toString())) {
            unitAmount = Integer.parseInt(a.getText().toString());
        }

        int i;
        // crossingnumberids is cleared first so that it holds only the cells of this build.
        if (filter == 2) {

            crossingnumberids.clear();
            i = 0;
            // Every position j pairs with every position k, including itself. Digits "123" give
            // rows 11, 12, 13, 21, 22, 23, 31, 32, 33, so n digits give n times n rows.
            for (int j = 0; j < et.getText().toString().length(); j++) {
                if (!et.getText().toString().substring(j).isEmpty()) {
                    for (int k = 0; k < et.getText().toString().length(); k++) {
                        i++;
                        LinearLayout row = new LinearLayout(this);
                        row.setLayoutParams(parent1);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setWeightSum(3);
                        // The row id is the string "jk", the number cell "100jk" and the amount
                        // cell "200jk". For j = 1 and k = 2 these are 12, 10012 and 20012. With at
                        // most 5 digits both j and k are single digits, so the ids stay distinct.
                        row.setId(Integer.parseInt("" + j + k));
                        row.setPadding(15, 15, 15, 15);
                        row.setBackgroundResource(R.drawable.border_bottom);
                        TextView number1 = new TextView(this);
                        number1.setText(splitstr[j] + splitstr[k]);
                        number1.setLayoutParams(child);
                        crossingnumberids.add(Integer.parseInt("100" + j + k));
                        number1.setId(Integer.parseInt("100" + j + k));
                        number1.setTextSize(12);
                        number1.setTextColor(Color.parseColor("#ffffff"));
                        number1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        TextView total1 = new TextView(this);
                        if (a.getText().toString().isEmpty()) {
                            total1.setText("0");
                        } else {
                            total1.setText(a.getText().toString());
                        }
                        total1.setLayoutParams(child);
                        total1.setTextColor(Color.parseColor("#ffffff"));
                        total1.setId(Integer.parseInt("200" + j + k));
                        total1.setTextSize(12);
                        total1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        TextView deletebtn = new TextView(this);
                        deletebtn.setText("Delete");
                        deletebtn.setBackgroundResource(R.drawable.button_design2);
                        deletebtn.setPadding(0, 12, 0, 12);
                        deletebtn.setTextColor(Color.parseColor("#ffffff"));

                        int finalJ = j;
                        int finalK = k;
                        deletebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete rebuilds the ids from the captured j and k and hides the
                                // row. It removes the number id from crossingnumberids and blanks
                                // both cells, then subtracts unitAmount. With 9 rows at 10, the
                                // total drops from 90 to 80.
                                int rowId = Integer.parseInt("" + finalJ + finalK);
                                LinearLayout deletedRow = findViewById(rowId);
                                deletedRow.setVisibility(View.GONE);
                                int numberId = Integer.parseInt("100" + finalJ + finalK);
                                int amountId = Integer.parseInt("200" + finalJ + finalK);

                                for (int i = 0; i < crossingnumberids.size(); i++) {
                                    // get(i) returns an Integer that unboxes for this comparison.
                                    // remove(i) with an int argument removes by index, which is
                                    // why the loop keeps the index.
                                    if (crossingnumberids.get(i) == numberId) {
                                        crossingnumberids.remove(i);
                                        break;
                                    }
                                }
                                TextView numberCell = findViewById(numberId);
                                TextView amountCell = findViewById(amountId);
                                numberCell.setText("");
                                amountCell.setText("");

                                TextView amount = findViewById(R.id.amount);
                                amount.setText((Integer.parseInt(amount.getText().toString()) - unitAmount) + "");
                            }
                        });
                        deletebtn.setLayoutParams(child);
                        deletebtn.setTextSize(12);
                        deletebtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        row.addView(number1);
                        row.addView(total1);
                        row.addView(deletebtn);
                        resultlayout.addView(row);
                    }
                }
            }
        } else {
            i = 0;
            // Without pay1, odd positions are skipped. Digits "1234" then give rows only for j = 0
            // and j = 2, labelled 12 and 34. With pay1, j = 1 and j = 3 add 21 and 43.
            for (int j = 0; j < et.getText().toString().length(); j++) {
                int temp = j + 1;
                if (j % 2 != 0 && !pay1.isChecked()) {
                    continue;
                }
                i++;

                LinearLayout row = new LinearLayout(this);
                row.setLayoutParams(parent1);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(3);
                // For j = 2, temp is 3, so the row id is 23, the number cell 10023 and the amount
                // cell 20023. The play handler recomputes exactly these from i and i + 1.
                row.setId(Integer.parseInt("" + j + temp));
                row.setPadding(15, 15, 15, 15);
                row.setBackgroundResource(R.drawable.border_bottom);
                // Odd positions pair with the previous digit
                int pairIndex = temp;
                if (!(temp % 2 == 0) || j == 0) {
                    pairIndex = temp;
                } else {
                    // For j = 3, temp is 4 and pairIndex is 2, so the label is digit 3 followed by
                    // digit 2, e.g. "43" for "1234".
                    pairIndex = temp - 2;
                }
                TextView number1 = new TextView(this);
                number1.setText(splitstr[j] + splitstr[pairIndex]);
                number1.setLayoutParams(child);
                number1.setId(Integer.parseInt("100" + j + temp));
                number1.setTextSize(12);
                number1.setTextColor(Color.parseColor("#ffffff"));
                number1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                TextView total1 = new TextView(this);
                if (a.getText().toString().isEmpty()) {
                    total1.setText("0");
                } else {
                    total1.setText(a.getText().toString());
                }
                total1.setLayoutParams(child);
                total1.setTextColor(Color.parseColor("#ffffff"));
                total1.setId(Integer.parseInt("200" + j + temp));
                total1.setTextSize(12);
                total1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                TextView deletebtn = new TextView(this);
                deletebtn.setText("Delete");
                deletebtn.setBackgroundResource(R.drawable.button_design2);
                deletebtn.setPadding(0, 12, 0, 12);
                deletebtn.setTextColor(Color.parseColor("#ffffff"));
                int finalJ1 = j;
                deletebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // temp was captured per row, so each Delete finds its own row and cells.
                        // Unlike mode 2, there is no list to prune; the play handler skips the
                        // blanked number cell instead.
                        int rowId = Integer.parseInt("" + finalJ1 + temp);
                        LinearLayout deletedRow = findViewById(rowId);
                        deletedRow.setVisibility(View.GONE);
                        int numberId = Integer.parseInt("100" + finalJ1 + temp);
                        int amountId = Integer.parseInt("200" + finalJ1 + temp);
                        TextView numberCell = findViewById(numberId);
                        TextView amountCell = findViewById(amountId);
                        numberCell.setText("");
                        amountCell.setText("");
                        TextView amount = findViewById(R.id.amount);
                        amount.setText("" + (Integer.parseInt(amount.getText().toString()) - unitAmount));
                        size--;
                    }
                });
                deletebtn.setLayoutParams(child);
                deletebtn.setTextSize(12);
                deletebtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                row.addView(number1);
                row.addView(total1);
                row.addView(deletebtn);
                resultlayout.addView(row);
                size++;
            }
        }

        // With amounts empty every row shows 0, and so does the total.
        crossing = 1;
        if (!TextUtils.isEmpty(a.getText().toString())) {
            // i counts the rows built: "123" in mode 2 with amount 10 gives 9 × 10 = 90, and
            // "1234" in mode 3 with pay1 gives 4 × 10 = 40.
            amount.setText(Integer.parseInt(a.getText().toString()) * i + "");

        } else {
            amount.setText("0");
        }
        tabledata.addView(resultlayout);
    }


    /**
     * Parses an "HH:mm" string to milliseconds on the epoch day. Any failure prints the trace and
     * returns 0, which makes both countdowns finish at once.
     */
    private long getCloseTimeMillis(String timeString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date closeDate = sdf.parse(timeString);
            return closeDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Hours are not wrapped at 24. For example, 5,025,000 ms gives 1 hour, 23 minutes and 45
     * seconds, shown as "01:23:45" after the fixed label.
     */
    private void updateCountdownTexts(long millisUntilFinished) {
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

        String timeLeft = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        limittext.setText("मोटी जोडी लास्ट टाइम : " + timeLeft);
    }


    /**
     * Same breakdown as updateCountdownTexts, written without a label to the main countdown view.
     */
    private void updateCountdownText(long millisUntilFinished) {
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

        String timeLeft = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        countdownTextView.setText(timeLeft);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating views after the screen is gone, and
        // shutdown releases the speech engine created in onCreate.
        if (limitTimer != null) limitTimer.cancel();
        if (closeTimer != null) closeTimer.cancel();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Closes this screen; the view argument is not used.
     */
    public void goBack(View view) {
        finish();
    }

    /**
     * resetAll and clearAll both run the same clearing, so they behave the same.
     */
    public void resetAll(View view) {
        clearGameInputs();
    }

    public void clearAll(View view) {
        clearGameInputs();
    }

    /**
     * May run before the delayed setup has assigned ids, ids1 and ids2, hence the null checks; any
     * exception is swallowed. Clearing the grid fields fires payment() for each one. In mode 2,
     * clearing first also calls add(), which hides the card and zeroes the total before the
     * explicit resets below.
     */
    private void clearGameInputs() {
        try {
            if (ids != null) {
                for (int id : ids) {
                    EditText e = findViewById(id);
                    if (e != null) e.setText("");
                }
            }
            if (ids1 != null) {
                for (int id : ids1) {
                    EditText e = findViewById(id);
                    if (e != null) e.setText("");
                }
            }
            if (ids2 != null) {
                for (int id : ids2) {
                    EditText e = findViewById(id);
                    if (e != null) e.setText("");
                }
            }

            EditText first = findViewById(R.id.first);
            EditText amounts = findViewById(R.id.amounts);
            TextView amount = findViewById(R.id.amount);
            LinearLayout tabledata = findViewById(R.id.tabledata);

            if (first != null) first.setText("");
            if (amounts != null) amounts.setText("");
            if (amount != null) amount.setText("0");
            if (tabledata != null) tabledata.removeAllViews();
            if (card != null) card.setVisibility(View.GONE);

            // Emptying the list means a mode-2 play sends no bids until add() runs again.
            crossingnumberids.clear();
            crossing = 0;
            size = 0;
        } catch (Exception ignored) {
        }
    }

}
