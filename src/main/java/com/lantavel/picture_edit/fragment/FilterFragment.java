/*
 * Builds one button per name in R.array.picture_edit_filters, each tied to the FILTERS entry at
 * the same index, and previews the chosen colour matrix on the loaded picture. Each filter starts
 * again from sourceBitmap, so choices never stack. Save passes currentBitmap, which is the source
 * itself when the first entry is chosen, and cancel passes nothing.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantavel.picture_edit.R;

import listener.PictureEditCallback;
import util.BitmapLoader;

/**
 * Colour filters (the names of R.array.picture_edit_filters, in the order of FILTERS; the first is the
 * picture as it is). The fragment is kept and shown again, with the new picture given through setBitmap.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Each non-null row holds the 20 values of a 4x5 ColorMatrix, row by row. A name beyond the
     * length of this table makes FILTERS[i] throw, so the string array may not be longer.
     */
    private static final float[][] FILTERS = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};
    private ImageView imageView;
    private View saveButton;
    private Bitmap sourceBitmap;
    private Bitmap currentBitmap;
    private PictureEditCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        imageView = rootView.findViewById(R.id.iv_pic);
        saveButton = rootView.findViewById(R.id.ib_picture_edit_bottom_save);
        saveButton.setOnClickListener(this);
        rootView.findViewById(R.id.ib_picture_edit_bottom_cancel).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.filter_name);
        ViewGroup filters = rootView.findViewById(R.id.ll_filters);
        String[] names = getResources().getStringArray(R.array.picture_edit_filters);
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.item_picture_edit_filter, filters, false);
            item.setText(names[i]);
            // Copied into a final local so the lambda keeps this index's matrix.
            final float[] filter = FILTERS[i];
            item.setOnClickListener(v -> applyFilter(filter));
            filters.addView(item);
        }
        Uri imageUri = getArguments().getParcelable("EXTRA_PIC_EDIT_IMAGE_URI");
        if (imageUri != null) {
            // setBitmap needs imageView, so it runs only after the views above are found.
            setBitmap(BitmapLoader.load(getContext(), imageUri));
        }
        return rootView;
    }

    private void applyFilter(float[] filter) {
        // Taps before a picture is loaded do nothing.
        if (sourceBitmap == null) return;
        currentBitmap = sourceBitmap;
        if (filter != null) {
            // A new bitmap of the source's size is drawn through the colour filter; the source
            // itself is never changed.
            currentBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
            new Canvas(currentBitmap).drawBitmap(sourceBitmap, 0, 0, paint);
        }
        imageView.setImageBitmap(currentBitmap);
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

    public void setBitmap(Bitmap newBitmap) {
        // A null bitmap leaves the current picture in place. Otherwise the new one becomes both
        // the base for filters and the unfiltered result.
        if (newBitmap != null) {
            sourceBitmap = currentBitmap = newBitmap;
            imageView.setImageBitmap(newBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides first, then calls back; setCallback must have run before a click.
        getParentFragmentManager().beginTransaction().hide(this).commit();
        if (v == saveButton) {
            callback.onSave(currentBitmap);
        } else {
            callback.onCancel();
        }
    }
}
