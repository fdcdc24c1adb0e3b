/*
 * Runs a photo-editing screen around the bitmap held in SharedData.editBitmap. The user can flip,
 * rotate and filter that image, change the background of the square frame (an asset frame, a
 * gallery picture or a blurred copy of the image), and stack stickers taken from asset categories,
 * from other activities or from textured text. Flips and rotations change workingBitmap and
 * SharedData.editBitmap together, so the preview and any later filter agree. Four bottom panels
 * are toggled through static 0/1 flags, and opening one closes the other three. On save, the
 * frame's drawing is written as a JPEG to the Pictures folder. ART_Preview then opens, after an
 * interstitial is dismissed when one has loaded.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views.ART_SquareLayout;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views.ART_Stickergroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.BlurUtils;
import unnamed.FilterProcessor;
import unnamed.FrameAdapter;
import unnamed.MultiTouchListener;
import unnamed.SharedData;
import unnamed.StickerSettings;
import unnamed.StickerView;
import unnamed.TextureAdapter;
import unnamed.ThumbAdapter;

/**
 * Keeps all editing state in public fields. onCreate assigns most of them, and the listeners,
 * background tasks and sticker callbacks later read and replace them on the main thread.
 */
@SuppressLint("WrongConstant")
public class ART_EditActivity extends Activity {

    /**
     * Created in onCreate. In this class only ApplyFilterTask calls its effect methods.
     */
    public FilterProcessor filterProcessor;
    /**
     * Sticker views in stacking order, where the last entry was most recently added or brought to
     * the front.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Reassigned each time the sticker dialog is built. Each category click shows its own image as
     * pressed and the other three as unpressed.
     */
    public ImageView classicCategoryView, kidsCategoryView, funnyCategoryView, wordsCategoryView;
    public GridView categoryGrid;
    /**
     * Asset file names listed from ART_thumbs and ART_frames in onCreate. Both stay null if
     * listing throws. frameNames is indexed by setFrameBackground.
     */
    public String[] thumbNames, frameNames;
    /**
     * Feeds stickerRecycler with the ART_thumbs names; it is built at the end of onCreate, after
     * the listing.
     */
    public ThumbAdapter thumbAdapter;
    /**
     * Feeds effectRecycler with the ART_frames names, also built at the end of onCreate.
     */
    public FrameAdapter frameAdapter;

    /**
     * Replaced by a new dialog on each sticker-button tap. CategoryImageAdapter and
     * LoadCategoryTask dismiss whichever dialog is current when a sticker is chosen.
     */
    public Dialog stickerDialog;
    public ImageButton dialogBackButton;

    /**
     * The square container whose background is replaced by frames, gallery images and blurs. Its
     * drawing is what saveBitmapToGallery writes.
     */
    public ART_SquareLayout frameLayout;
    public RelativeLayout previewLayout;

    /**
     * Shows workingBitmap. Every flip, rotation, filter and refresh reloads it through Glide.
     */
    public ImageView previewImage;
    /**
     * Last bitmap passed to setPreviewBitmap, which also copies it into workingBitmap.
     */
    public Bitmap previewBitmap;
    /**
     * originalBitmap is the SharedData.editBitmap seen in onCreate and is the only source for the
     * blur backgrounds. Flips and rotations assign new bitmaps elsewhere and leave it unchanged.
     * workingBitmap is what the preview shows and what flips and rotations start from.
     */
    public Bitmap originalBitmap, workingBitmap;

    /**
     * Parent of every StickerView. Touching it takes the selected sticker out of edit mode.
     */
    public FrameLayout stickerContainer;

    public ImageView backButton, toolsButton, flipHorizontalButton, flipVerticalButton, rotateLeftButton, rotateRightButton;

    public LinearLayout toolsLayout;


    /**
     * Result code for the ART_Stickergroup activity started by imageButton. Its image is read from
     * SharedData.pickedImage.
     */
    static final int PICK_IMAGE_REQUEST = 200;

    /**
     * Results with this code are read from SharedData.editResult, not from the intent.
     */
    static final int EDIT_IMAGE_REQUEST = 169;
    /**
     * Used for both system image pickers. The chosen image becomes the frame background in
     * onActivityResult.
     */
    static final int GALLERY_IMAGE_REQUEST = 4;

    public CheckBox originalCheckBox, cropCheckBox;
    public Button imageButton, cropButton;
    public ImageView snapButton, stickerButton, rotateButton, saveButton;
    public RecyclerView stickerRecycler, effectRecycler;

    public ImageView effectButton, textButton;

    public LinearLayout bgEditPanel;
    public RecyclerView.LayoutManager stickerLayoutManager, effectLayoutManager;

    public ImageView backgroundButton;

    public LinearLayout blurPanel;
    public SeekBar blurSeekBar;
    public ImageView blurButton, bgColorButton;
    public RelativeLayout linerDataLayout;
    /**
     * Read only, to take it out of edit mode whenever another sticker becomes active or is
     * selected.
     */
    public StickerView activeSticker;
    /**
     * The four panel flags use 0 for hidden and 1 for shown. They are static, so their values
     * outlive one instance of this activity.
     */
    public static int stickerPanelState;

    public static int bgPanelState;
    public static int toolsPanelState;
    public static int blurPanelState;

    /**
     * The sticker in edit mode. Saving and touching the container turn its edit mode off before
     * anything else happens.
     */
    public StickerView selectedSticker;

