/*
 * Notification taps land on this activity, which forwards the payload to MainActivity and finishes
 * at once without showing any UI of its own.
 */
package net.dravator.xinhuaen.mvp.ui.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;

/**
 * 推送通知点击后将数据转交给主页
 */
public class PushSkipActivity extends AppCompatActivity {


    private void jumpToMain() {
        VideoAutoPlayState.reset();
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        String json = getIntent().getStringExtra("json");
        // A "json" extra takes priority; the push payload is forwarded only when it is absent.
        if (!TextUtils.isEmpty(json)) {
            bundle.putString("json", json);

        } else {
            String pushData = getIntent().getStringExtra(PushService.EXTRA_PUSH_DATA);
            // MainActivity reads the payload under the push item key.
            bundle.putString(PushService.EXTRA_PUSH_ITEM, pushData);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        //关闭当前activity
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarding runs on every create, and no layout is ever set.
        jumpToMain();

    }
}
