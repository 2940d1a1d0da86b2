/*
 * Places watermark images onto a photo shown on an IMGView canvas. The photo comes from arguments,
 * and eight drawable resources are decoded into bitmaps and listed in a horizontal RecyclerView;
 * choosing one adds it to the canvas. ownsCurrentBitmap records whether the fragment loaded the
 * photo itself, and setBitmap recycles the previous photo only in that case. Save reports the
 * canvas result and cancel reports cancellation, both after hiding. onDestroy recycles the current
 * photo and every decoded watermark.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.adapter.WatermarkAdapter;
import com.lantavel.picture_edit.view.IMGView;

import java.util.ArrayList;
import java.util.List;

import listener.PictureEditCallback;
import util.BitmapLoader;

public class WatermarkFragment extends Fragment implements View.OnClickListener, WatermarkAdapter.WatermarkListener {
    private LinearLayout                      bottomContainer;
    private IMGView                            canvas;
    private ImageButton                       saveButton;
    private ImageButton                       cancelButton;
    private TextView                          titleView;
    private Bitmap                            currentBitmap;
    /**
     * True only right after loadImageFromArguments loads a bitmap. Any setBitmap clears it, since
     * that bitmap came from the caller.
     */
    private boolean                           ownsCurrentBitmap;
    private RecyclerView                      recyclerView;
    /**
     * Decoded in setupWatermarkList and shared with the adapter; recycled and set to null in
     * onDestroy.
     */
    private List<Bitmap>                      watermarks;
    private WatermarkAdapter                  adapter;
    private PictureEditCallback               callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_image, container, false);
        bottomContainer = rootView.findViewById(R.id.bottom_container_save_cancel_ll);
        canvas = rootView.findViewById(R.id.image_canvas);
        saveButton = rootView.findViewById(R.id.ib_picture_edit_bottom_save);
        cancelButton = rootView.findViewById(R.id.ib_picture_edit_bottom_cancel);
        titleView = rootView.findViewById(R.id.tv_title);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // 设置标题
        titleView.setText(R.string.watermark_name);
        // 初始化点击事件
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // 加载图片
        loadImageFromArguments();
        // 初始化水印资源
        setupWatermarkList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // 回收主位图
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        // 回收水印位图列表
        if (watermarks != null) {
            for (Bitmap watermark : watermarks) {
                if (watermark != null && !watermark.isRecycled()) {
                    watermark.recycle();
                }
            }
            watermarks = null;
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
        // Needs an arguments bundle and an already assigned canvas, both used unchecked.
        Uri imageUri = getArguments().getParcelable("EXTRA_PIC_EDIT_IMAGE_URI");
        if (imageUri != null) {
            Bitmap bitmap = BitmapLoader.load(getContext(), imageUri);
            if(bitmap!=null){
                currentBitmap = bitmap;
                ownsCurrentBitmap = true;
                canvas.setImageBitmap(bitmap);
            }
        }
    }

    // 初始化水印列表
    private void setupWatermarkList() {
        // 设置横向滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 加载水印资源
        watermarks = new ArrayList<>();
        // Array order fixes adapter positions: position 0 is watermark_4, position 1 is
        // watermark_8, and so on.
        int[] resIds = {
                R.drawable.icon_picture_edit_watermark_4, R.drawable.icon_picture_edit_watermark_8,
                R.drawable.icon_picture_edit_watermark_1, R.drawable.icon_picture_edit_watermark_5,
                R.drawable.icon_picture_edit_watermark_6, R.drawable.icon_picture_edit_watermark_2,
                R.drawable.icon_picture_edit_watermark_7, R.drawable.icon_picture_edit_watermark_3
        };
        for (int resId : resIds) {
            // decodeResource returns null for a resource it cannot decode, which is why onDestroy
            // skips null entries.
            watermarks.add(BitmapFactory.decodeResource(getResources(), resId));
        }
        // 初始化适配器
        adapter = new WatermarkAdapter(getActivity(), watermarks);
        adapter.setWatermarkListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(PictureEditCallback callback){
        this.callback = callback;
    }

    public void setBitmap(Bitmap newBitmap){

        if(newBitmap!=null) {
            Bitmap oldBitmap = currentBitmap;
            boolean ownedOld = ownsCurrentBitmap;
            currentBitmap = newBitmap;
            ownsCurrentBitmap = false;
            canvas.setImageBitmap(newBitmap);
            // The old bitmap is recycled only after the canvas has the new image. Example: the
            // loaded photo A is owned; setBitmap(B) recycles A and marks B as not owned. A later
            // setBitmap(C) keeps B, and setBitmap with the same bitmap recycles nothing.
            if (ownedOld && oldBitmap != null && oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            Bitmap resultBitmap = canvas.getResultBitmap();
            hideFragment();
            // setCallback must have been called first, since callback is used unchecked.
            callback.onSave(resultBitmap);
        } else if (v == cancelButton) {
            hideFragment();
            callback.onCancel();
        }
    }

    @Override
    public void onWatermarkSelected(int position, Bitmap watermark) {
        canvas.addWatermark(watermark);
    }

}
