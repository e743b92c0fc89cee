/*
 * Robolectric tests that run MainActivity through its lifecycle and check what it does. They cover
 * the title font, the fifteen sound buttons playing one MediaPlayer at a time, the drawer's share
 * item, the options menu, and the launch counter "accion" in the "perfil" preferences, which
 * decides whether back shows an ad first. Tests share state only through those preferences and the
 * main looper. The stub ads post their load and close callbacks to the main looper, so each idle
 * of the looper moves an ad one step forward.
 */
package com.welrinia.animalssoundpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the preferences file the activity writes. Robolectric gives each test a fresh
     * application, so every test starts with no "accion" key.
     */
    private static SharedPreferences perfil() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE);
    }

    /**
     * Looks up ids by name so the loops can build btnimv1 to btnimv15; an unknown name gives 0.
     */
    private static int id(MainActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Runs the drawer's slide to its end, as drawing frames would. */
    private static void settle(DrawerLayout drawer) {
        // idleFor moves the clock past the slide's duration, so the computeScroll call that a
        // frame would make jumps the drawer to its final position. The last idle then runs
        // whatever was queued on the main looper before the asserts read the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheScreenAndCountsTheLaunch() {
        // setup() runs create, start, resume and visible, which is one counted launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.tvAppName);
        ShadowLegacyTypeface font = Shadow.extract(title.getTypeface());
        // The legacy typeface shadow keeps the name the typeface was made from, so this checks the
        // title uses the comic.ttf asset.
        assertEquals("comic.ttf", font.getFontDescription().getFamilyName());
        for (int i = 1; i <= 15; i++) {
            assertNotNull(activity.findViewById(id(activity, "btnimv" + i)));
        }
        // The key is absent before launch, so one launch takes it from the default 0 to 1.
        assertEquals(1, perfil().getInt("accion", 0));
    }

    @Test
    public void eachButtonPlaysItsSoundAndReleasesThePrevious() {
        // Every source reports 5000 ms of length and no preparation delay, so playback starts on
        // the click and ends after 5 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String[] sounds = {"perro", "cat", "pig", "cow", "chicken", "elephant", "duck", "giraffe", "hippo",
                "caballo", "monkey", "mouse", "lion", "tiger", "penguin"};
        MediaPlayer previous = null;
        for (int i = 0; i < sounds.length; i++) {
            activity.findViewById(id(activity, "btnimv" + (i + 1))).performClick();
            // activity.mp is replaced on each click, so reading it after the click gives the new
            // player.
            ShadowMediaPlayer player = shadowOf(activity.mp);
            // The sound names are listed in button order, so button i+1 must load sounds[i].
            assertEquals(sounds[i], activity.getResources().getResourceEntryName(player.getSourceResId()));
            assertTrue(activity.mp.isPlaying());
            if (previous != null) {
                // Creating the next player must first release the one before it.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            }
            previous = activity.mp;
        }

        // Six seconds is past the 5000 ms length, so the last player has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(previous.isPlaying());
        activity.findViewById(R.id.btnimv1).performClick();
        // A player that has already finished is still released by the next click.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
        controller.destroy();
        // Destroying the activity releases the current player as well.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
    }

    @Test
    public void shareGoesToWhatsAppOnlyAndClosesTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu drawerMenu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With no com.whatsapp installed, share starts nothing but still closes the drawer.
        drawerMenu.performIdentifierAction(R.id.nav_share, 0);
        settle(drawer);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package with that name is enough for the activity to treat WhatsApp as
        // present.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        drawer.openDrawer(GravityCompat.START, false);
        drawerMenu.performIdentifierAction(R.id.nav_share, 0);
        settle(drawer);
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(activity.getString(R.string.textshare), send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void optionsMenuHoldsSettingsAndConsumesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted menu build, so the toolbar's menu is populated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu actionBarMenu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertNotNull(actionBarMenu.findItem(R.id.action_settings));
        // performIdentifierAction returns true only when the activity reports the item as handled.
        assertTrue(actionBarMenu.performIdentifierAction(R.id.action_settings, 0));
    }

    @Test
    public void launchesCountToEightAndBackWithoutAnAdFinishesAtOnce() {
        // The preferences outlive each activity within the test, so the count goes 1 to 8. A count
        // of 7 rises to 8 here, and back still finishes at once without touching the count.
        for (int launch = 1; launch <= 8; launch++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(launch, perfil().getInt("accion", 0));
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(launch, perfil().getInt("accion", 0));
        }
    }

    @Test
    public void theEighthLaunchShowsAnInterstitialWithoutWifiOnBack() {
        MainActivity activity = launchWithAd(false);
        assertFalse(activity.isAdVideo);
        activity.onBackPressed();
        assertAdShownThenFinished(activity);
    }

    @Test
    public void theEighthLaunchShowsARewardedVideoOnWifiOnTheBackKey() {
        MainActivity activity = launchWithAd(true);
        assertTrue(activity.isAdVideo);
        // The back key sent through dispatchKeyEvent must show the ad just as onBackPressed does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertAdShownThenFinished(activity);
    }

    private static MainActivity launchWithAd(boolean wifiJoined) {
        // commit writes at once, so onCreate already reads 8.
        perfil().edit().putInt("accion", 8).commit();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Wi-Fi is enabled in both cases, so only the network id decides the ad: -1 (no network
        // joined) gives the interstitial and 1 gives the rewarded video.
        shadowOf(info).setNetworkId(wifiJoined ? 1 : -1);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the stub's posted load callback so the ad is loaded before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Starting from 8, a launch leaves the count at 8 rather than raising it.
        assertEquals(8, perfil().getInt("accion", 0));
        return activity;
    }

    private static void assertAdShownThenFinished(MainActivity activity) {
        // Showing the ad resets the count to 0. The default of 8 makes a missing key fail the
        // check.
        assertEquals(0, perfil().getInt("accion", 8));
        // The activity waits for the ad to close. Idling runs the stub's posted close callback,
        // after which the activity finishes.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
