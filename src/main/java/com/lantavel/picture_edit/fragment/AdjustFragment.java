/*
 * Lets the user tune the brightness, saturation and contrast of one image with a single shared
 * seek bar. Tapping a tab sets currentMode and restores that property's cached value. Each
 * progress change pushes the value into ImageAdjuster, renders, shows the result and keeps it as
 * currentBitmap; lifting the finger caches the value for that mode. Default mode hides the bar,
 * resets all three caches to defaultProgress and rebases the adjuster on currentBitmap, so it must
 * run after the image is loaded. Save and cancel hide the fragment and report through the
 * callback.
 */
package com.lantavel.picture_edit.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.view.ImageAdjuster;

import listener.PictureEditCallback;
import util.BitmapLoader;

public class AdjustFragment extends Fragment implements View.OnClickListener {

    private TextView                                  contrastView;
    private TextView                                  saturationView;
    private TextView                                  brightnessView;
    private ImageView                           imageView;
    private ImageButton                         saveButton;
    private ImageButton                         cancelButton;
    private TextView                                  titleView;
    private LinearLayout                        seekBarContainer;
    private SeekBar                                   seekBar;
    /**
     * Holds the latest image: the loaded one at first, then each render result replaces it. Save
     * hands it to the callback and onDestroy recycles it.
     */
    private Bitmap currentBitmap;

    // 调整模式常量
    private static final int MODE_DEFAULT = 0;    // 默认模式（无调整）
    private static final int MODE_BRIGHTNESS = 1; // 亮度模式
    private static final int MODE_SATURATION = 2; // 饱和度模式
    private static final int MODE_CONTRAST = 3;   // 对比度模式

    /**
     * Starting seek bar position, and the value all three caches fall back to whenever default
     * mode is applied.
     */
    public final int defaultProgress = 127; // 默认值
    private int savedBrightness;  // 缓存的亮度值
    private int savedSaturation;  // 缓存的饱和度值
    private int savedContrast;    // 缓存的对比度值

