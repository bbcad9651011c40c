/*
 * Runs the main dashboard screen. Each onResume, and each manual or pull-down refresh, calls func,
 * which sends one Dashboard request. A successful response fills the link and text fields,
 * accountState and popupId, replaces the static gameList, stores many server settings in
 * ShareprefManager under string keys, and attaches most button handlers. renderMarkets sorts
 * gameList by the device's current minute into one featured open market, the other open markets
 * and the closed markets. A main-looper Handler repeats that sort at each minute boundary between
 * onResume and onPause. Back presses close the menu, contact or profile panel before asking to
 * exit. Market clicks check the hours again before opening GameFinal.
 */
package com.calteto.rajdarbarinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.rajdarbarinfo.Adapter.GReferal;
import com.calteto.rajdarbarinfo.Adapter.Referal;
import com.calteto.rajdarbarinfo.Adapter.SliderAdapter;
import com.calteto.rajdarbarinfo.Firebase.UserPushTokenManager;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.Basic_SendData;
import com.calteto.rajdarbarinfo.model.DashboardGame;
import com.calteto.rajdarbarinfo.model.DashboardResponse;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.smarteist.autoimageslider.SliderView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both adapter listener interfaces are implemented here. Their refresh callbacks reload the
 * dashboard through func, and their row clicks open a market from playlist.
 */
public class Main_Screen extends AppCompatActivity implements Referal.OnItemClickListener,GReferal.OnItemClickListener {

    /**
     * Filled from the latest successful dashboard response and read later by click handlers. Each
     * is null until the first such response arrives.
     */
    String instaurl, youtubeurl, telegramurl, poptext, facebookurl,addfundtxt,howtoplay,howtoplaypage,btn_textLink;
    ImageView instaimg, youtubeimg, teligramimg, facebookimg, refreshbtn, applogo, btn_playlottery;
    LinearLayout btnhelp, clickTeligram, howtoplaylay, withdrawbtn;
    /**
     * Preferences file that holds the id of the last notice popup the user closed, under
     * KEY_POPUPID. The logout handler clears this file.
     */
    private static final String PREF_NAME = "POPUPMyPrefs";
    private static final String KEY_POPUPID = "popup_id";
    private static final String KEY_SHOWN = "notice_shown";
     boolean isShown;
    SharedPreferences prefs;
    /**
     * Set from prefs on each successful response, with "0" when nothing is stored. Until then it
     * is null.
     */
    private String popupId;
    TextView tv_subtitle, tv_title, tv_result, lastResultHeading, tv_play;
    ImageView btn_text, mainGameLgo;
    RelativeLayout bgMainmarket, chartnewLay;
    SwipeRefreshLayout pullToRefresh;
    /**
     * Passed to HowToPlayPage together with howtoplay and howtoplaypage. They come from the
     * deposit and withdrawal link fields of the response.
     */
    String depositevideourl, withdrowvideourl;

