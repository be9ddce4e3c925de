/*
 * Runs the photo editing screen: the photo path arrives as an intent extra and is loaded into an
 * ImageView, and the user places asset stickers and frames on drawingLayout and swaps its
 * background. Three horizontal lists are filled with asset file names. Their selection callbacks
 * (onStickerSelected, onFrameSelected, onBackgroundSelected) decode the chosen asset and either
 * add a StickerView or set the background drawable. The save, share and wallpaper buttons all go
 * through shareFile. It snapshots drawingLayout, writes a PNG through saveDrawing into the shared
 * savedFile field, and then hands that file to a dialog or an intent. Per-tool counters decide on
 * which picks the interstitial is offered.
 */
package turban.photoeditor.freeappgamedev;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import turban.photoeditor.freeappgamedev.adapter.BackgroundAdapter;
import turban.photoeditor.freeappgamedev.adapter.FrameAdapter;
import turban.photoeditor.freeappgamedev.adapter.StickerAdapter;
import turban.photoeditor.freeappgamedev.customclass.StickerView;
import turban.photoeditor.freeappgamedev.customclass.ZoomableImageView;
import turban.photoeditor.freeappgamedev.listener.OnBackgroundSelectedListener;
import turban.photoeditor.freeappgamedev.listener.OnFrameSelectedListener;
import turban.photoeditor.freeappgamedev.listener.OnStickerSelectedListener;
import turban.photoeditor.freeappgamedev.util.AppUtils;

/**
 * Implements the three selection listener interfaces; their callbacks near the end of the class
 * turn a list position into an asset path under the matching folder.
 */