    private ImageAdjuster                             adjuster;           // 图像调整处理类
    private int[]                                     textColors;         // Tab颜色数组
    /**
     * Stays -1 until the first switchMode. -1 matches no case in the seek bar listener, so
     * progress changes before then render nothing.
     */
    private int                                       currentMode = -1;   // 当前调整模式
    private PictureEditCallback callback;       // 编辑结果回调

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_adjust, container, false);
        // 初始化视图与点击监听
        initView(rootView);
        // Must follow initView, which assigns imageView. It must also come before switchMode,
        // because default mode builds the adjuster from currentBitmap, which is still null if no
        // image was loaded.
        loadImageFromArguments();
        titleView.setText(R.string.adjust_name);
        // 初始化默认模式
        switchMode(MODE_DEFAULT);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // 回收位图
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        super.onDestroy();
    }

    // 隐藏当前Fragment
    private void hideFragment() {
        // Hides rather than removes, so the view and its fields survive for a later setBitmap. The
        // fragment must be attached, as getActivity() is used unchecked.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        ft.commit();
    }

    // 从参数中加载图片
    private void loadImageFromArguments() {
        // getArguments() is used without a null check, so the fragment must be given an arguments
        // bundle before its view is created.
        Uri imageUri = getArguments().getParcelable("EXTRA_PIC_EDIT_IMAGE_URI");
        if (imageUri != null) {
            Bitmap bitmap = BitmapLoader.load(getContext(), imageUri);
            // On a failed load, currentBitmap stays as it was and the image view keeps whatever it
            // showed.
            if(bitmap!=null){
                currentBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    // 初始化视图与点击监听
    private void initView(View rootView) {

        imageView = rootView.findViewById(R.id.iv_pic);
        saveButton = rootView.findViewById(R.id.ib_picture_edit_bottom_save);
        cancelButton = rootView.findViewById(R.id.ib_picture_edit_bottom_cancel);
        titleView = rootView.findViewById(R.id.tv_title);

        seekBarContainer = rootView.findViewById(R.id.ll_seekbar);
        seekBar = rootView.findViewById(R.id.seekbar);
        brightnessView = rootView.findViewById(R.id.tv_brightness);
        contrastView = rootView.findViewById(R.id.tv_contrast);
        saturationView = rootView.findViewById(R.id.tv_saturation);

        brightnessView.setOnClickListener(this);
        contrastView.setOnClickListener(this);
        saturationView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // render 的参数：0 饱和度，1 亮度，2 对比度
                switch (currentMode) {
                    // Example: with currentMode 1 and progress 180, brightness becomes 180 and
                    // render(1) replaces currentBitmap. In default mode or mode -1 nothing
                    // renders, but the view is still set to currentBitmap if it is non-null.
                    case MODE_BRIGHTNESS:
                        adjuster.setBrightness(progress);
                        currentBitmap = adjuster.render(1);
                        break;
                    case MODE_SATURATION:
                        adjuster.setSaturation(progress);
                        currentBitmap = adjuster.render(0);
                        break;
                    case MODE_CONTRAST:
                        adjuster.setContrast(progress);
                        currentBitmap = adjuster.render(2);
                        break;
                }
                if (currentBitmap != null) {
                    imageView.setImageBitmap(currentBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Caches are written only here, when a touch drag ends. The programmatic
                // setProgress calls in onClick and in default mode do not reach this method, so
                // they never overwrite a cache.
                switch (currentMode) {
                    case MODE_BRIGHTNESS:
                        savedBrightness = seekBar.getProgress();
                        break;
                    case MODE_SATURATION:
                        savedSaturation = seekBar.getProgress();
                        break;
                    case MODE_CONTRAST:
                        savedContrast = seekBar.getProgress();
                        break;
                }
            }
        });

    }

    // 应用调整模式
    private void applyMode(int mode) {
        // Resolved once, lazily, on the first applyMode call, which setTabStyle relies on. Index 0
        // is the gray inactive colour and index 1 the active colour.
        if (textColors == null) {
            textColors = new int[]{
                    getContext().getResources().getColor(R.color.picture_edit_adjust_text_gray),
                    getContext().getResources().getColor(R.color.picture_edit_adjust_text)
            };
        }

        // Each adjusting mode lights its own tab and greys the other two before showing the bar.
        switch (mode) {
            case MODE_CONTRAST:
                setTabStyle(brightnessView, R.drawable.icon_picture_edit_adjust_gray_brightness, true);
                setTabStyle(saturationView, R.drawable.icon_picture_edit_adjust_gray_saturation, true);
                setTabStyle(contrastView, R.drawable.icon_picture_edit_adjust_contrast, false);
                seekBarContainer.setVisibility(View.VISIBLE);
                break;

            case MODE_SATURATION:
                setTabStyle(brightnessView, R.drawable.icon_picture_edit_adjust_gray_brightness, true);
                setTabStyle(saturationView, R.drawable.icon_picture_edit_adjust_saturation, false);
                setTabStyle(contrastView, R.drawable.icon_picture_edit_adjust_gray_contrast, true);
                seekBarContainer.setVisibility(View.VISIBLE);
                break;

            case MODE_BRIGHTNESS:
                setTabStyle(brightnessView, R.drawable.icon_picture_edit_adjust_brightness, false);
                setTabStyle(saturationView, R.drawable.icon_picture_edit_adjust_gray_saturation, true);
                setTabStyle(contrastView, R.drawable.icon_picture_edit_adjust_gray_contrast, true);
                seekBarContainer.setVisibility(View.VISIBLE);
                break;

            case MODE_DEFAULT:
                setTabStyle(brightnessView, R.drawable.icon_picture_edit_adjust_gray_brightness, true);
                setTabStyle(saturationView, R.drawable.icon_picture_edit_adjust_gray_saturation, true);
                setTabStyle(contrastView, R.drawable.icon_picture_edit_adjust_gray_contrast, true);
                seekBarContainer.setVisibility(View.GONE);
                // currentMode is already MODE_DEFAULT at this point, so the change event this may
                // fire renders nothing.
                seekBar.setProgress(defaultProgress);
                savedSaturation = savedContrast = savedBrightness = defaultProgress;

                // The first default switch creates the adjuster. Later ones, triggered from
                // setBitmap, reset it onto the new base image.
                if (adjuster == null) {
                    adjuster = new ImageAdjuster(currentBitmap);
                } else {
                    adjuster.reset(currentBitmap);
                }
                break;
        }
    }

    // 设置Tab样式
    @SuppressLint("ResourceAsColor")
    private void setTabStyle(TextView textView, int drawableRes, boolean isDefault) {
        // 调整drawable大小
        Drawable drawable = getActivity().getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
        // would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        // isDefault true selects the gray colour at index 0; false selects the active colour at
        // index 1.
        textView.setTextColor(isDefault ? textColors[0] : textColors[1]);
    }


    // 切换调整模式并更新UI
    private void switchMode(int targetMode) {
        // currentMode must be set before applyMode and before the caller's setProgress, so that
        // the resulting change event renders in the new mode.
        currentMode = targetMode;
        applyMode(currentMode);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_brightness) {
            switchMode(MODE_BRIGHTNESS);
            // Example: the saturation tab shows 127 and brightness is cached at 200. Tapping
            // brightness sets mode 1, then this moves the bar to 200, firing setBrightness(200)
            // and render(1). If the bar already holds the cached value, SeekBar fires no change
            // and nothing re-renders.
            seekBar.setProgress(savedBrightness); // 恢复亮度值

        } else if (viewId == R.id.tv_saturation) {
            switchMode(MODE_SATURATION);
            seekBar.setProgress(savedSaturation); // 恢复饱和度值

        } else if (viewId == R.id.tv_contrast) {
            switchMode(MODE_CONTRAST);
            seekBar.setProgress(savedContrast); // 恢复对比度值

        } else if (viewId == R.id.ib_picture_edit_bottom_save) {
            hideFragment();
            // Reports the most recent render or the loaded image. setCallback must have been
            // called first, since callback is used unchecked.
            callback.onSave(currentBitmap);

        } else if (viewId == R.id.ib_picture_edit_bottom_cancel) {
            hideFragment();
            callback.onCancel();
        }
    }


    public void setCallback(PictureEditCallback callback){
        this.callback = callback;
    }

    /**
     * Needs the view to exist, as imageView is used directly; a null bitmap is ignored. Switching
     * to default mode hides the bar, puts all three caches back to 127 and rebases the adjuster on
     * the new image.
     */
    public void setBitmap(Bitmap newBitmap){

        if(newBitmap!=null) {
            imageView.setImageBitmap(newBitmap);
            currentBitmap = newBitmap;
            switchMode(MODE_DEFAULT);
        }
    }
}
