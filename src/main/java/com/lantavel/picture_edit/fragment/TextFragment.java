/*
 * Adds text to an image on an IMGView canvas. The image is loaded from arguments and a
 * TextEditDialog is shown at once. The dialog hands a chosen TextItem back through
 * onTextItemSelected, which asks the canvas to edit it with this fragment as EditRequestListener;
 * when the canvas calls onEditRequested, the same dialog reopens. Save reports the canvas result
 * bitmap, cancel reports cancellation, and both hide the fragment.
 */
package com.lantavel.picture_edit.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.core.TextItem;
import com.lantavel.picture_edit.view.IMGView;
import com.lantavel.picture_edit.view.TextEditDialog;

import listener.EditRequestListener;
import listener.PictureEditCallback;
import util.BitmapLoader;

public class TextFragment extends Fragment implements View.OnClickListener, TextEditDialog.TextDialogListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, EditRequestListener {
    private LinearLayout                bottomContainer;
    private IMGView                     canvas;
    private ImageButton                 saveButton;
    private ImageButton                 cancelButton;
    private TextView                    titleView;
    private Bitmap                      currentBitmap;
    /**
     * Created on first show and reused afterwards, so its listeners are registered only once.
     */
    private TextEditDialog              textDialog;
    private PictureEditCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_text, container, false);
        bottomContainer = rootView.findViewById(R.id.bottom_container_save_cancel_ll);
        canvas = rootView.findViewById(R.id.image_canvas);
        saveButton = rootView.findViewById(R.id.ib_picture_edit_bottom_save);
        cancelButton = rootView.findViewById(R.id.ib_picture_edit_bottom_cancel);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.text_name); // 设置标题
        // 初始化按钮事件
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // 加载图片并显示文本编辑对话框
        loadImageFromArguments();
        // Shown while the view is still being created, after the image has been placed on the
        // canvas.
        showTextDialog();
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Dismissed and dropped so no dialog stays on screen once the fragment is destroyed.
        if (textDialog != null) {
            textDialog.dismiss();
            textDialog = null;
        }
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
        // Needs an arguments bundle and an already assigned canvas, both used unchecked.
        Uri imageUri = getArguments().getParcelable("EXTRA_PIC_EDIT_IMAGE_URI");
        if (imageUri != null) {
            Bitmap bitmap = BitmapLoader.load(getContext(), imageUri);
            if(bitmap!=null){
                currentBitmap = bitmap;
                canvas.setImageBitmap(bitmap);
            }
        }
    }

    // 显示文本编辑对话框
    private void showTextDialog() {
        if (textDialog == null) {
            textDialog = new TextEditDialog(getContext(), this);
            textDialog.setOnShowListener(this);
            textDialog.setOnDismissListener(this);
        }
        textDialog.show();
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public void setCallback(PictureEditCallback callback){
        this.callback = callback;
    }

    /**
     * Requires the view to exist; null is ignored.
     */
    public void setBitmap(Bitmap newBitmap){

        if(newBitmap!=null) {
            currentBitmap = newBitmap;
            canvas.setImageBitmap(newBitmap);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // The result is read before hiding. setCallback must have been called, as callback is
            // used unchecked.
            Bitmap resultBitmap = canvas.getResultBitmap();
            hideFragment();
            callback.onSave(resultBitmap);

        } else if (v == cancelButton) {
            hideFragment();
            callback.onCancel();
        }
    }

    @Override
    public void onEditRequested() {
        // Reopens the reused dialog instead of creating another.
        showTextDialog();
    }

    @Override
    public void onTextItemSelected(TextItem textItem) {
        // Passing this lets the canvas call back onEditRequested to reopen the dialog.
        canvas.editTextItem(textItem, this);
    }

}
