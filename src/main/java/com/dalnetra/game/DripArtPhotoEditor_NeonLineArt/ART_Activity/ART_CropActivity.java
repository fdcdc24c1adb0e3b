/*
 * Shows the image referenced by ART_MainActivity.imageUri in a crop view and, on done, puts the
 * cropped bitmap in the static ArtUtils.sourceBitmap before starting ART_DripActivity. The public
 * setAspectRatio switches between free cropping and fixed ratios taken from a table of width and
 * height pairs. Alongside this it loads a banner, and a Google and an Appnext interstitial. Done
 * shows the Google interstitial if it is loaded, otherwise the Appnext one if it is loaded, and
 * moves on only after that ad closes. Back starts ART_MainActivity and finishes this screen.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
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
import com.theartofdev.edmodo.cropper.CropImageView;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.R;

import java.io.IOException;

import unnamed.ArtUtils;
import unnamed.AspectRatioAdapter;

public class ART_CropActivity extends Activity {
    public CropImageView cropImageView;
    public ImageView doneButton,backButton;
    public RecyclerView ratioList;

    /**
     * File names listed from the asset folders ART_crop_press and ART_crop_unpress; both stay null
     * if listing throws.
     */
    public String[] pressAssets,unpressAssets;

    public RecyclerView.LayoutManager layoutManager;
    public AspectRatioAdapter adapter;
    /**
     * Each entry is "width,,height", split on ",," by setAspectRatio; entry 0 is never parsed and
     * means free crop, so valid indexes run from 0 to 18.
     */
    public String[] aspectRatios= {"0,,0","1,,2","16,,9","3,,2","3,,4","4,,3","5,,4","9,,16","840,,1197"
    ,"840,,1197","16,,9","1600,,617","1600,,534","1,,1","4,,5","800,,1200","1600,,838","1600,,838","9,,16"};

    public RelativeLayout adLayout;
    public BannerView bannerView;
    public AdView adView;

    /**
     * Stays null until the asynchronous load succeeds, and is cleared again after the ad is
     * dismissed.
     */
    public InterstitialAd interstitialAd;
    public Interstitial appnextAd;


    /**
     * Returns false when there is no active network; a connection that is still being set up
     * counts as available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Requests both interstitials at once; each loads on its own, so either, both or neither may
     * be ready when done is tapped.
     */
    public final void loadAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously; until onAdLoaded runs, the done button sees a null interstitialAd.
        InterstitialAd.load(this,getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG123", loadAdError.getMessage());
                        // Leaving this null makes the done button try Appnext or skip ads
                        // entirely.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter shadows the field, so the qualified this is
                        // needed to store the ad in the field.
                        ART_CropActivity.this.interstitialAd = interstitialAd;
                        Log.i("TAG123", "onAdLoaded");
                    }
                });
        appnextAd = new Interstitial(this, getString(R.string.placement_id_appnext));
        appnextAd.loadAd();
    }

    /**
     * Index 0 clears any ratio; any other index fixes one. For example, 11 gives "1600,,617",
     * split into 1600 and 617. An index outside 0 to 18 throws ArrayIndexOutOfBoundsException.
     */
    public void setAspectRatio(int i){

        if (i==0){
            cropImageView.setFixedAspectRatio(false);
            cropImageView.clearAspectRatio();
        }else{
            cropImageView.setFixedAspectRatio(true);
            String[] strArr = aspectRatios[i].split(",,");
            this.cropImageView.setAspectRatio(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starts a fresh main activity instead of relying on the back stack to return to it.
        startActivity(new Intent(ART_CropActivity.this,ART_MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_activity_crop);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        adLayout=(RelativeLayout) findViewById(R.id.linerdata);

        bannerView = findViewById(R.id.banner);
        adView =  findViewById(R.id.adView);
        // The Google banner is requested only when a network is reported; otherwise the whole ad
        // container is hidden.
        if (isNetworkAvailable()) {

            adLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    Log.println(Log.ASSERT, "onAdClicked", "onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    Log.println(Log.ASSERT, "onAdClosed", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.println(Log.ASSERT, "onAdFailedToLoad", "onAdFailedToLoad" + loadAdError.toString() + "/ /" + loadAdError.getMessage());
                    // On failure, the Google banner is hidden and the Appnext banner in the same
                    // container is shown and loaded in its place.
                    adView.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.loadAd(new BannerAdRequest());
                }

                @Override
                public void onAdLoaded() {
                    Log.println(Log.ASSERT, "onadloaded", "onadloded");

                }

                @Override
                public void onAdOpened() {
                    Log.println(Log.ASSERT, "onAdOpened", "onAdOpened");
                }
            });

        }else {
            adLayout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }


        // Interstitials are requested whether or not a network was found.
        loadAds();//ads

        cropImageView=(CropImageView)findViewById(R.id.img1);
        doneButton=(ImageView)findViewById(R.id.done);
        backButton=(ImageView)findViewById(R.id.back);
        ratioList=(RecyclerView)findViewById(R.id.rv_ratio);

        // The image decodes asynchronously, so the crop view may still be empty for a short time
        // after onCreate.
        cropImageView.setImageUriAsync(ART_MainActivity.imageUri);

        try {
            pressAssets=getAssets().list("ART_crop_press");
            unpressAssets=getAssets().list("ART_crop_unpress");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter gets the unpressed and pressed asset lists, which are null if listing
        // failed.
        adapter = new AspectRatioAdapter(ART_CropActivity.this,unpressAssets,pressAssets);
        ratioList.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        ratioList.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Google interstitial takes priority over the Appnext one.
                if (interstitialAd != null) {
                    interstitialAd.show(ART_CropActivity.this);
                    // All three branches store the crop in ArtUtils.sourceBitmap before starting
                    // ART_DripActivity. With an ad, this happens only after the ad closes.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A shown InterstitialAd cannot be shown again, and loadAds is not
                            // rerun. Later done taps therefore use Appnext or go straight on.
                            interstitialAd = null;
                            // The crop is read when the ad closes, so it reflects the crop box at
                            // that moment, not at the tap.
                            ArtUtils.sourceBitmap = cropImageView.getCroppedImage();
                            startActivity(new Intent(ART_CropActivity.this, ART_DripActivity.class));
                            Log.d("TAG", "The ad was dismissed.");
                        }

                    });
                } else {
                    // Appnext shows only if its load has finished; otherwise the crop proceeds
                    // without any ad.
                    if (appnextAd.isAdLoaded()) {
                        appnextAd.showAd();
                        appnextAd.setOnAdClosedCallback(new OnAdClosed() {
                            @Override
                            public void onAdClosed() {
                                ArtUtils.sourceBitmap = cropImageView.getCroppedImage();
                                startActivity(new Intent(ART_CropActivity.this, ART_DripActivity.class));
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        // With no ad ready, the cropped image is handed over immediately.
                        ArtUtils.sourceBitmap = cropImageView.getCroppedImage();
                        startActivity(new Intent(ART_CropActivity.this, ART_DripActivity.class));
                        Log.d("TAG", "The ad was dismissed.");
                    }
                }

            }

        });


    }

}
