package com.dravator.zxing;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * What opens the scan screen: an Activity, or a Fragment that is to receive the result.
 */
public interface ScanHost {

    @Nullable
    Activity getActivity();

    @Nullable
    Fragment getFragment();
}
