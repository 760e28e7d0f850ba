/*
 * Runs the photo editing screen as a Fragment. A chooser panel leads through the gallery and an
 * adjustment activity to an EditView, and a bar of step icons then swaps the tool panels shown
 * below it. Effects come from a strip of 36 tiles whose position is also the effect number.
 * presentEffect restores the remembered parameters from AppState.effectParams and either opens a
 * parameter dialog or starts ApplyEffectTask. That task either computes a bitmap on the CPU or
 * swaps the filter in the OpenGL pipeline, whose frames come back through renderCallback, and both
 * routes end in editView.showPreview and dismissal of the shared progressDialog. Saving and
 * sharing write to the public Pictures folder, while Prefs keeps the counters for ads, saves and
 * the rate prompt.
 */
package real;

import a.a.a.a.a.k;
import a.a.a.a.a.l;
import a.a.a.a.a.m;
import a.a.a.a.c.n;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import common.AppState;
import common.Prefs;
import common.dialog.ColorPickerDialog;

import cn.Ragnarok.o;
import cn.Ragnarok.v;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import real.dialogs.BrightnessContrastDialog;
import real.dialogs.CartoonDialog;
import real.dialogs.CollectInfoDialog;
import real.dialogs.CrossHatchDialog;
import real.dialogs.GifMakerDialog;
import real.dialogs.HueSaturationDialog;
import real.dialogs.PokadotDialog;
import real.dialogs.RgbDialog;
import real.dialogs.TutorialNoticeDialog;
import real.dialogs.UnsharpenDialog;

import utils.DialogUtils;

import vila.android.premium.photo.R;

/**
 * Keeps all screen state in fields that are shared by the click listeners, the two AsyncTask
 * subclasses and the GL render callback. currentEffect and currentStep decide the branches taken
 * in presentStep, onSeekChanged and ApplyEffectTask, so changing either one changes what the next
 * seek bar release or task run does.
 */
public class WorkFragment extends Fragment {
    public ProgressDialog progressDialog;
    public SeekBar valueSeekBar;
    public LinearLayout valueContent;
    /**
     * Stays -1 until the effect step is first shown. After that it is an index into effectKeys,
     * effectTitles, effectLabels and AppState.effectParams, so it must stay below effectCount
     * whenever presentEffect or ApplyEffectTask reads it.
     */
    public int currentEffect = -1;
    /**
     * Holds the step number from 1 to 6 set by presentStep, and -1 before its first call.
     * presentStep lets a call through while mainContainer is hidden only while this is still -1.
     */
    public int currentStep = -1;
    /**
     * Holds the last step other than zoom. presentStep jumps back to it when the zoom icon is
     * tapped while zoom is already the current step.
     */
    public int lastStep =-1;
    public boolean hasUnsavedWork = false;

    /**
     * Shared by ApplyEffectTask and renderCallback. CPU effects assign it on the background
     * thread, the GL callback overwrites it with every frame it accepts, and onEffectDone recycles
     * it after showing a CPU result.
     */
    Bitmap previewBitmap;

    /**
     * Keys into AppState.icons, one for each effect. The position in this array is the effect
     * number that the switches in presentEffect, presentStep and ApplyEffectTask test, so
     * reordering entries means renumbering those cases too.
     */
    String[] effectKeys = {"effect_none", "effect_bc", "effect_hsv", "effect_rgb", "effect_blur", "effect_gray", "effect_oil",
            "effect_bw", "effect_snow", "effect_sepia", "effect_cartoon", "effect_motion", "effect_zoom",
            "effect_emboss", "effect_sketch", "effect_crosshatch", "effect_art1", "effect_art2", "effect_art3",
            "effect_art4", "effect_sharpen", "effect_unsharpen", "effect_level", "effect_pokadot", "effect_vignette",
            "effect_relief", "effect_old", "effect_mono", "effect_gotham", "effect_glass_sphere",
            "effect_sphere_refraction", "effect_lookup1", "effect_lookup2", "effect_lookup3", "effect_lookup4",
            "effect_lookup5"};
    /**
     * Tile labels in the same order as effectKeys. onEffectDone also shows the title of the effect
     * just applied as a hint, so an index here must match the effect number.
     */
    String[] effectTitles = {"None", "BC", "HS", "RGB", "Blur", "Gray", "Paint", "Black", "Snow", "Sepia", "Cartoon", "Motion",
            "Zoom", "Emboss", "Sketch", "Hatch", "Art 1", "Art 2", "Art 3", "Art 4", "Sharpen", "Soft", "Levels",
            "Pokadot", "Vignette", "Relief", "Old", "Mono", "HDR", "Glass", "Sphere", "Sunny", "Summer", "Winter",
            "Autumn", "Spring"};
    /**
     * Number of tiles built by initDrawAndEffectPanels. It must not exceed the length of
     * effectKeys or effectTitles, which both hold 36 entries.
     */
    int effectCount = 36;


    /**
     * Both lists are filled in effect order by initDrawAndEffectPanels. presentEffect recolours
     * the label at the old and the new currentEffect to move the highlight.
     */
    ArrayList<ImageView> effectImages;
    ArrayList<TextView> effectLabels;

    /**
     * Gate for renderCallback. While true, incoming GL frames are dropped. presentEffect sets it
     * to false, and onResume sets it back to true, so a frame arriving after a resume is not shown
     * until an effect is chosen again.
     */
    boolean ignoreRenders = true;

    Button resetButton;
    Button applyButton;
    Button switchModeButton;
    Button guideButton;
    Context context;
    TextView zoomInfoText;
    public LinearLayout glContainer;
    /***---container---***/
    LinearLayout mainContainer;
    LinearLayout swipeContainer;
    LinearLayout chooseImageContainer;
    LinearLayout toolContent;
    LinearLayout subToolContainer;
    LinearLayout perspectiveContainer;
    LinearLayout toolContainer;
    /***---step button---***/
    ImageView zoomStepIcon;
    ImageView drawStepIcon;
    ImageView selectStepIcon;
    ImageView effectStepIcon;
    ImageView brushStepIcon;
    ImageView doneStepIcon;
    ImageView settingIcon;
    /***---step container---***/
    LinearLayout zoomContent;
    LinearLayout drawContent;
    LinearLayout selectContent;
    LinearLayout effectContent;
    LinearLayout editContent;
    LinearLayout doneContent;
    /***---tool content---***/
    ImageView drawToolIcon;
    ImageView eraserToolIcon;
    /***---choose image---***/
    Button galleryButton;
    Button settingsButton;
    Button adButton;
    TextView versionText;
    /**
     * Brush button
     */
    ImageView overIcon;
    ImageView underIcon;
    ImageView colorIcon;
    ImageView brushDrawIcon;
    ImageView brushEraserIcon;
    Button gradientButton;
    /***---save---***/
    Button saveTempButton;
    Button saveFinalButton;
    Button shareButton;
    /**
     * One callback instance is handed to the first filter in initGlPipeline and to every filter
     * that ApplyEffectTask creates, so every GPU result returns through the same gate on
     * ignoreRenders.
     */
    a.a.a.d.a_2 renderCallback;
    /**
     * renderPipeline, glView and filterRenderer are created once in initGlPipeline and reused by
     * every GPU case of ApplyEffectTask.
     */
    private a.a.a.a_2 renderPipeline;
    /**
     * The filter currently attached. Each GPU case in ApplyEffectTask passes the old value to
     * filterRenderer.b and renderPipeline.a before replacing it, and effect 3 also calls
     * b(renderCallback) on the old value first.
     */
    public a.a.a.a.a_2 currentFilter;
    private a.a.a.b_2 glView;
    private a.a.a.c.b_2 filterRenderer;
    View rootView;
    AllInOneActivity activity;
    EditView editView;

    /**
     * Shared by loadBannerAd and loadPopupAd. Each call replaces it with a freshly built request
     * before loading.
     */
    private AdRequest adRequest;
    private AdView toolAdView;

    /**
     * Created in onCreateView, given a listener that reloads it, and loaded once there.
     * maybeShowAd still checks it for null before use.
     */
    public InterstitialAd popupAd;

    /**
     * Set only when the banner listener's a() callback fires. showBannerIfReady and showSubTools
     * both require it before making the banner visible.
     */
    private boolean adLoaded = false;
    /**
     * Gate for the rate prompt. onCreateView clears it after a relaunch that comes less than a
     * minute after the last recorded exit, and showRatePrompt clears it after one prompt.
     */
    boolean canShowRatePrompt = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be an AllInOneActivity and fails with a
        // ClassCastException otherwise. The same activity serves as the context for every dialog,
        // toast and view built below.
        activity = (AllInOneActivity) getActivity();
        context = activity;

        // AppState is set up and its assets are loaded before any init method below reads
        // AppState.icons or a click can reach AppState.effectParams.
        AppState.init();

        rootView = inflater.inflate(R.layout.work_layout, container, false);

        AppState.loadAssets(context);


        // canShowRatePrompt stays true when the last exit was at least 60 s (60 * 1000 ms) ago;
        // after a sooner exit it becomes false. If the stored value does not parse as a long, the
        // default true is kept.
        try {
            long time = Calendar.getInstance().getTimeInMillis();
            long lastRun = Long.parseLong(Prefs.getLastRunTime(context));
            if ((time - lastRun) >= 60 * 1000) {
                canShowRatePrompt = true;
            } else {
                canShowRatePrompt = false;
            }
            Log.d("MORLEN", "last run " + lastRun + " current " + time + " " + canShowRatePrompt);

        } catch (Exception ex) {

        }


        /***---banner ads---***/
        toolAdView = rootView.findViewById(R.id.banner_AdView_tool);
        // When the a() callback fires, the load is recorded and the banner is shown if the work
        // screen is already up. A failed load is only logged, so adLoaded stays false and the
        // banner remains hidden for the life of this view.
        toolAdView.setAdListener(new AdListener() {

            @Override
            public void a() {
                super.a();
                adLoaded = true;
                Log.d("MORLEN", "ads success");
                showBannerIfReady();


            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("MORLEN", "ads fail" + i);

            }
        });
        // The banner request starts before any editing view exists. Visibility is decided later by
        // showBannerIfReady, showSubTools and hideSubTools.
        loadBannerAd();


        /***---main container---***/
        initToolLayout();
        // The step icon listeners read mainContainer only when they are clicked, so it may still
        // be unassigned at this point without harm.
        initStepButtons();


        /***---choose image---***/
        mainContainer = rootView.findViewById(R.id.work_main);
        // The editing area stays hidden until onActivityResult receives RESULT_OK for request code
        // 1. Until then the chooser panel is what the user sees, and presentStep ignores taps
        // after its first call.
        mainContainer.setVisibility(View.GONE);