    // Ad when  Save btn clicked
    public InterstitialAd interstitialAd;
    /**
     * Second interstitial, loaded with the first in loadInterstitialAd and shown on save only when
     * the first is null.
     */
    public Interstitial appnextInterstitial;
    /**
     * Fallback banner. It is made visible and loaded only when adView fails to load.
     */
    public BannerView bannerView;
    /**
     * Primary banner, loaded in onCreate only when a network is available.
     */
    public AdView adView;


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null.
     * Otherwise it returns true only while that network is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

    }

    /**
     * Starts both interstitial loads. Both complete asynchronously, so a save tapped before a load
     * callback finds interstitialAd still null and falls through to the next choice.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(ART_EditActivity.this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        Log.i(TAG123, adError.getMessage());
                        // Clearing the field on failure lets the save handler try the second
                        // interstitial or open the preview directly.
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter hides the field of the same name, so the field is
                        // reached through the outer instance.
                        ART_EditActivity.this.interstitialAd = interstitialAd;
                        Log.i(TAG123, "onAdLoaded");

                    }
                });
        //appnext interstital

        appnextInterstitial = new Interstitial(ART_EditActivity.this, getString(R.string.placement_id_appnext));
        appnextInterstitial.loadAd();
    }

    /**
     * Log tag for the interstitial load callbacks.
     */
    static final String TAG123 = "TAG123";

    /**
     * Stores the result in both previewBitmap and workingBitmap, so later flips and rotations
     * start from the filtered image. SharedData.editBitmap is not touched, so the next filter
     * again starts from the unfiltered image.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
        workingBitmap = previewBitmap;
        Glide.with(this).load(previewBitmap).into(previewImage);
    }

    /**
     * Returns a new bitmap rotated by degrees, with filtering on. A quarter turn swaps the sides:
     * an 800 x 600 source gives 600 x 800. The left and right buttons pass -90 and 90.
     */
    public Bitmap rotateBitmap(Bitmap original, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    @SuppressLint("WrongConstant")
    public boolean saveBitmapToGallery(Bitmap bitmap) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getResources().getString(R.string.app_name));
        // Creates the app folder and any missing parents. The return value is ignored, because a
        // folder that still cannot be used makes the file steps below throw into the catch.
        storageDir.mkdirs();
        // The millisecond timestamp in the name keeps successive saves from overwriting each
        // other. For example, saves 1500 ms apart get names whose numbers differ by 1500.
        File imageFile = new File(storageDir, getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".jpg");
        String photoPath = imageFile.getPath();
        // A file with the same name is removed first, so the new image starts from an empty file.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            if (!imageFile.exists()) imageFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(imageFile);
            // compress reports false when it could not encode the image.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // Raising an exception when nothing was written sends an encode failure down the same
            // toast-and-false path as a file error.
            if (!written) throw new IOException("JPEG not written");
        } catch (Exception e) {
            Toast.makeText(ART_EditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Recorded only after a successful write, so other screens see the path of a file that
        // exists.
        SharedData.savedImagePath = photoPath;

        // The scan broadcast for the file's URI is what lets the new picture appear in gallery
        // apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photoPath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        Toast.makeText(ART_EditActivity.this, "Image succesfully save....", Toast.LENGTH_SHORT).show();
        return true;
    }

    public int primaryColor = Color.parseColor("#000000"), secondaryColor = Color.parseColor("#000000");

    public boolean isProcessing = false;
    /**
     * Six texture drawables. TextureAdapter shows them in the text dialog, and the tapped
     * position, 0 to 5, picks the drawable used as the text shader.
     */
    public int filterThumbIds[] = {R.drawable.art_v01, R.drawable.art_v02, R.drawable.art_v03, R.drawable.art_v04, R.drawable.art_v05, R.drawable.art_v06};

    public int selectedIndex = 0;
    /**
     * Turns edit mode off on the previously selected sticker and on activeSticker, then makes
     * stickerView the selected sticker in edit mode. The new sticker is the one this method leaves
     * editable. stickerView must not be null, and both callers run inside a try that logs errors.
     */
    public final void setActiveSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }

        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Opens ART_frames/<frameNames[index]>, decodes it as a Drawable and sets it as the frame
     * background. An IOException is printed and the old background stays. index must lie within
     * frameNames, which must have been listed in onCreate.
     */
    public void setFrameBackground(int index) {
        AssetManager assetManager = getAssets();
        try {
            InputStream stream = assetManager.open("ART_frames/" + frameNames[index]);
            Drawable drawable = Drawable.createFromStream(stream, null);
            stream.close();
            frameLayout.setBackground(drawable);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }


    /**
     * Starts a new ApplyFilterTask. filterType 0 shows the unfiltered image, 1 to 16 apply the
     * matching FilterProcessor effect, and any other value leaves the preview as it is.
     */
    public void applyFilter(int filterType) {
        new ApplyFilterTask(filterType).execute();
    }

    /**
     * The background step only takes a reference to SharedData.editBitmap. The effect itself runs
     * in onPostExecute on the main thread, after the non-cancelable progress dialog shown in
     * onPreExecute has been dismissed.
     */
    public class ApplyFilterTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = new ProgressDialog(ART_EditActivity.this);
        public Bitmap workingCopy;
        public int filterType;

        public ApplyFilterTask(int filterType) {
            this.filterType = filterType;
        }

        @Override

        public Void doInBackground(Void... params) {
            // Each filter starts from SharedData.editBitmap, so choosing filter 2 after filter 5
            // applies effect 2 to the unfiltered image, not on top of effect 5.
            workingCopy = SharedData.editBitmap;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Maps the stored number to one effect. For example, filterType 4 runs applyEffect4 on
            // the unfiltered bitmap and shows the result through setPreviewBitmap. A value outside
            // 0 to 16 matches no case.
            switch (filterType) {

                case 0:
                    // Showing the source bitmap unchanged also resets workingBitmap to it, which
                    // removes the current filter.
                    setPreviewBitmap(workingCopy);
                    break;

                case 1:
                    setPreviewBitmap(filterProcessor.applyEffect1(ART_EditActivity.this, workingCopy));
                    break;
                case 2:
                    setPreviewBitmap(filterProcessor.applyEffect2(ART_EditActivity.this, workingCopy));
                    break;
                case 3:
                    setPreviewBitmap(filterProcessor.applyEffect3(ART_EditActivity.this, workingCopy));
                    break;
                case 4:
                    setPreviewBitmap(filterProcessor.applyEffect4(ART_EditActivity.this, workingCopy));
                    break;
                case 5:
                    setPreviewBitmap(filterProcessor.applyEffect5(ART_EditActivity.this, workingCopy));
                    break;
                case 6:
                    setPreviewBitmap(filterProcessor.applyEffect6(ART_EditActivity.this, workingCopy));
                    break;
                case 7:
                    setPreviewBitmap(filterProcessor.applyEffect7(ART_EditActivity.this, workingCopy));
                    break;
                case 8:
                    setPreviewBitmap(filterProcessor.applyEffect8(ART_EditActivity.this, workingCopy));
                    break;
                case 9:
                    setPreviewBitmap(filterProcessor.applyEffect9(ART_EditActivity.this, workingCopy));
                    break;
                case 10:
                    setPreviewBitmap(filterProcessor.applyEffect10(ART_EditActivity.this, workingCopy));
                    break;
                case 11:
                    setPreviewBitmap(filterProcessor.applyEffect11(ART_EditActivity.this, workingCopy));
                    break;
                case 12:
                    setPreviewBitmap(filterProcessor.applyEffect12(ART_EditActivity.this, workingCopy));
                    break;
                case 13:
                    setPreviewBitmap(filterProcessor.applyEffect13(ART_EditActivity.this, workingCopy));
                    break;
                case 14:
                    setPreviewBitmap(filterProcessor.applyEffect14(ART_EditActivity.this, workingCopy));
                    break;
                case 15:
                    setPreviewBitmap(filterProcessor.applyEffect15(ART_EditActivity.this, workingCopy));
                    break;
                case 16:
                    setPreviewBitmap(filterProcessor.applyEffect16(ART_EditActivity.this, workingCopy));

            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Shows workingBitmap in the preview behind a non-cancelable progress dialog. onCreate runs it
     * once, after workingBitmap has been set from SharedData.editBitmap.
     */
    public class RefreshPreviewTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = new ProgressDialog(ART_EditActivity.this);
        public Bitmap bitmap;

        @Override
        public Void doInBackground(Void... params) {
            // Reads the field in the background step, so the bitmap shown is whatever
            // workingBitmap holds when the task runs, not when it was created.
            bitmap = workingBitmap;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Glide.with(ART_EditActivity.this).load(bitmap).into(previewImage);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Opens the system image picker when storage read permission is granted. Otherwise it requests
     * the permission, and onRequestPermissionsResult calls this method again after a grant, so the
     * picker opens then.
     */
    public final void pickImageFromGallery() {
        if (hasStoragePermission()) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_IMAGE_REQUEST);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Hides the keyboard using the window token of the given view. The text dialog passes its edit
     * field before applying a texture.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    @SuppressLint("WrongConstant")


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image itself comes from SharedData.pickedImage, but the result intent must still be
        // non-null for the sticker to be added.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            pendingImage = SharedData.pickedImage;
            addImportedSticker();
        }

        if (requestCode == EDIT_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (SharedData.editResult != null) {
                // stickerType is set before the StickerView is created, with 6 here as for
                // category stickers; text stickers use 3.
                StickerSettings.stickerType = 6;
                pendingSticker = SharedData.editResult;
                // The shared field is cleared before the sticker is added, so a later result
                // cannot add the same bitmap again.
                SharedData.editResult = null;
                addPendingSticker();
            }
        }
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK) {
            // Loads the picked URI as a bitmap, with Glide's disk cache turned off for this load,
            // and sets it as the frame background when it is ready.
            Glide.with(this).asBitmap().load(data.getData()).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    frameLayout.setBackground(new BitmapDrawable(getResources(), resource));
                }

                @Override
                public void onLoadCleared(Drawable drawable) {

                }
            });
        } else if (requestCode == GALLERY_IMAGE_REQUEST) {
            Toast.makeText(ART_EditActivity.this, "Select Image First", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent main = new Intent(ART_EditActivity.this, ART_MainActivity.class);
        startActivity(main);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_activity_edit);
        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        linerDataLayout = this.findViewById(R.id.linerdata);

        bannerView = this.findViewById(R.id.banner);
        adView = findViewById(R.id.adView);


        // With a network, the ad row is shown and the primary banner is requested, and the
        // fallback banner is used only if that request fails. Without a network, the row and the
        // primary banner are hidden and nothing is requested.
        if (isNetworkAvailable()) {
            linerDataLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // set Listener
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.println(Log.ASSERT, "onadloaded", "onadloded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Log.println(Log.ASSERT, "onAdFailedToLoad", "onAdFailedToLoad" + adError.toString() + "/ /" + adError.getMessage());
                    // Swaps the banners: the failed one is hidden and the fallback is shown and
                    // loaded in its place.
                    adView.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.loadAd(new BannerAdRequest());
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    Log.println(Log.ASSERT, "onAdOpened", "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when an open ad removes an overlay that
                    // covers the screen.
                    Log.println(Log.ASSERT, "onAdClosed", "onAdClosed");
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    Log.println(Log.ASSERT, "onAdClicked", "onAdClicked");
                }
            });

        } else {
            linerDataLayout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }

        // Interstitials are requested whether or not a network was found.
        loadInterstitialAd();

        previewImage = (ImageView) findViewById(R.id.imageview);
        originalCheckBox = (CheckBox) findViewById(R.id.original_checkbox);
        cropCheckBox = (CheckBox) findViewById(R.id.crop_checkbox);
        imageButton = (Button) findViewById(R.id.image_button);
        cropButton = (Button) findViewById(R.id.crop_button);
        snapButton = (ImageView) findViewById(R.id.snap_button);

        rotateButton = (ImageView) findViewById(R.id.rotate_button);
        saveButton = (ImageView) findViewById(R.id.savy);
        stickerRecycler = (RecyclerView) findViewById(R.id.stick);
        effectRecycler = (RecyclerView) findViewById(R.id.effectrec);
        effectButton = (ImageView) findViewById(R.id.effect);

        stickerButton = (ImageView) findViewById(R.id.sticker);
        bgEditPanel = (LinearLayout) findViewById(R.id.bgedit);

        textButton = (ImageView) findViewById(R.id.texts);
        backgroundButton = (ImageView) findViewById(R.id.bg);

        stickerContainer = (FrameLayout) findViewById(R.id.addframe);
        blurButton = (ImageView) findViewById(R.id.blurs);
        bgColorButton = (ImageView) findViewById(R.id.bgcolor);

        frameLayout = (ART_SquareLayout) findViewById(R.id.top_frame);
        backButton = (ImageView) findViewById(R.id.backy);

        previewLayout = (RelativeLayout) findViewById(R.id.relayout);

        toolsButton = (ImageView) findViewById(R.id.tools1);
        flipHorizontalButton = (ImageView) findViewById(R.id.zhori);
        flipVerticalButton = (ImageView) findViewById(R.id.zvert);
        rotateLeftButton = (ImageView) findViewById(R.id.zleft);
        rotateRightButton = (ImageView) findViewById(R.id.zright);
        toolsLayout = (LinearLayout) findViewById(R.id.toolslay);

        blurPanel = (LinearLayout) findViewById(R.id.blurlay);
        blurSeekBar = (SeekBar) findViewById(R.id.blurseek);
        imageButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The chosen image comes back through SharedData.pickedImage under
                // PICK_IMAGE_REQUEST and becomes an imported sticker.
                startActivityForResult(new Intent(ART_EditActivity.this, ART_Stickergroup.class), PICK_IMAGE_REQUEST);
            }
        });
        workingBitmap = SharedData.editBitmap;
        // MultiTouchListener handles touches on the preview image.
        previewImage.setOnTouchListener(new MultiTouchListener());
        // Full screen width by 250/1920 of the screen height. On a 1080 x 2340 screen that is 1080
        // x 304, because 2340 * 250 / 1920 = 304.68 and integer division drops the fraction.
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ((getResources().getDisplayMetrics().heightPixels * 250) / 1920)));


        int area_Width = ((getResources().getDisplayMetrics().widthPixels * 250) / 1080);
        int area_Height = ((getResources().getDisplayMetrics().heightPixels * 140) / 1920);
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(area_Width, area_Height);
        layoutparam.gravity = Gravity.CENTER;

        // If listing fails, the name arrays stay null and are still passed to the adapters at the
        // end of onCreate.
        try {
            thumbNames = getAssets().list("ART_thumbs");
            frameNames = getAssets().list("ART_frames");
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterProcessor = new FilterProcessor();
        new RefreshPreviewTask().execute();
        // Takes the bitmap as it is now, before any flip or rotation, so blurred backgrounds keep
        // this orientation.
        originalBitmap = SharedData.editBitmap;

        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Edit mode is cleared first, so the capture shows every sticker out of edit mode. The
        // image is written before any ad is shown; if it can't be, the screen stays. ART_Preview
        // opens after the ad closes, or at once when no ad is ready.
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is turned off before captureView runs, so the capture is taken with
                // the sticker out of edit mode.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                SharedData.saveState = 0;
                // Captures the frame layout's drawing and writes it as the saved image. A failed
                // write returns here, so no ad or preview follows.
                if (!saveBitmapToGallery(captureView(frameLayout))) return;

                // The first interstitial is tried first, then the second if it has loaded, and
                // otherwise ART_Preview opens straight away.
                if (interstitialAd != null) {
                    interstitialAd.show(ART_EditActivity.this);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            super.onAdDismissedFullScreenContent();
                            // The shown ad is dropped once dismissed. No new one is requested in
                            // this class, so later saves use the second interstitial or open the
                            // preview at once.
                            interstitialAd = null;
                            Intent main = new Intent(ART_EditActivity.this, ART_Preview.class);
                            startActivity(main);
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");

                        }
                    });

                } else if (appnextInterstitial.isAdLoaded()) {

                    appnextInterstitial.showAd();
                    // The preview opens only when the second interstitial reports it was closed.
                    appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            Intent main = new Intent(ART_EditActivity.this, ART_Preview.class);
                            startActivity(main);
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");

                        }
                    });


                } else {
                    Intent main = new Intent(ART_EditActivity.this, ART_Preview.class);
                    startActivity(main);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the event keeps being delivered; the
        // only effect here is leaving edit mode.
        stickerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                return false;
            }
        });


        flipHorizontalButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The preview copy and the shared source are flipped together, so the image shown
                // and the image later filters start from keep the same orientation. workingBitmap
                // may carry a filter, while SharedData.editBitmap does not.
                Bitmap flippedBitmap = flipHorizontal(workingBitmap);
                SharedData.editBitmap = flipHorizontal(SharedData.editBitmap);


                workingBitmap = flippedBitmap;

                Glide.with(ART_EditActivity.this).load(workingBitmap).into(previewImage);
            }
        });

        flipVerticalButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Same pairing as the horizontal flip, mirrored top to bottom.
                Bitmap flippedBitmap = flipVertical(workingBitmap);
                SharedData.editBitmap = flipVertical(SharedData.editBitmap);

                workingBitmap = flippedBitmap;

                Glide.with(ART_EditActivity.this).load(workingBitmap).into(previewImage);
            }
        });

        rotateLeftButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Quarter turn with -90 degrees on both the preview copy and the shared source. An
                // 800 x 600 image becomes 600 x 800 in both.
                Bitmap rotatedBitmap = rotateBitmap(workingBitmap, -90.0f);
                SharedData.editBitmap = rotateBitmap(SharedData.editBitmap, -90.0f);


                workingBitmap = rotatedBitmap;

                Glide.with(ART_EditActivity.this).load(workingBitmap).into(previewImage);
            }
        });

        rotateRightButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Quarter turn with 90 degrees, the opposite direction from the left button,
                // applied to both bitmaps.
                Bitmap rotatedBitmap = rotateBitmap(workingBitmap, 90.0f);
                SharedData.editBitmap = rotateBitmap(SharedData.editBitmap, 90.0f);


                workingBitmap = rotatedBitmap;

                Glide.with(ART_EditActivity.this).load(workingBitmap).into(previewImage);

            }
        });

        effectButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The first tap shows stickerRecycler, hides the other three panels and zeroes
                // their flags. The next tap hides it again. effectRecycler is not touched here.
                if (stickerPanelState == 0) {

                    bgEditPanel.setVisibility(View.INVISIBLE);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    blurPanel.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.VISIBLE);
                    stickerPanelState = 1;
                    bgPanelState = 0;
                    blurPanelState = 0;
                    toolsPanelState = 0;
                } else {
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerPanelState = 0;
                }
            }
        });

        backgroundButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")

            public void onClick(View view) {

                // Same toggle pattern, for the background edit panel.
                if (bgPanelState == 0) {
                    bgEditPanel.setVisibility(View.VISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    blurPanel.setVisibility(View.INVISIBLE);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    bgPanelState = 1;
                    stickerPanelState = 0;
                    blurPanelState = 0;
                    toolsPanelState = 0;
                } else {
                    bgEditPanel.setVisibility(View.INVISIBLE);
                    bgPanelState = 0;
                }
            }
        });
        // Both values are set before the listener is attached, so neither call runs
        // onProgressChanged. The default maximum of 100 still admits 3 when setProgress runs
        // first.
        blurSeekBar.setProgress(3);
        blurSeekBar.setMax(15);
        blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Each change reblurs originalBitmap and replaces the frame background, so moving the
            // slider through several values runs the blur once per value.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 3 are raised to 3. For example, progress 1 passes 3 to
                // BlurUtils.blur and progress 9 passes 9, up to the maximum of 15.
                if (progress < 3) {

                    frameLayout.setBackground(new BitmapDrawable(getResources(), BlurUtils.blur(ART_EditActivity.this, originalBitmap, 3, true)));
                } else {


                    frameLayout.setBackground(new BitmapDrawable(getResources(), BlurUtils.blur(ART_EditActivity.this, originalBitmap, progress, true)));
                }
            }
        });


        blurButton.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {


                // Every tap applies level 15, the slider maximum, even the tap that closes the
                // panel, and the slider position is not changed to match.
                frameLayout.setBackground(new BitmapDrawable(getResources(), BlurUtils.blur(ART_EditActivity.this, originalBitmap, 15, true)));
                if (blurPanelState == 0) {

                    bgEditPanel.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    blurPanel.setVisibility(View.VISIBLE);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    bgPanelState = 0;
                    stickerPanelState = 0;
                    toolsPanelState = 0;
                    blurPanelState = 1;
                } else {
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanelState = 0;
                }
            }
        });

        bgColorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Opens the system picker without the permission check that pickImageFromGallery
                // makes. The result becomes the frame background in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_IMAGE_REQUEST);
            }
        });


        toolsButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")

            public void onClick(View view) {
                // Same toggle pattern, for the tools layout.
                if (toolsPanelState == 0) {
                    bgEditPanel.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    blurPanel.setVisibility(View.INVISIBLE);
                    bgPanelState = 0;
                    stickerPanelState = 0;
                    blurPanelState = 0;
                    toolsPanelState = 1;
                } else {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    toolsPanelState = 0;
                }
            }
        });

        stickerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // A new dialog is built on every tap. requestWindowFeature must run before
                // setContentView.
                stickerDialog = new Dialog(ART_EditActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
                stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                stickerDialog.setCancelable(true);
                stickerDialog.setContentView(R.layout.art_act_create);
                dialogBackButton = (ImageButton) stickerDialog.findViewById(R.id.backb);

                classicCategoryView = (ImageView) stickerDialog.findViewById(R.id.classic);
                kidsCategoryView = (ImageView) stickerDialog.findViewById(R.id.Kids);
                funnyCategoryView = (ImageView) stickerDialog.findViewById(R.id.cat3);
                wordsCategoryView = (ImageView) stickerDialog.findViewById(R.id.cat4);

                categoryGrid = (GridView) stickerDialog.findViewById(R.id.gridView1);

                // Category buttons are 150/1080 of the screen width by 130/1920 of its height, for
                // example 150 x 130 px on a 1080 x 1920 screen. One
                // params object is shared by all four views.
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(((getResources().getDisplayMetrics().widthPixels * 150) / 1080), ((getResources().getDisplayMetrics().heightPixels * 130) / 1920));
                itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                classicCategoryView.setLayoutParams(itemParams);
                kidsCategoryView.setLayoutParams(itemParams);
                funnyCategoryView.setLayoutParams(itemParams);
                wordsCategoryView.setLayoutParams(itemParams);

                // Closes only the dialog. Stickers already added stay on the frame.
                dialogBackButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        stickerDialog.dismiss();
                    }
                });

                // Each category view marks itself pressed and the other three unpressed, then
                // loads its asset folder: ART_category1, ART_category2, ART_funny or ART_words.
                classicCategoryView.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        classicCategoryView.setImageResource(R.drawable.art_classic_presed);
                        kidsCategoryView.setImageResource(R.drawable.art_kids_unpresed);
                        funnyCategoryView.setImageResource(R.drawable.art_funny_unpresed);
                        wordsCategoryView.setImageResource(R.drawable.art_words_unpress);

                        new LoadCategoryTask("ART_category1").execute();
                    }
                });

                kidsCategoryView.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {

                        classicCategoryView.setImageResource(R.drawable.art_classic_unpresed);
                        kidsCategoryView.setImageResource(R.drawable.art_kids_presed);
                        funnyCategoryView.setImageResource(R.drawable.art_funny_unpresed);
                        wordsCategoryView.setImageResource(R.drawable.art_words_unpress);

                        new LoadCategoryTask("ART_category2").execute();
                    }
                });

                funnyCategoryView.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        classicCategoryView.setImageResource(R.drawable.art_classic_unpresed);
                        kidsCategoryView.setImageResource(R.drawable.art_kids_unpresed);
                        funnyCategoryView.setImageResource(R.drawable.art_funny_presed);
                        wordsCategoryView.setImageResource(R.drawable.art_words_unpress);

                        new LoadCategoryTask("ART_funny").execute();
                    }
                });

                wordsCategoryView.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        classicCategoryView.setImageResource(R.drawable.art_classic_unpresed);
                        kidsCategoryView.setImageResource(R.drawable.art_kids_unpresed);
                        funnyCategoryView.setImageResource(R.drawable.art_funny_unpresed);
                        wordsCategoryView.setImageResource(R.drawable.art_words_press);

                        new LoadCategoryTask("ART_words").execute();
                    }
                });

                // The first category is loaded on every opening, and the dialog is shown while its
                // progress dialog is up. The grid is filled when the task's onPostExecute runs.
                assetManager = getAssets();
                new LoadCategoryTask("ART_category1").execute();
                stickerDialog.show();
            }
        });

        // Builds a full-screen text dialog. The user types text, picks a texture to paint it with,
        // and confirms, and the rendered layout then becomes a sticker.
        textButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                final Dialog dialog = new Dialog(ART_EditActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.art_dialog_textsticker);

                ImageView check = (ImageView) dialog.findViewById(R.id.chck);
                final EditText edit1 = (EditText) dialog.findViewById(R.id.edit1);
                GridView grid1 = (GridView) dialog.findViewById(R.id.grid1);
                RelativeLayout mv = (RelativeLayout) dialog.findViewById(R.id.mv);


                // Stored in a field so the texture listener and the confirm listener work on the
                // same TextView.
                textPreview = (TextView) dialog.findViewById(R.id.bit_txt);

                final LinearLayout catchme = (LinearLayout) dialog.findViewById(R.id.catchme);

                // The grid positions match filterThumbIds indexes, which the item listener below
                // relies on.
                grid1.setAdapter(new TextureAdapter(ART_EditActivity.this, filterThumbIds));

                grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        hideSoftKeyboard(edit1);
                        // The texture tile is 800/1080 of the width by 450/1920 of the height, so
                        // 800 x 450 px on a 1080 x 1920 screen, repeated in both directions.
                        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), filterThumbIds[position]), ((getResources().getDisplayMetrics().widthPixels * 800) / 1080), ((getResources().getDisplayMetrics().heightPixels * 450) / 1920), false), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        // The preview is switched to a software layer before the shader is set on
                        // its paint.
                        textPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        textPreview.getPaint().setShader(shader);
                        // The preview text is copied from the edit field only when a texture is
                        // chosen, so a text typed after that is not shown until another texture is
                        // picked.
                        textPreview.setText(edit1.getText().toString());

                    }
                });

                ImageView back = (ImageView) dialog.findViewById(R.id.backy);
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The check reads the preview rather than the edit field, so the user must
                        // have picked a texture after typing for a sticker to be made.
                        if (textPreview.getText().toString().equals("")) {
                            Toast.makeText(ART_EditActivity.this, "Please enter text to get sticker", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            // Captures the catchme layout, which holds the textured text, through
                            // its drawing cache and passes the bitmap on as a sticker of type 3.
                            catchme.setDrawingCacheEnabled(true);
                            catchme.buildDrawingCache();
                            Bitmap text = catchme.getDrawingCache();

                            StickerSettings.stickerType = 3;
                            pendingSticker = text;
                            addPendingSticker();

                        }
                    }

                });

                ImageView done = (ImageView) dialog.findViewById(R.id.check);
                done.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });

                LinearLayout boo = (LinearLayout) dialog.findViewById(R.id.boox);
                // The edit field is 930/1080 of the width by 180/1920 of the height, which gives
                // 930 x 180 px on a 1080 x 1920 screen.
                RelativeLayout.LayoutParams parm1 = new RelativeLayout.LayoutParams(((getResources().getDisplayMetrics().widthPixels * 930) / 1080), ((getResources().getDisplayMetrics().heightPixels * 180) / 1920));
                edit1.setLayoutParams(parm1);

                // The text box is 930/1080 of the width by 530/1920 of the height, which gives 930
                // x 530 px on a 1080 x 1920 screen, and it is centered.
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(((getResources().getDisplayMetrics().widthPixels * 930) / 1080), ((getResources().getDisplayMetrics().heightPixels * 530) / 1920));
                parm.gravity = Gravity.CENTER;
                RelativeLayout tbox = (RelativeLayout) dialog.findViewById(R.id.tbox);
                tbox.setLayoutParams(parm);

                dialog.show();
            }
        });

        // Built only after thumbNames was listed above, so a failed listing hands the adapter a
        // null array.
        thumbAdapter = new ThumbAdapter(ART_EditActivity.this, thumbNames);
        stickerRecycler.setAdapter(thumbAdapter);

        stickerLayoutManager = new LinearLayoutManager(ART_EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(stickerLayoutManager);

        //effect
        frameAdapter = new FrameAdapter(ART_EditActivity.this, frameNames);
        effectRecycler.setAdapter(frameAdapter);

        effectLayoutManager = new LinearLayoutManager(ART_EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        effectRecycler.setLayoutManager(effectLayoutManager);

    }

    /**
     * Grid adapter over the decoded category bitmaps. It inflates a new item view on each getView
     * call, and getItem returns the position rather than the bitmap.
     */
    public class CategoryImageAdapter extends BaseAdapter {
        public Context context;

        public Bitmap[] bitmaps;

        public CategoryImageAdapter(Context context, Bitmap[] bitmaps) {
            this.context = context;

            this.bitmaps = bitmaps;

        }

        public int getCount() {
            // Counts every slot, including any left null by a failed decode in LoadCategoryTask.
            return this.bitmaps.length;
        }

        public Object getItem(int position) {

            return position;
        }

        public long getItemId(int position) {

            return position;
        }


        public View getView(final int position, View view, ViewGroup viewGroup) {
            View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.art_grid_iitem, viewGroup, false);

            ImageView itemImg = (ImageView) inflate.findViewById(R.id.img1);

            // Square items 300/1080 of the screen width on each side: 300 px on a 1080-wide
            // screen, 400 px on a 1440-wide one. The top margin is 7 px whatever the density.
            int width = ((getResources().getDisplayMetrics().widthPixels * 300) / 1080);
            LinearLayout.LayoutParams sizeParm = new LinearLayout.LayoutParams(width, width);
            sizeParm.topMargin = 7;
            sizeParm.gravity = Gravity.CENTER;
            RelativeLayout box = (RelativeLayout) inflate.findViewById(R.id.box);
            box.setLayoutParams(sizeParm);

            Glide.with(ART_EditActivity.this).load(this.bitmaps[position]).into(itemImg);
            itemImg.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The bitmap passes through SharedData.selectedSticker into pendingSticker,
                    // and the shared field is cleared before the sticker is added and the dialog
                    // closed.
                    SharedData.selectedSticker = CategoryImageAdapter.this.bitmaps[position];

                    StickerSettings.stickerType = 6;

                    pendingSticker = SharedData.selectedSticker;
                    SharedData.selectedSticker = null;
                    addPendingSticker();
                    stickerDialog.dismiss();
                }
            });
            return inflate;
        }
    }

    /**
     * Loads the bitmaps of one asset folder into the category grid. onPreExecute shows a progress
     * dialog and lists the folder into categoryNames. doInBackground decodes each name into
     * categoryBitmaps, and onPostExecute installs the adapter. Both arrays are activity fields, so
     * each run replaces the previous category's data.
     */
    public class LoadCategoryTask extends AsyncTask<Void, Void, Void> {

        public String source;

        public ProgressDialog progressDialog;

        public LoadCategoryTask(String src) {
            this.source = src;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // The array is sized to the names listed in onPreExecute, which runs on the main
                // thread before this step. Any exception ends the loop silently, and slots not yet
                // filled stay null.
                categoryBitmaps = new Bitmap[categoryNames.length];
                for (int i = 0; i < categoryNames.length; i++) {
                    categoryBitmaps[i] = loadAssetBitmap(source + "/" + categoryNames[i]);
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A new adapter is set on each run, so the grid shows only the latest category.
            categoryGrid.setAdapter(new CategoryImageAdapter(ART_EditActivity.this, categoryBitmaps));
            categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    StickerSettings.stickerType = 6;
                    // This path takes whatever SharedData.selectedSticker holds at that moment and
                    // clears it before adding.
                    pendingSticker = SharedData.selectedSticker;
                    SharedData.selectedSticker = null;
                    addPendingSticker();
                    stickerDialog.dismiss();
                }
            });
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created here, not in a field initializer, so each run owns its own dialog.
            // onPostExecute dismisses it after AsyncTask has run this method first.
            progressDialog = new ProgressDialog(ART_EditActivity.this);
            progressDialog.setTitle("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            try {
                // If listing throws, categoryNames keeps its previous value or stays null.
                categoryNames = getResources().getAssets().list(source);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Asset names of the category last listed, read by doInBackground.
     */
    public String[] categoryNames;
    /**
     * Bitmaps decoded for that category, one per name, given to CategoryImageAdapter.
     */
    public Bitmap[] categoryBitmaps;

    /**
     * Static hand-off slots. Callers set pendingSticker or pendingImage immediately before
     * addPendingSticker or addImportedSticker reads it.
     */
    public static Bitmap pendingSticker, pendingImage;

    /**
     * Wraps pendingSticker in a new StickerView that fills the container. It adds the view on top,
     * appends it to stickerViews and makes it the active sticker. The listener keeps stickerViews
     * in step when the sticker is deleted or brought to the front. Any exception is logged and no
     * further steps run.
     */
    public final void addPendingSticker() {
        try {
            final StickerView stickerView = new StickerView(ART_EditActivity.this);
            stickerView.setBitmap(pendingSticker);
            stickerView.setOperationListener(new StickerView.OperationListener() {

                public void onDelete() {
                    // Deleting removes the sticker from both the list and the container, so
                    // stacking order and display stay in step.
                    stickerViews.remove(stickerView);
                    stickerContainer.removeView(stickerView);
                }

                public void onBringToFront(StickerView stickerView) {
                    int currentIndex = stickerViews.indexOf(stickerView);


                    // Moves the sticker to the end of the list. With [A, B, C], bringing A forward
                    // gives [B, C, A], and bringing C forward changes nothing. Only the list is
                    // reordered here; the container's child order is left alone.
                    if (currentIndex != stickerViews.size() - 1) {
                        stickerViews.add(stickerViews.remove(currentIndex));
                    }
                }

                // Turns edit mode off on activeSticker and on the previous selection, then puts
                // the tapped sticker in edit mode and records it as selected.
                public void onSelect(StickerView stickerView) {
                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }
                    selectedSticker.setInEdit(false);
                    selectedSticker = stickerView;
                    stickerView.setInEdit(true);
                }
            });
            // Every sticker view covers the whole container.
            stickerContainer.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stickerViews.add(stickerView);
            setActiveSticker(stickerView);
        } catch (Exception e) {
            Log.e("err", e.toString());
        }
    }

    public AssetManager assetManager;

    /**
     * Same steps as addPendingSticker, with pendingImage, the image returned by the sticker group
     * screen, as the sticker bitmap.
     */
    public final void addImportedSticker() {
        try {
            final StickerView stickerView = new StickerView(ART_EditActivity.this);
            stickerView.setBitmap(pendingImage);
            stickerView.setOperationListener(new StickerView.OperationListener() {

                public void onDelete() {
                    stickerViews.remove(stickerView);
                    stickerContainer.removeView(stickerView);
                }
                public void onBringToFront(StickerView stickerView) {
                    int currentIndex = stickerViews.indexOf(stickerView);


                    // Moves the sticker to the end of stickerViews. With [A, B, C], bringing B
                    // forward gives [A, C, B]. A sticker already last is left in place.
                    if (currentIndex != stickerViews.size() - 1) {
                        stickerViews.add(stickerViews.remove(currentIndex));
                    }
                }
                public void onSelect(StickerView stickerView) {
                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }
                    selectedSticker.setInEdit(false);
                    selectedSticker = stickerView;
                    stickerView.setInEdit(true);
                }
            });
            // Every imported sticker also fills the whole container and is added on top.
            stickerContainer.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stickerViews.add(stickerView);

            setActiveSticker(stickerView);
        } catch (Exception e) {
            Log.e("err", e.toString());
        }
    }

    /**
     * Mirrors left to right by scaling x by -1. The size is unchanged, so 800 x 600 stays 800 x
     * 600.
     */
    public Bitmap flipHorizontal(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Mirrors top to bottom by scaling y by -1, keeping width and height.
     */
    public Bitmap flipVertical(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Opens the asset, decodes it and closes the stream. A missing path throws IOException, and
     * data BitmapFactory cannot decode gives null.
     */
    public final Bitmap loadAssetBitmap(String filename) throws IOException {
        InputStream inputStream = getAssets().open(filename);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    public TextView textPreview;

    /**
     * Builds the view's drawing cache and takes a bitmap from it with createBitmap. The cache is
     * then turned off again, so the view does not stay in caching mode after each save.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap croppedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return croppedBitmap;
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, the permission pickImageFromGallery needs before opening
     * the picker.
     */
    public final boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Request code 22 is the value onRequestPermissionsResult matches.
     */
    public final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22);
    }

    /**
     * Only code 22 with exactly one granted result reopens the picker. A denial, an empty result
     * array after a cancelled request, or any other code shows the not-granted toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 22 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImageFromGallery();
        } else {
            Toast.makeText(this, "Gallery permission not granted", Toast.LENGTH_SHORT).show();
        }
    }

}
