/*
 * Sticker picker screen that shows a grid of images decoded from one asset folder at a time. Four
 * category buttons each highlight their own drawable, dim the others, reload categoryFiles and
 * stickerBitmaps from their folder and install a fresh adapter and item listener on the grid. A
 * choice ends the activity with RESULT_OK in one of two ways. Tapping a grid item stores its
 * position in a static index. Tapping a cell's image puts the bitmap in SharedData.pickedImage.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_EditActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

import unnamed.SharedData;

public class ART_Stickergroup extends Activity {
    /**
     * Grid position chosen in the first category or the funny category; static so the caller can
     * read it after this activity finishes. It is only an index into whichever folder was shown,
     * not a path.
     */
    public static int selectedSticker;
    /**
     * Grid position chosen in the kids or words category, with the same meaning as
     * selectedSticker.
     */
    public static int selectedStickerAlt;
    public ImageView classicButton;
    public ImageView kidsButton;
    public AssetManager assetManager;
    public int screenWidth;
    public int halfWidth;
    public GridView gridView;
    /**
     * File names listed from the current asset folder; stickerBitmaps holds the decoded image for
     * each name at the same index.
     */
    public String[] categoryFiles;

    public Bitmap[] stickerBitmaps;

    public ImageView funnyButton;

    public ImageView wordsButton;

    public ImageButton backButton;

    /**
     * Opens the path relative to the assets root and decodes it; a file that is not a decodable
     * image gives a null bitmap, which ends up as an empty grid cell.
     */
    public final Bitmap loadAssetBitmap(String path) throws IOException {
        InputStream inputStream = getAssets().open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    /**
     * Back returns RESULT_OK with an empty intent, so the caller sees the same result code whether
     * or not a sticker was picked.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.art_act_create);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageButton) findViewById(R.id.backb);
        classicButton = (ImageView) findViewById(R.id.classic);
        kidsButton = (ImageView) findViewById(R.id.Kids);
        funnyButton = (ImageView) findViewById(R.id.cat3);
        wordsButton = (ImageView) findViewById(R.id.cat4);
        // Button size scales from a 1080x1920 reference screen: on a 720x1280 screen it is
        // 130*720/1080 = 86 by 110*1280/1920 = 73 pixels. The one params object is shared by all
        // four buttons.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 130 / 1080,
                getResources().getDisplayMetrics().heightPixels * 110 / 1920);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        classicButton.setLayoutParams(lp);
        kidsButton.setLayoutParams(lp);
        funnyButton.setLayoutParams(lp);
        wordsButton.setLayoutParams(lp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each category handler follows the same steps: update the four button images, list the
        // folder, decode every file, then replace the adapter and item listener.
        classicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classicButton.setImageResource(R.drawable.art_classic_presed);
                kidsButton.setImageResource(R.drawable.art_kids_unpresed);
                funnyButton.setImageResource(R.drawable.art_funny_unpresed);
                wordsButton.setImageResource(R.drawable.art_words_unpress);
                // If listing fails the exception is only printed and categoryFiles keeps the names
                // from the previous folder, which are then looked up under this folder's prefix.
                try {
                    categoryFiles = getResources().getAssets().list("ART_category1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failure on any file stops the loop and is swallowed, leaving later entries
                // null. If categoryFiles is null the array is never created, so the previous
                // stickerBitmaps stays in place.
                try {
                    stickerBitmaps = new Bitmap[categoryFiles.length];
                    for (int i = 0; i < categoryFiles.length; i++) {
                        stickerBitmaps[i] = loadAssetBitmap("ART_category1/" + categoryFiles[i]);
                    }

                } catch (Exception e) {
                }
                // Setting a new adapter makes the grid rebuild all its cells from the new array.
                gridView.setAdapter(new StickerAdapter(ART_Stickergroup.this, stickerBitmaps));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        selectedSticker = position;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });


        // Kids category; its picks go to selectedStickerAlt instead of selectedSticker.
        kidsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classicButton.setImageResource(R.drawable.art_classic_unpresed);
                kidsButton.setImageResource(R.drawable.art_kids_presed);
                funnyButton.setImageResource(R.drawable.art_funny_unpresed);
                wordsButton.setImageResource(R.drawable.art_words_unpress);
                try {
                    categoryFiles = getResources().getAssets().list("ART_category2");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    stickerBitmaps = new Bitmap[categoryFiles.length];
                    for (int i = 0; i < categoryFiles.length; i++) {
                        stickerBitmaps[i] = loadAssetBitmap("ART_category2/" + categoryFiles[i]);
                    }
                } catch (Exception e) {
                }
                gridView.setAdapter(new StickerAdapter(ART_Stickergroup.this, stickerBitmaps));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        selectedStickerAlt = position;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

        // Funny category; its picks share selectedSticker with the first category, so the caller
        // cannot tell the two apart from the index alone.
        funnyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classicButton.setImageResource(R.drawable.art_classic_unpresed);
                kidsButton.setImageResource(R.drawable.art_kids_unpresed);
                funnyButton.setImageResource(R.drawable.art_funny_presed);
                wordsButton.setImageResource(R.drawable.art_words_unpress);
                try {
                    categoryFiles = getResources().getAssets().list("ART_funny");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    stickerBitmaps = new Bitmap[categoryFiles.length];
                    for (int i = 0; i < categoryFiles.length; i++) {
                        stickerBitmaps[i] = loadAssetBitmap("ART_funny/" + categoryFiles[i]);
                    }
                } catch (Exception e) {
                }
                gridView.setAdapter(new StickerAdapter(ART_Stickergroup.this, stickerBitmaps));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        selectedSticker = position;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

        // Words category; its picks share selectedStickerAlt with the kids category.
        wordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classicButton.setImageResource(R.drawable.art_classic_unpresed);
                kidsButton.setImageResource(R.drawable.art_kids_unpresed);
                funnyButton.setImageResource(R.drawable.art_funny_unpresed);
                wordsButton.setImageResource(R.drawable.art_words_press);
                try {
                    categoryFiles = getResources().getAssets().list("ART_words");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    stickerBitmaps = new Bitmap[categoryFiles.length];
                    for (int i = 0; i < categoryFiles.length; i++) {
                        stickerBitmaps[i] = loadAssetBitmap("ART_words/" + categoryFiles[i]);
                    }
                } catch (Exception e) {
                }
                gridView.setAdapter(new StickerAdapter(ART_Stickergroup.this, stickerBitmaps));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        selectedStickerAlt = position;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        halfWidth = screenWidth / 2;

        // gridView is assigned only here, after the button listeners are attached; this works
        // because those listeners run on clicks, which come after onCreate has returned.
        gridView = (GridView) findViewById(R.id.gridView1);
        assetManager = getAssets();
        // The screen opens on the first category, loaded the same way as its button handler but
        // without changing any button image.
        try {
            categoryFiles = getResources().getAssets().list("ART_category1");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stickerBitmaps = new Bitmap[categoryFiles.length];
            for (int i = 0; i < categoryFiles.length; i++) {
                stickerBitmaps[i] = loadAssetBitmap("ART_category1/" + categoryFiles[i]);
            }
        } catch (Exception e) {
        }
        gridView.setAdapter(new StickerAdapter(ART_Stickergroup.this, stickerBitmaps));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                selectedSticker = i;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Adapter with one cell for each bitmap in the array it was given; getItem and getItemId both
     * return the position rather than the bitmap.
     */
    public class StickerAdapter extends BaseAdapter {

        public Context context;
        public Bitmap[] bitmaps;

        public StickerAdapter(Context ctx, Bitmap[] bitmaps) {
            context = ctx;
            this.bitmaps = bitmaps;
        }

        public int getCount() {
            return bitmaps.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh row is inflated on every call instead of reusing convertView.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.art_grid_iitem, parent, false);

            ImageView imageView = rowView.findViewById(R.id.img1);
            // Cell size follows the same 1080x1920 reference: 320x280 pixels there, and 213x186 on
            // a 720x1280 screen. The top margin of 7 is in raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels * 320 / 1080,
                    getResources().getDisplayMetrics().heightPixels * 280 / 1920);
            lp.topMargin = 7;
            lp.gravity = Gravity.CENTER;
            RelativeLayout box = rowView.findViewById(R.id.box);
            box.setLayoutParams(lp);
            // Glide draws the in-memory bitmap for this position into the cell's image view.
            Glide.with(ART_Stickergroup.this).load(bitmaps[position]).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The chosen bitmap travels through the static SharedData.pickedImage field, and the
                    // returned intent carries no extras.
                    SharedData.pickedImage = bitmaps[position];

                    // The intent is only passed to setResult, so ART_EditActivity is not started
                    // here; the caller receives it as the result data.
                    Intent returnIntent = new Intent(context, ART_EditActivity.class);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });

            return rowView;
        }

    }
}
