/*
 * Passes this activity's onCreate to the igexin GTServiceManager after the platform's own setup,
 * and does nothing else.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.igexin.sdk.GTServiceManager;

/**
 * @ClassName: GePushActivity
 * @Description: 个推
 */

public class GePushActivity extends Activity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GTServiceManager.getInstance().onActivityCreate(this);
	}
}
