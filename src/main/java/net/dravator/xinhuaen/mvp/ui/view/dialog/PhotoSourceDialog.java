/*
 * Presents a bottom-anchored sheet with album, camera and cancel rows and forwards the tapped row
 * to an OnItemClickListener2 as a type code. Construction configures the window (gravity,
 * animation, full width, no decor padding), sets the layout directly on the window, looks up the
 * views and applies dark-theme styling before wiring the clicks. onClick never dismisses the
 * dialog, not even on cancel; closing is left to the listener.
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

public class PhotoSourceDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes sent to onItemClick. Cancel is reported to the listener like the other two rows rather
     * than handled here.
     */
    public final static int TYPE_ALBUM = 0;
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_CANCEL = 2;
    private OnItemClickListener2 listener;
    private TextView albumText;
    private TextView cameraText;
    private TextView cancelText;
    private TextView titleText;
    private LinearLayout rootLayout;
    private LinearLayout topLayout;
    private Context context;

    public PhotoSourceDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    public PhotoSourceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initWindow();
    }

    /**
     * Runs from the constructor, so views are fetched with window.findViewById after
     * window.setContentView. applyTheme needs topLayout, titleText and cancelText to be looked up
     * first.
     */
    private void initWindow() {
        Window window = getWindow();
        // 设置布局显示在底部
        window.setGravity(Gravity.BOTTOM);
        // 设置动画（属性动画与补间动画都可）
        window.setWindowAnimations(net.dravator.core.R.style.dialog_anim);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 自定义宽高
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.save_wap_image_diglog);

        albumText = window.findViewById(R.id.tv_photoFormAlbum);
        cameraText = window.findViewById(R.id.tv_photoFormCamear);
        cancelText = window.findViewById(R.id.tv_cancle);
        rootLayout = window.findViewById(R.id.ll_root);
        topLayout = window.findViewById(R.id.ll_top);

        titleText = window.findViewById(R.id.textView);

        applyTheme();

        albumText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Only dark mode changes anything; light mode keeps the layout's own backgrounds and colors.
     */
    private void applyTheme() {
        if(!ThemeUtils.isLightPattern()){
            topLayout.setBackgroundResource(R.drawable.cancle_item_dialog_shape_dark);
            titleText.setTextColor(0xA6FFFFFF);
            cancelText.setBackgroundResource(R.drawable.cancle_item_dialog_shape_dark);
        }
    }

    public OnItemClickListener2 getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after a previous one are dropped, for all three rows.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        // With a null listener every tap does nothing.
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

    public interface OnItemClickListener2 {

        void onItemClick(int type);

    }
}
