/*
 * Crops one image on an IMGView canvas. Arguments supply a free-style flag and a fixed ratio, and
 * a nonzero ratio hides the ratio picker. 500 ms after creation the canvas gets that ratio (only
 * 1, 9/16 or 3/4), the flag and clip mode, while save stays disabled until 1000 ms. Reduce and
 * rotate choose their canvas call by whether the argument ratio is 0, and the ratio button opens a
 * bottom dialog of three presets applied straight to the canvas. Save applies the crop and reports
 * the canvas result, cancel reports cancellation, and both hide the fragment.
 */
package com.lantavel.picture_edit.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.core.EditMode;
import com.lantavel.picture_edit.view.IMGView;

import listener.PictureEditCallback;
import util.BitmapLoader;

/**
 * 图片剪切 <br/>
 */
public class CropFragment  extends Fragment implements View.OnClickListener {
    public static final String      USE_RATIO_16_9_KEY  = "useRation16_9";
    /**
     * Float argument; when it is absent, getFloat returns 0, which means no fixed ratio.
     */
    public static final String      USE_RATIO_KEY  = "USE_RATION";
    public static final String      FREE_STYLE_CROP_KEY = "freeStyleCropEnabled";
    private IMGView canvas;
    private ImageButton saveButton;
    private ImageButton cancelButton;
    private TextView titleView;
    private TextView reduceView;
    private ImageView rotateView;
    private ImageView ratioView;
    private Bitmap currentBitmap;
    private boolean                         freeStyleCropEnabled        = true;
    /**
     * Only the argument sets this field. Dialog choices go to the canvas alone, so reduce and
     * rotate keep branching on the argument value.
     */
    private float ratio = 0;
    private PictureEditCallback         callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        freeStyleCropEnabled = getArguments().getBoolean(FREE_STYLE_CROP_KEY, true);
        ratio = getArguments().getFloat(USE_RATIO_KEY);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_crop, container, false);
        canvas = rootView.findViewById(R.id.image_canvas);
        saveButton = rootView.findViewById(R.id.ib_picture_edit_bottom_save);
        cancelButton = rootView.findViewById(R.id.ib_picture_edit_bottom_cancel);
        titleView = rootView.findViewById(R.id.tv_title);
        reduceView =  rootView.findViewById(R.id.ib_picture_crop_bottom_reduce);
        rotateView =rootView.findViewById(R.id.ib_picture_crop_bottom_rotate);
        ratioView =rootView.findViewById(R.id.ib_picture_crop_bottom_ratio);
        titleView.setText(R.string.crop_name);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        rotateView.setOnClickListener(this);
        ratioView.setOnClickListener(this);
        // Re-enabled by the 1000 ms task below, which runs after the 500 ms canvas setup.
        saveButton.setEnabled(false);
        loadImageFromArguments();

        if(ratio!=0){
            ratioView.setVisibility(View.GONE);
        }
        // onDestroy sets canvas to null, and this delayed task can run after that, hence the
        // check.
        canvas.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canvas == null) {
                    return;
                }
                // Exact float comparison, so a caller must pass 1f, 9f/16f or 3f/4f computed the
                // same way. Any other nonzero value, e.g. 0.5f, still hides the ratio button but
                // sets no canvas ratio.
                if(ratio==1||ratio==9f/16f||ratio==3f/4f){
                    canvas.setRatio(ratio);
                }
                canvas.setFreeStyleCropEnabled(freeStyleCropEnabled);
                canvas.setMode(EditMode.CLIP);
            }
        }, 500);
        saveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveButton.setEnabled(true);
            }
        }, 1000);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // 回收位图
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        // 清空视图引用
        canvas = null;
        super.onDestroy();
    }

    // 隐藏当前Fragment
    private void hideFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        ft.commit();
    }

    // 从参数中加载图片
    private void loadImageFromArguments() {
        // Relies on canvas being assigned earlier in onCreateView and on an arguments bundle being
        // present.
        Uri imageUri = getArguments().getParcelable("EXTRA_PIC_EDIT_IMAGE_URI");
        if (imageUri != null) {
            Bitmap bitmap = BitmapLoader.load(getContext(), imageUri);
            if(bitmap!=null){
                currentBitmap = bitmap;
                canvas.setImageBitmap(bitmap);
            }
        }
    }


    public void setCallback(PictureEditCallback callback){
        this.callback = callback;
    }

    /**
     * Affects only the live canvas. It is ignored before the view exists or after onDestroy, and
     * it does not change the field read at creation.
     */
    public void setFreeStyleCropEnabled(boolean freeStyleCropEnabled) {
        if (canvas != null) {
            canvas.setFreeStyleCropEnabled(freeStyleCropEnabled);
        }
    }

    /**
     * Replaces the canvas image; requires the view to be created and ignores null.
     */
    public void setBitmap(Bitmap newBitmap){

        if(newBitmap!=null) {
            currentBitmap = newBitmap;
            canvas.setImageBitmap(newBitmap);
        }
    }

    @Override
    public void onClick(View v) {

        // Identity comparison against the fields, so only these exact views are handled.
        if (v == saveButton) {
            // The crop is applied before the result is read, so the reported bitmap reflects it.
            // setCallback must have been called, since callback is used unchecked.
            canvas.applyCrop();
            Bitmap resultBitmap = canvas.getResultBitmap();
            hideFragment();
            callback.onSave(resultBitmap);

        } else if (v == cancelButton) {
            hideFragment();
            callback.onCancel();

        } else if (v == reduceView) {
            if (ratio == 0) {
                canvas.shrinkFreeCrop();
            } else {
                canvas.shrinkRatioCrop();
            }

        } else if (v == rotateView) {
            // Free crop rotates clockwise; a fixed argument ratio rotates counter-clockwise.
            if (ratio == 0) {
                canvas.rotateClockwise();
            } else {
                canvas.rotateCounterClockwise();
            }
        } else if (v == ratioView) {
            showRatioDialog();
        }
    }

    private void showRatioDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog, null);
        dialog.setContentView(content);
        content.findViewById(R.id.ratio_1_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canvas.setRatio(1f);
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.ratio_4_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 4:3 and 16:9 buttons pass 3/4 and 9/16, the same values the startup check
                // accepts.
                canvas.setRatio(3f/4f);
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.ratio_16_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canvas.setRatio(9f/16f);
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.ratio_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Read after setContentView, which attaches the view with its params. The content is then
        // widened to the screen width and the window placed at the bottom.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        content.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

}
