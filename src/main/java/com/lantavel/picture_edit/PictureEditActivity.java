/*
 * Hosts an image editor. It loads a picture from the URI string in the intent and lets the user
 * open editing tool fragments over it. It keeps an undo/redo list of bitmaps and returns the path
 * of a saved PNG as its result. Each tool fragment is added to the frame layout with the current
 * bitmap and reports back through onSave or onCancel. onSave cuts off any redo entries, appends
 * the new bitmap and advances currentStep, and those two fields drive the back and forward
 * buttons. uriHistory collects every temporary URI, so onDestroy can delete them after recycling
 * the bitmaps.
 */
package com.lantavel.picture_edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantavel.picture_edit.fragment.AdjustFragment;
import com.lantavel.picture_edit.fragment.CropFragment;
import com.lantavel.picture_edit.fragment.DoodleFragment;
import com.lantavel.picture_edit.fragment.FilterFragment;
import com.lantavel.picture_edit.fragment.MosaicFragment;
import com.lantavel.picture_edit.fragment.TextFragment;
import com.lantavel.picture_edit.fragment.WatermarkFragment;

import util.BitmapLoader;
import listener.PictureEditCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PictureEditActivity extends FragmentActivity implements View.OnClickListener, PictureEditCallback {
    private static final String LOG_TAG = "PictureEditActivity";
    /**
     * Intent key for the incoming image URI string. Each tool fragment also gets its temporary URI
     * as a Parcelable under this key.
     */
    public static final String EXTRA_IMAGE_URI_KEY = "EXTRA_PIC_EDIT_IMAGE_URI";
    public static final int REQUEST_CODE = 388;
    public static final int RESULT_CODE = 388;
    /**
     * The result extra holds the absolute path of the saved PNG file.
     */
    public static final String RESULT_EXTRA_KEY = "XY_PICTURE_EDIT_RESULT";
    /**
     * Boolean intent extras, one per tool button. A missing extra hides that button; see
     * updateToolVisibility.
     */
    public static final String TOOL_ADJUST_KEY = "PICTURE_EDIT_ADJUST";
    public static final String TOOL_WATERMARK_KEY = "PICTURE_EDIT_WATERMARK";
    public static final String TOOL_MOSAIC_KEY = "PICTURE_EDIT_MOSAIC";
    public static final String TOOL_ADDTEXT_KEY = "PICTURE_EDIT_ADDTEXT";
    public static final String TOOL_CROP_KEY = "PICTURE_EDIT_CROP";
    public static final String TOOL_FILTER_KEY = "PICTURE_EDIT_FILTER";
    public static final String TOOL_DOODLE_KEY = "PICTURE_EDIT_DOODLE";
    private ImageView pictureView;
    private ImageButton cancelButton, saveButton, backButton, forwardButton, adjustButton, textButton, watermarkButton, cropButton, mosaicButton, filterButton, doodleButton;
    /**
     * Holds every URI created or parsed in this session, including the downloaded file's. All of
     * them are deleted in onDestroy.
     */
    private List<Uri> uriHistory;
    private RelativeLayout topContainer;
    private LinearLayout bottomContainer;
    View statusBarView;
    /**
     * 历史记录
     */
    private List<Bitmap> bitmapHistory;
    private FragmentManager fragmentManager;
    /**
     * After each load, save, undo or redo this is the same object as
     * bitmapHistory.get(currentStep). currentStep starts at -1, so the first appended bitmap lands
     * at index 0.
     */
    private Bitmap currentBitmap;
    private Context context;
    String imageUriString;
    private FrameLayout frameLayout;
    /**
     * The tool fragment now in front. While it is non-null, a back press hides the fragment
     * instead of leaving the activity.
     */
    private Fragment activeFragment;
    /**
     * The adjust and filter instances are kept and reused across opens. The other tool fields get
     * a new fragment on every open.
     */
    private AdjustFragment adjustFragment;
    private WatermarkFragment watermarkFragment;
    private MosaicFragment mosaicFragment;
    private DoodleFragment doodleFragment;
    private TextFragment textFragment;
    private CropFragment cropFragment;
    private FilterFragment filterFragment;
    /**
     * Crop options read from the intent in onCreate and forwarded to CropFragment under the same
     * keys. A missing extra means free cropping and ratio 0.
     */
    private boolean freeStyleCropEnabled = true;
    private float ratio = 0;
    /**
     * 当前撤销重做编辑的步骤
     */
    private int currentStep = -1;

    private void updateToolVisibility() {
        // A tool stays hidden unless its extra is explicitly true. A caller that passes no extras
        // gets only cancel, save, undo and redo.
        adjustButton.setVisibility(getIntent().getBooleanExtra(TOOL_ADJUST_KEY, false) ? View.VISIBLE : View.GONE);
        watermarkButton.setVisibility(getIntent().getBooleanExtra(TOOL_WATERMARK_KEY, false) ? View.VISIBLE : View.GONE);
        mosaicButton.setVisibility(getIntent().getBooleanExtra(TOOL_MOSAIC_KEY, false) ? View.VISIBLE : View.GONE);
        textButton.setVisibility(getIntent().getBooleanExtra(TOOL_ADDTEXT_KEY, false) ? View.VISIBLE : View.GONE);
        cropButton.setVisibility(getIntent().getBooleanExtra(TOOL_CROP_KEY, false) ? View.VISIBLE : View.GONE);
        filterButton.setVisibility(getIntent().getBooleanExtra(TOOL_FILTER_KEY, false) ? View.VISIBLE : View.GONE);
        doodleButton.setVisibility(getIntent().getBooleanExtra(TOOL_DOODLE_KEY, false) ? View.VISIBLE : View.GONE);
    }

    private void showWatermarkFragment() {
        // Each tool opener fetches the FragmentManager lazily, although onCreate already sets it.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (watermarkFragment != null) {
            watermarkFragment = null;
        }
        // A new WatermarkFragment is built on every open, so it starts from the latest bitmap
        // through a fresh temporary URI. Every open adds one more entry to uriHistory.
        watermarkFragment = new WatermarkFragment();
        watermarkFragment.setCallback(this);
        Bundle args = new Bundle();
        // Before the image has loaded, currentBitmap is null and the fragment receives a null URI.
        args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
        watermarkFragment.setArguments(args);
        transaction.add(R.id.frameLayout, watermarkFragment);
        activeFragment = watermarkFragment;
        transaction.commit();
        // Hiding the top and bottom bars leaves the fragment's own controls on screen. onSave,
        // onCancel or a back press brings the bars back.
        setBarsVisible(false);
    }

    private void showTextFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (textFragment != null) {
            textFragment = null;
        }
        textFragment = new TextFragment();
        textFragment.setCallback(this);
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
        textFragment.setArguments(args);
        transaction.add(R.id.frameLayout, textFragment);
        activeFragment = textFragment;
        transaction.commit();
        setBarsVisible(false);
    }

    private void showAdjustFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first open creates the fragment and writes a temporary URI. Later opens hand it the
        // current bitmap through setBitmap and show the hidden instance, with no new file.
        if (adjustFragment == null) {
            adjustFragment = new AdjustFragment();
            adjustFragment.setCallback(this);
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
            adjustFragment.setArguments(args);
            transaction.add(R.id.frameLayout, adjustFragment);
        } else {
            adjustFragment.setBitmap(currentBitmap);
            transaction.show(adjustFragment);
        }
        activeFragment = adjustFragment;
        transaction.commit();
        setBarsVisible(false);
    }

    private void showCropFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (cropFragment != null) {
            cropFragment = null;
        }
        cropFragment = new CropFragment();
        cropFragment.setCallback(this);
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
        // Ratio 0 is passed through unchanged when the intent carried no ratio.
        args.putBoolean("freeStyleCropEnabled", freeStyleCropEnabled);
        args.putFloat("USE_RATION", ratio);
        cropFragment.setArguments(args);
        transaction.add(R.id.frameLayout, cropFragment);
        activeFragment = cropFragment;
        transaction.commit();
        setBarsVisible(false);
    }

    private void showDoodleFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (doodleFragment != null) {
            doodleFragment = null;
        }
        doodleFragment = new DoodleFragment();
        doodleFragment.setCallback(this);
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
        doodleFragment.setArguments(args);
        transaction.add(R.id.frameLayout, doodleFragment);
        activeFragment = doodleFragment;
        transaction.commit();
        setBarsVisible(false);
    }

    private void showFilterFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same reuse pattern as the adjust tool: one instance that is refreshed with setBitmap on
        // each later open.
        if (filterFragment == null) {
            filterFragment = new FilterFragment();
            filterFragment.setCallback(this);
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
            filterFragment.setArguments(args);
            transaction.add(R.id.frameLayout, filterFragment);
        } else {
            filterFragment.setBitmap(currentBitmap);
            transaction.show(filterFragment);
        }
        activeFragment = filterFragment;
        transaction.commit();
        setBarsVisible(false);
    }

    private void showFragment(Fragment fragment) {
        setBarsVisible(false);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            transaction.add(R.id.frameLayout, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    private void showMosaicFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mosaicFragment != null) {
            mosaicFragment = null;
        }
        mosaicFragment = new MosaicFragment();
        mosaicFragment.setCallback(this);
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_IMAGE_URI_KEY, saveBitmapToUri(currentBitmap));
        mosaicFragment.setArguments(args);
        transaction.add(R.id.frameLayout, mosaicFragment);
        activeFragment = mosaicFragment;
        transaction.commit();
        setBarsVisible(false);
    }

    private void setBarsVisible(boolean visible) {
        if (visible) {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }
    }

    private void updateUndoRedoButtons() {
        if (bitmapHistory == null && bitmapHistory.size() == 1) {
            return;
        }
        // At the newest entry only undo is enabled, at the first entry only redo, and otherwise
        // both. For example, with 3 entries and currentStep 1 both are enabled; stepping forward
        // to 2 disables forward.
        if (currentStep == bitmapHistory.size() - 1) {
            forwardButton.setEnabled(false);
            backButton.setEnabled(true);
        } else if (currentStep == 0) {
            forwardButton.setEnabled(true);
            backButton.setEnabled(false);
        } else {
            forwardButton.setEnabled(true);
            backButton.setEnabled(true);
        }
    }

    /**
     * currentStep is raised before the add, so it indexes the new entry. The file's URI joins
     * uriHistory, so onDestroy deletes the downloaded file as well.
     */
    private void appendBitmapFromFile(File file) {
        currentBitmap = BitmapLoader.decodeFile(file);
        currentStep++;
        bitmapHistory.add(currentBitmap);
        pictureView.setImageBitmap(currentBitmap);
        uriHistory.add(Uri.fromFile(file));
    }

    /**
     * 删除全部临时Uri
     */
    private void deleteTempUris(List<Uri> uris, Context context) {
        if (uris == null && uris.size() <= 0) return;
        for (Uri uri : uris) {
            BitmapLoader.deleteUri(uri, context);
        }
    }

    private void hideFragment(Fragment fragment) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // hide() keeps the fragment attached to the manager. Restoring the bars makes the main
        // toolbar usable again.
        transaction.hide(fragment);
        transaction.commit();
        setBarsVisible(true);
    }

    /**
     * 将当前Bitmap转换为Uri
     *
     * @param bitmap 待转换的Bitmap
     * @return Uri路径
     */
    private Uri saveBitmapToUri(Bitmap bitmap) {
        // A null bitmap, as before the image has loaded, gives a null URI and records nothing.
        if (bitmap == null) {
            return null;
        }
        if (uriHistory == null) {
            uriHistory = new ArrayList<>();
        }
        // BitmapLoader chooses where the file is written. A null result is returned as is and is
        // not added to the list.
        Uri uri = BitmapLoader.saveBitmap(context, bitmap);
        if (uri != null) {
            uriHistory.add(uri);
        }
        return uri;
    }

    /**
     * 解析Uri字符串并记录到临时Uri列表
     */
    private Uri parseUri(String uriString) {
        // A null or empty string gives null and leaves the list unchanged. Any other string is
        // parsed and kept for deletion.
        if (uriString == null || uriString.length() == 0) {
            return null;
        }
        if (uriHistory == null) {
            uriHistory = new ArrayList<>();
        }
        Uri uri = Uri.parse(uriString);
        if (uri != null) {
            uriHistory.add(uri);
        }
        return uri;
    }

    private void loadImage() {
        // Without a source URI, history stays empty and currentBitmap stays null, so save does
        // nothing and tools receive a null URI.
        if (imageUriString == null) return;
        StickerSelectCallbacks.ImageDownloader.download(this, imageUriString, new ImageDownloadCallback() {
            @Override
            public void onSuccess(@NonNull File file) {
                // On success the downloaded file becomes the first history entry and both bars are
                // shown. The undo and redo buttons stay disabled.
                appendBitmapFromFile(file);
                if (topContainer != null) {
                    topContainer.setVisibility(View.VISIBLE);
                }
                if (bottomContainer != null) {
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompletion() {

            }
        });
    }

    private void initViews() {
        statusBarView = findViewById(R.id.bg_status_bar);
        topContainer = findViewById(R.id.top_container);
        bottomContainer = findViewById(R.id.bottom_container);
        frameLayout = findViewById(R.id.frameLayout);
        pictureView = findViewById(R.id.iv_picture_edit);
        cancelButton = findViewById(R.id.ib_picture_edit_cancel);
        saveButton = findViewById(R.id.ib_picture_edit_save);
        backButton = findViewById(R.id.ib_picture_edit_back);
        forwardButton = findViewById(R.id.ib_picture_edit_forward);
        // Undo and redo start disabled. Only updateUndoRedoButtons, which runs after an undo, a
        // redo or onSave, enables them.
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        adjustButton = findViewById(R.id.ib_picture_edit_adjust);
        watermarkButton = findViewById(R.id.ib_picture_edit_watermark);
        mosaicButton = findViewById(R.id.ib_picture_edit_mosaic);
        textButton = findViewById(R.id.ib_picture_edit_text);
        cropButton = findViewById(R.id.ib_picture_edit_crop);
        filterButton = findViewById(R.id.ib_picture_edit_filter);
        doodleButton = findViewById(R.id.ib_picture_edit_doodle);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        watermarkButton.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        doodleButton.setOnClickListener(this);
        // onCreate makes the status bar translucent, so content draws beneath it. This spacer
        // takes the system status bar height to keep the top bar clear of it.
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
        statusBarLayoutParams.height = getStatusBarHeight();
    }

    /**
     * Keeps indices 0 to size, which is size + 1 items, and removes from the end so indices do not
     * shift. For example, 5 entries with size 2 removes indices 4 and 3 and leaves 0 to 2. A
     * negative size, as when currentStep is -1, returns the list unchanged.
     */
    private <T> List<T> truncateList(List<T> list, int size) {
        if (list == null || size < 0) {
            return list;
        }
        if (list.size() > size) {
            for (int i = list.size() - 1; i > size; i--) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Writes to the app-specific external Pictures directory under a name built from the current
     * milliseconds. IO failures are printed and null is returned.
     */
    @SuppressLint("WrongThread")
    public File saveBitmapToFile(Bitmap bitmap) {
        // The millisecond timestamp keeps names distinct between saves. A file that already has
        // the same name is deleted first.
        String fileName = "picture_" + new Date().getTime() + ".png";
        File file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // After a write failure the partial file is removed before null is returned. When the
            // file cannot be opened, null is returned and there is nothing to delete.
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    public void onCancel() {
        // A cancelled tool leaves history as it was. Clearing activeFragment sends the next back
        // press to the activity.
        activeFragment = null;
        setBarsVisible(true);
    }

    @Override
    public void onBackPressed() {
        // With a tool open, back hides the tool and keeps the activity running. Otherwise the
        // activity handles back as usual.
        if (activeFragment != null) {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            hideFragment(activeFragment);
            activeFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each tool button opens its fragment, which later reports through
        // onSave or onCancel.
        int viewId = v.getId();
        if (viewId == R.id.ib_picture_edit_cancel) {
            finish();
        } else if (viewId == R.id.ib_picture_edit_save) {
            // Save is ignored until an image is present. The result carries the file path, not the
            // bitmap.
            if (currentBitmap == null) {
                return;
            }
            File file = saveBitmapToFile(currentBitmap);
            if (file == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_KEY, file.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == R.id.ib_picture_edit_back) {
            // Undo moves currentStep down and shows that entry. It depends on
            // updateUndoRedoButtons having disabled this button at index 0.
            currentBitmap = bitmapHistory.get(--currentStep);
            pictureView.setImageBitmap(currentBitmap);
            updateUndoRedoButtons();
        } else if (viewId == R.id.ib_picture_edit_forward) {
            // Redo moves one entry up and depends on forward being disabled at the last index.
            currentBitmap = bitmapHistory.get(++currentStep);
            pictureView.setImageBitmap(currentBitmap);
            updateUndoRedoButtons();
        } else if (viewId == R.id.ib_picture_edit_adjust) {
            showAdjustFragment();
        } else if (viewId == R.id.ib_picture_edit_watermark) {
            showWatermarkFragment();
        } else if (viewId == R.id.ib_picture_edit_mosaic) {
            showMosaicFragment();
        } else if (viewId == R.id.ib_picture_edit_doodle) {
            showDoodleFragment();
        } else if (viewId == R.id.ib_picture_edit_text) {
            showTextFragment();
        } else if (viewId == R.id.ib_picture_edit_crop) {
            showCropFragment();
        } else if (viewId == R.id.ib_picture_edit_filter) {
            showFilterFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before the content is set. The spacer sized in
        // initViews fills the area beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_edit);
        freeStyleCropEnabled = getIntent().getBooleanExtra("freeStyleCropEnabled", true);  //false时为固定裁剪
        ratio = getIntent().getFloatExtra("USE_RATION", 0);  //裁剪比例
        imageUriString = getIntent().getStringExtra(EXTRA_IMAGE_URI_KEY);
        // Both lists must exist before loadImage, whose success path appends to each of them.
        bitmapHistory = new ArrayList<>();
        uriHistory = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        context = this;
        // initViews must run before loadImage and updateToolVisibility, which use the bound views.
        initViews();
        loadImage();
        updateToolVisibility();
    }

    @Override
    protected void onDestroy() {
        // currentBitmap is also in bitmapHistory, so the isRecycled checks stop the same bitmap
        // from being recycled twice.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        if (bitmapHistory != null) {
            for (Bitmap bitmap : bitmapHistory) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (uriHistory != null && !uriHistory.isEmpty()) {
            // The application context is used for deletion because this activity is being torn
            // down.
            deleteTempUris(uriHistory, getApplicationContext());
        }
        super.onDestroy();
    }

    @Override
    public void onSave(Bitmap bitmap) {
        activeFragment = null;
        setBarsVisible(true);
        // A null result, or the same bitmap that is already shown, counts as no edit and leaves
        // history unchanged.
        if (bitmap == null) {
            return;
        }
        if (bitmap == currentBitmap) {
            return;
        }
        // Saving after an undo discards the redo entries. History [A,B,C] with currentStep 0 is
        // cut to [A], then D is added at step 1, giving [A,D].
        bitmapHistory = truncateList(bitmapHistory, currentStep);
        currentBitmap = bitmap;
        pictureView.setImageBitmap(currentBitmap);
        currentStep++;
        bitmapHistory.add(currentBitmap);
        // 保存Uri (saveBitmapToUri records it in uriHistory)
        saveBitmapToUri(currentBitmap);
        updateUndoRedoButtons();
    }

    /**
     * 获取系统状态栏高度
     */
    public int getStatusBarHeight() {
        Resources res = getResources();
        // Looks up the platform's status_bar_height dimension by name. If no such resource exists
        // the id is 0, and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

}
