/*
 * Bottom sheet offering album, camera and cancel choices for the user's avatar, reporting the
 * tapped row to a HeadItemClickListener as a type code. When a window is present, the constructor
 * configures it, sets the layout on it, looks up the rows and divider lines, applies dark-theme
 * colors and then wires the clicks. onClick does not dismiss the dialog; the listener decides what
 * follows.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.xinhuaen.R;
import net.dravator.core.utils.ThemeUtils;

/**
 * description: 我的头像对话框
 */

public class UserHeadDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes passed to onItemClick; cancel is reported like the other rows.
     */
    public final static int TYPE_ALBUM = 0;
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_CANCEL = 2;
    private HeadItemClickListener listener;
    private TextView albumText;
    private TextView cameraText;
    private TextView cancelText;
    private TextView titleText;
    private LinearLayout topLayout;
    private View topLine;
    private View bottomLine;


    public UserHeadDialog(@NonNull Context context) {
        super(context);
        initWindow();
    }

    public UserHeadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        // Without a window nothing is set up: the fields stay null and the rows get no listeners.
        if (window != null) {
            // 设置布局显示在底部
            window.setGravity(Gravity.BOTTOM);
            // 设置动画（属性动画与补间动画都可）
            window.setWindowAnimations(net.dravator.core.R.style.dialog_anim);
            // Zero decor padding lets the full-width sheet reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 自定义宽高
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setContentView(R.layout.user_head_bottom_diglog);

            albumText = window.findViewById(R.id.tv_photoFormAlbum);
            albumText = window.findViewById(R.id.tv_photoFormAlbum);
            cameraText = window.findViewById(R.id.tv_photoFormCamear);
            cancelText = window.findViewById(R.id.tv_cancle);
            topLayout = window.findViewById(R.id.ll_top);
            titleText = window.findViewById(R.id.textView);

            // The two divider lines are only recolored in dark mode.
            topLine  = window.findViewById(R.id.v_top_line);
            bottomLine = window.findViewById(R.id.v_bottom_line);

            // Must run after all lookups, since it uses topLayout, titleText, both lines and
            // cancelText.
            applyTheme();

            albumText.setOnClickListener(this);
            cameraText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
        }

    }

    /**
     * Light mode leaves the layout's styling untouched.
     */
    private void applyTheme() {
        if(!ThemeUtils.isLightPattern()){
            topLayout.setBackgroundResource(R.drawable.dialog_photo_bg_dark);
            titleText.setTextColor(0xA6FFFFFF);
            bottomLine.setBackgroundColor(0x1AFFFFFF);
            topLine.setBackgroundColor(0x1AFFFFFF);
            cancelText.setBackgroundResource(R.drawable.cancle_item_dialog_shape_dark);
        }
    }

    public HeadItemClickListener getListener() {
        return listener;
    }

    public void setListener(HeadItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are ignored before any dispatch.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Unknown ids and a null listener both fall through silently.
        if(id == R.id.tv_photoFormAlbum){
            if(listener != null){
                listener.onItemClick(TYPE_ALBUM);
            }
        }else if(id == R.id.tv_photoFormCamear){
            if(listener != null){
                listener.onItemClick(TYPE_CAMERA);
            }
        }else if( id == R.id.tv_cancle ){
            if(listener != null){
                listener.onItemClick(TYPE_CANCEL);
            }
        }
    }

    public interface HeadItemClickListener {

        void onItemClick(int type);

    }
}
