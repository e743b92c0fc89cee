/*
 * Shows a grid of fifteen image buttons, each playing an animal sound through one shared
 * MediaPlayer, along with a banner ad, a navigation drawer with a share entry and a gated exit
 * path. A launch counter stored in SharedPreferences under "accion" goes up by one on each start.
 * Once it reads 8 or more at start-up, an ad is loaded: a rewarded video when Wi-Fi is connected,
 * an interstitial otherwise. Leaving through back goes to salir, which shows a loaded ad and
 * resets the counter to 0, and the activity finishes when that ad closes. The flags adLoaded and
 * isAdVideo link the ad listeners to salir.
 */
package com.welrinia.animalssoundpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener,RewardedVideoAdListener {

    /**
     * Single player reused by every button; play releases the previous instance before creating
     * the next, and onDestroy releases the last one.
     */
    MediaPlayer mp;
    private InterstitialAd mInterstitialAd;
    ImageView btnimv1,btnimv2,btnimv3,btnimv4,btnimv5,btnimv6,btnimv7,btnimv8,btnimv9,btnimv10;
    ImageView btnimv11,btnimv12,btnimv13,btnimv14,btnimv15;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Created only when loadADS takes the Wi-Fi branch and stays null otherwise, which is why
     * onDestroy checks it before destroying.
     */
    RewardedVideoAd mVAds;
    int ads;
    /**
     * Set true by either ad type's loaded callback and false on a failed load; salir reads it to
     * choose between showing an ad and finishing at once.
     */
    boolean adLoaded=false;
    int cont;
    /**
     * Records which ad type loadADS chose, so salir calls show on the matching object.
     */
    boolean isAdVideo=false;
    boolean isLoadingAds=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView tvnm=findViewById(R.id.tvAppName);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "comic.ttf");
        tvnm.setTypeface(myTypeface);
        // The banner is requested on every launch, independent of the launch counter, and is
        // tagged as child-directed like the interstitial.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        settings = getSharedPreferences("perfil", MODE_PRIVATE);
        ads=settings.getInt("ads",1);
        editor=settings.edit();
        // Example: a stored 7 is written back as 8 with no ad this launch, and the next launch
        // reads 8 and loads an ad instead of incrementing; the value stays at 8 until salir shows
        // an ad and writes 0.
        int cnt= settings.getInt("accion",0);
        if (cnt>=8)
        {
            cont=cnt;
            loadADS();
        }
        else{
            cont=cnt+1;
            editor.putInt("accion",cont);
        }
        // commit writes synchronously, so the new count is on disk before the rest of the setup
        // runs.
        editor.commit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Every button uses this activity as its listener, and onClick tells them apart by object
        // identity.
        btnimv1=findViewById(R.id.btnimv1);
        btnimv1.setOnClickListener(this);
        btnimv2=findViewById(R.id.btnimv2);
        btnimv2.setOnClickListener(this);
        btnimv3=findViewById(R.id.btnimv3);
        btnimv3.setOnClickListener(this);
        btnimv4=findViewById(R.id.btnimv4);
        btnimv4.setOnClickListener(this);
        btnimv5=findViewById(R.id.btnimv5);
        btnimv5.setOnClickListener(this);
        btnimv6=findViewById(R.id.btnimv6);
        btnimv6.setOnClickListener(this);
        btnimv7=findViewById(R.id.btnimv7);
        btnimv7.setOnClickListener(this);
        btnimv8=findViewById(R.id.btnimv8);
        btnimv8.setOnClickListener(this);
        btnimv9=findViewById(R.id.btnimv9);
        btnimv9.setOnClickListener(this);
        btnimv10=findViewById(R.id.btnimv10);
        btnimv10.setOnClickListener(this);
        btnimv11=findViewById(R.id.btnimv11);
        btnimv11.setOnClickListener(this);
        btnimv12=findViewById(R.id.btnimv12);
        btnimv12.setOnClickListener(this);
        btnimv13=findViewById(R.id.btnimv13);
        btnimv13.setOnClickListener(this);
        btnimv14=findViewById(R.id.btnimv14);
        btnimv14.setOnClickListener(this);
        btnimv15=findViewById(R.id.btnimv15);
        btnimv15.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
            // Compares the clicked view against each button field by reference; a view matching
            // none of them plays nothing.
            if(v==btnimv1)
            {
                play(R.raw.perro);
            }
            else if(v==btnimv2)
            {
                play(R.raw.cat);
            }
            else if(v==btnimv3)
            {
                play(R.raw.pig);
            }
            else if(v==btnimv4)
            {
                play(R.raw.cow);
            }
            else if(v==btnimv5)
            {
                play(R.raw.chicken);
            }
            else if(v==btnimv6)
            {
                play(R.raw.elephant);
            }
            else  if(v==btnimv7)
            {
                play(R.raw.duck);
            }
            else if(v==btnimv8)
            {
                play(R.raw.giraffe);
            }
            else if(v==btnimv9)
            {
                play(R.raw.hippo);
            }
            else if(v==btnimv10)
            {
                play(R.raw.caballo);
            }
            else if(v== btnimv11)
            {
                play(R.raw.monkey);
            }else if(v== btnimv12)
            {
                play(R.raw.mouse);
            }else if(v== btnimv13)
            {
                play(R.raw.lion);
            }else if(v== btnimv14)
            {
                play(R.raw.tiger);
            }else if(v== btnimv15)
            {
                play(R.raw.penguin);
            }
    }
    /**
     * Runs only after loadADS has created mVAds and set this activity as its listener, so the
     * result arrives in onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
    private void loadVideo() {
        isLoadingAds=true;
        mVAds.loadAd(getString(R.string.video_ad_unit_id),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("Video","onRewardedVideoAdLoaded");
        // Lets the next back press show the video instead of finishing at once.
        adLoaded=true;
        isLoadingAds=false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("Video","onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("Video","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("Video","onRewardedVideoAdClosed");
        // Closing the video finishes the activity whether or not a reward was granted, completing
        // the exit that salir began.
        nextActivity();
    }
    @Override
    public void onRewarded(RewardItem reward) {
        Log.e("Video","onRewarded");
    }
    /**
     * Shared end point for both ad-close callbacks and for salir when no ad is loaded; it just
     * finishes this activity.
     */
    private void nextActivity()
    {
        finish();
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {

        Log.e("Video","onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // With adLoaded false, salir finishes at once without showing anything.
        adLoaded=false;
        Log.e("Video","onRewardedVideoAdFailedToLoad "+i);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Stops and releases any current sound, then creates and starts a new player for resource p,
     * so only one sound plays and a quick second tap restarts it. MediaPlayer.create returns null
     * on failure, and the resulting exception from start is caught and printed.
     */
    private void play(int p)
    {
        try {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = MediaPlayer.create(this, p);
                mp.start();
            } else {
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(this,p);
                mp.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the package manager can find the named package and false when it throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sharing happens only when WhatsApp is installed: the plain-text intent is pinned to that
        // package with setPackage and wrapped in a chooser. Otherwise the tap does nothing beyond
        // closing the drawer.
        if (id == R.id.nav_share) {
            boolean isWhatsAppInstalled= appInstalledOrNot("com.whatsapp");
            if(isWhatsAppInstalled)
            {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String text =getString(R.string.textshare);
                String shareAs = "Share with";

                i.setPackage("com.whatsapp");

                i.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(i, shareAs));

            }
        }
        // The drawer closes for every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * A connected Wi-Fi network selects the rewarded video; any other state, including mobile data
     * only, falls back to an interstitial. MobileAds is initialized only on the video branch.
     */
    private void loadADS() {
        if(checkWifiOnAndConnected())  {
            isAdVideo=true;
            MobileAds.initialize(this,
                    getString(R.string.app_video_ad_id));
            mVAds= MobileAds.getRewardedVideoAdInstance(this);
            mVAds.setRewardedVideoAdListener(this);
            loadVideo();
        }
        else
        {
            isAdVideo=false;
            mInterstitialAd= newInterstitialAd();
            loadInterstitial();
        }
    }
    /**
     * Builds the interstitial with its unit id and a listener that keeps adLoaded and isLoadingAds
     * in step with the load result and finishes the activity when the ad closes.
     */
    private InterstitialAd newInterstitialAd()
    {
        InterstitialAd interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded=true;
                isLoadingAds=false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adLoaded=false;
                isLoadingAds=false;
            }



            @Override
            public void onAdClosed() {
                nextActivity();
            }
        });

        return interstitialAd;
    }

    /**
     * Called from salir only while adLoaded is true. It shows a toast instead of the ad if the
     * interstitial reports that it is not loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The request carries the same child-directed tag and request agent as the banner request in
     * onCreate.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
        isLoadingAds=true;
    }
    /**
     * Returns true only when the Wi-Fi adapter is on and the connection info has a network id
     * other than -1, meaning it is associated with an access point.
     */
    boolean checkWifiOnAndConnected() {
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            if( wifiInfo.getNetworkId() == -1 ){
                return false; // Not connected to an access point
            }
            return true; // Connected to an access point
        }
        else {
            return false; // Wi-Fi adapter is OFF
        }
    }
    @Override
    protected void onDestroy() {
        // Both the player and the video ad are released before super.onDestroy.
        if (mp != null) {
            mp.release();
        }
        if (mVAds != null) {
            mVAds.destroy(this);
        }
        super.onDestroy();
    }
    /**
     * Back presses go through salir instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        salir();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here and returning true skips the default handling, so salir
        // alone decides whether the activity ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            salir();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Example: the counter is at 8 and a video is loaded; back shows the video and writes
     * accion=0, closing the video finishes the activity, and the next launch reads 0 and writes 1.
     * When an ad is shown, the activity is not finished here; the ad's close callback finishes it.
     */
    private void salir()
    {
        if(adLoaded)
        {
            if(isAdVideo)
            {
                mVAds.show();
            }
            else
            {
                showInterstitial();
            }
            editor.putInt("accion",0);
            editor.commit();
        }
        else
        {
            nextActivity();
        }
    }
}
