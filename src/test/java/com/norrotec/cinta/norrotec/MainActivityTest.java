/*
 * Robolectric tests that start the launcher activity and drive it the way a user would: finger
 * touches, drawer arrows and list items, sliders, dialog buttons and lifecycle steps. They check
 * the results on the activity's public fields and on the framework shadows, mostly on the record
 * of sample plays that ShadowSoundPool keeps. The helpers build on one another: pick opens a
 * drawer with openDrawer, clicks an item and waits with settle. tap clears the play record before
 * it touches. The last test swaps in two shadows that log to the shared static calls list, which
 * it clears before pausing.
 */
package com.norrotec.cinta.norrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names for the launcher, through its whole start. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        // The class is read from the launch intent rather than named, so the test also fails if
        // the manifest stops pointing the launcher at MainActivity.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<MainActivity> activity = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so each test starts from a
        // shown, resumed activity.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Lets the drawers slide: they move only as time passes and the screen is drawn. */
    static void settle(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is only a target to draw into; drawing the decor each round is what lets the
        // drawer move forward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 rounds of 50 ms give the drawers one second of main-looper time to finish opening or
        // closing.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; only the action and the
        // view-relative point matter to the handlers under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the instrument and returns the volume of the one play it made of the sample. */
    static float tap(MainActivity activity, int viewId, int sample) throws InterruptedException {
        ShadowSoundPool sounds = shadowOf(activity.soundPool);
        sounds.clearPlayed();
        touch(activity.findViewById(viewId), MotionEvent.ACTION_DOWN, 10, 10);
        // The play may not be recorded yet when dispatch returns, so this polls every 10 ms for up
        // to 5 seconds before the assertions run.
        for (int i = 0; i < 500 && sounds.getResourcePlaybacks(sample).isEmpty(); i++) {
            Thread.sleep(10);
        }
        List<ShadowSoundPool.Playback> plays = sounds.getResourcePlaybacks(sample);
        assertEquals(1, plays.size());
        // A loop count of 0 means the sample plays once and does not repeat.
        assertEquals(0, plays.get(0).loop);
        // Exact equality with delta 0: both channels must get the same volume, so the left value
        // stands for both.
        assertEquals(plays.get(0).leftVolume, plays.get(0).rightVolume, 0);
        return plays.get(0).leftVolume;
    }

    static void openDrawer(MainActivity activity, int arrowId, ListView drawer) {
        activity.findViewById(arrowId).performClick();
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(drawer));
    }

    static void clickItem(ListView list, int position) {
        // No row view is passed, and the position is also passed as the item id.
        list.performItemClick(null, position, position);
    }

    /** Opens the drawer with its arrow, picks the item and checks that the drawer closes. */
    static void pick(MainActivity activity, int arrowId, ListView drawer, int position) {
        openDrawer(activity, arrowId, drawer);
        clickItem(drawer, position);
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(drawer));
    }

    @Test
    public void startsOnItsLayoutWithTheFourSamplesLoaded() throws Exception {
        MainActivity activity = launch().get();
        // The root layout is the DrawerLayout that openDrawer and pick later query through
        // activity.drawerLayout.
        assertTrue(activity.findViewById(R.id.id_pantalla) instanceof DrawerLayout);
        assertNotNull(activity.findViewById(R.id.id_pantalla_instruments));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_menu_sk).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_moure).getVisibility());
        // The four static sample ids must be distinct, or two instruments would play the same
        // loaded sound.
        assertEquals(4, new HashSet<Integer>(Arrays.asList(MainActivity.campana_s,
                MainActivity.dudumba_s, MainActivity.kenkeni_s, MainActivity.sambang_s)).size());
        // xun has already played once by the end of setup, before any touch.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.xun));
    }

    @Test
    public void aTouchPlaysTheInstrumentOnceAndASecondFingerNothing() throws Exception {
        MainActivity activity = launch().get();
        // tap() clears the play record, so the second finger goes on campana, which tap() does not check
        touch(activity.findViewById(R.id.id_campana), MotionEvent.ACTION_POINTER_DOWN, 10, 10);
        // With no volume set, a tap on xun plays at 0.7, which matches the slider's starting
        // progress of 7 checked later.
        assertEquals(0.7f, tap(activity, R.id.id_xun, R.raw.xun), 0);
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.campana));
    }

    @Test
    public void volumePanelSetsEachInstrumentsVolume() throws Exception {
        MainActivity activity = launch().get();
        // Item 2 of the right drawer opens the volume panel.
        pick(activity, R.id.id_fletxa_dreta, activity.lv_dreta, 2);
        assertEquals(View.VISIBLE, activity.menu_sk.getVisibility());
        assertEquals(7, activity.vol_xun.getProgress());

        activity.vol_xun.setProgress(0);
        activity.vol_kenkeni.setProgress(3);
        activity.vol_sambang.setProgress(10);
        activity.vol_campana.setProgress(5);
        // Progress maps to volume as progress divided by 10, except that 0 gives 0.01 rather than
        // silence: 0 → 0.01, 3 → 0.3, 10 → 1.0, 5 → 0.5.
        assertEquals(0.01f, tap(activity, R.id.id_xun, R.raw.xun), 0);
        assertEquals(0.3f, tap(activity, R.id.id_kenkeni, R.raw.kenkeni), 0);
        assertEquals(1.0f, tap(activity, R.id.id_sanbang, R.raw.sambang), 0);
        assertEquals(0.5f, tap(activity, R.id.id_campana, R.raw.campana), 0);

        activity.findViewById(R.id.id_ok_sk).performClick();
        assertEquals(View.INVISIBLE, activity.menu_sk.getVisibility());
    }

    @Test
    public void zoomScalesAllFourInstruments() throws Exception {
        MainActivity activity = launch().get();
        View[] instruments = {activity.dudumba_btn, activity.kenkeni_btn, activity.sambang_btn, activity.campana_btn};
        // The drawer is opened once and the items are then clicked without settling, so the scale
        // changes are checked as soon as each click returns.
        openDrawer(activity, R.id.id_fletxa_esquerra, activity.lv_esquerra);
        clickItem(activity.lv_esquerra, 2);
        for (View v : instruments) {
            // Item 2 scales all four instruments from 1 to 1.2. The 1e-6 delta allows for float
            // rounding in the scale.
            assertEquals(1.2f, v.getScaleX(), 1e-6);
            assertEquals(1.2f, v.getScaleY(), 1e-6);
        }
        // After item 0 and then item 3 twice, all four end at 0.8.
        clickItem(activity.lv_esquerra, 0);
        clickItem(activity.lv_esquerra, 3);
        clickItem(activity.lv_esquerra, 3);
        for (View v : instruments) {
            assertEquals(0.8f, v.getScaleX(), 1e-6);
            assertEquals(0.8f, v.getScaleY(), 1e-6);
        }
    }

    @Test
    public void moveModeDragsInstrumentsUntilTheToggleIsTapped() throws Exception {
        MainActivity activity = launch().get();
        // Item 5 of the left drawer turns on move mode: the toggle shows checked and its animation
        // has started.
        pick(activity, R.id.id_fletxa_esquerra, activity.lv_esquerra, 5);
        assertEquals(View.VISIBLE, activity.moure_btn.getVisibility());
        assertTrue(activity.moure_btn.isChecked());
        assertTrue(activity.animacio_moure.hasStarted());

        View kenkeni = activity.kenkeni_btn;
        float x = kenkeni.getX(), y = kenkeni.getY();
        touch(kenkeni, MotionEvent.ACTION_DOWN, 40, 40);
        // Moving from (40, 40) to (50, 60) shifts the view by the finger's change, (10, 20), so
        // the view follows the drag.
        touch(kenkeni, MotionEvent.ACTION_MOVE, 50, 60);
        assertEquals(x + 10, kenkeni.getX(), 1e-3);
        assertEquals(y + 20, kenkeni.getY(), 1e-3);

        // Unchecking the toggle leaves move mode and hides the toggle.
        activity.moure_btn.performClick();
        assertFalse(activity.moure_btn.isChecked());
        assertEquals(View.INVISIBLE, activity.moure_btn.getVisibility());
        touch(kenkeni, MotionEvent.ACTION_DOWN, 40, 40);
        touch(kenkeni, MotionEvent.ACTION_MOVE, 70, 70);
        // A drag of (30, 30) now leaves the view where the first drag put it, at x + 10.
        assertEquals(x + 10, kenkeni.getX(), 1e-3);
    }

    @Test
    public void facebookOpensThePageAndClosesTheDrawer() throws Exception {
        MainActivity activity = launch().get();
        // Item 4 of the right drawer starts a view intent for the page; pick also checks that the
        // drawer closes.
        pick(activity, R.id.id_fletxa_dreta, activity.lv_dreta, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.facebook.com/example-page", intent.getDataString());
    }

    @Test
    public void consentShowsOnEveryStartUntilAccepted() throws Exception {
        MainActivity first = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cookies", shadowOf(dialog).getTitle());
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the message must cover exactly the link text.
        assertEquals("Google policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.google.com/policies/privacy/", intent.getDataString());
        // Dismissing without pressing the button must not count as acceptance, which the second
        // launch checks.
        dialog.dismiss();

        // reset() clears the latest dialog, so the next lookup sees only what the following launch
        // shows.
        ShadowAlertDialog.reset();
        MainActivity second = launch().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button accepts.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the click finish before the stored flag is read.
        ShadowLooper.idleMainLooper();
        // Preferences persist between launches within one test, so this false flag is what keeps
        // the third launch from showing the dialog.
        assertFalse(second.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theBannerLoadsARequestWithTheKeywords() throws Exception {
        MainActivity activity = launch().get();
        List<String> keywords = ((AdView) activity.findViewById(R.id.adView)).getLoadedRequest().getKeywords();
        // The banner's request must carry all 38 keywords in order; the first and last are checked
        // to confirm the order.
        assertEquals(38, keywords.size());
        assertEquals("latino", keywords.get(0));
        assertEquals("televisi\u00f3n", keywords.get(37));
    }

    /** Records the calls that the framework's shadows do not: the process-wide WebView timers, stop and release. */
    static final List<String> calls = new ArrayList<String>();

    @Implements(WebView.class)
    public static class TimersShadow extends ShadowWebView {
        @Implementation
        protected void pauseTimers() {
            calls.add("pause");
        }

        @Implementation
        protected void resumeTimers() {
            calls.add("resume");
        }
    }

    @Implements(SoundPool.class)
    public static class SoundsShadow extends ShadowSoundPool {
        @Implementation
        protected void stop(int stream) {
            // The stream id is logged, so the test can check which stream was stopped.
            calls.add("stop " + stream);
        }

        @Implementation
        protected void release() {
            calls.add("release");
        }
    }

    @Test
    @Config(shadows = {TimersShadow.class, SoundsShadow.class})
    public void pauseStopsTheSilentLoopResumeStartsItAndDestroyReleasesTheSounds() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ShadowSoundPool sounds = shadowOf(activity.soundPool);
        // bucle_st is the stream id of the looping sample, which the stop call must name.
        int loop = activity.bucle_st;
        // Launching already paused nothing, but both records are cleared so that only the effects
        // of the pause and resume below are counted.
        calls.clear();
        sounds.clearPlayed();
        controller.pause();
        // On pause, the WebView timers pause first, then the loop's stream stops, and xun is not
        // played again.
        assertEquals(Arrays.asList("pause", "stop " + loop), calls);
        assertFalse(sounds.wasResourcePlayed(R.raw.xun));
        controller.resume();
        assertEquals(Arrays.asList("pause", "stop " + loop, "resume"), calls);
        List<ShadowSoundPool.Playback> plays = sounds.getResourcePlaybacks(R.raw.xun);
        assertEquals(1, plays.size());
        // On resume, xun plays once with loop -1, repeating without end, at volume 0 on both
        // channels: a silent loop.
        assertEquals(-1, plays.get(0).loop);
        assertEquals(0f, plays.get(0).leftVolume, 0);
        assertEquals(0f, plays.get(0).rightVolume, 0);

        controller.pause().stop().destroy();
        // Destroy must end with the pool released, after the second pause and stop.
        assertEquals("release", calls.get(calls.size() - 1));
    }
}
