/*
 * Runs a four-pad percussion screen where each image plays its own SoundPool sample on touch, and
 * each pad can be dragged, zoomed and given its own volume. onCreate builds the pool, queues the
 * four samples, requests a banner ad and wires two side drawers: the left one scales the pads or
 * turns on move mode, and the right one opens the volume panel or an external page. The volume
 * fields written by the seek bars are read by the next tap, and moure_btn's checked state decides
 * whether a drag moves a pad. onResume and onPause start and stop a silent looping stream, and
 * onStart shows a consent dialog until its button is pressed.
 */
package com.norrotec.cinta.norrotec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implements Runnable only to hold the ad request in run(); onCreate calls run() directly, so it
 * runs on the main thread and no new thread is started for it.
 */
public class MainActivity extends AppCompatActivity implements Runnable{

    /**
     * Root container whose two drawers are lv_esquerra and lv_dreta; the arrow images open them.
     */
    DrawerLayout drawerLayout;
    ListView lv_esquerra;
    ListView lv_dreta;
    ImageView fletxa_esquerra;
    ImageView fletxa_dreta;
    ImageView dudumba_btn;
    ImageView kenkeni_btn;
    ImageView sambang_btn;
    ImageView campana_btn;
    /**
     * Created once in onCreate by cargar_soundpool and released in onDestroy; every play and stop
     * in this class goes through it.
     */
    SoundPool soundPool;
    /**
     * Sample ids that cargar_audio gets from SoundPool.load; play needs them, and a tap before a
     * sample has finished loading plays nothing.
     */
    static int campana_s,dudumba_s,kenkeni_s,sambang_s;
    /**
     * Stream ids from the last play of each instrument; each tap overwrites its own id, from the
     * short-lived thread that plays it.
     */
    static int campana_st,dudumba_st,kenkeni_st,sambang_st;
    /**
     * Stream id of the silent xun loop that onResume starts and onPause stops; kept apart from
     * dudumba_st, which the next tap on dudumba_btn overwrites.
     */
    int bucle_st;
    /**
     * Per-instrument play volumes in SoundPool's 0 to 1 range, used for both channels; 0.7 is also
     * the value that a seek bar progress of 7 gives.
     */
    float volumen_kenkeni = 0.7f;
    float volumen_sambang = 0.7f;
    float volumen_xun = 0.7f;
    float volumen_campana = 0.7f;
    /**
     * Scratch point shared by all four drag handlers; each move rebuilds it from the view's
     * current position before reading it, so no value carries over between events.
     */
    PointF StartPT = new PointF();
    SeekBar vol_kenkeni;
    SeekBar vol_sambang;
    SeekBar vol_xun;
    SeekBar vol_campana;
    RelativeLayout relativeLayout;
    /**
     * Panel shown by the right drawer's Volume item and hidden again by ok_btn.
     */
    RelativeLayout menu_sk;
    /**
     * Move-mode switch: while it is checked, sliding a finger on a pad moves that pad; otherwise
     * only touch-down matters.
     */
    ToggleButton moure_btn;
    Animation animacio_moure;
    Button ok_btn;
    /**
     * Text of the first-run consent dialog; messageClickable must occur inside message, because
     * onStart turns that substring into a link by its index.
     */
    String message="On this site device identifiers are used to personalize content and ads , in order to provide social media features and to analyze traffic . We also share these identifiers and other information on your device with our social media partners , advertising and web analytics . Google policy",
    messageClickable="Google policy",
    button_sms="I understand";
    /**
     * The consent dialog that onStart showed last; onStop dismisses it, so that the next onStart
     * does not stack another one on top of it.
     */
    AlertDialog dialog_cookies;

    @Override
    protected void onPause(){
        super.onPause();
        WebView webView = new WebView(this);
        // pauseTimers acts on every WebView in the process, so a throwaway instance is enough to
        // pause them all; it is destroyed at once.
        webView.pauseTimers();
        webView.destroy();
        // Stops the silent xun loop that onResume started; onResume starts a new one.
        soundPool.stop(bucle_st);

    }

