/*
 * Builds a square share picture and sends it to another app. The background is either a bundled
 * step or sleep picture or a cropped album photo. Over it go today's date and either step, calorie
 * and distance values from PrefsUtil or last night's sleep time. Two radio groups set the mode
 * (stepsMode) and the background (shareBitmap, carmenSelected). Decoding and drawing mostly run on
 * a single worker thread, and views are updated through BandManager's main handler. The share
 * button snapshots the view into a PNG in shareDir, album picks go through a crop screen back into
 * the same folder, and onDestroy recycles the bitmaps and empties that folder.
 */
package com.beltedex.cocoband.view.home.floatbtn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.App;
import com.beltedex.cocoband.model.band.SleepMonitor;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.base.BaseActivity;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.keyboard.DisplayUtils;
import com.beltedex.watchassistant.R;
import com.soundcloud.android.crop.CropImageActivity;
import com.yc.data.bean.SleepSummary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A simple {@link Fragment} subclass.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener{

    /**
     * These fields are filled by ShareFragment$$ViewBinder in onCreateView and set back to null in
     * onDestroyView. They are only usable between those two calls.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.share_image)
    ImageView shareImage;
    @Bind(R.id.btn_who)
    RadioButton radioStepRb;
    @Bind(R.id.btn_asia)
    RadioButton radioSleepRb;
    @Bind(R.id.radio_group_live)
    RadioGroup radioGroupLive;
    @Bind(R.id.radio_carmen)
    RadioButton radioCarmen;
    @Bind(R.id.radio_step)
    RadioButton radioStep;
    @Bind(R.id.radio_sleep)
    RadioButton radioSleep;
    @Bind(R.id.radio_group_picture)
    RadioGroup radioGroupPicture;
    @Bind(R.id.share_button)
    Button shareButton;

    /**
     * Screen width in pixels, used as both sides of shareImage so the preview is square.
     */
    private int screenWidth;
    /**
     * The host activity, cast in onCreateView. It supplies assets, density for DisplayUtils, the
     * window and the drawer.
     */
    private BaseActivity activity;
    /**
     * True while the picked-photo option is the chosen background. Mode switches then recompose
     * the existing shareBitmap instead of loading a bundled picture. Choosing a bundled picture
     * clears it.
     */
    private boolean carmenSelected = false;
    /**
     * The full decoded crop result. It is kept so the radioCarmen thumbnail can be redrawn with or
     * without its selection overlay.
     */
    private Bitmap pickedBitmap;
    /**
     * The current background handed to composeShareImage. It is replaced on each picture or mode
     * change and recycled in onDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * A single thread, so queued tasks run one at a time in submission order. A mode switch queued
     * after loadData therefore sees the sleep values that loadData's task wrote.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * True draws the step row and false draws the sleep row. It is set by radioGroupLive and read
     * by every recomposition.
     */
    private boolean stepsMode = true;
    /**
     * Set in loadData. It holds band_share.png, which is written both by the crop screen and by
     * saveAndShare.
     */
    private String shareDir;
    /**
     * Written by loadData's worker task and 0 until that task finds a summary. With sleepMinutes
     * at 0 the first sleep test (< 360) is taken, so the deep-sleep ratio never divides by zero.
     */
    private int sleepMinutes, deepSleepMinutes;

    /**
     * Copies bitmap into a new ARGB_8888 bitmap of the same size and draws text and icons in its
     * bottom area. The source bitmap is left untouched and not recycled. The left margin is one
     * twelfth of the width, e.g. 135 px for a 1620-px crop. Vertical positions are measured up
     * from the bottom edge: day baseline 106.6, date baseline 74.6, icon tops 61.6, value
     * baselines 38, each passed through DisplayUtils.dpToPx.
     */
    private Drawable composeShareImage(Bitmap bitmap, Boolean isSteps) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int marginLeft = width / 12;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // Drawing goes onto a fresh bitmap, so the same shareBitmap can be recomposed later for
        // the other mode.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, conf);
        Canvas canvas = new Canvas(mBitmap);
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        Rect mSrcRect = new Rect(0, 0, width, height);
        Rect mDestRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, mSrcRect, mDestRect, mPaint);

        /*
        date day
         */
        long tsLong = System.currentTimeMillis(); 
        // dayFormat yields the two-digit day of month. dateFormat yields the three-letter English
        // month, a dot and the full English weekday. Both are uppercased before drawing.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM.EEEE", Locale.ENGLISH);

        Typeface dayTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirNextLTPro-UltLtCn.otf");  
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // Only this size depends on the bitmap: width / 16, e.g. 101.25 for 1620 px, before
        // dpToPx. The other text sizes are fixed.
        paint.setTextSize(DisplayUtils.dpToPx(activity, width / 16.0F));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.WHITE);
        // This later setTypeface replaces the DEFAULT_BOLD set just above, so the text uses the
        // asset font.
        paint.setTypeface(dayTypeface); 
        canvas.drawText(dayFormat.format(tsLong).toUpperCase(),
                marginLeft, height - DisplayUtils.dpToPx(activity, 106.6f), paint); 

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirNextLTPro-UltLtCn.otf");
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        valuePaint.setTextSize(DisplayUtils.dpToPx(activity, 26.6f));
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTypeface(typeface); 
        canvas.drawText(dateFormat.format(tsLong).toUpperCase(),
                marginLeft, height - DisplayUtils.dpToPx(activity, 74.6f), valuePaint); 
        
        /*
        draw data to view
         */
        Paint drawPaint = new Paint();
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setFilterBitmap(true);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (isSteps) {
            // Values come from PrefsUtil with zero defaults, so a missing key shows as 0 or 0.0.
            // Each cast expects the type stored under that key.
            int steps = (int) PrefsUtil.get("steps", 0);
            float dis = (float) PrefsUtil.get("distance", 0.0f);
            float cal = (float) PrefsUtil.get("calories", 0.0f);

            Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            unitPaint.setTextSize(DisplayUtils.dpToPx(activity, 20.6f));
            unitPaint.setTypeface(Typeface.DEFAULT_BOLD);
            unitPaint.setColor(Color.WHITE);
            unitPaint.setTypeface(typeface);

            Bitmap stepBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_picstep, opt);
            int stepWidth = stepBitmap.getWidth(); 
            // The number is measured with valuePaint because it is drawn with valuePaint; the unit
            // labels use unitPaint.
            float textWidth = valuePaint.measureText("" + steps);
            // The row is laid out left to right by summing widths: margin, icon, a small gap, the
            // measured number, then the unit label. The calorie and distance icons are counted as
            // stepWidth wide (stepWidth * 2, * 3), so the three icons need to share one width for
            // the spacing to line up.
            canvas.drawBitmap(stepBitmap, marginLeft, height - DisplayUtils.dpToPx(activity, 61.6f), drawPaint);

            canvas.drawText("" + steps, marginLeft + stepWidth + DisplayUtils.dpToPx(activity, 3.3f),
                    height - DisplayUtils.dpToPx(activity, 38f), valuePaint);

            // The unit label starts directly at the end of the measured number, with no gap.
            canvas.drawText("steps", marginLeft + stepWidth + DisplayUtils.dpToPx(activity, 3.3f) + textWidth,
                    height - DisplayUtils.dpToPx(activity, 38f), unitPaint);
            float textWidth2 = unitPaint.measureText("steps");
            float textWidth3 = valuePaint.measureText("" + cal);

            Bitmap caloriesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_piccalories, opt);
            // The gap grows from 3.3 to 10.3, which puts 7 units of space between "steps" and the
            // calorie icon.
            canvas.drawBitmap(caloriesBitmap, marginLeft + stepWidth + DisplayUtils.dpToPx(activity, 10.3f) + textWidth + textWidth2,
                    height - DisplayUtils.dpToPx(activity, 61.6f), drawPaint); 

            // Two icon widths plus 13.3 leaves a 3-unit gap after the calorie icon, matching the
            // gap after the step icon.
            canvas.drawText("" + cal, marginLeft + stepWidth * 2 + DisplayUtils.dpToPx(activity, 13.3f) + textWidth + textWidth2,
                    height - DisplayUtils.dpToPx(activity, 38f), valuePaint); 

            canvas.drawText("kal", marginLeft + stepWidth * 2 + DisplayUtils.dpToPx(activity, 13.3f)
                    + textWidth + textWidth2 + textWidth3, height - DisplayUtils.dpToPx(activity, 38f), unitPaint); 

            float textWidth4 = unitPaint.measureText("kal");
            Bitmap distanceBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ibd_share_picdistance, opt);
            // Adds textWidth4, the width of "kal", and moves the gap to 19.3, so 6 more units
            // separate "kal" from the distance icon.
            canvas.drawBitmap(distanceBitmap, marginLeft + stepWidth * 2 + DisplayUtils.dpToPx(activity, 19.3f) +
                    textWidth + textWidth2 + textWidth4 + textWidth3, height - DisplayUtils.dpToPx(activity, 61.6f), drawPaint); 

            canvas.drawText(""+dis, marginLeft + stepWidth * 3 + DisplayUtils.dpToPx(activity, 22.3f) +
                    textWidth + textWidth2 + textWidth4 + textWidth3,
                    height - DisplayUtils.dpToPx(activity, 38f), valuePaint); 

            canvas.drawText("km", marginLeft + stepWidth * 3 + DisplayUtils.dpToPx(activity, 22.3f) +
                            textWidth + textWidth2 + textWidth4 + textWidth3
                            + valuePaint.measureText(""+dis),
                    height - DisplayUtils.dpToPx(activity, 38f), unitPaint);

            // The icons are already painted into mBitmap, so their own pixel memory can be freed
            // here.
            stepBitmap.recycle();
            caloriesBitmap.recycle();
            distanceBitmap.recycle();
            
        } else {
            // Chooses the quality icon. Under 6 hours (360 minutes) gives bad. Otherwise deep
            // sleep under 25 % of the total gives good, and anything else keeps best. For example,
            // 420 minutes with 90 deep (21.4 %) gives good, 420 with 120 deep (28.6 %) gives best,
            // and 300 gives bad whatever the deep time.
            Bitmap dreamBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_picbest, opt);
            if (sleepMinutes < 6 * 60) {
                dreamBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_picbad, opt);
            } else if (((float) deepSleepMinutes / (float) sleepMinutes * 100) < 25) {
                dreamBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_picgood, opt);
            }
            canvas.drawBitmap(dreamBitmap, marginLeft,height - DisplayUtils.dpToPx(activity, 61.6f), drawPaint);

            Bitmap sleepBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_picsleep);
            // The sleep icon sits after the quality icon with a 5.3 gap, and the text starts after
            // both icon widths plus 10.3.
            canvas.drawBitmap(sleepBitmap, marginLeft + dreamBitmap.getWidth() + DisplayUtils.dpToPx(activity, 5.3f),
                    height - DisplayUtils.dpToPx(activity, 61.6f), drawPaint); 

            Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            timePaint.setTextSize(DisplayUtils.dpToPx(activity, 24.6f));
            timePaint.setTypeface(Typeface.DEFAULT_BOLD);
            timePaint.setColor(Color.WHITE);
            timePaint.setTypeface(typeface); 
            canvas.drawText("I slept for",marginLeft + dreamBitmap.getWidth() + sleepBitmap.getWidth()
                    + DisplayUtils.dpToPx(activity, 10.3f), height - DisplayUtils.dpToPx(activity, 38f), timePaint); 

            int hour = sleepMinutes / 60;
            int min = sleepMinutes % 60;
            float sleptWidth = timePaint.measureText("I slept for");
            canvas.drawText(" " + hour + "h " + min
                    + "m", marginLeft + dreamBitmap.getWidth() + sleepBitmap.getWidth() + DisplayUtils.dpToPx(activity, 10.3f) + sleptWidth,
                    height - DisplayUtils.dpToPx(activity, 38f), valuePaint);

            sleepBitmap.recycle();
            dreamBitmap.recycle();
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The drawable wraps mBitmap and is used as a view background, so the text becomes part of
        // what saveAndShare snapshots.
        return new BitmapDrawable(getResources(), mBitmap);

    }

    /**
     * Produces the radioCarmen button image. The size is taken from the ibd_share_thupicstep_nor
     * drawable, which is decoded only to read its dimensions and then recycled. sourceBitmap is
     * scaled and centre-cropped to that size, and the selection overlay is drawn on top when
     * isSelected is true. sourceBitmap itself is not recycled, so pickedBitmap stays reusable.
     */
    private Drawable composeThumbnailImage(Bitmap sourceBitmap, boolean isSelected) {

        Bitmap idleBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ibd_share_thupicstep_nor);
        int width = idleBitmap.getWidth();
        int height = idleBitmap.getHeight();
        idleBitmap.recycle();

        Bitmap selectBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.ib_share_thupicselect);
        Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, width, height);

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);

        Rect mSrcRect = new Rect(0, 0, width, height);
        Rect mDestRect = new Rect(0, 0, width, height);
        mCanvas.drawBitmap(thumbnailBitmap, mSrcRect, mDestRect, mPaint);
        if (isSelected) {
            mCanvas.drawBitmap(selectBitmap, mSrcRect, mDestRect, mPaint);
        }
        mCanvas.save(Canvas.ALL_SAVE_FLAG);
        mCanvas.restore();
        thumbnailBitmap.recycle();
        selectBitmap.recycle();
        return new BitmapDrawable(getResources(), resultBitmap);
    }

    /**
     * Must run after binding, since it sets shareImage's background. The first preview, steps
     * picture 01 with the step row, is drawn on the calling thread. The sleep summary is then read
     * on the worker and only used by later recompositions.
     */
    private void loadData(){
        shareDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/coco_share";
        File file = new File(shareDir);
        // The folder is created only when nothing exists at that path.
        if(!file.exists() && !file.isDirectory()) {
            file.mkdir();
        }

        shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_steps_pic01);
        shareImage.setBackground(composeShareImage(shareBitmap, true));

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 睡眠mode
                DebugLog.logTag("TEST_THREAD_NAME", Thread.currentThread().getName());
                SleepMonitor util = new SleepMonitor();
                SleepSummary mSleepDetail = util.getSleepData();
                // A null summary leaves the sleep fields at their previous values, 0 on first
                // load.
                if (null != mSleepDetail) {
                    sleepMinutes = mSleepDetail.getTotalSleepTime();
                    deepSleepMinutes = mSleepDetail.getDeepSleepTime();
                }
            }
        });
    }

    /**
     * Snapshots the view's drawing cache (background plus overlay) into shareDir/band_share.png,
     * then opens a share chooser for that file. If the cache is null, the chooser still sends
     * whatever file sits at that path. onClick posts it to the main thread, as it reads views.
     */
    private void saveAndShare(ImageView view) {
        Bitmap savebitmap = null;
        // The drawing cache holds the view as drawn, background included, at its layout size of
        // screenWidth × screenWidth.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        savebitmap = view.getDrawingCache();

        if (savebitmap != null) {
            // This overwrites the same band_share.png the crop screen wrote. The picked photo is
            // already decoded into pickedBitmap, so it is not reread.
            File cocoShareImageFile = new File(shareDir,"band_share.png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cocoShareImageFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                savebitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); 
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Uri uri = Uri.fromFile(new File(shareDir + "/band_share.png"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));

        // startActivity returns at once, and the file is already written, so the cache can be
        // released here.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
    }

    /**
     * The preview is made square at screen width. Both radio groups route to onCheckedChanged, and
     * the share button and radioCarmen route to onClick, so a tap on radioCarmen both checks it
     * and opens the album.
     */
    private void setupViews() {
        setupToolbar(toolbar, getString(R.string.share), activity, true);

        screenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        shareImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        radioGroupLive.setOnCheckedChangeListener(this);
        radioGroupPicture.setOnCheckedChangeListener(this);
        shareButton.setOnClickListener(this);
        radioCarmen.setOnClickListener(this);
        
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
    };

    /**
     * 根据Uri返回文件绝对路径
     */
    public String getPathFromUri(Context context, Intent data) {
        if(null == data) {
            return null;
        }

        Uri uri = data.getData();
        if(null == uri) {
            return null;
        }
        String res = "";
        // DocumentsContract exists from API 19. Only documents from the media provider take this
        // route.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            // Media document ids look like "image:42"; the part after the colon, "42", is the
            // MediaStore _ID. Other providers' documents are queried through their own uri below.
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};     
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            if(cursor != null && cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(column[0]);
                res = cursor.getString(columnIndex);
                cursor.close();
            }
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Any other Uri is queried directly for its DATA column.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null && cursor.moveToNext()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
                cursor.close();
            }
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the album pick from onClick and request 1 is the crop result. The crop is
        // square, at most 1620×1620, and written to band_share.png in shareDir. A cancelled pick
        // opens no crop.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String photoPath = getPathFromUri(activity, data);
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra("aspect_x", 1620);
            intent.putExtra("aspect_y", 1620);
            intent.putExtra("max_x", 1620);
            intent.putExtra("max_y", 1620);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + shareDir + "/band_share.png"));
            intent.setData(Uri.parse("file://" + photoPath));
            startActivityForResult(intent, 1);
        } else if (requestCode == 1) {
            if (null == data) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                Object mObject = bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
                if (null != mObject) {
                    String urlpath = mObject.toString().replace("file://", "");
                    if (null != urlpath) {
                        pickedBitmap = BitmapFactory.decodeFile(urlpath);
                        // The crop is scaled and centre-cropped to 1620 × 1620 and becomes the
                        // background for the current mode. carmenSelected, set by the check change
                        // from the same tap, decides the thumbnail overlay.
                        shareBitmap = ThumbnailUtils.extractThumbnail(pickedBitmap, 1620, 1620);
                        shareImage.setBackground(composeShareImage(shareBitmap, stepsMode));
                        radioCarmen.setBackground(composeThumbnailImage(pickedBitmap, carmenSelected));
                    }
                }
            }
        }
    }

    /**
     * radioGroupPicture picks the background. radioCarmen only sets the flag, since its photo
     * arrives through onActivityResult. radioStep and radioSleep load picture 01 or 02 for the
     * current mode. radioGroupLive sets stepsMode, swaps both picture buttons to that mode's
     * artwork and recomposes. It reuses the photo when carmenSelected is true, and otherwise loads
     * picture 01 of the new mode on the worker.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, final int checkedId) {
        if (group == radioGroupPicture) {
            if (checkedId == radioCarmen.getId()) {
                carmenSelected = true;
            } else if (checkedId == radioStep.getId()) {
                // Decoding and composing run on the worker. Only setBackground is posted to the
                // main handler, because views must be changed on the main thread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (stepsMode) {
                            shareBitmap = BitmapFactory.decodeResource(getResources()
                                    , R.drawable.ibd_share_steps_pic01);
                        } else {
                            shareBitmap = BitmapFactory.decodeResource(getResources()
                                    , R.drawable.ibd_share_sleep_pic01);
                        }
                        final Drawable drawable = composeShareImage(shareBitmap, stepsMode);
                        BandManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                shareImage.setBackground(drawable);
                            }
                        });
                        // Leaving the photo option redraws its thumbnail without the overlay. The
                        // flag is cleared first so composeThumbnailImage receives false.
                        if (pickedBitmap != null && carmenSelected) {
                            carmenSelected = false;
                            final Drawable thumbDrawable = composeThumbnailImage(pickedBitmap,carmenSelected);
                            BandManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    radioCarmen.setBackground(thumbDrawable);
                                }
                            });
                        } 
                    }
                });
            } else if (checkedId == radioSleep.getId()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (stepsMode) {
                            shareBitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ibd_share_steps_pic02);
                        } else {
                            shareBitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ibd_share_sleep_pic02);
                        }
                        final Drawable drawable = composeShareImage(shareBitmap, stepsMode);
                        BandManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                shareImage.setBackground(drawable);
                            }
                        });
                        if (pickedBitmap != null && carmenSelected) {
                            carmenSelected = false;
                            final Drawable thumbDrawable = composeThumbnailImage(pickedBitmap,
                                    carmenSelected);
                            BandManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    radioCarmen.setBackground(thumbDrawable);
                                }
                            });
                        }
                    }
                });
            }
        } else if (group == radioGroupLive) {
            if(checkedId == radioStepRb.getId()) {
                stepsMode = true;
                if (carmenSelected) {
                    // The photo is already in shareBitmap, so only recomposition is needed, and it
                    // runs directly on the main handler without the worker.
                    BandManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            shareImage.setBackground(composeShareImage(shareBitmap, stepsMode));
                            radioStep.setBackground(getResources()
                                    .getDrawable(R.drawable.ibd_sport_picture_sel_02));
                            radioSleep.setBackground(getResources()
                                    .getDrawable(R.drawable.ibd_sport_picture_sel_03));
                        }
                    });
                }else{
                    // The picture decode runs on the worker. Composition and the button swaps are
                    // posted to the main thread afterwards.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ibd_share_steps_pic01);
                            BandManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    shareImage.setBackground(composeShareImage(shareBitmap, stepsMode));
                                    radioStep.setBackground(getResources()
                                            .getDrawable(R.drawable.ibd_sport_picture_sel_02));
                                    radioSleep.setBackground(getResources()
                                            .getDrawable(R.drawable.ibd_sport_picture_sel_03));
                                }
                            });
                        }
                    });
                }
            } else if (checkedId == radioSleepRb.getId()) {
                // The sleep branch mirrors the step branch, using the sleep artwork and sleep
                // picture 01.
                stepsMode = false;
                if (carmenSelected){ 
                    BandManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            shareImage.setBackground(composeShareImage(shareBitmap, stepsMode));
                            radioStep.setBackground(getResources()
                                    .getDrawable(R.drawable.ibd_sleep_picture_sel_02));
                            radioSleep.setBackground(getResources()
                                    .getDrawable(R.drawable.ibd_sleep_picture_sel_03));
                        }
                    });
                } else{ 
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            shareBitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ibd_share_sleep_pic01);
                            BandManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    shareImage.setBackground(composeShareImage(shareBitmap, stepsMode));
                                    radioStep.setBackground(getResources()
                                            .getDrawable(R.drawable.ibd_sleep_picture_sel_02));
                                    radioSleep.setBackground(getResources()
                                            .getDrawable(R.drawable.ibd_sleep_picture_sel_03));     
                                }
                            });
                        }
                    });
                }
            }
        }    
    }

    /**
     * The share button is disabled while sharing. saveAndShare is posted rather than called, so it
     * runs after this click returns and the button is re-enabled once it finishes. radioCarmen
     * opens a content picker for images with request code 0, which onActivityResult follows with
     * the crop.
     */
    @Override
    public void onClick(View v) {
        if(v == shareButton) {
            shareButton.setClickable(false);
            Toast.makeText(activity, getString(R.string.processing), Toast.LENGTH_SHORT).show();

            BandManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    saveAndShare(shareImage);
                    shareButton.setClickable(true);
                }
            });
        } else if(v == radioCarmen) {
            Intent getImageByalbum = new Intent(Intent.ACTION_GET_CONTENT);  
            getImageByalbum.setType("image/*"); 
            startActivityForResult(getImageByalbum, 0); 
        } 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. Views must be bound and activity set before setupViews, and loadData
        // needs both to draw the first preview.
        View view = inflater.inflate(R.layout.fragment_coco_share, container, false);

        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, view);

        // The drawer stays shut while this screen is shown and is unlocked again in onDestroyView.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        
        setupViews();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the background and picked photo, then deletes every file in shareDir while keeping
        // the folder itself.
        if (null != shareBitmap) {
            shareBitmap.recycle();
        }
        if (null != pickedBitmap) {
            pickedBitmap.recycle();
        }
        File file = new File(shareDir);
        if (file.exists() && file.isDirectory()) {
            String[] fileList = file.list();
            for (String tmp : fileList) {
                new File(shareDir,tmp).delete();
            }
        }
        // Requests a garbage collection after releasing the bitmaps.
        System.gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Anything touching them after this point would see null.
        ButterKnife.unbind(this);
        
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
