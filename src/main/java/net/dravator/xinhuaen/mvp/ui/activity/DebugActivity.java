/*
 * Shows a debug page with the stored push client id in an editable field and the app's Umeng
 * channel. The title bar's back image finishes the activity.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.xinhuaen.R;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        findViewById(R.id.img_base_barLeft).setOnClickListener(this::onBackClick);
        TextView tvTitle = findViewById(R.id.tv_base_barTitle);
        tvTitle.setText(R.string.title_debug);
        EditText clientid = findViewById(R.id.clientid);
        // The field is filled once at creation; edits in it are not written back anywhere.
        clientid.setText(getClientId());
        TextView tvChannel = findViewById(R.id.tv_channel);
        // The channel is read from the application context and shown after the fixed "appChannel:
        // " prefix.
        tvChannel.setText("appChannel: " + ChannelUtils2.getUmengChannel(AppContext.getApplication()));
    }

    private String getClientId() {
        // Reads the value saved under the "gettui_client_id" preference key.
        return SharedPrefUtils.getString(getApplicationContext(), "gettui_client_id");
    }

    private void onBackClick(View view) {
        finish();
    }
}
