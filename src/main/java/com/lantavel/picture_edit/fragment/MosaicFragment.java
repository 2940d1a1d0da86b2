package com.lantavel.picture_edit.fragment;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.core.EditMode;

/** Pixelating parts of the picture with the finger. */
public class MosaicFragment extends DoodleFragment {
    @Override
    protected EditMode mode() {
        return EditMode.MOSAIC;
    }

    @Override
    protected int title() {
        return R.string.mosaic_name;
    }
}