public class PhotoEditToolActivity extends AppCompatActivity implements OnStickerSelectedListener,
        OnBackgroundSelectedListener, OnFrameSelectedListener {
    private RelativeLayout drawingLayout, frameLayout, backgroundLayout, stickersLayout;
    private LinearLayout imageBackgroundLayout, mainOptionsLayout;
    private Button btnStickers, btnFrame, btnBackground;
    private ImageButton btnSave, btnCancelStickers, btnCancelTurban, btnCancelBackground, btnShare, btnWallpaper;
    private ZoomableImageView zoomableImage;
    private Context context;
    private String tag = PhotoEditToolActivity.class.getSimpleName();
    /**
     * Only a label for log lines; setupAds and each selection callback overwrite it with their own
     * name.
     */
    private String currentAction = "";
    /**
     * The StickerView currently in edit mode for each kind. Both start as detached StickerViews
     * made in setupStickers and setupFrames, so the save, share and wallpaper buttons can call
     * setInEdit(false) before anything has been added.
     */
    private StickerView selectedSticker, selectedFrame;
    /**
     * Hold the added views in stacking order; onBringToFront moves an entry to the end of its
     * list.
     */
    private ArrayList<View> stickerViews, frameViews;
    private ArrayList<String> stickerFiles, backgroundFiles, frameFiles;
    private RecyclerView stickersRecycler, backgroundRecycler, frameRecycler;
    /**
     * Stays null when the intent carries no extras, and then initViews leaves the photo view as
     * the layout defines it.
     */
    private String mainImagePath = null;
    private LinearLayout adsLayout;
    private AdView adView;
    AdRequest adRequest;
    InterstitialAd mainAd;
    /**
     * Each counter is read before it is incremented, so the first pick of a tool sees 0.
     */
    private int stickerChangeCount = 0, frameChangeCount = 0, backgroundChangeCount = 0;
    InterstitialAd exitAd;
    /**
     * Assigned by saveDrawing on the background thread, then read on the UI thread by
     * onPostExecute, showSaveDialog, shareImage and setAsWallpaper; it is null after a failed
     * write.
     */
    File savedFile;

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; the confirmation dialog decides.
        confirmGoBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        context = PhotoEditToolActivity.this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mainImagePath = extras.getString(AppUtils.imagePathExtra);
        }
        // The image path is read before initViews because initViews loads the photo from
        // mainImagePath.
        setupAds();
        initViews();
        setupStickers();
        setupFrames();
        setupBackgrounds();
    }

    /**
     * Offers the saved PNG to any app that accepts ACTION_ATTACH_DATA for images through a
     * chooser; a failure to start is only printed.
     */
    private void setAsWallpaper(File savedFile) {
        try {
            Uri uri = Uri.fromFile(savedFile);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.putExtra("mimeType", "image/*");
            intent.setDataAndType(uri, "image/*");
            startActivity(Intent.createChooser(intent, "Set As"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the saved file's path. The dialog is not cancelable, so the single button is the only
     * way out, and it also tries the exit interstitial.
     */
    private void showSaveDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Save Picture");
            builder.setMessage(savedFile.getAbsolutePath());
            builder.setCancelable(false);
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showExitAd();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Log.e(getClass().getName(), "goToMainScreen Error==>" + e.getMessage());
        }
    }

    /**
     * Captures and saves the drawing, then routes by action: "wallpaper" sets it as wallpaper,
     * "all" opens the share chooser, and any other string, including the empty one from the save
     * button, shows the save dialog. The comparison ignores case.
     */
    private void shareFile(final String action) {
        try {
            new AsyncTask<Void, Void, Void>() {
                private Bitmap bitmap;

                @Override
                protected void onPreExecute() {
                    // The drawing cache is built and read here, on the UI thread, which draws the
                    // views; only the file is written in the background.
                    drawingLayout.buildDrawingCache();
                    // A copy is taken so the bitmap stays valid after the drawing cache is
                    // disabled on the next line.
                    bitmap = Bitmap.createBitmap(drawingLayout.getDrawingCache());
                    drawingLayout.setDrawingCacheEnabled(false);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // saveDrawing() assigns savedFile, or null when writing fails, which
                    // onPostExecute reads afterwards.
                    saveDrawing(bitmap);
                    return null;
                }

                @Override
                protected void onPostExecute(Void s) {
                    // A failed save is checked first, so none of the three actions ever receives a
                    // null file.
                    if (savedFile == null) {
                        Toast.makeText(context, "Could not save the picture", Toast.LENGTH_LONG).show();
                    } else if (action.equalsIgnoreCase("wallpaper")) {
                        setAsWallpaper(savedFile);
                    } else if (action.equalsIgnoreCase("all")) {
                        shareImage();
                    } else {
                        showSaveDialog();
                    }
                    super.onPostExecute(s);
                }
            }.execute();

        } catch (Exception e) {
            Log.e(getClass().getName(), "shareFile Error==>" + e.getMessage());
        }
    }

    private void shareImage() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner only when AppUtils reports a network and hides its container otherwise. The
     * interstitial is loaded in both cases.
     */
    private void setupAds() {
        currentAction = "adshowCall";
        Log.i(tag, currentAction + " called.");
        try {
            adsLayout = (LinearLayout) findViewById(R.id.linear_ads);
            adView = (AdView) findViewById(R.id.ad_view2);
            if (AppUtils.isNetworkAvailable(context)) {
                adsLayout.setVisibility(View.VISIBLE);
                // This local request shadows the adRequest field, which only loadAdRequest fills.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } else {
                adsLayout.setVisibility(View.GONE);
            }
            loadInterstitialAd();


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    private void showExitAd() {
        // Does nothing unless exitAd is non-null and loaded.
        if (exitAd != null && exitAd.isLoaded()) {
            exitAd.show();
        }
    }

    /**
     * Creates mainAd with its unit id and listener, then starts the first load; showMainAd depends
     * on mainAd existing.
     */
    private void loadInterstitialAd() {
        try {
            mainAd = new InterstitialAd(context);
            mainAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Only onAdClosed() adds behaviour of its own: it calls loadAdRequest() again, so mainAd
            // gets a new request each time an ad is closed.
            mainAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    loadAdRequest();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            loadAdRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new request on each call, because onAdClosed reloads through here after every shown
     * ad.
     */
    private void loadAdRequest() {
        adRequest = new AdRequest.Builder()
                .build();
        mainAd.loadAd(adRequest);
    }

    private void showMainAd() {
        // mainAd is shown only once it has loaded. Otherwise the call does nothing.
        if (mainAd.isLoaded()) {
            mainAd.show();
        }
    }

    /**
     * Looks up every view the other methods use, sets the header title and button icons, loads the
     * photo, and attaches the click listeners last, once all buttons are found.
     */
    private void initViews() {
        try {
            drawingLayout = (RelativeLayout) findViewById(R.id.relMainDrawingLayout);
            stickersLayout = (RelativeLayout) findViewById(R.id.relBottomStickers);
            frameLayout = (RelativeLayout) findViewById(R.id.relBottomFrame);
            backgroundLayout = (RelativeLayout) findViewById(R.id.relBottomBackground);

            zoomableImage = (ZoomableImageView) findViewById(R.id.imgView);
            imageBackgroundLayout = (LinearLayout) findViewById(R.id.linearLayoutImageBG);
            final ImageView photoView = (ImageView) findViewById(R.id.imgView1);

            mainOptionsLayout = (LinearLayout) findViewById(R.id.linearMain);
            btnStickers = (Button) findViewById(R.id.btnSTICKERS);
            btnFrame = (Button) findViewById(R.id.btnFRAME);
            btnBackground = (Button) findViewById(R.id.btnbackground);
            btnCancelStickers = (ImageButton) findViewById(R.id.imgbtnCancelStickers);
            btnCancelTurban = (ImageButton) findViewById(R.id.imgbtnCancelTurban);
            btnCancelBackground = (ImageButton) findViewById(R.id.imgbtnCancelBG);


            TextView txtTitle = (TextView) findViewById(R.id.txtTitleMain);
            txtTitle.setText("Turban Photo Editor");
            btnSave = (ImageButton) findViewById(R.id.imgBtnSAVE);
            btnSave.setImageResource(R.drawable.ic_file_download_white_48dp);
            btnShare = (ImageButton) findViewById(R.id.imgBtnSHARE);
            btnShare.setImageResource(R.drawable.ic_share_white_48dp);
            btnWallpaper = (ImageButton) findViewById(R.id.imgBtnSetting);
            btnWallpaper.setImageResource(R.drawable.ic_wallpaper_white_48dp);
            if (mainImagePath != null) {
                Log.v(tag, currentAction + " mainImgPath " + mainImagePath);
                Picasso.with(context)
                        .load("file:///" + mainImagePath)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(photoView);
            }
            setupButtonListeners();
        } catch (Exception e) {
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    /**
     * "Yes" starts FirstActivity with NEW_TASK and CLEAR_TASK, which clears the back stack, and
     * then finishes this screen; "No" only closes the dialog.
     */
    private void confirmGoBack() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.go_back_title));
            builder.setMessage(getResources().getString(R.string.go_back_msg));
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(PhotoEditToolActivity.this, FirstActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Log.e(getClass().getName(), "goToMainScreen Error==>" + e.getMessage());
        }
    }

    /**
     * The three output buttons take the selected sticker and frame out of edit mode before the
     * capture. The three tool buttons each show one bottom panel and hide the other two along with
     * the main options. The three cancel buttons return to the main options.
     */
    private void setupButtonListeners() {
        try {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSticker.setInEdit(false);
                    selectedFrame.setInEdit(false);
                    shareFile("");
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSticker.setInEdit(false);
                    selectedFrame.setInEdit(false);
                    shareFile("all");
                }
            });
            btnWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSticker.setInEdit(false);
                    selectedFrame.setInEdit(false);
                    shareFile("wallpaper");
                }
            });
            btnFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickersLayout.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.GONE);
                    mainOptionsLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            });
            btnBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainOptionsLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.VISIBLE);
                }
            });
            btnStickers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainOptionsLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                }
            });
            btnCancelTurban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMainOptions();
                }
            });
            btnCancelBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMainOptions();
                }
            });
            btnCancelStickers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMainOptions();
                }
            });
        } catch (Exception e) {
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    /**
     * Restores the default bottom bar by hiding all three tool panels.
     */
    private void showMainOptions() {
        try {
            frameLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            mainOptionsLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    /**
     * Creates the placeholder selectedSticker, then sets up a one-row horizontal grid and fills
     * it.
     */
    private void setupStickers() {
        try {
            selectedSticker = new StickerView(context);
            stickersRecycler = (RecyclerView) findViewById(R.id.recleviewStickers);
            stickersRecycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            loadStickerFiles();
        } catch (Exception e) {
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    /**
     * The adapter gets the same list that onStickerSelected indexes, so a position from the
     * adapter maps straight to a file name in the "stickers" asset folder.
     */
    private void loadStickerFiles() {
        try {
            stickerViews = new ArrayList<>();
            stickerFiles = new ArrayList<>();
            String[] files1 = getAssets().list("stickers");
            Log.d(tag, " files1files1>>>" + files1.length);
            // Replaces the empty list made above. If listing throws, the empty list stays and the
            // recycler gets no adapter.
            stickerFiles = new ArrayList<>(Arrays.asList(files1));
            Log.d(tag, " files1>>>" + stickerFiles.size());
            StickerAdapter stickerAdapter = new StickerAdapter(context, stickerFiles);
            stickersRecycler.setAdapter(stickerAdapter);
        } catch (Exception e) {
            Log.e(getClass().getName(), "setFontStyleArray Error==>" + e.getMessage());
        }
    }

    /**
     * Same grid setup as for stickers, but with no placeholder view, because backgrounds only
     * replace a drawable.
     */
    private void setupBackgrounds() {
        try {
            backgroundRecycler = (RecyclerView) findViewById(R.id.recleviewBG);
            backgroundRecycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            loadBackgroundFiles();
        } catch (Exception e) {
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    private void loadBackgroundFiles() {
        try {
            backgroundFiles = new ArrayList<>();
            // Asset paths are case-sensitive, so this folder name must match "Backgrounds"
            // exactly, as onBackgroundSelected also uses it.
            String[] files1 = getAssets().list("Backgrounds");
            Log.d(tag, " files1files1>>>" + files1.length);
            backgroundFiles = new ArrayList<>(Arrays.asList(files1));
            Log.d(tag, " files1>>>" + backgroundFiles.size());
            BackgroundAdapter backgroundAdapter = new BackgroundAdapter(context, backgroundFiles);
            backgroundRecycler.setAdapter(backgroundAdapter);
        } catch (Exception e) {
            Log.e(getClass().getName(), "setFontStyleArray Error==>" + e.getMessage());
        }
    }

    /**
     * Creates the placeholder selectedFrame, then sets up the frame list like the sticker list.
     */
    private void setupFrames() {
        try {
            selectedFrame = new StickerView(context);
            frameRecycler = (RecyclerView) findViewById(R.id.recleviewTurban);
            frameRecycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            loadFrameFiles();
        } catch (Exception e) {
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    private void loadFrameFiles() {
        try {
            frameViews = new ArrayList<>();
            frameFiles = new ArrayList<>();
            String[] files1 = getAssets().list("frame");
            Log.d(tag, " files1files1>>>" + files1.length);
            frameFiles = new ArrayList<>(Arrays.asList(files1));
            Log.d(tag, " files1>>>" + frameFiles.size());
            FrameAdapter frameAdapter = new FrameAdapter(context, frameFiles);
            frameRecycler.setAdapter(frameAdapter);
        } catch (Exception e) {
            Log.e(getClass().getName(), "setFontStyleArray Error==>" + e.getMessage());
        }
    }

    /**
     * Wraps the bitmap in a StickerView that fills drawingLayout, records it in stickerViews and
     * makes it the selected sticker. Its listener keeps the list and the selection in step with
     * the user's remove, edit and reorder gestures.
     */
    private void addStickerView(Bitmap addBit) {
        final StickerView sticker = new StickerView(PhotoEditToolActivity.this);
        sticker.setBitmap(addBit);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onRemove() {
                stickerViews.remove(sticker);
                drawingLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Example with three stickers: the one at index 1 is removed and appended, so it
                // moves to index 2. One already last is left in place.
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex != stickerViews.size() - 1) {
                    StickerView preSticker = (StickerView) stickerViews.remove(currentIndex);
                    stickerViews.add(stickerViews.size(), preSticker);
                }
            }
        });
        // Full-size layout params let each sticker view cover the whole drawing area, so it can be
        // placed anywhere on it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        drawingLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        setSelectedSticker(sticker);
    }

    /**
     * Takes the previous sticker out of edit mode before switching, so only one sticker is in edit
     * mode at a time.
     */
    private void setSelectedSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Mirrors addStickerView for frames, using frameViews and selectedFrame.
     */
    private void addFrameView(Bitmap addBit) {
        final StickerView sticker = new StickerView(PhotoEditToolActivity.this);
        sticker.setBitmap(addBit);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onRemove() {
                // Removes whichever frame is currently selected, from both the list and the
                // layout.
                frameViews.remove(selectedFrame);
                drawingLayout.removeView(selectedFrame);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                selectedFrame.setInEdit(false);
                selectedFrame = stickerView;
                selectedFrame.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                int currentIndex = frameViews.indexOf(stickerView);
                if (currentIndex != frameViews.size() - 1) {
                    StickerView preSticker = (StickerView) frameViews.remove(currentIndex);
                    frameViews.add(frameViews.size(), preSticker);
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        drawingLayout.addView(sticker, layoutParams);
        frameViews.add(sticker);
        setSelectedFrame(sticker);
    }

    /**
     * Like setSelectedSticker, this keeps at most one frame in edit mode.
     */
    private void setSelectedFrame(StickerView sticker) {
        if (selectedFrame != null) {
            selectedFrame.setInEdit(false);
        }
        selectedFrame = sticker;
        sticker.setInEdit(true);
    }

    @Override
    public void onStickerSelected(int position) {
        currentAction = "onStickersChangeCall";
        Log.i(tag, currentAction + " called.");
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("stickers/" + stickerFiles.get(position));
            Bitmap addBit = BitmapFactory.decodeStream(is);
            is.close();
            addStickerView(addBit);
            // Interstitial is only offered on the first few picks
            if (stickerChangeCount == 1 || stickerChangeCount == 2 || stickerChangeCount == 4 || stickerChangeCount == 3) {
                showMainAd();
            }
            // Because the increment follows the check, counts 1 to 4 mean the ad is offered on the
            // second to fifth sticker picks.
            stickerChangeCount++;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    @Override
    public void onBackgroundSelected(int position) {
        currentAction = "onBACKGROUNDChangeCall";
        Log.i(tag, currentAction + " called.");
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("Backgrounds/" + backgroundFiles.get(position));
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            imageBackgroundLayout.setBackgroundDrawable(d);
            // Counts 0 to 3 mean the ad is offered on the first four background picks only.
            if (backgroundChangeCount == 3 || backgroundChangeCount == 2 || backgroundChangeCount == 1 || backgroundChangeCount == 0) {
                showMainAd();
            }
            backgroundChangeCount++;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    @Override
    public void onFrameSelected(int position) {
        currentAction = "onFRAMEChangeCall";
        Log.i(tag, currentAction + " called.");
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("frame/" + frameFiles.get(position));
            Bitmap addBit = BitmapFactory.decodeStream(is);
            is.close();
            addFrameView(addBit);
            // Counts 0 to 4 mean the ad is offered on the first five frame picks only.
            if (frameChangeCount == 0 || frameChangeCount == 2 || frameChangeCount == 1 || frameChangeCount == 4 || frameChangeCount == 3) {
                showMainAd();
            }
            frameChangeCount++;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, currentAction + " error " + e.toString());
        }
    }

    /**
     * Called from doInBackground, so it runs off the UI thread. It writes the bitmap captured from
     * drawingLayout (photo, stickers and frames) as one PNG.
     */
    private void saveDrawing(Bitmap bitmap) {
        // Converts the capture to a mutable ARGB_8888 copy before compressing.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        FileOutputStream out = null;
        try {
            // The folder sits at the root of external storage; mkdir creates only this last level.
            File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtils.folderName);
            if (!sd.exists()) {
                sd.mkdir();
            }
            // Naming the file after the current time in milliseconds gives each save a new file
            // instead of overwriting the last one.
            savedFile = new File(sd, System.currentTimeMillis() + ".png");
            out = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The scan adds the new file to the media index so gallery apps can list it; the
            // callback only logs.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.v(tag, "file " + path + " was scanned seccessfully: " + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to null is how onPostExecute learns that the save failed.
            savedFile = null;
        } finally {
            try {
                out.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
