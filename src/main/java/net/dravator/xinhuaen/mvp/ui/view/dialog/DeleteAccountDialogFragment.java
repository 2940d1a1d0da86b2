/*
 * Shows a themed account-deletion dialog as a DialogFragment whose texts come entirely from its
 * layout; the code only recolors them for the light or dark pattern. The cancel button and the
 * close icon both only dismiss, while the delete button notifies the DeleteListener first and then
 * dismisses. onStart gives the window a transparent background, centers it and sets its width.
 * Nothing is written to the saved-instance Bundle, so a recreated instance has no listener until
 * setListener is called again.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;

public class DeleteAccountDialogFragment extends DialogFragment {

    /**
     * When null, the delete button only closes the dialog.
     */
    private DeleteListener listener;

    public interface DeleteListener {
        void onDelete();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Light pattern gives a white rounded card, and otherwise the card is #434445. The corner
        // radius is 12 converted through ScreenUtils2.dp2px, which needs the fragment attached for
        // requireContext.
        View view = inflater.inflate(R.layout.dialog_delete_account, container);
        boolean isLight = ThemeUtils.isLightPattern();
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_root);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(isLight?Color.WHITE:Color.parseColor("#434445"));
        drawable.setCornerRadius(ScreenUtils2.dp2px(requireContext(), 12));
        relativeLayout.setBackground(drawable);


        TextView titleView = view.findViewById(R.id.tv_title);
        // Title and content share one text color per theme, and neither text is set here, so both
        // come from the layout.
        titleView.setTextColor(ContextCompat.getColor(requireContext(),
                !isLight ? net.dravator.core.R.color.white_80 : net.dravator.core.R.color.percent80translucentBlack));

        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setTextColor(ContextCompat.getColor(requireContext(),
                !isLight ? net.dravator.core.R.color.white_80 : net.dravator.core.R.color.percent80translucentBlack));

        TextView cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setTextColor(ContextCompat.getColor(requireContext(),
                !isLight ? net.dravator.core.R.color.percent50translucentWhite : net.dravator.core.R.color.black_30));


        // Built in code rather than taken from a drawable resource so that the fill follows the
        // theme. The radius of 24 is converted the same way as the card's 12.
        GradientDrawable  cancelBackground = new GradientDrawable();
        cancelBackground.setColor(ContextCompat.getColor(requireContext(),
                !isLight ? net.dravator.core.R.color.percent6translucentWhite : net.dravator.core.R.color.percent6translucentBlack));
        cancelBackground.setCornerRadius(ScreenUtils2.dp2px(requireContext(), 24));
        cancelView.setBackground(cancelBackground);

        // The same method reference style wires delete and close below. Close and cancel both end
        // in dismiss only.
        cancelView.setOnClickListener(this::onCancelClick);

        View deleteView = view.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this::onDeleteClick);


        ImageView iv_close = view.findViewById(R.id.iv_close);
        // The close icon also switches its drawable by theme, so both drawables must exist.
        iv_close.setImageResource(isLight?R.drawable.ic_dialog_close:R.drawable.ic_dialog_close_dark);
        iv_close.setOnClickListener(this::onCloseClick);
        return view;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * The listener is called before dismiss, so it runs while the fragment is still attached.
     */
    private void onDeleteClick(View v) {
        if (listener != null) {
            listener.onDelete();
        }
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent so the rounded card drawn in onCreateView is what the user sees, not
                // the default square window background.
                window.setBackgroundDrawable(new ColorDrawable(0)); // 透明背景
                View decorView = window.getDecorView();
                if (decorView != null) {
                    ViewGroup.LayoutParams decorLayout = decorView.getLayoutParams();
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.gravity = Gravity.CENTER; // 设置 Dialog 居中
                    // The width uses the same formula as ConfirmDialogFragment: screen width minus
                    // the SmartUtil.dp2px(60) value.
                    attributes.width = (int) ScreenUtils2.getScreenWidth(requireContext()) - SmartUtil.dp2px(60);
                    window.setAttributes(attributes);
                }
            }
        }
    }
}