        chooseImageContainer = rootView.findViewById(R.id.work_choose_image);
        galleryButton = rootView.findViewById(R.id.choose_image_gallery);
        // Each tap may first show an interstitial through maybeShowAd and then asks for
        // WRITE_EXTERNAL_STORAGE. The a() callback opens the gallery, and the b() callback only
        // shows the denial toast.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maybeShowAd();
                com.intentfilter.androidpermissions.c.a(context).a(Collections.singleton(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new com.intentfilter.androidpermissions.c.a_2() {

                            @Override
                            public void a() {
                                openGallery();
                            }

                            @Override
                            public void b() {
                                Toast.makeText(context, context.getResources().getString(R.string.permission_denied_open_gallery), Toast.LENGTH_SHORT).show();
                            }
                        });


            }
        });


        swipeContainer = rootView.findViewById(R.id.work_ln_swipe);
        chooseImageContainer.setVisibility(View.VISIBLE);


        toolContainer = rootView.findViewById(R.id.work_tool_container);
        // The tool container starts fully transparent, with a touch listener that consumes every
        // event, so the step bar neither shows nor reacts before an image is loaded.
        // onActivityResult later sets alpha to 1 and swaps in a listener that returns false.
        toolContainer.setAlpha(0);
        toolContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // This button's click runs openSettings, which starts SettingActivity.
        settingsButton = rootView.findViewById(R.id.choose_image_camera);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });

        adButton = rootView.findViewById(R.id.choose_image_ad);
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdDialog();
            }
        });

        // Pro users never see this button. For everyone else it is visible unless the package
        // checked below is installed on the device.
        if (!AppState.isPro) {
            int count = Prefs.getCancelCount(context);
            if (AppState.isPackageInstalled("com.vila.app.artgif", context.getPackageManager())) {
                adButton.setVisibility(View.GONE);
            } else {
                double chance = Math.random() - (count * 0.2);
                Log.d("MORLEN", "cancel count " + chance + " " + ((double) count * 0.2));
                if (chance > 0) {

                    adButton.setVisibility(View.VISIBLE);

                } else {
                    adButton.setVisibility(View.VISIBLE);

                }
            }

        } else {
            adButton.setVisibility(View.GONE);

        }
        versionText = rootView.findViewById(R.id.choose_image_version);
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        // If the package lookup throws, the version stays empty and the label shows only the
        // Premium or Regular prefix.
        String version = "";
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (AppState.isPro) versionText.setText("Premium " + version);
        else versionText.setText("Regular " + version);

        perspectiveContainer = rootView.findViewById(R.id.work_ln_perspective);
        switchModeButton = rootView.findViewById(R.id.work_bt_switch_mode);
        guideButton = rootView.findViewById(R.id.work_bt_guide);

        // Both rows start hidden. presentStep later shows the perspective row on the zoom step and
        // the swipe row on the other steps, each only once the chooser is gone.
        perspectiveContainer.setVisibility(View.GONE);
        swipeContainer.setVisibility(View.GONE);

        switchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModeDialog(null);
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide button always shows the tutorial without the don't-show checkbox,
                // whatever Prefs.shouldShowTutorial says, unlike showInfoDialog.
                TutorialNoticeDialog noticeDialog = new TutorialNoticeDialog(context, false);
                noticeDialog.setCancelable(true);
                noticeDialog.setCanceledOnTouchOutside(false);
                noticeDialog.show();
            }
        });


        // The order of these calls matters. initEditView needs mainContainer.
        // initDrawAndEffectPanels adds tiles into effectContent, which initStepContents finds.
        // presentStep further down needs the seek bar, the apply button and the zoom text, all
        // assigned before it runs.
        initEditView();
        initStepContents();


        initDrawAndEffectPanels();

        initSeekBar();

        applyButton = rootView.findViewById(R.id.tool_bt_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls applyEdits with false, while the temporary save in confirmSaveTemporary
                // calls it with true. The toast appears as soon as the call returns.
                editView.applyEdits(false);
                Toast.makeText(context, context.getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
            }
        });

        zoomInfoText = rootView.findViewById(R.id.tv_zoom);
        // Starts on the draw step. currentStep is still -1, so presentStep accepts the call
        // although mainContainer is hidden, and because the step differs from -1 it also runs
        // showSubTools.
        presentStep(2);

        // The GL pipeline is built after the first presentStep. That is harmless because
        // ignoreRenders starts true, so nothing is shown from it until an effect is chosen.
        initGlPipeline();

        // After 500 ms, onDelayedInit may show the tutorial. showInfoDialog waits another 100 ms,
        // so the dialog appears roughly 600 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedInit();
            }
        }, 500);


        popupAd = new InterstitialAd(context);
        popupAd.setAdUnitId(context.getResources().getString(R.string.pop_up_ad_unit_id));

        // Only two of these callbacks do anything. a() prints a line, and c() starts a new request
        // through loadPopupAd, so the interstitial is reloaded after each time that event fires.
        popupAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                System.out.print("popup ad is loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void c() {
                loadPopupAd();
            }

            @Override
            public void d() {
                super.d();
            }
        });

        // First interstitial request. Later requests come only from the listener's c() callback.
        loadPopupAd();
        return rootView;
    }


    /**
     * Each load builds a new AdRequest into the adRequest field, which loadBannerAd also
     * uses.
     */
    public void loadPopupAd() {
        adRequest = new AdRequest.Builder().build();
        popupAd.loadAd(adRequest);
    }

    /**
     * Builds the hidden OpenGL path that every GPU effect uses. The callback decides whether a
     * frame reaches the EditView, and the view, pipeline, renderer and first filter are linked in
     * a fixed order.
     */
    private void initGlPipeline() {
        // Frames are used only while ignoreRenders is false. Bitmaps 1 pixel or smaller in either
        // dimension are skipped and leave the progress dialog open. The view update and dismiss
        // are posted to the UI thread, and progressDialog must already exist from showProgress.
        renderCallback = new a.a.a.d.a_2(new a.a.a.d.a_2.a_3() {
            @Override
            public void a(Bitmap image) {

                if (!ignoreRenders) {
                    previewBitmap = image;
                    if (previewBitmap.getHeight() > 1 && previewBitmap.getWidth() > 1) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                editView.showPreview(previewBitmap);
                                progressDialog.dismiss();
                            }
                        });

                    }
                }
            }
        });

        glContainer = rootView.findViewById(R.id.work_opengl_layer);
        glView = new a.a.a.b_2(activity);
        glContainer.addView(glView);

        // The GL view is added to glContainer and then shrunk to 1 pixel high, so it takes almost
        // no space in the layout.
        glView.getLayoutParams().height = 1;
        glView.requestLayout();

        // The construction order is pipeline, then filterRenderer around glView with the preview_1
        // drawable, then the initial l(2.0f) filter with renderCallback attached, then
        // renderPipeline.b() and a render request once everything is linked. ApplyEffectTask
        // repeats the attach part of this sequence for each GPU effect.
        renderPipeline = new a.a.a.a_2();
        glView.setPipeline(renderPipeline);
        filterRenderer = new a.a.a.c.b_2(glView, activity, R.drawable.preview_1);
        currentFilter = new l(2.0f);
        currentFilter.a(renderCallback);
        filterRenderer.a(currentFilter);
        renderPipeline.b(filterRenderer);
        renderPipeline.b();
        glView.requestRender();
    }

    private void initSeekBar() {
        valueContent = rootView.findViewById(R.id.work_value_content);
        valueSeekBar = rootView.findViewById(R.id.work_seek_value);
        // Only releasing the thumb calls onSeekChanged, because onProgressChanged is empty.
        // Dragging therefore starts no tasks, and one release starts at most one ApplyEffectTask.
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSeekChanged();
            }
        });
    }

    private void initStepButtons() {
        zoomStepIcon = rootView.findViewById(R.id.work_step_im_zoom);
        drawStepIcon = rootView.findViewById(R.id.work_step_im_draw_shape);
        selectStepIcon = rootView.findViewById(R.id.work_step_im_select);
        effectStepIcon = rootView.findViewById(R.id.work_step_im_effect);
        brushStepIcon = rootView.findViewById(R.id.work_step_im_brush);
        doneStepIcon = rootView.findViewById(R.id.work_step_im_done);
        settingIcon = rootView.findViewById(R.id.work_step_im_setting);

        // The icons start with zoom shown as selected. The presentStep(2) call in onCreateView
        // immediately resets all of them and selects draw instead.
        zoomStepIcon.setImageBitmap(AppState.icons.get("step_zoom_select"));
        drawStepIcon.setImageBitmap(AppState.icons.get("step_draw_un_select"));
        selectStepIcon.setImageBitmap(AppState.icons.get("step_select_un_select"));
        effectStepIcon.setImageBitmap(AppState.icons.get("step_effect_un_select"));
        brushStepIcon.setImageBitmap(AppState.icons.get("step_brush_un_select"));
        doneStepIcon.setImageBitmap(AppState.icons.get("step_done_un_select"));

        // Step numbers are 1 zoom, 2 draw, 3 select, 4 effect, 5 brush and 6 done. The same
        // numbers drive presentStep, onSeekChanged and the EditView step flags.
        zoomStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentStep(1);

            }
        });

        drawStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentStep(2);
            }
        });

        selectStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentStep(3);
            }
        });

        effectStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presentStep(4);
            }
        });

        brushStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentStep(5);
            }
        });

        doneStepIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentStep(6);
            }
        });

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open from the step bar only while the editing area is visible, which
                // means after an image has been loaded.
                if(mainContainer.getVisibility()==View.VISIBLE) {
                    openSettings();

                }
            }
        });

    }

    private void initStepContents() {
        zoomContent = rootView.findViewById(R.id.step_zoom_content);
        drawContent = rootView.findViewById(R.id.work_step_draw_content);
        selectContent = rootView.findViewById(R.id.step_select_content);
        effectContent = rootView.findViewById(R.id.work_step_effect_content);
        editContent = rootView.findViewById(R.id.work_step_edit_content);
        doneContent = rootView.findViewById(R.id.step_done_content);
    }

    private void initEditView() {
        // EditView gets a reference back to this fragment and is added to mainContainer, which
        // must already be assigned when this runs.
        editView = new EditView(context, this);
        mainContainer.addView(editView);
    }


    private void initToolLayout() {

        toolContent = rootView.findViewById(R.id.tool_layout_content);
        subToolContainer = rootView.findViewById(R.id.sub_tool_container);
        // The tool area consumes every touch, so taps on it are never passed on to other views.
        toolContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initDrawAndEffectPanels() {
        drawToolIcon = rootView.findViewById(R.id.step_draw_bt_draw);
        eraserToolIcon = rootView.findViewById(R.id.step_draw_bt_eraser);
        resetButton = rootView.findViewById(R.id.step_draw_bt_reset);

        drawToolIcon.setImageBitmap(AppState.icons.get("draw_select"));
        eraserToolIcon.setImageBitmap(AppState.icons.get("eraser_un_select"));

        drawToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draw and eraser buttons do nothing while the chooser is visible. setDrawMode
                // and setEraserMode always set outlineDraw and outlineErase to opposite values.
                if (chooseImageContainer.getVisibility() != View.VISIBLE) {
                    setDrawMode();
                    updateEraserIcons();
                }
            }
        });

        eraserToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseImageContainer.getVisibility() != View.VISIBLE) {
                    setEraserMode();
                    updateEraserIcons();
                }

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearAll();
            }
        });

        // Both lists are rebuilt here, so their positions line up with effect numbers from 0 to
        // effectCount - 1.
        effectImages = new ArrayList<ImageView>();
        effectLabels = new ArrayList<TextView>();

        // Builds one vertical tile per effect, with the icon on top and a single-line,
        // end-ellipsized label below. The loop index is copied into the final effectNumber so each
        // tile's listener calls presentEffect with its own index.
        for (int i = 0; i < effectCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(AppState.icons.get(effectKeys[i]));
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not density-scaled, so tiles sit closer together on
            // dense screens.
            mainParams.setMargins(10, 10, 10, 10);

            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setLayoutParams(mainParams);
            mainLayout.setGravity(Gravity.CENTER);

            TextView effectText = new TextView(context);
            effectText.setTextColor(Color.WHITE);
            effectText.setGravity(Gravity.CENTER);
            effectText.setText(effectTitles[i]);
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.common_text_size);
            // The size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
            // second time as sp.
            effectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            effectText.setEllipsize(TextUtils.TruncateAt.END);
            effectText.setMaxLines(1);

            mainLayout.addView(imageView);
            mainLayout.addView(effectText);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The icon size from the dimen resources replaces the WRAP_CONTENT values set just
            // above, so every tile image has the same width and height.
            int w = context.getResources().getDimensionPixelSize(R.dimen.effect_width);
            int h = context.getResources().getDimensionPixelSize(R.dimen.effect_height);
            imageParams.width = w;
            imageParams.height = h;
            imageView.setLayoutParams(imageParams);

            // The loop variable is copied into a final local because the anonymous listener can
            // only capture effectively final values.
            final int effectNumber = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    presentEffect(effectNumber);

                }
            });

            effectImages.add(imageView);
            effectLabels.add(effectText);

            effectContent.addView(mainLayout);
        }
        // A single layout request after all 36 tiles are added, instead of one per tile.
        effectContent.requestLayout();

        /***brush container***/
        gradientButton = rootView.findViewById(R.id.brush_gradient);
        overIcon = rootView.findViewById(R.id.brush_step_over);
        underIcon = rootView.findViewById(R.id.brush_step_under);
        colorIcon = rootView.findViewById(R.id.brush_step_color);
        brushDrawIcon = rootView.findViewById(R.id.brush_step_draw);
        brushEraserIcon = rootView.findViewById(R.id.brush_step_eraser);
        // The brush panel starts with over shown as selected and the other tools unselected.
        overIcon.setImageBitmap(AppState.icons.get("over_select"));
        underIcon.setImageBitmap(AppState.icons.get("under_un_select"));
        // On API 21 and newer the colour icon is tinted with a SRC_ATOP colour filter. Older
        // versions, or any exception from the call, get a black background instead. setBrushColor
        // repeats this pattern with the chosen colour.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                colorIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            } else {
                colorIcon.setBackgroundColor(Color.BLACK);
            }
        } catch (Exception ex) {
            colorIcon.setBackgroundColor(Color.BLACK);
        }
        brushDrawIcon.setImageBitmap(AppState.icons.get("brush_un_select"));
        brushEraserIcon.setImageBitmap(AppState.icons.get("eraser_un_select"));

        // The first tap enters gradient mode with the current type. While already in gradient
        // mode, each tap advances gradientType by (t + 1) % 3 + 1, so 1 goes to 3, 3 to 2 and 2
        // back to 1, before selectBrushTool(5) redraws the button.
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editView.gradientMode) {
                    selectBrushTool(5);
                } else {
                    editView.gradientType = (editView.gradientType + 1) % 3 + 1;
                    selectBrushTool(5);
                }
            }
        });

        // A long press toggles gradientLocked and shows L on the button while locked. Returning
        // true consumes the long press, so the click listener does not also fire for it.
        gradientButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editView.gradientLocked = !editView.gradientLocked;
                if (editView.gradientLocked) {
                    gradientButton.setText("L");
                    Toast.makeText(context, "Gradient locked", Toast.LENGTH_SHORT).show();
                } else {
                    gradientButton.setText("");
                    Toast.makeText(context, "Gradient unlocked", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });


        overIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The picker always opens at black rather than at the current brushColor. The chosen
        // colour goes through setBrushColor, and the vignette effect in ApplyEffectTask also reads
        // editView.brushColor.
        colorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog colorDialog = new ColorPickerDialog(context, Color.BLACK, new ColorPickerDialog.ColorListener() {
                    @Override
                    public void onColorPicked(int color) {
                        setBrushColor(color);
                    }
                });
                colorDialog.show();
            }
        });

        // The four brush icons map to tool codes 1 over, 2 under, 3 draw and 4 erase in
        // selectBrushTool.
        overIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBrushTool(1);
            }
        });
        underIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBrushTool(2);
            }
        });
        brushDrawIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBrushTool(3);
            }
        });
        brushEraserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBrushTool(4);
            }
        });


        saveTempButton = rootView.findViewById(R.id.step_done_bt_save_temporary);
        saveFinalButton = rootView.findViewById(R.id.step_done_bt_save_final);
        shareButton = rootView.findViewById(R.id.step_done_bt_share);
        // Both save buttons ask for confirmation first. The final save then requests storage
        // permission, and the temporary save calls applyEdits(true).
        saveTempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSaveTemporary();
            }
        });
        saveFinalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSaveFinal();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });

    }

    private void shareResult() {
        // The result bitmap is recycled by saveAndShare after the chooser is started. The file
        // name is fixed, so every share overwrites the previous share_photo file in the same
        // folder.
        Bitmap resultBm = editView.getResultImage();
        saveAndShare(resultBm, "share_photo");

        int saveCount = Prefs.getSaveCount(context);
        boolean isRatePending = Prefs.isRatePending(context);
        Log.d("MORLEN", "save count " + saveCount + " " + isRatePending);
        // Sharing raises the save counter used by the rate prompt even when saveAndShare failed,
        // and it never checks for the prompt itself as SaveImageTask does.
        saveCount += 1;
        Prefs.setSaveCount(context, saveCount);


    }

    private void setDrawMode() {
        editView.outlineDraw = true;
        editView.outlineErase = false;
    }

    private void setEraserMode() {
        editView.outlineErase = true;
        editView.outlineDraw = false;
    }

    /**
     * Hides every step panel so presentStep can show at most one. zoomContent stays hidden even on
     * step 1.
     */
    private void hideAllContents() {
        zoomContent.setVisibility(View.GONE);
        drawContent.setVisibility(View.GONE);
        selectContent.setVisibility(View.GONE);
        effectContent.setVisibility(View.GONE);
        editContent.setVisibility(View.GONE);
        doneContent.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap through saveImage, then rebuilds the same folder, name and lowercased
     * format to attach the file as EXTRA_STREAM. If the write throws, the exception is logged,
     * nothing is shared and the bitmap is not recycled.
     */
    private void saveAndShare(Bitmap bm, String fileName) {
        try {
            saveImage(fileName, bm);
            File root = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES + "/easy photoshop");
            root.mkdirs();
            // This must build the same extension as saveImage, otherwise the shared URI would
            // point at a file that was never written.
            String format = Prefs.getSaveFormat(context).toLowerCase();
            File file = new File(root, fileName + "." + format);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            share.setType("image/*");
            startActivity(Intent.createChooser(share,
                    context.getResources().getString(R.string.share_via)));
            // The bitmap is recycled right after the chooser activity is started, so the caller
            // must not use it afterwards.
            bm.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tool codes are 1 over, 2 under, 3 draw, 4 erase and 5 gradient. The five EditView booleans
     * are set so that at most one is true, and any other code clears all five.
     */
    private void selectBrushTool(int t) {
        editView.overMode = (t == 1);
        editView.underMode = (t == 2);
        editView.brushDraw = (t == 3);
        editView.brushErase = (t == 4);
        editView.gradientMode = (t == 5);


        // Every tool icon and the gradient button are reset to unselected first, so the switch
        // below only has to highlight the chosen one.
        gradientButton.setBackgroundResource(R.drawable.gradient_l_un_select);
        overIcon.setImageBitmap(AppState.icons.get("over_un_select"));
        underIcon.setImageBitmap(AppState.icons.get("under_un_select"));
        brushDrawIcon.setImageBitmap(AppState.icons.get("brush_un_select"));
        brushEraserIcon.setImageBitmap(AppState.icons.get("eraser_un_select"));

        switch (t) {
            case 1:
                showHint("select icon to make effect over");
                overIcon.setImageBitmap(AppState.icons.get("over_select"));
                // Only the over and under tools change EditView's effect mode, to 1 and 2
                // respectively. The other tools leave it as it was.
                editView.setEffectMode(1);
                break;
            case 2:
                showHint("select icon to clear effect");
                underIcon.setImageBitmap(AppState.icons.get("under_select"));
                editView.setEffectMode(2);

                break;
            case 3:
                showHint("select icon to draw some thing on your picture");
                brushDrawIcon.setImageBitmap(AppState.icons.get("brush_select"));

                break;
            case 4:
                showHint("select icon to eraser which you draw");
                brushEraserIcon.setImageBitmap(AppState.icons.get("eraser_select"));
                break;
            case 5:

                // gradientType 1 selects the linear drawable, while 2 and 3 select two different
                // circle drawables with the same hint. A value outside 1 to 3 leaves the button
                // unselected.
                if (editView.gradientType == 1) {
                    showHint("Linear gradient");
                    gradientButton.setBackgroundResource(R.drawable.gradient_l_select);
                } else if (editView.gradientType == 2) {
                    showHint("Circle gradient");
                    gradientButton.setBackgroundResource(R.drawable.gradient_r_select);
                } else if (editView.gradientType == 3) {
                    showHint("Circle gradient");
                    gradientButton.setBackgroundResource(R.drawable.gradient_r_i_select);
                }

                // The L label mirrors gradientLocked, so the lock state stays visible after the
                // background drawable changes.
                if (editView.gradientLocked) {
                    gradientButton.setText("L");
                } else {
                    gradientButton.setText("");
                }

                break;
            default:
                break;
        }
    }


    /**
     * On the chooser screen, exiting needs two calls within 2000 ms. The first shows a toast and
     * sets exitPending, and the second records the exit time and ends the process. On the work
     * screen a dialog offers Menu, Exit app or Cancel.
     */
    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (chooseImageContainer.getVisibility() == View.VISIBLE) {
            if (exitPending) {
                // The exit time is stored as a string of epoch milliseconds, which onCreateView
                // parses back with Long.parseLong for its one-minute check.
                long time = Calendar.getInstance().getTimeInMillis();
                Prefs.setLastRunTime(context, "" + time);

                activity.finish();
                System.exit(0);
            }
            Toast.makeText(context, context.getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
            exitPending = true;
            // exitPending is cleared after 2000 ms, so a second call after that counts as a first
            // press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {

            builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(R.string.exit_work_title)));
            builder.setMessage(Html.fromHtml("<font color = 'black'>" + "To make sure app work normally, after loading many images, we highly recommend you exit app and open it again to prevent memory leak problem" + "</font>"));

        }

        builder.setCancelable(true);
        if (chooseImageContainer.getVisibility() == View.VISIBLE) {
            builder.setPositiveButton(
                    "Exit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            activity.finish();
                            System.exit(0);
                        }
                    });

        } else {
            // Menu records the exit time, finishes the activity and starts it again with its
            // original intent.
            builder.setPositiveButton(
                    "Menu",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            long time = Calendar.getInstance().getTimeInMillis();
                            Prefs.setLastRunTime(context, "" + time);
                            Intent i = activity.getIntent();
                            activity.finish();
                            startActivity(i);
                        }
                    });

            // Exit app records the same timestamp as Menu before finishing, so a relaunch within a
            // minute also suppresses the rate prompt.
            builder.setNeutralButton(
                    "Exit app",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            long time = Calendar.getInstance().getTimeInMillis();
                            Prefs.setLastRunTime(context, "" + time);

                            activity.finish();
                            System.exit(0);
                        }
                    });

        }

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });

        // The dialog is shown only while the chooser is hidden. On the chooser screen the
        // double-press handling above is the whole behaviour.
        if (chooseImageContainer.getVisibility() == View.GONE) {
            dialog.show();
        }
    }

    /**
     * Applies only to non-pro users. The stored counter rises by one per call and is reset to 0
     * when the 25% draw succeeds and popupAd exists, in which case a() is called on popupAd. For
     * example, a counter of 4 with a draw of 0.1 stores 0, while a draw of 0.6 stores 5.
     */
    public void maybeShowAd() {
        if (!AppState.isPro) {

            int count = Prefs.getAdCount(context);
            count += 1;
            double chance = Math.random();
            if (chance <= 0.25 && popupAd != null) {
                popupAd.a();

                count = 0;
            }

            Prefs.setAdCount(context, count);
        }
    }

    /**
     * True for 2000 ms after the first exit call on the chooser screen.
     */
    boolean exitPending = false;

    /**
     * Runs once, 500 ms after onCreateView, and lets showInfoDialog decide from Prefs whether the
     * tutorial appears, with the don't-show checkbox enabled.
     */
    private void onDelayedInit() {
        showInfoDialog(true);
    }


    /**
     * Called by an effect tile and by presentStep. When no image is loaded and mode is 2 it only
     * shows the no-area dialog. Otherwise it re-enables GL frames, moves the label highlight, sets
     * the EditView flags for touch-placed effects, restores the seek bar from the stored
     * parameters and either opens a parameter dialog or starts ApplyEffectTask.
     */
    public void presentEffect(int effect) {
        Log.d("MORLEN", "presentEffectStep " + effect);
        if (!editView.imageLoaded && mode == 2) {
            showNoAreaDialog(null);
        } else {
            ignoreRenders = false;

            // The old label at currentEffect is reset first, so currentEffect must already be a
            // valid index here. presentStep sets it to 0 before its first call for exactly this
            // lookup.
            effectLabels.get(currentEffect).setTextColor(Color.WHITE);
            currentEffect = effect;
            valueContent.setVisibility(View.VISIBLE);
            effectLabels.get(currentEffect).setTextColor(context.getResources().getColor(R.color.effect_color));


            // Only effects 11, 12, 29 and 30 set one of these three flags. Choosing any other
            // effect clears all three.
            editView.motionEffect = (currentEffect == 11);
            editView.zoomEffect = (currentEffect == 12);
            editView.glassEffect = (currentEffect == 29 || currentEffect == 30);

            // The value row is shown for mono and for any effect whose stored list has exactly one
            // entry. That covers what applyEffect stores for blur, oil, bw, snow, emboss, the four
            // art effects, sharpen, unsharpen and pokadot.
            if (currentEffect != 27 && AppState.effectParams[currentEffect].size() != 1) {
                valueContent.setVisibility(View.GONE);
            } else {
                valueContent.setVisibility(View.VISIBLE);
            }

            // Restores the bar by inverting the scale applyEffect used when storing. For example,
            // oil stored as 2.0 gives 15 * 2.0 = 30, and sharpen stored as 0.75 gives 20 * 0.75 =
            // 15. Cases 7 and 8 store the raw progress as an Integer, so they are cast back to
            // Integer, not Float.
            switch (currentEffect) {
                case 4://"Blur"
                    valueSeekBar.setProgress((int) (8 * ((Float) AppState.effectParams[currentEffect].get(0) - 1)));
                    break;
                case 6: //oil
                    valueSeekBar.setProgress((int) (15 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 7: //bw
                    valueSeekBar.setProgress((Integer) AppState.effectParams[currentEffect].get(0));
                    break;
                case 8:// snow
                    valueSeekBar.setProgress((Integer) AppState.effectParams[currentEffect].get(0));
                    break;
                case 11: // motion
                    Toast.makeText(context, context.getResources().getString(R.string.toast_motion_effect), Toast.LENGTH_SHORT).show();
                    break;
                case 12: //zoom blur
                    Toast.makeText(context, context.getResources().getString(R.string.toast_zoom_effect), Toast.LENGTH_SHORT).show();
                    break;
                case 13: //"emboss
                    valueSeekBar.setProgress((int) (25 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 16: // art 1
                    valueSeekBar.setProgress((int) (10 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 17: // art 2
                    valueSeekBar.setProgress((int) (10 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 18: // art 3
                    valueSeekBar.setProgress((int) (10 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 19: // art 4
                    valueSeekBar.setProgress((int) (10 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 20: // sharpen
                    valueSeekBar.setProgress((int) (20 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;
                case 21:
                    valueSeekBar.setProgress((int) (100 * (Float) AppState.effectParams[currentEffect].get(0)));
                    break;

                case 23:

                    valueSeekBar.setProgress((int) (1000 * (Float) AppState.effectParams[currentEffect].get(0)));

                    break;
                case 27: //mono
                    // Mono keeps its strength as alpha at index 3, scaled to 0 to 255, so a stored
                    // 0.5 puts the bar at 127.
                    valueSeekBar.setProgress((int) (255 * (Float) AppState.effectParams[currentEffect].get(3)));
                    break;
                case 29: // glass
                    Toast.makeText(context, context.getResources().getString(R.string.toast_glass_effect), Toast.LENGTH_SHORT).show();
                    break;
                case 30: // sphere
                    Toast.makeText(context, context.getResources().getString(R.string.toast_sphere_effect), Toast.LENGTH_SHORT).show();
                    break;
            }

            // Effect 22 (levels) opens UnsharpenDialog, 24 (vignette) PokadotDialog and 27 (mono) the
            // color picker. Every other effect without a dialog runs at once with the current bar
            // position.
            if (currentEffect == 1)
                showBrightnessContrastDialog();
            else if (currentEffect == 2)
                showHsvDialog();
            else if (currentEffect == 3)
                showRgbDialog();
            else if (currentEffect == 10) showCartoonDialog();

            else if (currentEffect == 11 || currentEffect == 12 || currentEffect == 29 || currentEffect == 30) {
                // applied later through applyMotionBlur, applyZoomBlur or applyGlassSphere
            } else if (currentEffect == 15) {
                showCrossHatchDialog();
            } else if (currentEffect == 22) showLevelsDialog();
            else if (currentEffect == 24) showVignetteDialog();
            else if (currentEffect == 27) showMonochromeDialog();
            else {

                // The bar position is passed as a string and parsed back to an int in applyEffect.
                // Effects that ignore it, such as gray or sepia, receive it as well.
                new ApplyEffectTask().execute(new String[]{"" + valueSeekBar.getProgress()});

            }

        }

    }

    /**
     * Shows the banner only for non-pro users, only after the chooser is gone and only after a
     * successful load. It is called both when the ad arrives and when the image is loaded, so
     * whichever of the two happens second makes the banner visible.
     */
    public void showBannerIfReady() {
        if (!AppState.isPro && chooseImageContainer.getVisibility() != View.VISIBLE) {
            if (toolAdView != null && adLoaded) {

                toolAdView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 100);


            }
        }

    }

    /**
     * Calls are ignored while the editing area is hidden, except the very first one. Each accepted
     * call updates the EditView step flags, the step icons, the visible panel and the value row
     * for the new step.
     */
    public void presentStep(int step) {
        // The effect step needs a loaded image. Without one the dialog appears and the method
        // calls itself with step 3, so the user lands on the select step.
        if (step == 4 && !editView.imageLoaded) {
            showNoAreaDialog(null);
            presentStep(3);

        } else {
            Log.d("MORLEN", "presentStepContainer " + step);

            if (mainContainer.getVisibility()==View.VISIBLE || currentStep == -1) {
                // Example: on step 4 with the panels visible, tapping zoom shows the panels and
                // makes step 1 current while lastStep stays 4. Tapping zoom again turns the step
                // into 4 without touching the panels. Tapping the effect icon while already on
                // step 4 with the panels visible hides them, and the next tap shows them again.
                if (step == currentStep && currentStep == 1 && currentStep != -1) {
                    step = lastStep;
                } else if (step == currentStep && isStepPanelVisible()) {
                    hideSubTools();
                } else showSubTools();


                currentStep = step;

                // Zoom never becomes lastStep, so the double-tap on zoom always returns to a
                // working step.
                if (currentStep != 1) lastStep = currentStep;

                // On zoom only zoomStep is set. The other EditView flags keep the values of the
                // step that was current before zoom.
                editView.zoomStep = (currentStep == 1);

                if (!editView.zoomStep) {
                    editView.drawStep = (currentStep == 2);
                    editView.selectStep = (currentStep == 3);
                    editView.effectStep = (currentStep == 4);
                    editView.doneStep = (currentStep == 6);
                    editView.brushStep = (currentStep == 5);
                }

                editView.invalidate();

                hideAllContents();

                zoomStepIcon.setImageBitmap(AppState.icons.get("step_zoom_un_select"));
                drawStepIcon.setImageBitmap(AppState.icons.get("step_draw_un_select"));
                selectStepIcon.setImageBitmap(AppState.icons.get("step_select_un_select"));
                effectStepIcon.setImageBitmap(AppState.icons.get("step_effect_un_select"));
                brushStepIcon.setImageBitmap(AppState.icons.get("step_brush_un_select"));
                doneStepIcon.setImageBitmap(AppState.icons.get("step_done_un_select"));


                // The info text is shared by the zoom and select steps, and each of those cases
                // sets its own string below.
                if (currentStep == 1 || currentStep == 3) zoomInfoText.setVisibility(View.VISIBLE);
                else zoomInfoText.setVisibility(View.GONE);

                // On the effect step this overrides showSubTools, which has just made the apply
                // button visible. On every other step the button is hidden.
                if (currentStep == 4 && isStepPanelVisible()) applyButton.setVisibility(View.VISIBLE);
                else applyButton.setVisibility(View.GONE);


                switch (currentStep) {
                    case 1:
                        zoomInfoText.setText(context.getResources().getText(R.string.zoom_info));
                        showHint("Use your fingers to zoom or move your picture");
                        zoomContent.setVisibility(View.GONE);
                        zoomStepIcon.setImageBitmap(AppState.icons.get("step_zoom_select"));
                        valueContent.setVisibility(View.GONE);
                        // The perspective row appears on the zoom step only after an image is
                        // loaded, and every other step hides it.
                        if (chooseImageContainer.getVisibility() == View.GONE)
                            perspectiveContainer.setVisibility(View.VISIBLE);
                        else perspectiveContainer.setVisibility(View.GONE);

                        swipeContainer.setVisibility(View.GONE);

                        break;
                    case 2:
                        showHint("Use your fingers draw");
                        drawContent.setVisibility(View.VISIBLE);
                        drawStepIcon.setImageBitmap(AppState.icons.get("step_draw_select"));
                        valueContent.setVisibility(View.VISIBLE);
                        // The seek bar shows the brush size as (size - 1) * 5, which is the
                        // inverse of onSeekChanged. A brush size of 4 puts the bar at 15.
                        valueSeekBar.setProgress((((int) editView.brushSize) - 1) * 5);
                        perspectiveContainer.setVisibility(View.GONE);

                        if (chooseImageContainer.getVisibility() == View.GONE)
                            swipeContainer.setVisibility(View.VISIBLE);
                        else swipeContainer.setVisibility(View.GONE);

                        break;
                    case 3:
                        zoomInfoText.setText(context.getResources().getText(R.string.select_info));
                        showHint("Touch into area you want to apply effect later");
                        selectContent.setVisibility(View.VISIBLE);
                        selectStepIcon.setImageBitmap(AppState.icons.get("step_select_select"));
                        valueContent.setVisibility(View.GONE);
                        perspectiveContainer.setVisibility(View.GONE);
                        if (chooseImageContainer.getVisibility() == View.GONE)
                            swipeContainer.setVisibility(View.VISIBLE);
                        else swipeContainer.setVisibility(View.GONE);

                        break;
                    case 4:
                        showHint("Select effect you want");
                        effectContent.setVisibility(View.VISIBLE);
                        effectStepIcon.setImageBitmap(AppState.icons.get("step_effect_select"));
                        valueContent.setVisibility(View.GONE);

                        // On the first visit to this step, currentEffect is set to 0 before
                        // presentEffect(0), so the label reset there has a valid index. Effect 0
                        // previews a copy of the original bitmap.
                        if (currentEffect == -1) {
                            currentEffect = 0;
                            presentEffect(0);
                        }

                        // Only blur, oil, bw and snow get the value row back here. The other
                        // one-value effects rely on presentEffect having shown it.
                        if (currentEffect == 4 || currentEffect == 6 || currentEffect == 7 || currentEffect == 8) {
                            valueContent.setVisibility(View.VISIBLE);
                        }

                        perspectiveContainer.setVisibility(View.GONE);

                        if (chooseImageContainer.getVisibility() == View.GONE)
                            swipeContainer.setVisibility(View.VISIBLE);
                        else swipeContainer.setVisibility(View.GONE);

                        break;
                    case 5:
                        showHint("Adjust your result");
                        editContent.setVisibility(View.VISIBLE);
                        brushStepIcon.setImageBitmap(AppState.icons.get("step_brush_select"));
                        valueContent.setVisibility(View.VISIBLE);
                        valueSeekBar.setProgress((((int) editView.brushSize) - 1) * 5);
                        perspectiveContainer.setVisibility(View.GONE);

                        if (chooseImageContainer.getVisibility() == View.GONE)
                            swipeContainer.setVisibility(View.VISIBLE);
                        else swipeContainer.setVisibility(View.GONE);

                        break;
                    case 6:
                        showHint("This is your result");
                        doneContent.setVisibility(View.VISIBLE);
                        doneStepIcon.setImageBitmap(AppState.icons.get("step_done_select"));
                        valueContent.setVisibility(View.GONE);
                        perspectiveContainer.setVisibility(View.GONE);
                        if (chooseImageContainer.getVisibility() == View.GONE)
                            swipeContainer.setVisibility(View.VISIBLE);
                        else swipeContainer.setVisibility(View.GONE);

                        int saveCount = Prefs.getSaveCount(context);
                        boolean isRatePending = Prefs.isRatePending(context);
                        Log.d("MORLEN", "save count " + saveCount + " " + isRatePending);

                        // The rate prompt needs at least three recorded saves, a pending rate flag
                        // and canShowRatePrompt still true, then a 30% draw.
                        if (saveCount >= 3 && isRatePending && canShowRatePrompt) {
                            if (Math.random() < 0.3) {
                                showRatePrompt();
                            }
                        }

                        break;
                }
            }
        }
    }

    /**
     * Shares the adRequest field with loadPopupAd, and each call builds a new request before
     * loading the banner.
     */
    public void loadBannerAd() {

        adRequest = new AdRequest.Builder()
                .build();

        toolAdView.loadAd(adRequest);
    }

    /**
     * Hints depend on editView.hintEnabled, which onResume reloads from Prefs, so a change made in
     * settings applies when the user returns.
     */
    public void showHint(String s) {
        if (editView.hintEnabled) Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mode 1 hides the draw and select steps and the gradient button, and mode 2 shows them.
     * presentEffect's no-image check applies only in mode 2.
     */
    public int mode = 1;


    /**
     * presentStep uses this to decide whether tapping the current step again should hide the
     * panels.
     */
    public boolean isStepPanelVisible() {
        return (subToolContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * The banner is tied to the sub-tool panel, so hiding the panel hides the banner and the apply
     * button as well.
     */
    public void hideSubTools() {
        if (toolAdView != null) toolAdView.setVisibility(View.GONE);
        subToolContainer.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
    }

    /**
     * Shows the panel and the apply button. The banner only appears for non-pro users after a
     * successful load, matching showBannerIfReady.
     */
    public void showSubTools() {
        subToolContainer.setVisibility(View.VISIBLE);
        if (toolAdView != null && !AppState.isPro && adLoaded)
            toolAdView.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once per thumb release, and the step decides what the value means: brush size on steps
     * 2 and 5, effect strength on step 4, and nothing on the other steps.
     */
    public void onSeekChanged() {
        switch (currentStep) {
            case 1:
                // no seekbar
                break;
            case 2:
                showHint("Use this seek bar to change size of out line");
                // Integer division maps every five positions to one size. Progress 0 to 4 gives
                // size 1, and 15 to 19 gives size 4.
                editView.setBrushSize(valueSeekBar.getProgress() / 5 + 1);
                break;
            case 3:
                // no seekbar
                break;
            case 4:
                showHint("Use this seek bar to change value of selected effect");

                // Mono rebuilds its four-value list, keeping the colour at indexes 0 to 2 and
                // replacing the alpha at index 3. Progress 51 stores 51 / 255 = 0.2.
                if (currentEffect == 27) { //mono
                    float r = (Float) AppState.effectParams[currentEffect].get(0);
                    float g = (Float) AppState.effectParams[currentEffect].get(1);
                    float b = (Float) AppState.effectParams[currentEffect].get(2);
                    float a = valueSeekBar.getProgress() / 255.0f;
                    AppState.effectParams[currentEffect] = new ArrayList<Float>();
                    AppState.effectParams[currentEffect].add(r);
                    AppState.effectParams[currentEffect].add(g);
                    AppState.effectParams[currentEffect].add(b);
                    AppState.effectParams[currentEffect].add(a);
                }

                // On the effect step every release reapplies currentEffect with the new progress
                // as the first argument.
                new ApplyEffectTask().execute(new String[]{"" + valueSeekBar.getProgress()});

                break;
            case 5:
                showHint("Use this seek bar to change size of brush");
                editView.setBrushSize((valueSeekBar.getProgress() / 5 + 1));
                break;
            case 6:
                break;
        }
    }

    /**
     * Opens GifMakerDialog from the chooser's ad button.
     */
    public void showAdDialog() {
        Log.d("MORLEN", "open ad");
        GifMakerDialog dialog = new GifMakerDialog(context);
        dialog.show();


    }

    public void openGallery() {
        Log.d("MORLEN", "open galery");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 2 marks the gallery pick. onActivityResult matches it and moves on to the
        // adjustment activity with request code 1.
        startActivityForResult(intent, 2);
    }

    public void openSettings() {
        Log.d("MORLEN", "open setting");
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Clearing canShowRatePrompt limits the rate prompt to once per onCreateView.
     */
    public void showRatePrompt() {

        canShowRatePrompt = false;

        CollectInfoDialog rateDialog = new CollectInfoDialog(context);

        rateDialog.show();
    }

    /**
     * The tutorial appears only while Prefs.shouldShowTutorial is true, 100 ms after the call. The
     * argument decides whether the dialog offers its don't-show checkbox.
     */
    public void showInfoDialog(boolean showDontShowCheckBox) {
        if (Prefs.shouldShowTutorial(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TutorialNoticeDialog noticeDialog = new TutorialNoticeDialog(context, showDontShowCheckBox);
                    noticeDialog.setCancelable(true);
                    noticeDialog.setCanceledOnTouchOutside(false);
                    noticeDialog.show();

                }
            }, 100);
        }
    }

    public void showNoAreaDialog(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(R.string.no_area_dialog_title)));
        // The body resource marks paragraph breaks with @@, which are turned into double HTML line
        // breaks before Html.fromHtml parses the text.
        builder.setMessage(Html.fromHtml(context.getResources().getString(R.string.no_area_dialog_body).replaceAll("@@", "<br><br>")));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });
        dialog.show();
    }

    /**
     * The message differs between pro and regular users. Save leads to saveFinalWithPermission,
     * and No only closes the dialog.
     */
    public void confirmSaveFinal() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(R.string.save_final)));
        if (AppState.isPro)
            builder.setMessage(context.getResources().getString(R.string.save_final_body_pro));
        else builder.setMessage(context.getResources().getString(R.string.save_final_body));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        saveFinalWithPermission();
                    }
                }

        );


        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });

        dialog.show();
    }

    /**
     * The file is written only after storage permission is granted. Any exception while preparing
     * the bitmap or the task is logged and nothing is saved.
     */
    public void saveFinalWithPermission() {
        com.intentfilter.androidpermissions.c.a(context)
                .a(Collections.singleton(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new com.intentfilter.androidpermissions.c.a_2() {

                            @Override
                            public void a() {
                                try {
                                    Bitmap resultBm = editView.getResultImage();
                                    // The name follows yyyyMMdd_HHmmss in local time with
                                    // one-second precision, so two saves within the same second
                                    // get the same file name.
                                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                    String time = s.format(new Date());
                                    new SaveImageTask(resultBm, time).execute(new String[0]);
                                } catch (Exception ex) {
                                    Log.d("MORLEN", "error final " + ex.toString());
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void b() {

                                Toast.makeText(context, context.getResources().getString(R.string.permission_denied_open_save), Toast.LENGTH_SHORT).show();
                            }
                        });

    }

    /**
     * OK calls applyEdits(true) on the EditView and shows a Done toast. No only closes the dialog.
     */
    public void confirmSaveTemporary() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(R.string.save_temp)));
        builder.setMessage(DialogUtils.coloredText(context.getResources().getColor(R.color.text_color_black), context.getResources().getString(R.string.save_temporary_guide)));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        editView.applyEdits(true);
                        Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
                    }
                });


        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });

        dialog.show();
    }

    /**
     * Go to store opens the app's store page through an ACTION_VIEW intent started as a new task.
     */
    public void buyProVersion(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(R.string.buy_dialog_title)));
        builder.setMessage(Html.fromHtml(context.getResources().getString(R.string.buy_dialog_body).replaceAll("@@", "<br><br>")));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Go to store",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        final String appPackageName = "vila.android.premium.photo";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });

        dialog.show();
    }

    /**
     * The title and message describe the mode that would be switched to, picked by the current
     * mode, and @@ in the message becomes double line breaks.
     */
    public void showModeDialog(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(mode == 1 ? R.string.advance_mode_title : R.string.simple_mode_title)));

        String text = context.getResources().getString(mode == 1 ? R.string.advance_mode_message : R.string.simple_mode_message);
        text = text.replaceAll("@@", "<br><br>");

        builder.setMessage(Html.fromHtml(text));

        builder.setCancelable(true);
        builder.setPositiveButton(context.getResources().getString(R.string.change),

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Change flips between modes 1 and 2 and lets setMode update the step bar.
                        setMode(mode == 1 ? 2 : 1);

                    }
                });


        builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });
        dialog.show();

    }

    /**
     * Both branches end on the effect step through presentStep(4). Without a loaded image that
     * call shows the no-area dialog and moves on to the select step.
     */
    public void setMode(int mode) {
        this.mode = mode;

        if (mode == 1) {
            drawStepIcon.setVisibility(View.GONE);
            selectStepIcon.setVisibility(View.GONE);
            gradientButton.setVisibility(View.GONE);
            presentStep(4);
            switchModeButton.setText(context.getResources().getString(R.string.button_switch_pro));
        } else {
            drawStepIcon.setVisibility(View.VISIBLE);
            selectStepIcon.setVisibility(View.VISIBLE);
            gradientButton.setVisibility(View.VISIBLE);
            switchModeButton.setText(context.getResources().getString(R.string.button_switch_simple));
            presentStep(4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity, including a cancelled one, gives maybeShowAd a chance to show
        // an interstitial.
        maybeShowAd();
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                // If data is null, getData throws, the exception is caught and the permission
                // dialog is shown instead.
                Uri selectedImage = data.getData();
                // The picked URI is stored on the activity and also passed as a string under the
                // key url. The adjustment activity's result comes back with request code 1.
                activity.imageUri = selectedImage;
                Intent intent = new Intent(context, AdjustBackgroundActivity.class);
                Bundle b = new Bundle();
                b.putString("url", selectedImage.toString());
                intent.putExtras(b);


                startActivityForResult(intent, 1);
            } catch (Exception ex) {
                showPermissionDialog();

            }


        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            try {
                // The chooser is swapped for the editing area before the image loads, so
                // showBannerIfReady below sees the chooser as hidden.
                mainContainer.setVisibility(View.VISIBLE);
                chooseImageContainer.setVisibility(View.GONE);

                toolContainer.setAlpha(1);
                // From now on the tool container passes touches on instead of consuming them,
                // which makes the step bar usable.
                toolContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                // Any exception from loadImage or the steps above is logged and answered with the
                // permission dialog.
                editView.loadImage();

                showBannerIfReady();


            } catch (Exception ex) {
                Log.d("MORLEN", "load image " + ex.toString());

                showPermissionDialog();

            }

        }

    }


    /**
     * Written against the raw AsyncTask type, so the typed helpers are reached through casts in
     * doInBackground, onPostExecute and onProgressUpdate. The task owns its bitmap and recycles it
     * in onSaved whether or not the save worked.
     */
    class SaveImageTask extends AsyncTask {
        String tag = getClass().getSimpleName();
        public String fileName;
        public Bitmap bitmap;


        public SaveImageTask(Bitmap bitmap, String fileName) {
            this.bitmap = bitmap;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            Log.d(tag + " PreExceute", "On pre Exceute......");
            // showProgress replaces the shared progressDialog, and onSaved dismisses that same
            // field.
            showProgress(context.getResources().getString(R.string.saving_title));
        }

        /**
         * The result is "ok" once saveImage has written the file, and "error" when it fails.
         */
        protected String doSave(String... args) {
            try {
                saveImage(fileName, bitmap);
            } catch (IOException ex) {

                ex.printStackTrace();
                return "error";
            }


            return "ok";
        }

        protected void onSaved(String result) {
            Log.d(tag + " onPostExecute", "" + result);
            progressDialog.dismiss();
            bitmap.recycle();
            if (!"ok".equals(result)) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_save_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, context.getResources().getString(R.string.toast_saved), Toast.LENGTH_SHORT).show();

            // The count is read before it is incremented, and a failed save returns early, so only
            // successful saves are counted. A stored count of 3 or more is enough for the prompt
            // check.
            int saveCount = Prefs.getSaveCount(context);
            boolean isRatePending = Prefs.isRatePending(context);
            Log.d("MORLEN", "save count " + saveCount + " " + isRatePending);

            if (saveCount >= 3 && isRatePending && canShowRatePrompt) {

                if (Math.random() < 0.3) {
                    showRatePrompt();
                }
            }
            Prefs.setSaveCount(context, saveCount + 1);


        }

        protected void onSaveProgress(Integer... values) {
            Log.d(tag + " onProgressUpdate", "You are in progress update ... " + values[0]);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is given a String[] directly, so the varargs array is really a String[] and
            // the cast succeeds. Calling execute with separate Object arguments would make this
            // cast throw.
            return doSave((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSaved((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onSaveProgress((Integer[]) values);
        }
    }

    /**
     * Offers to open the app's details page in system settings, where storage permission can be
     * granted by hand.
     */
    public void showPermissionDialog()

    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Need Storage permission");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Grant in Setting",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        // The package: URI targets this app's own details screen. If no activity
                        // can handle it, the exception is printed and nothing opens.
                        Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        try {
                            activity.startActivity(permissionIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        Toast.makeText(context, "We need this permission to work with your phone", Toast.LENGTH_SHORT).show();

                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogUtils.applyStyle(dialog);

            }
        });

        dialog.show();
    }

    /**
     * Icons follow outlineDraw: when it is true draw is highlighted, and otherwise eraser is.
     */
    public void updateEraserIcons() {
        if (editView.outlineDraw) {
            showHint("Select draw out line icon, use your finger to draw out line");
            drawToolIcon.setImageBitmap(AppState.icons.get("draw_select"));
            eraserToolIcon.setImageBitmap(AppState.icons.get("eraser_un_select"));

        } else {
            showHint("Select eraser icon to erase out line");
            drawToolIcon.setImageBitmap(AppState.icons.get("draw_un_select"));
            eraserToolIcon.setImageBitmap(AppState.icons.get("eraser_select"));

        }
    }

    public void showProgress(String message) {
        // A new dialog is created on every call and replaces the field, so later dismiss calls
        // only reach the most recent one.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(Html.fromHtml("<font color = '#e67e22'>" + message + "</font>"));
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    /**
     * Writes to Pictures/easy photoshop as name.format. "png" in any case saves PNG, and any other
     * format value saves JPEG, both at quality 100. Failures while writing, a compress that fails
     * included, close the stream and are rethrown as an IOException without the cause. The stream
     * lives in the static outputStream field.
     */
    public void saveImage(String name, Bitmap bitmap) throws IOException {

        Log.d("MORLEN", "saveImageToExternal");

        File root = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES + "/easy photoshop");
        root.mkdirs();

        // Lowercasing makes the stored format case-insensitive, and the same lowercase value
        // becomes the file extension.
        String format = Prefs.getSaveFormat(context).toLowerCase();

        File file = new File(root, name + "." + format);

        // The stream is opened before the try block, so a failure to create the file is thrown
        // directly as FileNotFoundException, without the catch below.
        outputStream = new FileOutputStream(file);

        try {
            boolean written;
            if (format.equals("png")) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } else {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            if (!written) {
                throw new IOException();
            }

            // The stream is flushed and closed before the media scan, so the scanner sees the
            // complete file.
            outputStream.flush();

            outputStream.close();

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            MediaScannerConnection.scanFile(context,
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Exception e) {
            Log.d("MORLEN ", "error " + e.toString());
            outputStream.close();
            throw new IOException();
        }
    }

    /**
     * The field is static, so every instance of this fragment shares it, and each saveImage call
     * overwrites it.
     */
    public static FileOutputStream outputStream;


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Recycles the shared AppState.originalBitmap and releases the EditView. Any
            // exception, such as a null bitmap, is swallowed so that destruction completes.
            AppState.originalBitmap.recycle();
            editView.release();

        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // allow stays false for a null array, becomes true for an empty one, and turns false at
        // the first denied entry. The result is only logged.
        boolean allow = false;
        if (grantResults != null) {
            allow = true;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    allow = false;
                    break;
                }
            }
        }
        Log.d("MORLEN", "permission result " + allow);

        switch (requestCode) {

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Frames that arrive after a resume are dropped until presentEffect sets ignoreRenders to
        // false again.
        ignoreRenders = true;
        editView.hintEnabled = Prefs.isHintEnabled(context);
    }



    /**
     * Does nothing while the chooser is visible. Otherwise it asks for confirmation before calling
     * editView.clearAll.
     */
    public void confirmClearAll() {
        if (chooseImageContainer.getVisibility() == View.VISIBLE) {
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color), context.getResources().getString(R.string.clear_all_edge_title)));
            builder.setMessage(context.getResources().getString(R.string.clear_all_edge_body));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                            editView.clearAll();

                        }
                    });


            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    DialogUtils.applyStyle(dialog);

                }
            });

            dialog.show();
        }
    }


    public void applyMotionBlur(float value, float angle) {
        Log.d("MORLEN", "applyMotionBlur " + value + " " + angle);
        // The value is divided by 10 before it is sent, so 25 becomes 2.5. The angle is passed
        // unchanged, and case 11 parses both as floats.
        new ApplyEffectTask().execute(new String[]{"" + value / 10.0f, "" + angle});
    }

    public void applyZoomBlur(float value, PointF p) {
        Log.d("MORLEN", "applyZoomBlur " + value + " " + p.x + " " + p.y);
        // The value is divided by 100, so 50 becomes 0.5. The point is passed as is, and case 12
        // flips its y coordinate.
        new ApplyEffectTask().execute(new String[]{"" + value / 100.0f, "" + p.x, "" + p.y});

    }

    /**
     * The distance is passed unscaled, ahead of the point. Cases 29 and 30 read it from args[0]
     * and the coordinates from args[1] and args[2].
     */
    public void applyGlassSphere(float dis, PointF p) {
        Log.d("MORLEN", "applyGlassSphereEffect " + dis + " " + p.x + " " + p.y);
        new ApplyEffectTask().execute(new String[]{"" + dis, "" + p.x, "" + p.y});

    }


    /**
     * The colour is stored on EditView for the brush and is read again by the vignette case of
     * ApplyEffectTask. The icon tint uses the same API check and fallback as the initial black.
     */
    public void setBrushColor(int color) {
        editView.brushColor = color;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                colorIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                colorIcon.setBackgroundColor(color);
            }
        } catch (Exception ex) {
            colorIcon.setBackgroundColor(color);
        }
    }


    /**
     * Applies currentEffect with the string arguments it was started with. CPU effects produce
     * previewBitmap in doInBackground, and onEffectDone shows it. GPU effects only swap the
     * filter, and their frame arrives through renderCallback after onEffectDone requests a render.
     */
    class ApplyEffectTask extends AsyncTask {
        String tag = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            Log.d(tag + " PreExceute", "On pre Exceute......");
            // Runs on the UI thread before the background step. previewBitmap starts as a mutable
            // ARGB_8888 copy of the current image, and a new progress dialog replaces the shared
            // one.
            previewBitmap = editView.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            showProgress(context.getResources().getString(R.string.toast_apply_effect));
        }

        protected String applyEffect(String... args) {
            Log.d(tag + " DoINBackGround", "On doInBackground... " + currentEffect);

            // A first argument that is not an integer, such as the float strings from the motion,
            // crosshatch or levels dialogs, leaves progress at 0.
            int progress = 0;
            try {
                progress = Integer.parseInt(args[0]);
            } catch (Exception ex) {

            }
            // This list becomes the stored parameters for currentEffect at the end of the method,
            // and presentEffect and the dialogs read it back from there.
            ArrayList param = new ArrayList<>();

            switch (currentEffect) {
                case 0:
                    // Effect 0 restarts from a copy of AppState.originalBitmap, not from the
                    // current image.
                    previewBitmap = AppState.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    break;
                case 1:
                    // Every GPU case repeats this order: renderPipeline.a(), then filterRenderer.b
                    // and renderPipeline.a with the outgoing filter, then the new filter with
                    // renderCallback attached, then the current bitmap and the new filter passed
                    // to filterRenderer, and finally renderPipeline.b().
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // The arguments are the brightness and contrast ints from
                    // BrightnessContrastDialog, and param is passed to the filter's constructor.
                    currentFilter = new a.a.a.a.a.a_2(param, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 2:
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.a.f(param, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 3:
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // Unlike the other GPU cases, this one also passes renderCallback to b() on
                    // the outgoing filter before replacing it.
                    currentFilter.b(renderCallback);
                    int r = Integer.parseInt(args[0]);
                    int g = Integer.parseInt(args[1]);
                    int b = Integer.parseInt(args[2]);
                    Log.d("RGB", r + " " + g + " " + b);

                    // Each channel from RgbDialog goes through AppState.toUnit before it reaches
                    // the filter.
                    currentFilter = new k(param, AppState.toUnit(r), AppState.toUnit(g), AppState.toUnit(b));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 4: // blur
                    // The blur call gets the truncated value progress / 8 + 1, while param keeps the
                    // exact float. For example, progress 20 renders with 3 but stores 3.5, which
                    // presentEffect turns back into 20.
                    previewBitmap = v.a(editView.currentBitmap.copy(Bitmap.Config.ARGB_8888, true), progress / 8 + 1, true);
                    param.add(progress / 8.0f + 1);
                    break;
                case 5: //gray
                    // The CPU effects read editView.currentBitmap directly on the background
                    // thread. Only blur works on a copy.
                    previewBitmap = cn.Ragnarok.a_2.a(editView.currentBitmap, 1);
                    break;
                case 6://"oil
                    // Same split as blur: integer progress / 15 for rendering, float for the stored
                    // value.
                    previewBitmap = o.a(editView.currentBitmap, progress / 15);
                    param.add((progress / 15.0f));
                    break;
                case 7: //bw
                    // bw and snow pass the progress as the last argument, and their stored list
                    // keeps it as an Integer.
                    previewBitmap = cn.Ragnarok.a_2.a(editView.currentBitmap, 9, progress);
                    // Stored as an Integer because progress is an int; presentEffect casts it back
                    // to Integer.
                    param.add(progress);
                    break;
                case 8:// snow
                    previewBitmap = cn.Ragnarok.a_2.a(editView.currentBitmap, 20, progress);
                    param.add(progress);
                    break;
                case 9: //"sepia";
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);

                    // Sepia takes no arguments and adds nothing to param, so its stored list is
                    // left empty.
                    currentFilter = new m();
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 10: //"cartoon";
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);

                    // Cartoon takes the three ints sent by CartoonDialog.
                    currentFilter = new a.a.a.a.d.b_2(param, Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 11: // motion
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);

                    // Motion gets the already divided value and the angle from applyMotionBlur.
                    // param stays empty.
                    currentFilter = new a.a.a.a.c.i(Float.parseFloat(args[0]), Float.parseFloat(args[1]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 12: // zoom
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    float factor = Float.parseFloat(args[0]);
                    // The y coordinate is passed as 1 - y, so a point at y = 0.2 reaches the
                    // filter as 0.8. Glass and sphere do the same.
                    PointF p = new PointF(Float.parseFloat(args[1]), 1 - Float.parseFloat(args[2]));
                    currentFilter = new n(factor, p);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 13: // emboss
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // Emboss uses float division, so progress 50 gives 2.0 both for rendering and
                    // in storage.
                    currentFilter = new a.a.a.a.b.c(progress / 25.0f);
                    param.add(progress / 25.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 14://"sketch":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.d.a_2(1.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 15: //"crosshatch":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.b.b_2(param, Float.parseFloat(args[0]), Float.parseFloat(args[1]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 16://"art 1":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);

                    // The four art effects, sharpen and unsharpen pass integer division to the
                    // filter but store the exact float. Progress 25 renders art 1 with 2 and
                    // stores 2.5, which presentEffect turns back into 25.
                    currentFilter = new a.a.a.a.c.j(progress / 10);
                    param.add(progress / 10.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 17: // art 2
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.c.k(progress / 10);
                    param.add(progress / 10.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 18: // art 3
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.c.a_2(progress / 10);
                    param.add(progress / 10.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 19: //"art 4":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.c.b_2(progress / 10);
                    param.add(progress / 10.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 20: //"sharpen":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.c.l(progress / 20);
                    param.add(progress / 20.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 21: //"unsharpen":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // Integer division by 100 gives the filter 0 for any progress below 100, while
                    // 75 is still stored as 0.75.
                    currentFilter = new a.a.a.a.c.m(2.0f, progress / 100);
                    param.add(progress / 100.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 22: //"levels":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // Levels reads the five float strings from the dialog opened by
                    // showLevelsDialog.
                    currentFilter = new a.a.a.a.a.h(param, Float.parseFloat(args[0]),
                            Float.parseFloat(args[1]),
                            Float.parseFloat(args[2]),
                            Float.parseFloat(args[3]),
                            Float.parseFloat(args[4]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 23: //"pokadot":
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // Pokadot uses float division, so progress 25 gives 0.025.
                    currentFilter = new a.a.a.a.b.f(1.0f, progress / 1000.0f, 1.0f);
                    param.add(progress / 1000.0f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 24: // vignette
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // The vignette colour is editView.brushColor, with each channel scaled to the
                    // range 0 to 1. A red of 255 becomes 1.0.
                    int red = Color.red(editView.brushColor);
                    int green = Color.green(editView.brushColor);
                    int blue = Color.blue(editView.brushColor);
                    currentFilter = new a.a.a.a.b.h(param, new PointF(0.5f, 0.5f),
                            new float[]{red / 255.0f, green / 255.0f, blue / 255.0f}, Float.parseFloat(args[0]), Float.parseFloat(args[1]));
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 25://"relief":
                    previewBitmap = cn.Ragnarok.a_2.a(editView.currentBitmap, 2);
                    break;
                case 26://"old":
                    previewBitmap = cn.Ragnarok.a_2.a(editView.currentBitmap, 10);
                    break;
                case 27: // mono
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // Mono copies its four stored values into param, so the list is kept when it
                    // replaces the stored one below. The colour and alpha come from that list, not
                    // from args.
                    param.add(AppState.effectParams[currentEffect].get(0));
                    param.add(AppState.effectParams[currentEffect].get(1));
                    param.add(AppState.effectParams[currentEffect].get(2));
                    param.add(AppState.effectParams[currentEffect].get(3));

                    float alpha = (Float) AppState.effectParams[currentEffect].get(3);
                    float[] color = {(Float) AppState.effectParams[currentEffect].get(0),
                            (Float) AppState.effectParams[currentEffect].get(1),
                            (Float) AppState.effectParams[currentEffect].get(2)};

                    currentFilter = new a.a.a.a.a.j(color, alpha);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();

                    break;

                case 28: // "gotham"
                    previewBitmap = cn.Ragnarok.a_2.a(editView.currentBitmap, 14);
                    break;
                case 29: // Glass
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);

                    // Glass and sphere take the strength from args[0] and the flipped point from
                    // args[1] and args[2], with the two other constructor values fixed at 0.71 and
                    // 0.5.
                    currentFilter = new a.a.a.a.b.d(new PointF(Float.parseFloat(args[1]), 1 - Float.parseFloat(args[2])), Float.parseFloat(args[0]), 0.71f, 0.5f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 30: // Sphere
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);

                    currentFilter = new a.a.a.a.b.g(new PointF(Float.parseFloat(args[1]), 1 - Float.parseFloat(args[2])), Float.parseFloat(args[0]), 0.71f, 0.5f);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();

                    break;
                case 31:
                    // "Lookup 1";
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    // The five lookup effects differ only in the drawable resource passed to the
                    // filter.
                    currentFilter = new a.a.a.a.a.i(context, R.drawable.lookup_1);
                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 32: // "Lookup 2";
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.a.i(context, R.drawable.lookup_2);

                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;
                case 33: //"Lookup 3";
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.a.i(context, R.drawable.lookup_3);
                    currentFilter.a(renderCallback);

                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);


                    renderPipeline.b();
                    break;

                case 34: //"Lookup 4";

                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.a.i(context, R.drawable.lookup_4);
                    currentFilter.a(renderCallback);

                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);


                    renderPipeline.b();
                    break;

                case 35: // "Lookup 5";
                    renderPipeline.a();
                    filterRenderer.b(currentFilter);
                    renderPipeline.a(currentFilter);
                    currentFilter = new a.a.a.a.a.i(context, R.drawable.lookup_5);

                    currentFilter.a(renderCallback);
                    filterRenderer.a(editView.currentBitmap);
                    filterRenderer.a(currentFilter);
                    renderPipeline.b();
                    break;

            }


            // Replaces the stored list for the effect. Effects that add nothing, such as 0, 5, 9
            // or 11, leave an empty list behind.
            AppState.effectParams[currentEffect] = param;

            // The returned text is only logged by onEffectDone.
            return "You are at PostExecute";
        }

        protected void onEffectProgress(Integer... values) {
            Log.d(tag + " onProgressUpdate", "You are in progress update ... " + values[0]);

        }

        /**
         * Runs on the UI thread and always shows the effect title as a hint, when hints are
         * enabled.
         */
        protected void onEffectDone(String result) {
            Log.d(tag + " onPostExecute", "" + result);
            showHint(effectTitles[currentEffect]);

            // Only the CPU effects 0, 4 to 8, 25, 26 and 28 pass this test. Their previewBitmap is
            // shown, the dialog is dismissed and the bitmap is recycled here. Every other effect
            // waits for renderCallback after requestRender.
            if (currentEffect != 2
                    && currentEffect != 1
                    && currentEffect != 3
                    && currentEffect != 9
                    && currentEffect != 10
                    && currentEffect != 11
                    && currentEffect != 12
                    && currentEffect != 13
                    && currentEffect != 14
                    && currentEffect != 15
                    && currentEffect != 16

                    && currentEffect != 17
                    && currentEffect != 18
                    && currentEffect != 19

                    && currentEffect != 20
                    && currentEffect != 21
                    && currentEffect != 22

                    && currentEffect != 23
                    && currentEffect != 24
                    && currentEffect != 29
                    && currentEffect != 30
                    && currentEffect != 27

                    && currentEffect != 31
                    && currentEffect != 32
                    && currentEffect != 33
                    && currentEffect != 34
                    && currentEffect != 35

            ) {
                Log.d("MORLEN", "created bitmap result done");
                editView.showPreview(previewBitmap);

                // Only resetting to effect 0 calls onBaseImageReady, after the copied original has
                // been shown.
                if (currentEffect == 0) editView.onBaseImageReady();

                progressDialog.dismiss();
                // The preview bitmap is recycled right after showPreview returns.
                previewBitmap.recycle();
            } else {
                glView.requestRender();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Callers always pass a String[] to execute, which is why the cast on the varargs
            // array succeeds.
            return applyEffect((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onEffectDone((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onEffectProgress((Integer[]) values);
        }
    }


    /**
     * The stored RGB list must hold at least three Float entries at this point. The dialog sends
     * ints, which are passed on as strings for case 3.
     */
    public void showRgbDialog() {
        RgbDialog rgbDialog = new RgbDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                (Float) AppState.effectParams[currentEffect].get(2),
                new RgbDialog.RgbListener() {
                    @Override
                    public void apply(int red, int green, int blue) {
                        Log.d("MORLEN", "adjust rgb " + red + " " + green + " " + blue);
                        new ApplyEffectTask().execute(new String[]{"" + red, "" + green, "" + blue});
                    }
                });
        rgbDialog.show();
    }

    /**
     * Reads the first two stored Floats as the starting values and sends brightness and contrast
     * as int strings for case 1.
     */
    public void showBrightnessContrastDialog() {
        BrightnessContrastDialog contrastDialog = new BrightnessContrastDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                new BrightnessContrastDialog.BrightnessContrastListener() {
                    @Override
                    public void apply(int brightness, int contrast) {

                        Log.d("MORLEN", "adjust bright contrast " + brightness + " " + contrast);
                        new ApplyEffectTask().execute(new String[]{"" + brightness, "" + contrast});
                    }
                });
        contrastDialog.show();
    }

    /**
     * Width and space are sent as float strings, and case 15 parses them with Float.parseFloat.
     */
    public void showCrossHatchDialog() {
        CrossHatchDialog cross = new CrossHatchDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                new CrossHatchDialog.CrossHatchListener() {
                    @Override
                    public void apply(float width, float space) {
                        Log.d("MORLEN", "adjust CrossHatchDialog " + width + " " + space);
                        new ApplyEffectTask().execute(new String[]{"" + width, "" + space});
                    }
                });
        cross.show();
    }

    /**
     * Feeds the five stored level values into UnsharpenDialog and sends min, mid, max, minOut and
     * maxOut back in that order for case 22.
     */
    public void showLevelsDialog() {
        UnsharpenDialog unsharpenDialog = new UnsharpenDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                (Float) AppState.effectParams[currentEffect].get(2),
                (Float) AppState.effectParams[currentEffect].get(3),
                (Float) AppState.effectParams[currentEffect].get(4),
                new UnsharpenDialog.UnsharpenListener() {
                    @Override
                    public void apply(float min, float mid, float max, float minOut, float maxOut) {

                        Log.d("MORLEN", "adjust UnSharpenDialog " + min + " " + mid + " " + max + " " + minOut + " " + maxOut);
                        new ApplyEffectTask().execute(new String[]{"" + min, "" + mid, "" + max, "" + minOut, "" + maxOut});
                    }
                });
        unsharpenDialog.show();
    }

    /**
     * Only two stored values seed the dialog, and the third value is fixed at 0.0. The three ints
     * the dialog returns become the arguments for case 2.
     */
    public void showHsvDialog() {
        HueSaturationDialog hsvDialog = new HueSaturationDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                0.0f,
                new HueSaturationDialog.HueSaturationListener() {
                    @Override
                    public void apply(int hue, int sat, int intensity) {
                        Log.d("MORLEN", "adjust hsv " + hue + " " + sat + " " + intensity);
                        new ApplyEffectTask().execute(new String[]{"" + hue, "" + sat, "" + intensity});
                    }
                }, 1);
        hsvDialog.show();
    }

    /**
     * The three stored Floats seed the dialog, and the returned ints become the three arguments
     * for case 10.
     */
    public void showCartoonDialog() {
        CartoonDialog cartoonDialog = new CartoonDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                (Float) AppState.effectParams[currentEffect].get(2),
                new CartoonDialog.CartoonListener() {
                    @Override
                    public void apply(int hue, int saturation, int intensity) {
                        Log.d("MORLEN", "adjust cartoon " + hue + " " + saturation + " " + intensity);
                        new ApplyEffectTask().execute(new String[]{"" + hue, "" + saturation, "" + intensity});
                    }
                });
        cartoonDialog.show();
    }

    /**
     * Vignette uses PokadotDialog. Its start and end values become args[0] and args[1] for case
     * 24.
     */
    public void showVignetteDialog() {
        PokadotDialog vignetteDialog = new PokadotDialog(context,
                (Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                new PokadotDialog.PokadotListener() {
                    @Override
                    public void apply(float start, float end) {
                        Log.d("MORLEN", "adjust vignette " + start + " " + end);
                        new ApplyEffectTask().execute(new String[]{"" + start, "" + end});
                    }
                });
        vignetteDialog.show();
    }

    /**
     * The picker starts from the stored colour, converted with AppState.hsvToColor. The chosen
     * colour is converted back with AppState.hsvOf into indexes 0 to 2 while the alpha at index 3
     * is kept. The colour int passed to the task only sets progress, because case 27 reads the
     * stored list.
     */
    public void showMonochromeDialog() {
        ColorPickerDialog colorDialog = new ColorPickerDialog(context, AppState.hsvToColor((Float) AppState.effectParams[currentEffect].get(0),
                (Float) AppState.effectParams[currentEffect].get(1),
                (Float) AppState.effectParams[currentEffect].get(2)), new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorPicked(int color) {
                float[] c = AppState.hsvOf(color);
                float a = (Float) AppState.effectParams[currentEffect].get(3);
                AppState.effectParams[currentEffect] = new ArrayList<>();
                AppState.effectParams[currentEffect].add(c[0]);
                AppState.effectParams[currentEffect].add(c[1]);
                AppState.effectParams[currentEffect].add(c[2]);
                AppState.effectParams[currentEffect].add(a);

                new ApplyEffectTask().execute(new String[]{color + ""});
            }
        });
        colorDialog.show();
    }

}
