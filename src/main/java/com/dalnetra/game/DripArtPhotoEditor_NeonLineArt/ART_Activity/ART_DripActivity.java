/*
 * Lets the user paint on a source image, runs a DripEngine over the painted points off the main
 * thread, and layers the results with a chosen background and drip shape before handing the
 * picture to the editor. In onCreate the views, ads, asset lists and pickers are wired up. A task
 * posted to brushView then copies ArtUtils.sourceBitmap into originalBitmap, creates the engine
 * and starts a first run with no points. Each finished stroke calls processWithProgress, then
 * processDrip, whose onPostExecute fills brushView and centerImage and hides the progress layout.
 * loadBackground and loadDrip replace overlayBitmap or maskBitmap and redraw the static maskerView
 * through applyMask, so onCreate must have assigned that view first. The done button captures
 * imageLayout, saves it as a JPEG, may show an interstitial, and then opens ART_EditActivity.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClosed;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.R;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views.ART_CustomBrush;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.ArtUtils;
import unnamed.BgAdapter;
import unnamed.BitmapUtils;
import unnamed.BlurUtils;
import unnamed.DripAdapter;
import unnamed.DripEngine;
import unnamed.MultiTouchListener;
import unnamed.SharedData;

public class ART_DripActivity extends Activity {
    /**
     * Static, so every instance shares it. onCreate assigns it, applyMask writes each masked
     * result into it, and a MultiTouchListener handles its touches.
     */
    public static ImageView maskerView;
    public static ImageView mainBgView;
    public static Bitmap pendingBitmap;
    public static int screenWidth;
    public static int imageWidth;
    public static int imageHeight;
    /**
     * Static and cleared at the start of the posted setup task. onPostExecute reads its size and
     * point coordinates when it rebuilds dripMask.
     */
    public static ArrayList<PointF> bluePath = new ArrayList<>();
    /**
     * Static. onPostExecute rebuilds it when bluePath is empty or it is null, and draws it over
     * originalBitmap to make compositeBitmap.
     */
    public static Bitmap dripMask;
    /**
     * Zoom factor that ScaleListener updates. It starts at 1.0 and stays within 0.1 to 5.0.
     */
    public float scale = 1.0f;
    public BannerView bannerView;
    /**
     * originalBitmap with dripMask drawn on top, sized like the merged result, and shown in
     * brushView.
     */
    public Bitmap compositeBitmap;
    public Context context;
    public String[] dripNames;
    public RecyclerView.LayoutManager layoutManager;
    public DripEngine.Mode filterType = DripEngine.Mode.BLUR;
    public ART_CustomBrush brushView;
    public ImageView centerImage;
    public ImageView doneButton;
    public ImageView backButton;
    public ImageView dripTabIcon;
    public ImageView bgTabIcon;
    public RecyclerView dripRecycler;
    public RecyclerView bgRecycler;
    public TextView bgLabel;
    public TextView dripLabel;
    public RelativeLayout imageLayout;
    public LinearLayout progressLayout;
    public DripEngine dripEngine;
    public ScaleGestureDetector scaleDetector;
    /**
     * Starts equal to originalBitmap and is replaced on every processing run by a merge of
     * scaledBitmap and the rotated result.
     */
    public Bitmap resultBitmap;
    /**
     * Taken from ArtUtils.sourceBitmap once. Every processing run starts from it, not from the
     * previous result.
     */
    public Bitmap originalBitmap;
    public DripAdapter dripAdapter;
    public BgAdapter bgAdapter;
    public String[] bgNames;
    /**
     * Background content for applyMask. onCreate gives it a drawable as a default, and
     * loadBackground replaces it.
     */
    public Bitmap overlayBitmap;
    /**
     * Drip shape that applyMask cuts with. onCreate decodes a default so the first applyMask call
     * has both inputs, and loadDrip replaces it.
     */
    public Bitmap maskBitmap;
    /**
     * Merge of originalBitmap and resultBitmap, scaled to 1080 by 1080 and shown in centerImage.
     */
    public Bitmap scaledBitmap;
    public RelativeLayout adContainer;
    public AdView adView;
    public int screenHeight;
    public InterstitialAd interstitialAd;
    public Interstitial appnextInterstitial;

    /**
     * Renders a view through its drawing cache. The cache bitmap belongs to the view, so it is
     * copied into a new bitmap before caching is switched off again.
     */
    public Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Returns false when there is no active network, which is the null case. A network that is
     * still connecting counts as available. Only onCreate uses it, to choose the banner path.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Starts two interstitial loads side by side. The Google one fills interstitialAd on success
     * and clears it on failure, so a null field means nothing to show. The Appnext instance is
     * created and loaded every time, and the done button asks it isAdLoaded only when the Google
     * ad is missing.
     */
    public final void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG123", loadAdError.getMessage());
                ART_DripActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ART_DripActivity.this.interstitialAd = interstitialAd;
                Log.i("TAG123", "onAdLoaded");
            }
        });
        this.appnextInterstitial = new Interstitial(this, getString(R.string.placement_id_appnext));
        this.appnextInterstitial.loadAd();
    }

    // Cuts the second bitmap to the shape of the first one and shows the result in the masker view.
    public void applyMask(Bitmap bitmap1, Bitmap bmask, float offsettX, float offsettY, float scale) {
        // The offset and scale move only the second bitmap. The first is drawn afterwards at the
        // origin with no transform, so the cut-out shape stays fixed while the content slides or
        // zooms under it.
        // The first bitmap is stretched to the second bitmap's size, and the result takes that
        // size too. Both inputs therefore line up pixel for pixel, whatever their own dimensions.
        Bitmap resizedBitmap1 = Bitmap.createScaledBitmap(bitmap1, bmask.getWidth(), bmask.getHeight(), true);
        Bitmap resizedMask = Bitmap.createScaledBitmap(bmask, bmask.getWidth(), bmask.getHeight(), true);
        // ARGB_8888 keeps an alpha channel, so the areas the shape removes stay transparent
        // instead of turning black.
        Bitmap resultBitmap2 = Bitmap.createBitmap(bmask.getWidth(), bmask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With DST_IN, the alpha of the drawn pixels multiplies what is already on the canvas. For
        // example, a first-bitmap pixel with alpha 128 over an opaque content pixel leaves that
        // pixel about half transparent, and alpha 0 clears it entirely.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // save and restore confine the translate and scale to the content draw. The shape draw
        // below then uses the identity transform.
        canvas.save();
        canvas.translate(offsettX, offsettY);
        // The pivot is the bitmap centre, worked out with integer division. For a 1080-wide bitmap
        // at scale 2, x maps to 540 + 2*(x-540), so 0 goes to -540 before the offset is added.
        canvas.scale(scale, scale, bmask.getWidth() / 2, bmask.getHeight() / 2);
        canvas.drawBitmap(resizedMask, 0.0f, 0.0f, null);
        canvas.restore();
        canvas.drawBitmap(resizedBitmap1, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        maskerView.setImageBitmap(resultBitmap2);
    }

    /**
     * Always writes to Pictures/Android/dx.jpg, so each save replaces the previous one. The done
     * button rebuilds the same path for ArtUtils.finalUri, so the two must stay in step. JPEG
     * keeps no alpha channel.
     */
    public void saveBitmap(Bitmap bitmap2) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Android");
        dir.mkdirs();
        File file = new File(dir, "dx.jpg");
        String str = file.getPath();
        // The old file is deleted first so the new image never lands on top of stale data.
        if (file.exists()) {
            file.delete();
        }
        // On a write error no media scan is sent.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            return;
        }
        // The media scanner broadcast makes the new file visible to gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(str)));
        this.context.sendBroadcast(intent);
    }

    /**
     * index is a position in bgNames, the file list of the ART_bgs asset folder. Glide decodes the
     * file without disk caching and delivers it on the main thread.
     */
    public void loadBackground(int index) {
        Glide.with(this).asBitmap().load("file:///android_asset/ART_bgs/" + this.bgNames[index]).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The new background fills mainBgView and is masked again with the current drip
                // shape. The offset goes back to 0,0 and the scale to 1.
                ART_DripActivity.this.overlayBitmap = bitmap;
                ART_DripActivity.mainBgView.setImageBitmap(ART_DripActivity.this.overlayBitmap);
                ART_DripActivity.this.applyMask(ART_DripActivity.this.maskBitmap, ART_DripActivity.this.overlayBitmap, 0.0f, 0.0f, 1.0f);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * index is a position in dripNames, the file list of the ART_drip asset folder.
     */
    public void loadDrip(int index) {
        // Only the shape changes here. overlayBitmap and mainBgView keep their current contents,
        // and the mask is redrawn at offset 0,0 and scale 1.
        Glide.with(this).asBitmap().load("file:///android_asset/ART_drip/" + this.dripNames[index]).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ART_DripActivity.this.maskBitmap = bitmap;
                ART_DripActivity.this.applyMask(ART_DripActivity.this.maskBitmap, ART_DripActivity.this.overlayBitmap, 0.0f, 0.0f, 1.0f);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Runs the engine over the painted points on a background thread and builds the preview images
     * on the main thread. b and points are captured by the task, so the argument passed to execute
     * is not what doInBackground reads. dripEngine must already exist, and the posted setup task
     * creates it before its first call here.
     */
    public void processDrip(final Bitmap b, final Set<PointF> points) {
        // The AssetManager is fetched on the main thread and captured for DripEngine.init, which
        // runs in the background only when the engine reports it is not yet initialized.
        final AssetManager assets = getAssets();
        AsyncTask<Bitmap, Integer, Bitmap> task = new AsyncTask<Bitmap, Integer, Bitmap>() {
            @Override
            public Bitmap doInBackground(Bitmap... bitmaps) {
                if (!ART_DripActivity.this.dripEngine.isInitialized()) {
                    DripEngine.init(assets, ART_DripActivity.this.context);
                }
                return ART_DripActivity.this.dripEngine.process(b, points);
            }

            @Override
            @SuppressLint("ResourceType")
            public void onPostExecute(Bitmap result) {
                Log.e("AAA", "done");
                Log.e("AAA", "All Blue Path : " + ART_DripActivity.bluePath.size());
                BlurUtils.blur(ART_DripActivity.this.context, BitmapUtils.resize(result, result.getWidth() - ArtUtils.scaledWidth(15), result.getHeight() - ArtUtils.scaledHeight(15)), 25, true);
                // bitmap is the merge of the original and the engine result. Its size sets the
                // size of dripMask and compositeBitmap.
                Bitmap bitmap = ArtUtils.mergeBitmaps(ART_DripActivity.this.context, ART_DripActivity.this.originalBitmap, result);
                if (ART_DripActivity.bluePath.size() <= 0 || ART_DripActivity.dripMask == null) {
                    // A new ARGB_8888 bitmap starts fully transparent. Each bluePath point is set
                    // to transparent, and the mask is then resized to the merged bitmap's width
                    // and height.
                    ART_DripActivity.dripMask = Bitmap.createBitmap(ART_DripActivity.imageWidth, ART_DripActivity.imageHeight, Bitmap.Config.ARGB_8888);
                    for (PointF point : ART_DripActivity.bluePath) {
                        ART_DripActivity.dripMask.setPixel((int) point.x, (int) point.y, ART_DripActivity.this.getResources().getColor(android.R.color.transparent));
                    }
                    ART_DripActivity.dripMask = BitmapUtils.resize(ART_DripActivity.dripMask, bitmap.getWidth(), bitmap.getHeight());
                }
                ART_DripActivity.this.resultBitmap = Bitmap.createBitmap(bitmap);
                ART_DripActivity.this.scaledBitmap = ArtUtils.mergeBitmaps(ART_DripActivity.this.context, ART_DripActivity.this.originalBitmap, ART_DripActivity.this.resultBitmap);
                Bitmap f = ArtUtils.rotate(ART_DripActivity.this.resultBitmap, 180.0f);
                Bitmap f2 = ArtUtils.rotate(f, 180.0f);
                ART_DripActivity.this.resultBitmap = ArtUtils.mergeBitmaps(ART_DripActivity.this.context, ART_DripActivity.this.scaledBitmap, f2);
                // Same size and config as the merged bitmap. originalBitmap is drawn at the origin
                // with an identity matrix, and dripMask is drawn over it.
                ART_DripActivity.this.compositeBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(ART_DripActivity.this.compositeBitmap);
                canvas.drawBitmap(ART_DripActivity.this.originalBitmap, new Matrix(), null);
                canvas.drawBitmap(ART_DripActivity.dripMask, 0.0f, 0.0f, null);
                ART_DripActivity.this.brushView.setImageBitmap(ART_DripActivity.this.compositeBitmap);
                // centerImage is a screenWidth square, so the 1080 by 1080 preview is scaled to
                // fit that box.
                ART_DripActivity.this.scaledBitmap = ArtUtils.scaleBitmap(ART_DripActivity.this.context, ART_DripActivity.this.scaledBitmap, 1080, 1080);
                ART_DripActivity.this.centerImage.setImageBitmap(ART_DripActivity.this.scaledBitmap);
                // Hidden last, so the progress layout stays over the screen until both views show
                // the new images.
                ART_DripActivity.this.progressLayout.setVisibility(View.GONE);
            }
        };
        // AsyncTask.execute runs tasks one at a time in submission order. Strokes made while a run
        // is busy queue up, and their results are applied in that order.
        task.execute(b);
    }

    /**
     * Shows the progress layout before the run starts. onPostExecute of the same run hides it
     * again.
     */
    public void processWithProgress(Bitmap mainBg, Set<PointF> dripSet) {
        this.progressLayout.setVisibility(View.VISIBLE);
        processDrip(mainBg, dripSet);
    }

    /**
     * The default handler finishes this activity. ART_MainActivity is then started explicitly, and
     * the back button in the layout goes through the same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, ART_MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_activity_drip);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With a network, the Google banner loads into the container. If it fails, it is hidden
        // and an Appnext banner loads in its place. Without a network, the container and the
        // Google banner are both hidden.
        this.adContainer = (RelativeLayout) findViewById(R.id.linerdata);
        this.bannerView = (BannerView) findViewById(R.id.banner);
        this.adView = (AdView) findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            this.adContainer.setVisibility(View.VISIBLE);
            this.adView.loadAd(new AdRequest.Builder().build());
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.println(Log.ASSERT, "onAdClosed", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    Log.println(Log.ASSERT, "onAdFailedToLoad", "onAdFailedToLoad" + i.toString() + "/ /" + i.getMessage());
                    ART_DripActivity.this.adView.setVisibility(View.GONE);
                    ART_DripActivity.this.bannerView.setVisibility(View.VISIBLE);
                    ART_DripActivity.this.bannerView.loadAd(new BannerAdRequest());
                }

                @Override
                public void onAdLoaded() {
                    Log.println(Log.ASSERT, "onadloaded", "onadloded");
                }

                @Override
                public void onAdClicked() {
                    Log.println(Log.ASSERT, "onAdClicked", "onAdClicked");
                }

                @Override
                public void onAdOpened() {
                    Log.println(Log.ASSERT, "onAdOpened", "onAdOpened");
                }
            });
        } else {
            this.adContainer.setVisibility(View.GONE);
            this.adView.setVisibility(View.GONE);
        }
        // Interstitial loading starts on every creation, whatever the network state.
        loadInterstitialAd();
        // Must be set before the posted setup task and processDrip, which both use context.
        this.context = this;
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        this.centerImage = (ImageView) findViewById(R.id.center_img);
        this.brushView = (ART_CustomBrush) findViewById(R.id.brushview);
        maskerView = (ImageView) findViewById(R.id.masker_img);
        mainBgView = (ImageView) findViewById(R.id.main_bg);
        this.dripTabIcon = (ImageView) findViewById(R.id.drip);
        this.bgTabIcon = (ImageView) findViewById(R.id.bg);
        this.dripRecycler = (RecyclerView) findViewById(R.id.rv_drip);
        this.bgRecycler = (RecyclerView) findViewById(R.id.rv_bg);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.doneButton = (ImageView) findViewById(R.id.done);
        this.dripLabel = (TextView) findViewById(R.id.t_drip);
        this.bgLabel = (TextView) findViewById(R.id.t_bg);
        this.imageLayout = (RelativeLayout) findViewById(R.id.layimage);
        this.progressLayout = (LinearLayout) findViewById(R.id.layprogress);
        // The centre image is a centred square as wide as the screen, because
        // screenWidth*1080/1080 equals screenWidth. For example, 720 gives a 720 by 720 box.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 1080 / 1080, (screenWidth * 1080) / 1080);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.centerImage.setLayoutParams(params);
        // If listing fails, the stack trace is printed, the name arrays stay null, and the
        // adapters receive null.
        try {
            this.dripNames = getAssets().list("ART_drip");
            this.bgNames = getAssets().list("ART_bgs");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.dripAdapter = new DripAdapter(this, this.dripNames);
        this.dripRecycler.setAdapter(this.dripAdapter);
        // Each RecyclerView gets its own LayoutManager, because one manager can serve only one
        // list. The field ends up holding the manager of the background list.
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.dripRecycler.setLayoutManager(this.layoutManager);
        this.bgAdapter = new BgAdapter(this, this.bgNames);
        this.bgRecycler.setAdapter(this.bgAdapter);
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.bgRecycler.setLayoutManager(this.layoutManager);
        this.overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.art_fck);
        this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.art_rmask);
        ArtUtils.setViewSize(this, this.dripTabIcon, 280, 120);
        ArtUtils.setViewSize(this, this.bgTabIcon, 280, 120);
        // Setting a click listener, even a null one, makes the progress layout clickable. While it
        // is visible, it consumes taps meant for the views beneath.
        this.progressLayout.setOnClickListener(null);
        // Posting to brushView defers this setup to a later pass of the main thread's message
        // queue, after onCreate has returned.
        this.brushView.post(new Runnable() {
            @Override
            public void run() {
                // bluePath is static, so it is cleared here to drop points left over from an
                // earlier instance.
                ART_DripActivity.bluePath.clear();
                // Without a source image, only a toast appears. No engine or stroke listener is
                // set up and no processing starts.
                if (ArtUtils.sourceBitmap == null) {
                    Toast.makeText(ART_DripActivity.this.context, "Image problem", Toast.LENGTH_SHORT).show();
                    return;
                }
                ART_DripActivity.this.originalBitmap = Bitmap.createBitmap(ArtUtils.sourceBitmap);
                ART_DripActivity.this.resultBitmap = Bitmap.createBitmap(ART_DripActivity.this.originalBitmap);
                ART_DripActivity.this.dripEngine = new DripEngine();
                ART_DripActivity.this.brushView.setDrawFinishedHandler(new ART_CustomBrush.DrawFinishedListener() {
                    @Override
                    public void onDrawFinished(Set<PointF> blueMask) {
                        ART_DripActivity.this.processWithProgress(ART_DripActivity.this.originalBitmap, blueMask);
                    }
                });
                ART_DripActivity.this.applyMask(ART_DripActivity.this.maskBitmap, ART_DripActivity.this.overlayBitmap, 0.0f, 0.0f, 1.0f);
                ART_DripActivity.this.brushView.setImageBitmap(ART_DripActivity.this.originalBitmap);
                // An empty point set gives the first preview as soon as the screen opens.
                ART_DripActivity.this.processWithProgress(ART_DripActivity.this.originalBitmap, new HashSet<PointF>());
                ART_DripActivity.this.brushView.setGravity(4);
            }
        });
        maskerView.setOnTouchListener(new MultiTouchListener());
        // The two tabs toggle which list is visible. The chosen tab's icon and label take the
        // selected colour, and the other tab goes back to white, with icons tinted by MULTIPLY.
        this.dripTabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ART_DripActivity.this.dripRecycler.setVisibility(View.VISIBLE);
                ART_DripActivity.this.bgRecycler.setVisibility(View.GONE);
                ART_DripActivity.this.dripTabIcon.setColorFilter(ContextCompat.getColor(ART_DripActivity.this.getApplicationContext(), R.color.selected), PorterDuff.Mode.MULTIPLY);
                ART_DripActivity.this.dripLabel.setTextColor(ART_DripActivity.this.getResources().getColor(R.color.selected));
                ART_DripActivity.this.bgTabIcon.setColorFilter(ContextCompat.getColor(ART_DripActivity.this.getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
                ART_DripActivity.this.bgLabel.setTextColor(ART_DripActivity.this.getResources().getColor(R.color.white));
            }
        });
        this.bgTabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                ART_DripActivity.this.dripRecycler.setVisibility(View.GONE);
                ART_DripActivity.this.bgRecycler.setVisibility(View.VISIBLE);
                ART_DripActivity.this.dripTabIcon.setColorFilter(ContextCompat.getColor(ART_DripActivity.this.getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
                ART_DripActivity.this.dripLabel.setTextColor(ART_DripActivity.this.getResources().getColor(R.color.white));
                ART_DripActivity.this.bgTabIcon.setColorFilter(ContextCompat.getColor(ART_DripActivity.this.getApplicationContext(), R.color.selected), PorterDuff.Mode.MULTIPLY);
                ART_DripActivity.this.bgLabel.setTextColor(ART_DripActivity.this.getResources().getColor(R.color.selected));
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ART_DripActivity.this.onBackPressed();
            }
        });
        // Captures everything drawn inside imageLayout, saves it, and publishes it through
        // SharedData.editBitmap and ArtUtils.finalUri for the next screen.
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmapNew = ART_DripActivity.this.captureView(ART_DripActivity.this.imageLayout);
                ART_DripActivity.this.saveBitmap(bitmapNew);
                SharedData.editBitmap = bitmapNew;
                ArtUtils.finalUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Android/" + "dx.jpg");
                final ProgressDialog progressDialog = new ProgressDialog(ART_DripActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // After a fixed 1500 ms the dialog closes. The Google interstitial is preferred,
                // then the Appnext one if loaded, and otherwise the editor opens at once. When an
                // ad shows, ART_EditActivity opens only after that ad closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ART_DripActivity.this.interstitialAd != null) {
                            ART_DripActivity.this.interstitialAd.show(ART_DripActivity.this);
                            ART_DripActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Clearing the field after dismissal stops the same Google ad
                                    // from being shown twice.
                                    ART_DripActivity.this.interstitialAd = null;
                                    ART_DripActivity.this.startActivity(new Intent(ART_DripActivity.this, ART_EditActivity.class));
                                }
                            });
                        } else if (ART_DripActivity.this.appnextInterstitial.isAdLoaded()) {
                            ART_DripActivity.this.appnextInterstitial.showAd();
                            ART_DripActivity.this.appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                                @Override
                                public void onAdClosed() {
                                    ART_DripActivity.this.startActivity(new Intent(ART_DripActivity.this, ART_EditActivity.class));
                                }
                            });
                        } else {
                            ART_DripActivity.this.startActivity(new Intent(ART_DripActivity.this, ART_EditActivity.class));
                        }
                    }
                }, 1500);
            }
        });
    }

    /**
     * Multiplies scale by each gesture step and clamps it. For example, 4.0 times 1.5 gives 6.0,
     * which is held at 5.0, and 0.12 times 0.5 gives 0.06, which becomes 0.1. Returning true makes
     * the detector measure the next factor from this event.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            ART_DripActivity.this.scale = ART_DripActivity.this.scale * detector.getScaleFactor();
            ART_DripActivity.this.scale = Math.max(0.1f, Math.min(ART_DripActivity.this.scale, 5.0f));
            return true;
        }
    }
}