    @Override
    public void onBackPressed() {
        NestedScrollView nv = findViewById(R.id.extra);
        RelativeLayout rl = findViewById(R.id.contactscreen);
        LinearLayout profileScreen = findViewById(R.id.profilescreen);
        if (nv.getVisibility() == View.VISIBLE) {
            nv.setVisibility(View.GONE);
            return;
        } else if (rl.getVisibility() == View.VISIBLE) {
            rl.setVisibility(View.GONE);
            return;
        } else if (profileScreen.getVisibility() == View.VISIBLE) {
            profileScreen.setVisibility(View.GONE);
            return;
        }

        // The prompt is not cancelable, so a tap outside it or another back press leaves it open.
        // Only "Yes", which finishes the activity, or "No" closes it.
        new AlertDialog.Builder(this)
                .setMessage("Are You Sure You Want To Exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * whatsppvalue and callvalue come from the response's whatsapp and call fields. accountState
     * is "0" for an active account and "1" for an inactive one.
     */
    String whatsppvalue = null;
    String callvalue = null;
    String accountState = null;
    /**
     * Static, so it outlives this activity instance. Each successful response assigns a new list
     * instead of clearing this one, so code still holding the old reference keeps the old
     * contents.
     */
    public static List<DashboardGame> gameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        pullToRefresh = findViewById(R.id.pullToRefresh);
        refreshbtn = findViewById(R.id.refreshbtn);
        instaimg = findViewById(R.id.imginsta);
        facebookimg = findViewById(R.id.imgfacebook);
        youtubeimg = findViewById(R.id.imgyoutube);
        teligramimg = findViewById(R.id.imgTelegram);
        clickTeligram = findViewById(R.id.telegrambtn);
        howtoplaylay = findViewById(R.id.howtoplayclick);
        btnhelp = findViewById(R.id.btnhelp);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        btn_text = findViewById(R.id.btn_text);
        bgMainmarket = findViewById(R.id.bgMainmarket);
        applogo = findViewById(R.id.applogo);
        mainGameLgo = findViewById(R.id.mainGameLgo);
        tv_title = findViewById(R.id.tv_title);
        tv_result = findViewById(R.id.tv_result);
        tv_play = findViewById(R.id.tv_play);
        chartnewLay = findViewById(R.id.chartnew);
        lastResultHeading = findViewById(R.id.lastResultHeading);
        btn_playlottery = findViewById(R.id.btn_playlottery);
        prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Log.d("checkpopuid: ",popupId+" cc");
        // Does anything only on Android 13 and later, where notification posting is a runtime
        // permission.
        requestNotificationPermission();

        // Subscribes this install to the Firebase Cloud Messaging topic, so topic-wide pushes
        // reach it with no per-user token.
        FirebaseMessaging.getInstance().subscribeToTopic("RajdarbarUsers");

        refreshbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the refresh spinner. The func callback hides it again on every outcome:
                // status true, status false, HTTP error and network failure.
                pullToRefresh.setRefreshing(true);
                func();
            }
        });

        btn_playlottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Screen.this, PlayStarLotteryActivity.class);
                startActivity(intent);
            }
        });

        chartnewLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Screen.this, ChartNew.class);
                startActivity(intent);
            }
        });

        LinearLayout section1 = findViewById(R.id.section1);
        section1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches this screen with a copy of the intent that first started it.
                // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance.
                Intent starterIntent = new Intent(getIntent());
                starterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(starterIntent);
            }
        });

        LinearLayout section33 = findViewById(R.id.section33);
        section33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   Get open close time
                String open = ShareprefManager.getExamData("WOPEN", Main_Screen.this);
                String close = ShareprefManager.getExamData("WCLOSE", Main_Screen.this);

                //   convert time to date
                try {
                    // An "HH:mm" parse places both times on the same reference day, so the
                    // comparison below is between times of day only.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date WOPEN = sdf.parse(open);
                    Date WCLOSE = sdf.parse(close);

                    //   current time
                    Calendar cal = Calendar.getInstance();
                    int hr = cal.get(Calendar.HOUR_OF_DAY);
                    int min = cal.get(Calendar.MINUTE);

                    // Hour and minute are not zero-padded, for example "9:5". SimpleDateFormat
                    // still parses that as 09:05, because it ignores the count of pattern letters
                    // when it parses numbers.
                    String time = String.valueOf(hr) + ":" + String.valueOf(min);
                    Date currentTime = sdf.parse(time);

                    //   compare 2 date
                    if (!currentTime.before(WOPEN) && currentTime.before(WCLOSE)) {
                        Intent intent1 = new Intent(Main_Screen.this, WithdrawPoint.class);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(Main_Screen.this, "Withdraw Will be possible from " + open + " to this " + close + " time", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        howtoplaylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dataurl-->",howtoplay+" ccc");
                Intent intent = new Intent(Main_Screen.this, HowToPlayPage.class);
                // Passes the four help values from the latest response. Before any successful
                // response, all four extras are null.
                intent.putExtra("howtoplaypage",howtoplaypage);
                intent.putExtra("howtoplay",howtoplay);
                intent.putExtra("withdrowvideourl",withdrowvideourl);
                intent.putExtra("depositevideourl",depositevideourl);
                startActivity(intent);
            }
        });

        LinearLayout section3 = findViewById(R.id.section3);
        section3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing with the literal first keeps a null accountState, before the first
                // successful response, from throwing. Both null and "1" do nothing.
                if ("0".equals(accountState)) {
                    Intent intent1 = new Intent(Main_Screen.this, Wallet.class);
                    startActivity(intent1);
                }
            }
        });

        LinearLayout section8 = findViewById(R.id.section8);
        section8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Screen.this, History.class);
                // History receives the screen title and type through these string extras. The same
                // class opens from section0 with different extras.
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "bid");
                intent.putExtra("para", "0");
                startActivity(intent);

            }
        });
        LinearLayout section9 = findViewById(R.id.section9);
        section9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Main_Screen.this, Bank.class);
                startActivity(intent1);
            }
        });
        LinearLayout section10 = findViewById(R.id.section10);
        section10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSupportChat();
            }
        });
        LinearLayout section12 = findViewById(R.id.section12);
        section12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Screen.this, GameRates.class);
                intent.putExtra("games", "0");
                startActivity(intent);
            }
        });
        LinearLayout section0 = findViewById(R.id.section0);
        section0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Screen.this, History.class);
                intent.putExtra("xyz", "0");
                intent.putExtra("type", "");
                startActivity(intent);
            }
        });
        LinearLayout section15 = findViewById(R.id.section15);
        section15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Main_Screen.this, Login.class);
                // Logs out by writing empty strings over the token and username. The popup
                // preferences are also cleared, so the stored popup id falls back to "0" and the
                // next login shows the current notice again.
                ShareprefManager.setExamData("TOKEN", "", Main_Screen.this);
                ShareprefManager.setExamData("USERNAME", "", Main_Screen.this);
                // ================== remove preference ========================//
                SharedPreferences preferences = Main_Screen.this.getSharedPreferences("POPUPMyPrefs",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
                // ================== remove preference ========================//
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        });

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same path as the refresh button: the spinner shows and func sends a new request.
                pullToRefresh.setRefreshing(true);
                func();
            }
        });

        instaimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each social icon opens the URL from the latest response with ACTION_VIEW. When
                // no app can handle the URL, the exception's own message is shown.
                Log.d("checkurls: ", instaurl + " " + facebookurl + " " + youtubeurl + " " + telegramurl);
                try {
                    Intent instaurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(instaurl));

                    startActivity(instaurlintent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main_Screen.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        facebookimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent facebookurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookurl));

                    startActivity(facebookurlintent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main_Screen.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        teligramimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent opurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramurl));

                    startActivity(opurlintent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main_Screen.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        clickTeligram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches any exception, not only ActivityNotFoundException, and shows a fixed
                // "Not found!" message for all of them.
                try {
                    Intent opurlinte = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramurl));
                    startActivity(opurlinte);
                } catch (Exception e) {
                    Toast.makeText(Main_Screen.this, "Not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        youtubeimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent ytrlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeurl));

                    startActivity(ytrlintent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main_Screen.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    /**
     * The notice is not cancelable, so only its close button dismisses it. That button also stores
     * the popup id, so the same notice keeps reappearing on every reload until the user presses
     * close.
     */
    private void showImportantNoticeDialog(SharedPreferences prefs, String popup) {
        // A notice still open from an earlier reload is not shown a second time on top of it.
        if (noticeDialog != null && noticeDialog.isShowing()) return;

        Dialog customDialog = new Dialog(this);
        // Stored in the field so the guard above can see whether an earlier notice is still on
        // screen.
        noticeDialog = customDialog;
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.popup_layout);
        customDialog.setCancelable(false);

        TextView closeBtn = customDialog.findViewById(R.id.closeBtn);
        TextView msgdesc = customDialog.findViewById(R.id.msgdesc);
        // poptext is assigned from the same response just before this method is called, so the
        // dialog shows the current text.
        msgdesc.setText(poptext);

        closeBtn.setOnClickListener(v -> {
            // Stores the server's id passed in by the caller. The next response with the same id
            // compares equal in func, and the notice is skipped.
            prefs.edit().putString(KEY_POPUPID, popup).apply();
            customDialog.dismiss();
        });

        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        customDialog.show();

        customDialog.show();

        if (customDialog.getWindow() != null) {

            // The dialog takes 90% of the screen width, for example 972 px on a screen 1080 px
            // wide, and is as tall as its content needs.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);

            customDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Looks up the views, attaches the panel and menu handlers, and then sends the Dashboard
     * request asynchronously. Everything that depends on data runs later in the Retrofit callback,
     * on the main thread. setOnClickListener replaces any earlier listener, so repeated calls from
     * onResume, refreshes and adapter callbacks do not stack handlers.
     */
    private void func() {
        SliderView sliderView = findViewById(R.id.slider);
        api apiService = RetrofitClient.getRetrofit().create(api.class);
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView recyclerView2 = findViewById(R.id.recycler_view2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setNestedScrollingEnabled(false);

        LinearLayout nav_view = findViewById(R.id.navs);
        NestedScrollView nv = findViewById(R.id.extra);
        RelativeLayout pg = findViewById(R.id.progress);
        LinearLayout add = findViewById(R.id.addmoney);
        Toolbar toolbarss = findViewById(R.id.toolbar);
        LinearLayout ll = findViewById(R.id.profilescreen);
        TextView profileuser = findViewById(R.id.profileuser);
        profileuser.setText("" + ShareprefManager.getExamData("USERNAME", Main_Screen.this));
        TextView profileuser1 = findViewById(R.id.profileuser1);
        profileuser1.setText("" + ShareprefManager.getExamData("USERNAME", Main_Screen.this));
        RelativeLayout rl = findViewById(R.id.contactscreen);
        ImageView img = findViewById(R.id.menu);
        // Opening the menu also hides the profile and contact panels, so only one panel is visible
        // at a time, as onBackPressed expects.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nv.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
            }
        });
        ImageView img1 = findViewById(R.id.drawerBack);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nv.setVisibility(View.GONE);
            }
        });
        RelativeLayout b5 = findViewById(R.id.b5);
        // b5 and b1 both close all three panels, which returns the user to the dashboard itself.
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                nv.setVisibility(View.GONE);
            }
        });

        RelativeLayout b1 = findViewById(R.id.b1);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                nv.setVisibility(View.GONE);
            }
        });
        RelativeLayout b4 = findViewById(R.id.b4);
        // Shows only the contact panel. Back, through onBackPressed, closes it again.
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                nv.setVisibility(View.GONE);
            }
        });
        RelativeLayout b2 = findViewById(R.id.b2);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent starterIntent = new Intent(Main_Screen.this, WithdrawStatement.class);
                starterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(starterIntent);
            }
        });
        // The installed versionName is sent with the dashboard request.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String appVersion = packageInfo.versionName;


        // The request carries username, token, the subdomain string resource, a fixed label and
        // the installed version name.
        Call<DashboardResponse> call = apiService.Dashboard(new Basic_SendData(username, token, getString(R.string.subdomain), "Galidisswar", appVersion));


        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // There are four outcomes. A body with status true fills the screen. A body with
                // status false only hides the progress view. An HTTP error or a missing body shows
                // a retry toast. A network failure, handled in onFailure, clears the loaders with
                // no message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isStatus()) {
                        // Null games are skipped while copying, and a missing game array leaves an
                        // empty list. In that case renderMarkets shows "No markets available".
                        Main_Screen.gameList = new ArrayList<>();
                        if (response.body().getGame() != null) {
                            for (DashboardGame game : response.body().getGame()) {
                                if (game != null) {
                                    Main_Screen.gameList.add(game);
                                }
                            }
                        }

                        youtubeurl = response.body().getYoutube_link();
                        facebookurl = response.body().getFacebook_link();
                        instaurl = response.body().getInstagram_link();
                        telegramurl = response.body().getTelegram_link();
                        addfundtxt = response.body().getAddfundtxt();
                        howtoplay = response.body().getHowtoplay();
                        poptext = response.body().getPoptext();
                         String game_logo_path = response.body().getGame_logo_path();


                        Utility.saveLogoPath(Main_Screen.this, game_logo_path);
                        Utility.loadImage(Main_Screen.this, game_logo_path, applogo);

                        // The stored id defaults to "0". For example, with "0" stored and the
                        // server sending "5", the notice appears. After the user closes it, "5" is
                        // stored and later reloads skip it until the server's id changes.
                        popupId = prefs.getString(KEY_POPUPID, "0");
                        Log.d("checkpopid:: ",response.body().getPopupid()+" c popid: "+popupId);
                        if (!popupId.equals(response.body().getPopupid())) {
                            showImportantNoticeDialog(prefs,response.body().getPopupid());
                        }


                        Log.d("checkgames: ",Main_Screen.gameList.size()+"   12 ");


                        depositevideourl = response.body().getDeposit_link();
                        withdrowvideourl = response.body().getWithdrwal_link();
                        howtoplaypage = response.body().getHowtoplaypage();
                        btn_textLink = response.body().getBtn_txt_link();


                        try {
                            // The button is shown only for non-empty text. A null text throws
                            // inside the try, the exception is ignored, and the button keeps its
                            // previous visibility.
                            if (!response.body().getBtn_txt().isEmpty()&&!response.body().getBtn_txt().equals("")){
                                btn_text.setVisibility(View.VISIBLE);
                            }else{
                                btn_text.setVisibility(View.GONE);
                            }
                        } catch (Exception ignored) {

                        }

                        ImageView rulesImg = findViewById(R.id.rules);

                        TextView onTextView = findViewById(R.id.contacttext);
                        // The phonepay field is rendered as HTML, so markup in it shows as
                        // formatting in the contact panel.
                        onTextView.setText(Html.fromHtml("" + response.body().getPhonepay()));

                        LinearLayout lo = findViewById(R.id.extraa);
                        TextView points = findViewById(R.id.points);
                        String account = response.body().getAccount();
                        rulesImg = findViewById(R.id.rules);
                        rulesImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Main_Screen.this, TransferPoint.class);
                                // Sends the response's notification list to TransferPoint as a
                                // Serializable extra. The cast succeeds only if the runtime list
                                // class is Serializable.
                                intent.putExtra("list", (Serializable) response.body().getNotifications());
                                startActivity(intent);
                            }
                        });
                        try {
                            // Retrieve the installed version name
                            String version = getPackageManager().getPackageInfo(Main_Screen.this.getPackageName(), 0).versionName;
                            Log.d("versiondata-->: ", version+" ccc");

                            // The update banner is always hidden. An available update shows as a
                            // dialog instead.
                            RelativeLayout updatediv = findViewById(R.id.updatediv);
                            if (updatediv!=null){
                                updatediv.setVisibility(View.GONE);
                            }
                            // Boolean.TRUE.equals treats a null status the same as false. The
                            // panna22 field is passed as the download link.
                            Boolean versionStatus = response.body().getVersion_status();
                            if (Boolean.TRUE.equals(versionStatus)) {
                                  showAppUpdateDialog(
                                        response.body().getUpdate_message(),
                                        response.body().getPanna22(),
                                        response.body().isForce_update()
                                );
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        LinearLayout section13 = findViewById(R.id.section13);
                        // Shares a fixed text followed by the panna22 value, the same value the
                        // update dialog uses as its link, through the system chooser. Failures
                        // here are silently ignored, while b3 shows a toast for them.
                        section13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                    String shareMessage = "\n\u0918\u0930 \u092c\u0948\u0920\u0947 \u0917\u0947\u092e \u092a\u094d\u0932\u0947 \u0915\u0930\u094b \u0905\u092a\u0928\u0947 \u092f\u093e\u0930 \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0915\u094b \u0936\u0947\u092f\u0930 \u0915\u0930\u094b \u0938\u092c\u0938\u0947 \u091f\u094d\u0930\u0938\u094d\u091f\u0947\u0921 \u0914\u0930 \u0938\u092c\u0938\u0947 \u0908\u092e\u093e\u0928\u0926\u093e\u0930 \u092e\u091f\u0915\u093e \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u091c\u094b\u0921\u093c\u0940 \u0930\u0947\u091f 10 \u0915\u093e 960  \u2705\n\n\n";
                                    shareMessage = shareMessage + response.body().getPanna22() + "\n\n";
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                                } catch (Exception e) {
                                }
                            }
                        });
                        RelativeLayout btnshare = findViewById(R.id.b3);
                        btnshare.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                    String shareMessage = "\n\u0918\u0930 \u092c\u0948\u0920\u0947 \u0917\u0947\u092e \u092a\u094d\u0932\u0947 \u0915\u0930\u094b \u0905\u092a\u0928\u0947 \u092f\u093e\u0930 \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0915\u094b \u0936\u0947\u092f\u0930 \u0915\u0930\u094b \u0938\u092c\u0938\u0947 \u091f\u094d\u0930\u0938\u094d\u091f\u0947\u0921 \u0914\u0930 \u0938\u092c\u0938\u0947 \u0908\u092e\u093e\u0928\u0926\u093e\u0930 \u092e\u091f\u0915\u093e \u090f\u092a\u094d\u0932\u0940\u0915\u0947\u0936\u0928 \u091c\u094b\u0921\u093c\u0940 \u0930\u0947\u091f 10 \u0915\u093e 960  \u2705\n\n";
                                    shareMessage = shareMessage + response.body().getPanna22() + "\n\n";
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                                } catch (Exception e) {
                                    Toast.makeText(Main_Screen.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        final String state;

                        // Only the exact spellings "Inactive" and "inactive" count as inactive.
                        // Any other value, including other letter cases, takes the active branch.
                        if (account.equals("Inactive") || account.equals("inactive")) {
                            lo.setVisibility(View.GONE);
                            rulesImg.setVisibility(View.GONE);
                            points.setVisibility(View.GONE);
                            state = "1";
                        } else {
                            lo.setVisibility(View.VISIBLE);
                            points.setVisibility(View.VISIBLE);
                            nav_view.setVisibility(View.VISIBLE);
                            // The active branch shows the navigation bar and the wallet views but
                            // leaves rulesImg as it was. An inactive account hides rulesImg.
                            state = "0";
                        }

                        // accountState is "0" for active accounts and "1" for inactive ones, and the
                        // wallet and add-point entries open only on "0". Before the first
                        // successful response it is null, which the section3 handler treats as not
                        // active.
                        accountState = state;

                        // The wallet value is shown here and also stored under "wallet" further
                        // down.
                        points.setText(response.body().getWallet());
                        final TextView mtext = findViewById(R.id.mtext);
                        // An empty or null notification hides the ticker. setSelected(true) lets a
                        // TextView with marquee ellipsizing start scrolling.
                        if (TextUtils.isEmpty(response.body().getNotification())) {
                            mtext.setVisibility(View.GONE);
                        } else {
                            mtext.setVisibility(View.VISIBLE);
                            mtext.setText(response.body().getNotification());
                            mtext.setSelected(true);
                        }

                        final LinearLayout gamevideo = findViewById(R.id.gamevideo);
                        final LinearLayout withdrawview = findViewById(R.id.withdrawviewo);
                        final LinearLayout depositvideo = findViewById(R.id.depositvideo);
                        // star1 drives gamevideo, star2 drives depositvideo and star3 drives
                        // withdrawview. Each row is shown only when its link is non-empty, and an
                        // empty link does not hide a row shown earlier.
                        if (!TextUtils.isEmpty(response.body().getStar1())) {
                            gamevideo.setVisibility(View.VISIBLE);
                            gamevideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent opurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getStar1()));
                                    startActivity(opurlintent);
                                }
                            });
                        }

                        if (!TextUtils.isEmpty(response.body().getStar2())) {
                            depositvideo.setVisibility(View.VISIBLE);
                            depositvideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent opurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getStar2()));
                                    startActivity(opurlintent);
                                }
                            });
                        }

                        if (!TextUtils.isEmpty(response.body().getStar3())) {
                            withdrawview.setVisibility(View.VISIBLE);
                            withdrawview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent opurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getStar3()));
                                    startActivity(opurlintent);
                                }
                            });
                        }

                        LinearLayout section2 = findViewById(R.id.section2);
                        section2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows the profile panel and closes the other two panels.
                                ll.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                                nv.setVisibility(View.GONE);
                            }
                        });


                        // The flag must be set before the first render. The minute tick skips
                        // rendering until a response has filled gameList.
                        marketDataLoaded = true;
                        renderMarkets();


                        whatsppvalue = response.body().getWhatsapp();
                        CardView whatsappSupportButton = findViewById(R.id.whatsappSupportButton);

                        // Strips everything but digits and treats ten digits as a national number.
                        // For example, "123-456-7890" becomes "1234567890" and then
                        // "911234567890". A value that is already twelve digits is left as it is,
                        // and no digits hides the button.
                        String digits = (whatsppvalue == null) ? "" : whatsppvalue.replaceAll("[^0-9]", "");
                        if (digits.length() == 10) {
                            digits = "91" + digits;
                        }

                        if (TextUtils.isEmpty(digits)) {
                            whatsappSupportButton.setVisibility(View.GONE);
                        } else {
                            whatsappSupportButton.setVisibility(View.VISIBLE);
                            String finalDigits = digits;
                            whatsappSupportButton.setOnClickListener(v -> {
                                try {
                                    String message = "Hello Raj Darbar Support \uD83D\uDC4B";
                                    // URLEncoder applies form encoding, so spaces in the greeting
                                    // become "+" in the wa.me query.
                                    String encodedMsg = URLEncoder.encode(message, "UTF-8");

                                    String waUrl = "https://wa.me/" + finalDigits + "?text=" + encodedMsg;
                                    Intent waInt = new Intent(Intent.ACTION_VIEW, Uri.parse(waUrl));
                                    startActivity(waInt);
                                } catch (Exception e) {
                                    Toast.makeText(Main_Screen.this, "WhatsApp open nahi ho saka", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        // Read at click time by the callscreen handler to build the "tel:" URI.
                        callvalue = response.body().getCall();

                        btnhelp = findViewById(R.id.btnhelp);
                        // Opens a WhatsApp chat when the main package is installed and otherwise
                        // targets the business package. This listener and the ones on
                        // whatsappscreen and telegramround are replaced further down in this
                        // callback, before any click can reach them.
                        btnhelp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String phone = "+91 " + whatsppvalue;
                                    String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=Hello,RAJ DARBAR SUPPORT";
                                    // The package lookup serves only as an installed check. Its
                                    // NameNotFoundException selects the fallback path.
                                    PackageInfo info = getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    try {
                                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + whatsppvalue + "&text=" + URLEncoder.encode("Hii", "UTF-8"));
                                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                                        getPackageManager();
                                        in.setPackage("com.whatsapp.w4b");

                                        startActivity(in);
                                    } catch (UnsupportedEncodingException e1) {
                                        Toast.makeText(Main_Screen.this, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        });
                        CardView whatsappscreen = findViewById(R.id.whatsappscreen);
                        whatsappscreen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String phone = "+91 " + whatsppvalue;
                                    String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=Hello,RAJ DARBAR SUPPORT";
                                    PackageInfo info = getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    try {
                                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + whatsppvalue + "&text=" + URLEncoder.encode("Hii", "UTF-8"));
                                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                                        getPackageManager();
                                        in.setPackage("com.whatsapp.w4b");

                                        startActivity(in);
                                    } catch (UnsupportedEncodingException e1) {
                                        Toast.makeText(Main_Screen.this, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        });
                        CardView callscreen = findViewById(R.id.callscreen);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                        // Attached only within a successful response, after accountState is set,
                        // so it is never null here. AddPoint opens only for active accounts and
                        // receives the add-fund text.
                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This listener is attached only inside a successful response,
                                // after accountState has been set.
                                if (accountState.equals("0")) {
                                    Intent intent5 = new Intent(Main_Screen.this, AddPoint.class);
                                    intent5.putExtra("addfundtxt",addfundtxt);
                                    startActivity(intent5);
                                }
                            }
                        });
                        LinearLayout withdrawbtn = findViewById(R.id.withdrawbtn);
                        // Uses the same half-open time window as section33. The window comes from
                        // WOPEN and WCLOSE, which are written further down in this same callback.
                        withdrawbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Get open close time
                                String open = ShareprefManager.getExamData("WOPEN", Main_Screen.this);
                                String close = ShareprefManager.getExamData("WCLOSE", Main_Screen.this);


                                // Convert time to date
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    Date WOPEN = sdf.parse(open);
                                    Date WCLOSE = sdf.parse(close);


                                    // Current time
                                    Calendar cal = Calendar.getInstance();
                                    int hr = cal.get(Calendar.HOUR_OF_DAY);
                                    int min = cal.get(Calendar.MINUTE);

                                    String time = String.valueOf(hr) + ":" + String.valueOf(min);
                                    Date currentTime = sdf.parse(time);


                                    // Compare 2 date
                                    if (!currentTime.before(WOPEN) && currentTime.before(WCLOSE)) {
                                        Intent intent1 = new Intent(Main_Screen.this, WithdrawPoint.class);
                                        startActivity(intent1);
                                    } else {
                                        Toast.makeText(Main_Screen.this, "Withdraw Will be possible from " + open + " to this " + close + " time", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        LinearLayout telegramround = findViewById(R.id.telegram);
                        telegramround.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String phone = "+91 " + whatsppvalue;
                                    String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=Hello,RAJ DARBAR SUPPORT";
                                    PackageInfo info = getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {

                                    try {
                                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + whatsppvalue + "&text=" + URLEncoder.encode("Hii", "UTF-8"));
                                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                                        getPackageManager();
                                        in.setPackage("com.whatsapp.w4b");


                                        startActivity(in);
                                    } catch (UnsupportedEncodingException e1) {
                                        Toast.makeText(Main_Screen.this, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        });

                        // These three assignments come last, so in the end all three buttons open
                        // the in-app support chat.
                        btnhelp.setOnClickListener(v -> openSupportChat());
                        whatsappscreen.setOnClickListener(v -> openSupportChat());
                        telegramround.setOnClickListener(v -> openSupportChat());

                        btn_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Log.d("btntextlink: ",btn_textLink+" cc");
                                    try {
                                        // Opens the server-supplied button link. Any failure,
                                        // including a link that cannot be parsed, shows "Not
                                        // Found!".
                                        Intent opurlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(btn_textLink));
                                        startActivity(opurlintent);
                                    } catch (Exception e) {
                                        Toast.makeText(Main_Screen.this, "Not Found!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });

                        callscreen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials directly and needs CALL_PHONE. When the
                                // permission is missing, it is requested with code 1, which
                                // onRequestPermissionsResult does not handle, so the user has to
                                // tap again after granting it.
                                Intent in = new Intent(Intent.ACTION_CALL);
                                in.setData(Uri.parse("tel:" + callvalue));
                                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(in);
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

                                }
                            }
                        });
                        // Stores the server settings under fixed keys for other screens to read.
                        // These lines index getData() and getPayment() at 0, so the response must
                        // contain at least one entry in each. If it does not, the callback throws
                        // before the progress view is hidden.
                        ShareprefManager.setExamData("usercall", response.body().getUsercall(), Main_Screen.this);
                        ShareprefManager.setExamData("upi", response.body().getPaytm(), Main_Screen.this);
                        ShareprefManager.setExamData("MB", response.body().getData().get(0).getMbt(), Main_Screen.this);
                        ShareprefManager.setExamData("MAB", response.body().getData().get(0).getMabt(), Main_Screen.this);
                        ShareprefManager.setExamData("WOPEN", response.body().getData().get(0).getWot(), Main_Screen.this);
                        ShareprefManager.setExamData("WCLOSE", response.body().getData().get(0).getWct(), Main_Screen.this);
                        ShareprefManager.setExamData("MW", response.body().getData().get(0).getMw(), Main_Screen.this);
                        ShareprefManager.setExamData("MAW", response.body().getData().get(0).getMaw(), Main_Screen.this);
                        ShareprefManager.setExamData("wallet", response.body().getWallet(), Main_Screen.this);

                        Log.d("logo11", response.body().getData().get(0).getMbt() + "");
                        Log.d("logo22", response.body().getData().get(0).getMabt() + "");

                        ShareprefManager.setExamData("MD", response.body().getData().get(0).getMd(), Main_Screen.this);
                        ShareprefManager.setExamData("MDA", response.body().getData().get(0).getMad(), Main_Screen.this);
                        Log.d("logo1", response.body().getData().get(0).getMt() + "");
                        Log.d("logo2", response.body().getData().get(0).getMat() + "");
                        ShareprefManager.setExamData("MT", response.body().getData().get(0).getMt(), Main_Screen.this);
                        ShareprefManager.setExamData("MAT", response.body().getData().get(0).getMat(), Main_Screen.this);
                        ShareprefManager.setExamData("digit1", response.body().getDigit1(), Main_Screen.this);
                        ShareprefManager.setExamData("digit2", response.body().getDigit2(), Main_Screen.this);
                        ShareprefManager.setExamData("digit11", response.body().getDigit11(), Main_Screen.this);
                        ShareprefManager.setExamData("digit22", response.body().getDigit22(), Main_Screen.this);
                        ShareprefManager.setExamData("panna1", response.body().getPanna1(), Main_Screen.this);
                        ShareprefManager.setExamData("panna11", response.body().getPanna11(), Main_Screen.this);
                        ShareprefManager.setExamData("panna2", response.body().getPanna2(), Main_Screen.this);
                        ShareprefManager.setExamData("panna22", response.body().getPanna22(), Main_Screen.this);
                        ShareprefManager.setExamData("panna3", response.body().getPanna3(), Main_Screen.this);
                        ShareprefManager.setExamData("panna33", response.body().getPanna33(), Main_Screen.this);
                        ShareprefManager.setExamData("sangam1", response.body().getSangam1(), Main_Screen.this);
                        ShareprefManager.setExamData("sangam2", response.body().getSangam2(), Main_Screen.this);
                        ShareprefManager.setExamData("sangam11", response.body().getSangam11(), Main_Screen.this);
                        ShareprefManager.setExamData("sangam22", response.body().getSangam22(), Main_Screen.this);
                        ShareprefManager.setExamData("digit3", response.body().getDigit3(), Main_Screen.this);
                        ShareprefManager.setExamData("digit4", response.body().getDigit4(), Main_Screen.this);
                        ShareprefManager.setExamData("digit5", response.body().getDigit5(), Main_Screen.this);
                        ShareprefManager.setExamData("digit33", response.body().getDigit33(), Main_Screen.this);
                        ShareprefManager.setExamData("digit44", response.body().getDigit44(), Main_Screen.this);
                        ShareprefManager.setExamData("digit55", response.body().getDigit55(), Main_Screen.this);
                        // The three PLAYSTAR values are written only when present. When one is
                        // null, the value stored earlier stays in place.
                        if (response.body().getData().get(0).getPlaystarMinBid() != null) {
                            ShareprefManager.setExamData("PLAYSTAR_MIN_BID", response.body().getData().get(0).getPlaystarMinBid(), Main_Screen.this);
                        }
                        if (response.body().getData().get(0).getPlaystarRateAmount() != null) {
                            ShareprefManager.setExamData("PLAYSTAR_RATE_AMOUNT", response.body().getData().get(0).getPlaystarRateAmount(), Main_Screen.this);
                        }
                        if (response.body().getData().get(0).getPlaystarWinAmount() != null) {
                            ShareprefManager.setExamData("PLAYSTAR_WIN_AMOUNT", response.body().getData().get(0).getPlaystarWinAmount(), Main_Screen.this);
                        }
                        ShareprefManager.setExamData("star1", response.body().getStar1(), Main_Screen.this);
                        ShareprefManager.setExamData("star11", response.body().getStar11(), Main_Screen.this);
                        ShareprefManager.setExamData("star2", response.body().getStar2(), Main_Screen.this);
                        ShareprefManager.setExamData("star22", response.body().getStar22(), Main_Screen.this);
                        ShareprefManager.setExamData("star3", response.body().getStar3(), Main_Screen.this);
                        ShareprefManager.setExamData("star33", response.body().getStar33(), Main_Screen.this);
                        ShareprefManager.setExamData("star4", response.body().getStar4(), Main_Screen.this);
                        ShareprefManager.setExamData("star44", response.body().getStar44(), Main_Screen.this);
                        ShareprefManager.setExamData("htp", response.body().getHtp(), Main_Screen.this);
                        ShareprefManager.setExamData("call2", response.body().getCall2(), Main_Screen.this);
                        ShareprefManager.setExamData("call", response.body().getCall(), Main_Screen.this);
                        ShareprefManager.setExamData("email", response.body().getEmail(), Main_Screen.this);
                        ShareprefManager.setExamData("whatsapp", response.body().getWhatsapp(), Main_Screen.this);
                        ShareprefManager.setExamData("name", response.body().getName(), Main_Screen.this);
                        ShareprefManager.setExamData("wphone", response.body().getPayment().get(0).getAhn(), Main_Screen.this);
                        ShareprefManager.setExamData("wpaytm", response.body().getPayment().get(0).getUpi(), Main_Screen.this);
                        ShareprefManager.setExamData("wgoogle", response.body().getPayment().get(0).getAn(), Main_Screen.this);

                        String wphone = getIntent().getStringExtra("wphone");
                        ShareprefManager.setExamData("wbank", response.body().getPayment().get(0).getIfsc(), Main_Screen.this);
                        ShareprefManager.setExamData("bankname", response.body().getPayment().get(0).getBankName(), Main_Screen.this);
                        ShareprefManager.setExamData("bankaccount", response.body().getPayment().get(0).getBankAccountNumber(), Main_Screen.this);
                        ShareprefManager.setExamData("paytmupi", response.body().getPayment().get(0).getPaytmUpi(), Main_Screen.this);
                        ShareprefManager.setExamData("isUpiIdamt", response.body().getData().get(0).getIsUpiValid(), Main_Screen.this);
                        ShareprefManager.setExamData("MerchantUpi", response.body().getData().get(0).getUpi_id(), Main_Screen.this);
                        ShareprefManager.setExamData("MerchantName", response.body().getData().get(0).getMerchantupi_name(), Main_Screen.this);
                        // Hidden only after all settings are stored, so the progress view covers
                        // the screen while this callback runs.
                        pg.setVisibility(View.GONE);
                        // Builds a new slider adapter on each load. It scrolls left to right and
                        // advances every 3 seconds.
                        SliderAdapter adapter = new SliderAdapter(Main_Screen.this, response.body().getSlider());

                        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
                        sliderView.setSliderAdapter(adapter);
                        sliderView.setScrollTimeInSec(3);
                        sliderView.setAutoCycle(true);
                        sliderView.startAutoCycle();
                    } else {
                        // A status of false from the server only removes the progress view. The
                        // previous screen contents and stored settings stay in place.
                        pg.setVisibility(View.GONE);
                    }
                    pullToRefresh.setRefreshing(false);
                } else {
                    pg.setVisibility(View.GONE);
                    pullToRefresh.setRefreshing(false);
                    Toast.makeText(Main_Screen.this, "Unable to load dashboard. Please retry.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                pullToRefresh.setRefreshing(false);
                pg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bound to the main looper, so renderMarkets runs on the UI thread and can touch views
     * directly.
     */
    private final Handler marketClock = new Handler(Looper.getMainLooper());
    private boolean marketDataLoaded = false;
    // Re-renders the market lists at the start of every minute
    private final Runnable marketTick = new Runnable() {
        @Override
        public void run() {
            if (marketDataLoaded && !isFinishing() && !isDestroyed()) {
                renderMarkets();
            }
            // Delays until the next whole minute. For example, when the current millisecond count
            // modulo 60000 is 42500, the next tick comes 17500 ms later. A market therefore
            // changes list within about a minute of its open or close time.
            marketClock.postDelayed(this, 60000 - (System.currentTimeMillis() % 60000));
        }
    };

    // Parses "HH:mm" or "HH:mm:ss" into minutes of the day; -1 when invalid
    private static int marketMinute(String time) {
        if (time == null) return -1;
        // The limit of -1 keeps trailing empty parts, so "10:" splits into ["10", ""]. The empty
        // part then fails to parse, and the method returns -1.
        String[] parts = time.trim().split(":", -1);
        if (parts.length < 2 || parts.length > 3) return -1;
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (parts.length == 3) {
                int second = Integer.parseInt(parts[2]);
                if (second < 0 || second > 59) return -1;
            }
            if (hour < 0 || hour > 24 || minute < 0 || minute > 59) return -1;
            // Hour 24 is accepted only as exactly midnight, "24:00" or "24:00:00", which yields
            // 1440.
            if (hour == 24 && (minute != 0 || (parts.length == 3 && Integer.parseInt(parts[2]) != 0))) return -1;
            return (hour * 60) + minute;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    // Equal open and close times are always closed; a close before the open is an overnight window
    private static boolean marketOpenAt(String open, String close, int minute) {
        int start = marketMinute(open);
        int end = marketMinute(close);
        if (start < 0 || end < 0 || minute < 0 || minute >= 1440 || start == end) return false;
        // An open time of 24:00 means midnight at the start of the day. After that change the
        // times can become equal, which the next check handles: "24:00" to "00:00" counts as
        // closed.
        if (start == 1440) start = 0;
        if (start == end) return false;
        if (start < end) return minute >= start && minute < end;
        return minute >= start || minute < end;
    }

    /**
     * Uses the device's local time, truncated to the minute, so a market closing at 18:00 counts
     * as closed from 18:00:00.
     */
    public boolean isMarketClosed(String open, String close) {
        Calendar now = Calendar.getInstance();
        int minute = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
        return !marketOpenAt(open, close, minute);
    }

    private void openMarket(DashboardGame game) {
        // Checks the hours again at click time, because the lists can be up to a minute out of
        // date. A closed market triggers a re-render so its row moves to the closed list.
        if (game == null || isMarketClosed(game.getOpen_time(), game.getClose_time())) {
            renderMarkets();
            Toast.makeText(this, "Market closed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GameFinal.class);
        intent.putExtra("game", "1");
        intent.putExtra("gamename", game.getGame_name());
        intent.putExtra("gamenamehindi", game.getGame_name_hindi());
        intent.putExtra("opentime", game.getOpen_time());
        intent.putExtra("closetime", game.getClose_time());
        intent.putExtra("maxtime", game.getMax_time());
        intent.putExtra("disabled", "enable");
        startActivity(intent);
    }

    /**
     * Both lists are reused on each render. bindMarketRows receives copies, so each adapter keeps
     * its own snapshot when the lists are cleared on the next render.
     */
    ArrayList<DashboardGame> playlist = new ArrayList<>();
    ArrayList<DashboardGame> closedList = new ArrayList<>();

    /**
     * Called after each successful response and on each minute tick. It rebuilds the featured card
     * and both lists from gameList and the current minute.
     */
    private void renderMarkets() {
        closedList.clear();
        playlist.clear();
        DashboardGame featured = null;

        // The first open market is featured; other open markets and closed ones go to the two lists.
        Calendar now = Calendar.getInstance();
        int currentMinutes = (now.get(Calendar.HOUR_OF_DAY) * 60)
                + now.get(Calendar.MINUTE);
        if (gameList != null) {
            for (DashboardGame g : gameList) {
                if (g == null) continue;
                // Keeps the server's order. The first open game becomes the featured card, later
                // open games go to playlist, and closed or invalid ones go to closedList.
                if (!marketOpenAt(g.getOpen_time(), g.getClose_time(), currentMinutes)) {
                    closedList.add(g);
                } else if (featured == null) {
                    featured = g;
                } else {
                    playlist.add(g);
                }
            }
        }

        // The previous animation and click target are cleared first, so a featured market that has
        // closed stops blinking and can no longer be opened from the card.
        tv_play.clearAnimation();
        tv_play.setOnClickListener(null);
        tv_result.setText("");
        tv_result.setVisibility(View.GONE);
        tv_play.setVisibility(featured != null ? View.VISIBLE : View.GONE);
        bgMainmarket.setVisibility(featured != null ? View.VISIBLE : View.GONE);
        mainGameLgo.setVisibility(featured != null ? View.VISIBLE : View.GONE);

        // Expects tv_title's parent to sit in a RelativeLayout. With a featured market it fits
        // between the logo and the green badge; without one it stretches across the full width.
        View mainCard = (View) tv_title.getParent();
        if (mainCard.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainCard.getLayoutParams();
            params.removeRule(RelativeLayout.END_OF);
            params.removeRule(RelativeLayout.START_OF);
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            if (featured != null) {
                params.addRule(RelativeLayout.END_OF, R.id.mainGameLgo);
                params.addRule(RelativeLayout.START_OF, R.id.bgMainmarket);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            mainCard.setLayoutParams(params);
        }

        if (featured != null) {
            Utility.loadImage(this, featured.getGame_logo(), mainGameLgo);
            tv_title.setText(featured.getGame_name());
            // Shows the time2 field when it is set and otherwise the raw close time.
            tv_subtitle.setText("Close Time " + (TextUtils.isEmpty(featured.getTime2()) ? featured.getClose_time() : featured.getTime2()));
            bgMainmarket.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green)));
            // The local variable is reassigned in the loop, so the lambda needs this final copy.
            DashboardGame featuredGame = featured;
            tv_play.setOnClickListener(v -> openMarket(featuredGame));
            // Fades tv_play in over 250 ms and back out again, repeating without end. One full
            // blink takes 500 ms.
            AlphaAnimation blink = new AlphaAnimation(0.0f, 1.0f);
            blink.setDuration(250);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            tv_play.startAnimation(blink);
        } else {
            // Separates "the server sent no markets" from "markets exist but none are open right
            // now".
            boolean empty = gameList == null || gameList.isEmpty();
            tv_title.setText(empty ? "No markets available" : "No Market Live Running");
            tv_subtitle.setText(empty ? "" : "Open will we Soon...");
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerView recyclerView2 = findViewById(R.id.recycler_view2);
        bindMarketRows(recyclerView, new ArrayList<>(playlist));
        bindMarketRows(recyclerView2, new ArrayList<>(closedList));
        // The heading above the closed list shows only when at least one market is closed.
        if (lastResultHeading != null) {
            lastResultHeading.setVisibility(closedList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A new Referal adapter and layout manager are created on each render, and an empty list hides
     * its RecyclerView. A click checks the position against this call's snapshot, so a stale
     * position cannot index past its end.
     */
    private void bindMarketRows(RecyclerView view, List<DashboardGame> rows) {
        Referal adapter = new Referal(Main_Screen.this, rows);
        view.setLayoutManager(new LinearLayoutManager(Main_Screen.this));
        view.setAdapter(adapter);
        view.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setOnItemClickListener(new Referal.OnItemClickListener() {
            @Override
            public void uiRefersh() {
                // A refresh request from a row adapter reloads the whole dashboard.
                func();
            }

            @Override
            public void onViewClick(int pos, String status, int id) {
                if (pos >= 0 && pos < rows.size()) openMarket(rows.get(pos));
            }
        });
    }

    @Override
    protected void onPause() {
        marketClock.removeCallbacks(marketTick);
        super.onPause();
    }

    private static final int NOTIFICATION_PERMISSION_CODE = 101;

    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                // When the system says an explanation is due, a toast explains the request, and
                // the permission is requested in either case.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    // Explain why the permission is needed
                    Toast.makeText(this, "Notification permission is needed to alert you of important updates.", Toast.LENGTH_LONG).show();
                }

                // Request permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "Allow Permission to get All Notifications", Toast.LENGTH_SHORT).show();
                // A denial asks again only while the system would still show its prompt; after a
                // permanent denial it answers at once, and asking again would loop.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    requestNotificationPermission();
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UserPushTokenManager.sync(getApplicationContext());
        // Removing the pending callback first keeps at most one tick scheduled when onResume runs
        // again without a matching onPause.
        marketClock.removeCallbacks(marketTick);
        // The first tick runs right away and then aligns later ticks to minute boundaries.
        marketClock.post(marketTick);
        Log.d("testingtage: ","onresume");
        func();
    }

    @Override
    public void uiRefershcall() {
        func();
    }
    @Override
    public void onViewClick(int pos, String status, int id) {
        if (pos >= 0 && pos < playlist.size()) openMarket(playlist.get(pos));
    }

    @Override
    public void uiRefersh() { func(); }

    private AlertDialog appUpdateDialog;
    private Dialog noticeDialog;

    /**
     * Returns early when the activity is finishing or already destroyed, or when an update dialog
     * is already showing. This keeps each reload from stacking another dialog. A blank message
     * gets a default text.
     */
    private void showAppUpdateDialog(String messageText, String apkLink, boolean forceUpdate) {
        if (isFinishing() || isDestroyed()) return;
        if (appUpdateDialog != null && appUpdateDialog.isShowing()) return;

        final String message = TextUtils.isEmpty(messageText)
                ? "A new version of the application is available. Please update now."
                : messageText.trim();
        final String updateLink = apkLink == null ? "" : apkLink.trim();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Available");
        builder.setMessage(message);
        // A forced update cannot be cancelled by touching outside or by pressing back, and it
        // offers no "LATER" button.
        builder.setCancelable(!forceUpdate);
        // The positive listener is left null here and set in the show listener below. A button set
        // that way does not dismiss the dialog by itself, so a forced dialog stays open after the
        // link opens.
        builder.setPositiveButton("UPDATE NOW", null);
        if (!forceUpdate) {
            builder.setNegativeButton("LATER", (dialog, which) -> dialog.dismiss());
        }

        appUpdateDialog = builder.create();
        appUpdateDialog.setCanceledOnTouchOutside(!forceUpdate);
        if (forceUpdate) {
            // Returning true for the back key consumes it, so back does nothing while a forced
            // dialog is shown.
            appUpdateDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        appUpdateDialog.setOnDismissListener(dialog -> {
            // For an optional update the field is cleared on dismiss so a later response can show
            // a new dialog. A forced dialog keeps its reference.
            if (!forceUpdate) appUpdateDialog = null;
        });
        appUpdateDialog.setOnShowListener(dialog -> appUpdateDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(updateLink)
                            && (updateLink.startsWith("https://") || updateLink.startsWith("http://"))) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));
                            if (!forceUpdate) appUpdateDialog.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(Main_Screen.this,
                                    "Update link could not be opened.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Main_Screen.this,
                                "Valid update link is not available.",
                                Toast.LENGTH_SHORT).show();
                    }
                }));
        appUpdateDialog.show();
    }

    /**
     * Every support entry point that is finally wired, section10 and the three buttons reassigned
     * in func, opens the in-app chat screen.
     */
    private void openSupportChat() {
        startActivity(new Intent(Main_Screen.this, SupportChatActivity.class));
    }

    /**
     * Returns true when the package manager finds the package and false when it throws
     * NameNotFoundException.
     */
    private boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