    @Override
    protected void onResume(){
        super.onResume();
        WebView webView = new WebView(this);
        // resumeTimers is process-wide like pauseTimers, so this fresh instance undoes the pause
        // made in onPause.
        webView.resumeTimers();
        webView.destroy();
        // Starts the xun sample at volume 0 on both channels, looping (-1) until onPause stops it.
        // SoundPool.play returns 0 if the sample has not finished loading.
        bucle_st = soundPool.play(dudumba_s, 0, 0, 1, -1, 1);

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Frees all loaded samples and streams; soundPool must not be used after this point.
        soundPool.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since every findViewById below depends on it.
        setContentView(R.layout.activity_main);

        ok_btn = findViewById(R.id.id_ok_sk);
        // menu_sk is assigned on the statement after this listener, which still happens before any
        // click can arrive.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_sk.setVisibility(View.INVISIBLE);
            }
        });

        menu_sk=findViewById(R.id.id_menu_sk);

        moure_btn = findViewById(R.id.id_moure);
        // Stays hidden until the left drawer's move item shows it.
        moure_btn.setVisibility(View.INVISIBLE);
        // Tapping the visible toggle unchecks it, which ends move mode and hides it again; this
        // listener runs on any change of the checked state, including one made in code.
        moure_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                moure_btn.setVisibility(View.INVISIBLE);
                moure_btn.clearAnimation();
            }
        });

        // Fade-in played on moure_btn each time move mode is turned on.
        animacio_moure=AnimationUtils.loadAnimation(this,R.anim.fadein);

        fletxa_dreta=findViewById(R.id.id_fletxa_dreta);
        // drawerLayout and lv_dreta are assigned later in onCreate, which is before any click can
        // happen.
        fletxa_dreta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(lv_dreta);

            }
        });

        fletxa_esquerra=findViewById(R.id.id_fletxa_esquerra);
        fletxa_esquerra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(lv_esquerra);

            }
        });


        drawerLayout=findViewById(R.id.id_pantalla);
        lv_esquerra=findViewById(R.id.id_listView_esquerra);
        // Row positions matter: the switch below acts on indexes 2, 3 and 5, and the blank rows
        // fall through to default and do nothing.
        String st_esquerra[] = {"", "", "Zoom +", "Zoom -","","Mover / Move"};
        ArrayAdapter<String> adp_esquerra= new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,st_esquerra);
        lv_esquerra.setAdapter(adp_esquerra);
        lv_esquerra.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 2:
                        // Scales all four pads up by 0.2 on each axis; starting from 1.0, two taps
                        // give 1.4.
                        float zoom_mesX_sank=sambang_btn.getScaleX();
                        float zoom_mesY_sank=sambang_btn.getScaleY();
                        sambang_btn.setScaleX(zoom_mesX_sank+0.2f);
                        sambang_btn.setScaleY(zoom_mesY_sank+0.2f);

                        zoom_mesX_sank=kenkeni_btn.getScaleX();
                        zoom_mesY_sank=kenkeni_btn.getScaleY();
                        kenkeni_btn.setScaleX(zoom_mesX_sank+0.2f);
                        kenkeni_btn.setScaleY(zoom_mesY_sank+0.2f);

                        zoom_mesX_sank=dudumba_btn.getScaleX();
                        zoom_mesY_sank=dudumba_btn.getScaleY();
                        dudumba_btn.setScaleX(zoom_mesX_sank+0.2f);
                        dudumba_btn.setScaleY(zoom_mesY_sank+0.2f);

                        zoom_mesX_sank=campana_btn.getScaleX();
                        zoom_mesY_sank=campana_btn.getScaleY();
                        campana_btn.setScaleX(zoom_mesX_sank+0.2f);
                        campana_btn.setScaleY(zoom_mesY_sank+0.2f);
                        break;

                    case 3:
                        // Each tap subtracts 0.2 down to a scale of 0.2; one more step would bring
                        // it to about 0, and further taps would make it negative.
                        float zoom_menX_sank=sambang_btn.getScaleX();
                        float zoom_menY_sank=sambang_btn.getScaleY();
                        // The bound reads only sambang_btn's X scale and stops all four pads at
                        // once; from 1.0 the steps go 0.8, 0.6, 0.4, 0.2, and the next tap is
                        // refused because 0.2 is below 0.3.
                        if(zoom_menX_sank<0.3f){
                            break;
                        }
                        sambang_btn.setScaleX(zoom_menX_sank-0.2f);
                        sambang_btn.setScaleY(zoom_menY_sank-0.2f);

                        zoom_menX_sank=kenkeni_btn.getScaleX();
                        zoom_menY_sank=kenkeni_btn.getScaleY();
                        kenkeni_btn.setScaleX(zoom_menX_sank-0.2f);
                        kenkeni_btn.setScaleY(zoom_menY_sank-0.2f);

                        zoom_menX_sank=dudumba_btn.getScaleX();
                        zoom_menY_sank=dudumba_btn.getScaleY();
                        dudumba_btn.setScaleX(zoom_menX_sank-0.2f);
                        dudumba_btn.setScaleY(zoom_menY_sank-0.2f);

                        zoom_menX_sank=campana_btn.getScaleX();
                        zoom_menY_sank=campana_btn.getScaleY();
                        campana_btn.setScaleX(zoom_menX_sank-0.2f);
                        campana_btn.setScaleY(zoom_menY_sank-0.2f);
                        break;

                    case 5:
                        // setChecked comes before setVisibility because, when it changes the
                        // state, the change listener hides the toggle and clears its animation;
                        // the next two lines must run after it to leave the toggle shown and
                        // fading in.
                        moure_btn.setChecked(true);
                        moure_btn.setVisibility(View.VISIBLE);
                        moure_btn.startAnimation(animacio_moure);
                        // Closing the drawer uncovers the pads so they can be dragged right away.
                        drawerLayout.closeDrawer(lv_esquerra);
                        break;

                    default:
                        break;
                }

            }
        });
        lv_dreta=findViewById(R.id.id_listView_dreta);
        // Index 2 opens the volume panel and index 4 opens an external page; the blank rows do
        // nothing.
        String st_dreta[] = {"", "", "Volume", "","Facebook"};
        ArrayAdapter<String> adp_dreta= new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,st_dreta);

        lv_dreta.setAdapter(adp_dreta);
        lv_dreta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 2:
                        menu_sk.setVisibility(View.VISIBLE);
                        drawerLayout.closeDrawer(lv_dreta);
                        break;

                    case 4:
                        // ACTION_VIEW with a web URI hands the page to whichever installed app
                        // handles it; startActivity throws if no app can.
                        Intent intent_fb=new Intent(Intent.ACTION_VIEW);
                        intent_fb.setData(Uri.parse("http://www.facebook.com/example-page"));
                        startActivity(intent_fb);
                        drawerLayout.closeDrawer(lv_dreta);
                        break;

                    default:
                        break;
                }
            }
        });

        // Order matters: the pool must exist before cargar_audio loads into it, and run() needs
        // the layout set above to find the ad view.
        cargar_soundpool();
        cargar_audio();
        run();

        vol_kenkeni=findViewById(R.id.id_kenkeni_sk);
        vol_sambang=findViewById(R.id.id_sambang_sk);
        vol_xun=findViewById(R.id.id_xun_sk);
        vol_campana=findViewById(R.id.id_campana_sk);
        relativeLayout=findViewById(R.id.id_pantalla_instruments);
        dudumba_btn = findViewById(R.id.id_xun);
        // Touch-down plays the xun sample and records where the finger landed inside the view;
        // later moves drag the view only while move mode is on.
        dudumba_btn.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPF = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_MASK strips the pointer-index bits, so extra fingers arrive as
                // ACTION_POINTER_DOWN or ACTION_POINTER_UP and land in default instead of playing
                // again.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Each instrument listener holds its own DownPF, so a finger that comes
                        // down on another instrument does not shift this one's drag.
                        DownPF.x = event.getX();
                        DownPF.y = event.getY();

                        // Each tap plays on its own new thread, so the touch handler returns at
                        // once.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Loop 0 plays once at rate 1; a second tap starts an overlapping
                                // stream instead of restarting this one.
                                dudumba_st = soundPool.play(dudumba_s, volumen_xun, volumen_xun, 1, 0, 1); //reproduce el dudumba y por defecto lo para
                            }
                        };
                        Thread thread= new Thread(runnable);
                        thread.start();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Outside move mode a slide does nothing after the note that touch-down
                        // played.
                        if(moure_btn.isChecked()) {
                            // calculamos la nueva posicion del movimiento
                            StartPT = new PointF(v.getX(), v.getY());
                            // Event coordinates are relative to the view, so mv is how far the
                            // finger has drifted from its landing point, and adding it to the
                            // view's position puts that point back under the finger. Example: view
                            // at x 100, finger lands at local 20 and moves to screen 130, which is
                            // local 30; mv is 10, the view goes to 110, and the finger is again at
                            // local 20.
                            PointF mv = new PointF(event.getX() - DownPF.x, event.getY() - DownPF.y);
                            // mover
                            v.setX(StartPT.x + mv.x);
                            v.setY(StartPT.y + mv.y);
                        }
                        break;

                    default:
                        break;
                }
                // Returning true claims the gesture; without it the view would receive ACTION_DOWN
                // only and no ACTION_MOVE events to drag with.
                return true;

            }

        }); //onTouch

        // Same tap and drag handling as the xun pad, using the kenkeni sample and volume.
        kenkeni_btn = findViewById(R.id.id_kenkeni);
        kenkeni_btn.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPF = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        DownPF.x = event.getX();
                        DownPF.y = event.getY();

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                kenkeni_st = soundPool.play(kenkeni_s, volumen_kenkeni, volumen_kenkeni, 1, 0,1); //reproduce el kenkeni y por defecto lo para
                            }
                        };
                        Thread thread= new Thread(runnable);
                        thread.start();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(moure_btn.isChecked()) {
                            // calculamos la nueva posicion del movimiento
                            StartPT = new PointF(v.getX(), v.getY());
                            PointF mv = new PointF(event.getX() - DownPF.x, event.getY() - DownPF.y);
                            // mover
                            v.setX(StartPT.x + mv.x);
                            v.setY(StartPT.y + mv.y);
                        }
                        break;

                    default:
                        break;
                }
                return true;

            }

        }); //onTouch

        // Same tap and drag handling as the xun pad, using the sambang sample and volume.
        sambang_btn = findViewById(R.id.id_sanbang);
        sambang_btn.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPF = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        DownPF.x = event.getX();
                        DownPF.y = event.getY();

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                sambang_st = soundPool.play(sambang_s, volumen_sambang, volumen_sambang, 1, 0,1); //reproduce el sanbang y por defecto lo para
                            }
                        };
                        Thread thread= new Thread(runnable);
                        thread.start();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(moure_btn.isChecked()) {
                            // calculamos la nueva posicion del movimiento
                            StartPT = new PointF(v.getX(), v.getY());
                            PointF mv = new PointF(event.getX() - DownPF.x, event.getY() - DownPF.y);
                            // mover
                            v.setX(StartPT.x + mv.x);
                            v.setY(StartPT.y + mv.y);
                        }
                        break;

                    default:
                        break;
                }
                return true;

            }

        }); //onTouch

        // Same tap and drag handling as the xun pad, using the campana sample and volume.
        campana_btn = findViewById(R.id.id_campana);
        campana_btn.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPF = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        DownPF.x = event.getX();
                        DownPF.y = event.getY();

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {

                                campana_st = soundPool.play(campana_s, volumen_campana, volumen_campana, 1, 0,1); //reproduce la campana y por defecto la para
                            }
                        };
                        Thread thread= new Thread(runnable);
                        thread.start();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(moure_btn.isChecked()) {
                            // calculamos la nueva posicion del movimiento
                            StartPT = new PointF(v.getX(), v.getY());
                            PointF mv = new PointF(event.getX() - DownPF.x, event.getY() - DownPF.y);
                            // mover
                            v.setX(StartPT.x + mv.x);
                            v.setY(StartPT.y + mv.y);
                        }
                        break;

                    default:
                        break;
                }
                return true;

            }

        }); //onTouch

        // Maps seek progress to a play volume: 0 gives 0.01 rather than silence, 1 to 10 give
        // progress divided by 10 (for example, 4 gives 0.4), and any other progress leaves the
        // volume as it was. Only later taps use the new value; a stream that is already playing
        // keeps its volume.
        vol_kenkeni.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    volumen_kenkeni=0.01f;
                }
                if(progress==1){
                    volumen_kenkeni=0.1f;
                }
                if(progress==2){
                    volumen_kenkeni=0.2f;
                }
                if(progress==3){
                    volumen_kenkeni=0.3f;
                }
                if(progress==4){
                    volumen_kenkeni=0.4f;
                }
                if(progress==5){
                    volumen_kenkeni=0.5f;
                }
                if(progress==6){
                    volumen_kenkeni=0.6f;
                }
                if(progress==7){
                    volumen_kenkeni=0.7f;
                }
                if(progress==8){
                    volumen_kenkeni=0.8f;
                }
                if(progress==9){
                    volumen_kenkeni=0.9f;
                }
                if(progress==10){
                    volumen_kenkeni=1.0f;
                }
            }

            // Nothing is needed when a drag starts or ends, because the volume is updated on every
            // progress change.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same progress-to-volume mapping as the kenkeni bar, written to volumen_sambang.
        vol_sambang.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    volumen_sambang=0.01f;
                }
                if(progress==1){
                    volumen_sambang=0.1f;
                }
                if(progress==2){
                    volumen_sambang=0.2f;
                }
                if(progress==3){
                    volumen_sambang=0.3f;
                }
                if(progress==4){
                    volumen_sambang=0.4f;
                }
                if(progress==5){
                    volumen_sambang=0.5f;
                }
                if(progress==6){
                    volumen_sambang=0.6f;
                }
                if(progress==7){
                    volumen_sambang=0.7f;
                }
                if(progress==8){
                    volumen_sambang=0.8f;
                }
                if(progress==9){
                    volumen_sambang=0.9f;
                }
                if(progress==10){
                    volumen_sambang=1.0f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same progress-to-volume mapping, written to volumen_xun; the silent loop from onResume
        // keeps volume 0 whatever this bar says.
        vol_xun.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    volumen_xun=0.01f;
                }
                if(progress==1){
                    volumen_xun=0.1f;
                }
                if(progress==2){
                    volumen_xun=0.2f;
                }
                if(progress==3){
                    volumen_xun=0.3f;
                }
                if(progress==4){
                    volumen_xun=0.4f;
                }
                if(progress==5){
                    volumen_xun=0.5f;
                }
                if(progress==6){
                    volumen_xun=0.6f;
                }
                if(progress==7){
                    volumen_xun=0.7f;
                }
                if(progress==8){
                    volumen_xun=0.8f;
                }
                if(progress==9){
                    volumen_xun=0.9f;
                }
                if(progress==10){
                    volumen_xun=1.0f;
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same progress-to-volume mapping, written to volumen_campana.
        vol_campana.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    volumen_campana=0.01f;
                }
                if(progress==1){
                    volumen_campana=0.1f;
                }
                if(progress==2){
                    volumen_campana=0.2f;
                }
                if(progress==3){
                    volumen_campana=0.3f;
                }
                if(progress==4){
                    volumen_campana=0.4f;
                }
                if(progress==5){
                    volumen_campana=0.5f;
                }
                if(progress==6){
                    volumen_campana=0.6f;
                }
                if(progress==7){
                    volumen_campana=0.7f;
                }
                if(progress==8){
                    volumen_campana=0.8f;
                }
                if(progress==9){
                    volumen_campana=0.9f;
                }
                if(progress==10){
                    volumen_campana=1.0f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }//onCreate


    final void cargar_soundpool(){
        // SoundPool.Builder and AudioAttributes exist only from API 21; older devices use the
        // legacy constructor on the music stream, with the same limit of 28 streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            // 28 streams lets fast repeated taps overlap; once that many are playing, SoundPool
            // stops a lower-priority or older stream to start the new one, and every play here
            // uses priority 1.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(28)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }
        else {
            soundPool = new SoundPool(28, AudioManager.STREAM_MUSIC, 0);
        }
    }

    final void cargar_audio(){
        // load returns a sample id at once while decoding continues in the background, so plays
        // made right after start can be silent. The xun pad and the silent loop both play
        // R.raw.xun through dudumba_s.
        campana_s=soundPool.load(this, R.raw.campana, 1);
        dudumba_s=soundPool.load(this, R.raw.xun, 1);
        kenkeni_s=soundPool.load(this, R.raw.kenkeni, 1);
        sambang_s=soundPool.load(this, R.raw.sambang, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag reads true until the dialog's button stores false, so the dialog appears on
        // every onStart until then; closing the dialog any other way leaves the flag unchanged.
        final SharedPreferences settings = getSharedPreferences("localPreferences",
                android.content.Context.MODE_PRIVATE);
        if (settings.getBoolean("isFirstRun", true)) {
            //mete en el textview una palabra y la convierte en clicable
            SpannableString messageSpannable = new SpannableString(message);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //Para que al hacer click en el texto muestre la privacidad de google
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/policies/privacy/"));
                    startActivity(browserIntent);

                }
            };
            //Pone la palabra clicable con el estilo de android
            messageSpannable.setSpan(clickableSpan, message.indexOf(messageClickable), message.indexOf(messageClickable) + messageClickable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);


            // The message TextView exists only once show() has built the dialog, so the lookup
            // follows show(); the dialog is also kept in dialog_cookies so onStop can dismiss it.
            TextView textview = (dialog_cookies = new AlertDialog.Builder(this)
                    .setTitle("Cookies")//El titulo que sale en el dialog
                    .setMessage(messageSpannable)//el mensaje con la palabra clicable
                    .setNeutralButton(button_sms, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // apply writes in the background, but later reads in this process
                            // already see false.
                            settings.edit().putBoolean("isFirstRun", false).apply();
                        }
                    }).show()).findViewById(android.R.id.message);

            //para hacer clicable el texto
            textview .setMovementMethod(LinkMovementMethod.getInstance());


        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // dialog_cookies stays null on runs where the flag was already false and no dialog was
        // built.
        if (dialog_cookies != null) {
            dialog_cookies.dismiss();
        }
    }

    @Override
    public void run() {

        // The AdView comes from the layout, so run must be called after setContentView.
        AdView mAdView = findViewById(R.id.adView);
        // The keywords travel with the request as targeting hints; loadAd then fetches a banner
        // and shows it in mAdView asynchronously.
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("latino")
                .addKeyword("percussion")
                .addKeyword("glockenspiel")
                .addKeyword("congas")
                .addKeyword("bongos")
                .addKeyword("lp")
                .addKeyword("timbales")
                .addKeyword("toca percussion")
                .addKeyword("pearl percussion")
                .addKeyword("latin percusion")
                .addKeyword("meinl")
                .addKeyword("movil")
                .addKeyword("mobile")
                .addKeyword("phone")
                .addKeyword("tecnologia")
                .addKeyword("technology")
                .addKeyword("baile")
                .addKeyword("djembe")
                .addKeyword("middle eastern drum")
                .addKeyword("music")
                .addKeyword("free music")
                .addKeyword("merenge")
                .addKeyword("regeton")
                .addKeyword("latin instruments")
                .addKeyword("cars")
                .addKeyword("motorcycles")
                .addKeyword("motos")
                .addKeyword("coches")
                .addKeyword("ordenadores")
                .addKeyword("pc")
                .addKeyword("oferta telefonia")
                .addKeyword("telephony offer")
                .addKeyword("caribe")
                .addKeyword("drums")
                .addKeyword("djembe")
                .addKeyword("chicas")
                .addKeyword("futbol")
                .addKeyword("televisi\u00f3n")
                .build();
        mAdView.loadAd(adRequest);
    }
}
