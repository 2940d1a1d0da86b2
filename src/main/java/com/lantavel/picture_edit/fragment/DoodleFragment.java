/*
 * Loads the picture named by the EXTRA_PIC_EDIT_IMAGE_URI argument into the editing canvas in the
 * mode that mode() returns. On save or cancel it hides itself, then passes the canvas result or a
 * cancel to the callback. Subclasses change only mode() and title(), as MosaicFragment does, and
 * reuse the rest.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.core.EditMode;
import com.lantavel.picture_edit.view.IMGView;

import listener.PictureEditCallback;
import util.BitmapLoader;

/**
 * Painting on the picture with the finger; save hands back the painted picture.
 */
public class DoodleFragment extends Fragment implements View.OnClickListener {
    private IMGView canvas;
    private View saveButton;
    private View cancelButton;
    private Bitmap currentBitmap;
    private PictureEditCallback callback;

    /**
     * Hook read once in onCreateView to set the canvas mode.
     */
    protected EditMode mode() {
        return EditMode.DOODLE;
    }

    protected int title() {
        return R.string.doodle_name;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_text, container, false);
        canvas = rootView.findViewById(R.id.image_canvas);
        saveButton = rootView.findViewById(R.id.ib_picture_edit_bottom_save);
        cancelButton = rootView.findViewById(R.id.ib_picture_edit_bottom_cancel);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title());
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Arguments must be set before the view is created; a missing or unloadable picture leaves
        // the canvas empty, so save then passes null.
        Uri imageUri = getArguments().getParcelable("EXTRA_PIC_EDIT_IMAGE_URI");
        if (imageUri != null) {
            currentBitmap = BitmapLoader.load(getContext(), imageUri);
            if (currentBitmap != null) {
                canvas.setImageBitmap(currentBitmap);
            }
        }
        canvas.setMode(mode());
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        super.onDestroy();
    }

    public void setCallback(PictureEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The result is built before the hide transaction, while the canvas still holds the
        // picture. setCallback must have been called, since both branches use the callback.
        Bitmap resultBitmap = v == saveButton ? canvas.getResultBitmap() : null;
        getParentFragmentManager().beginTransaction().hide(this).commit();
        if (v == saveButton) {
            callback.onSave(resultBitmap);
        } else {
            callback.onCancel();
        }
    }
}
