/*
 * Runs a bottom-anchored comment input dialog with a text field, an optional "@nick : " reply
 * prefix, one optional attached image and a send button. Picking an image goes from the source
 * chooser through a permission check to the picker activity, with this dialog dismissed. The host
 * forwards onActivityResult, the image is copied to a local file if needed and previewed, and the
 * dialog is shown again after a delay. Sending uploads the image first when one is attached and
 * then hands the uploaded id and resourceData to the CommentSubmitListener; otherwise it passes 0
 * and null. A TextWatcher keeps the prefix coloured and undeletable and caps the length. Picking
 * requires the context to be an Activity.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.luck.picture.lib.PictureSelector;
import com.dravator.luck.picture.lib.config.PictureConfig;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.entity.LocalMedia;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api2.NewsService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ReviewHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.UploadFileResult;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.MultipartRequestFactory;
import net.dravator.xinhuaen.app.utils.PermissionUtils;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.view.dialog.UserHeadDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.LoadingPopup;

import okhttp3.RequestBody;

/**
 * Holds two separate reply mechanisms: setReplyUser fills replyPrefix, which the text watcher,
 * getContentWithoutPrefix and scheduleInputReset read, while replyTo fills replyBuffer and
 * replyId, which getContent and getReplyId read.
 */
public class CommentDialog extends AppCompatDialog {

    /**
     * Values passed to pickImageFromSource; any value other than SOURCE_GALLERY ends up opening
     * the camera in pickSource.
     */
    private static final int SOURCE_GALLERY = 0;
    private static final int SOURCE_CAMERA = 1;

    /**
     * Joins the nickname to the body in setReplyUser, and its index marks where the coloured key
     * span ends in the text watcher.
     */
    private static final String SEPARATOR = " : ";

    private final Context context;

    private TextView sendButton;
    private FixedEditText editText;
    private ConstraintLayout rootLayout;
    private ImageView imageView;
    private ImageView deleteView;
    private ImageView addPictureView;

    /**
     * Default cap enforced only by the text watcher; setMaxLength also installs a LengthFilter
     * with the new value.
     */
    private int maxLength = 600;
    private String replyPrefix;
    /**
     * Replaced with a new span on every text change, so it always refers to the most recently
     * applied colouring.
     */
    private ForegroundColorSpan keySpan;
    private final ForegroundColorSpan replyColorSpan;
    private final StringBuffer replyBuffer = new StringBuffer();
    /**
     * Id of the comment being replied to, set only by replyTo; it stays 0 until then.
     */
    private long replyId = 0;

    /**
     * Read only by scheduleInputReset; when false the input is not cleared after a submit.
     */
    private boolean sendEnabled = true;

    /**
     * Non-null only after an image passed the checks in showSelectedImage; its url is a local file
     * path, and a non-empty url makes send upload before submitting.
     */
    private CommentResourceData resourceData;

    /**
     * Created lazily on the first add-picture click and reused afterwards.
     */
    private UserHeadDialog sourceDialog;

    private CommentSubmitListener submitListener;

    private LoadingPopup loadingDialog;

    private boolean addPictureVisible = true;

    /**
     * Theme is read once at construction, so colours set from this field do not follow a theme
     * change while the dialog lives.
     */
    private final boolean dayMode = ThemeUtils.isLightPattern();

    public interface CommentSubmitListener {
        /**
         * Receives the uploaded file id and the image data when an image was attached, or 0 and
         * null for a text-only comment.
         */
        void onCommentSubmit(long replyId, CommentResourceData image);
    }

    public CommentDialog(Context context) {
        super(context, R.style.SelectDateDialog);
        this.context = context;
        // One span instance is reused by every replyTo call.
        replyColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, net.dravator.core.R.color.comment_name));

        // initView must run first because bindListeners attaches listeners to the view fields that
        // initView assigns.
        initView();
        bindListeners();
    }

    /**
     * Wires the click handlers, then a watcher that restyles the send button, colours the text,
     * protects the reply prefix and trims overlong input after every edit.
     */
    private void bindListeners() {
        imageView.setOnClickListener(this::onImageClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        addPictureView.setOnClickListener(this::onAddPictureClick);
        sendButton.setOnClickListener(this::onSendClick);
        editText.setOnClickListener(this::onEditTextClick);

        // Only afterTextChanged does work, because it can modify the Editable directly and re-set
        // the text through setTextForSpan.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local is read again on every change and drives the body colour, while the
                // faded send-button text colour uses the dayMode field captured at construction.
                final boolean isDayMode = ThemeUtils.isLightPattern();
                String keyValue = editText.getFixText();

                // The send button looks disabled (the 30% blue variant) when the field is empty or
                // holds only the fixed text, for example exactly "@Ann : "; any extra character
                // switches it to the solid colour.
                if (TextUtils.isEmpty(s.toString()) || (!TextUtils.isEmpty(keyValue) && TextUtils.equals(keyValue, s.toString()))) {
                    final GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(ScreenUtils2.dpToPx(context, 2.0f));
                    gradientDrawable.setColor(ContextCompat.getColor(context, net.dravator.core.R.color.color_1D6BD3_p30));
                    sendButton.setBackground(gradientDrawable);

                    sendButton.setTextColor(ContextCompat.getColor(context, dayMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.color_8f8f8f));
                } else {
                    final GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(ScreenUtils2.dpToPx(context, 2.0f));
                    gradientDrawable.setColor(ContextCompat.getColor(context, net.dravator.core.R.color.color_1D6BD3));
                    sendButton.setBackground(gradientDrawable);

                    sendButton.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.white));
                }

                // Colour the "@name :" part of a reply; otherwise colour the whole text
                if (!TextUtils.isEmpty(replyPrefix) && s.toString().startsWith("@") && s.toString().contains(replyPrefix)) {
                    // Example: with replyPrefix "@Ann : " and text "@Ann : hi", indexOf(SEPARATOR)
                    // is 4, so the span covers indices 0 to 5, that is "@Ann :", and "hi" keeps
                    // the default colour.
                    keySpan = new ForegroundColorSpan(ContextCompat.getColor(context, net.dravator.core.R.color.comment_key));
                    s.setSpan(keySpan, 0, s.toString().indexOf(SEPARATOR) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    int color = ContextCompat.getColor(context, isDayMode ? net.dravator.core.R.color.black_33 : net.dravator.core.R.color.white_65);
                    keySpan = new ForegroundColorSpan(color);
                    s.setSpan(keySpan, 0, s.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // The reply prefix must not be deleted
                if (!TextUtils.isEmpty(replyPrefix) && s.toString().length() < replyPrefix.length()) {
                    // Example: a prefix "@Ann : " has length 7; backspacing to "@Ann :" (length 6)
                    // re-sets the full prefix and puts the cursor after it.
                    setTextForSpan(replyPrefix, replyPrefix.length());
                }
                // Keeps the first maxLength characters. With the default 600, pasting 650
                // characters leaves 600, with the cursor at position 600.
                if (s.length() > maxLength) {
                    CharSequence  substring = s.subSequence(0, maxLength);
                    setTextForSpan(substring, maxLength);
                }
            }

            // Replaces the whole field content and moves the cursor to the given position,
            // colouring the prefix part again when the new text contains it.
            private void setTextForSpan(CharSequence s, int length) {
                // Detaching first stops setText from calling afterTextChanged again recursively,
                // and the listener is re-added once the text and selection are in place.
                editText.removeTextChangedListener(this);

                if (!TextUtils.isEmpty(replyPrefix) && s.toString().contains(replyPrefix)) {
                    SpannableString keyString = new SpannableString(s);
                    keyString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, net.dravator.core.R.color.comment_key)), 0, s.toString().indexOf(SEPARATOR) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    editText.setText(keyString);
                } else {
                    editText.setText(s);
                }
                // The selection is set on the Editable that setText produced, so length must not
                // exceed the new text's length.
                Selection.setSelection(editText.getText(), length);

                editText.addTextChangedListener(this);
            }
        });
    }

    /**
     * Inflates the layout into the dialog window, looks up the views and applies day or night
     * colours; the send button starts in its faded state because the field starts empty.
     */
    private void initView() {
        final Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_comment_view);
        }

        rootLayout = findViewById(R.id.cl_root);
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(dayMode ? R.drawable.comment_bottom_view_bg : R.drawable.comment_bottom_view_bg_dark);
        }
        imageView = findViewById(R.id.iv_image);
        deleteView = findViewById(R.id.iv_delete);
        addPictureView = findViewById(R.id.iv_add_picture);
        sendButton = findViewById(R.id.tv_comment_send);
        editText = findViewById(R.id.et_comment_bottom);

        // Called on every dialog construction, before the window is configured.
        ReviewHelper.requestReview();

        configureWindow();

        editText.setTextColor(ContextCompat.getColor(context, dayMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_e9e9e9));
        editText.setHintTextColor(ContextCompat.getColor(context, dayMode ? net.dravator.core.R.color.percent12translucentBlack : net.dravator.core.R.color.color_555555));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ScreenUtils2.dpToPx(context, 2.0f));
        gradientDrawable.setColor(ContextCompat.getColor(context, dayMode ? net.dravator.core.R.color.item_setting_bg : net.dravator.core.R.color.color_262626));
        editText.setBackground(gradientDrawable);

        GradientDrawable sendBackground = new GradientDrawable();
        sendBackground.setCornerRadius(ScreenUtils2.dpToPx(context, 2.0f));
        sendBackground.setColor(ContextCompat.getColor(context, net.dravator.core.R.color.color_1D6BD3_p30));
        sendButton.setBackground(sendBackground);
        sendButton.setTextColor(ContextCompat.getColor(context, dayMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.color_8f8f8f));

        deleteView.setImageResource(dayMode ? R.drawable.ic_picture_delete : R.drawable.ic_picture_delete_dark);
        addPictureView.setImageResource(dayMode ? R.drawable.ic_add_picture : R.drawable.ic_add_picture_dark);
        // Applies the addPictureVisible flag once the icon view exists.
        updateAddPictureVisibility();
    }

    /**
     * Makes the dialog a full-width strip pinned to the bottom with no dimming behind it, which
     * can be closed by back or by touching outside.
     */
    private void configureWindow() {
        final Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Opens the attached image full screen and dismisses this dialog; onActivityResult re-shows it
     * when the preview request code comes back.
     */
    private void onImageClick(View v) {
        //图片预览点击
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Nothing happens without an attached image, so a click on the empty image view is
        // ignored.
        if (resourceData == null || TextUtils.isEmpty(resourceData.getUrl())) {
            return;
        }

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(resourceData.getUrl());

        Intent photoIntent = new Intent(context, PhotoDetailActivity.class);
        Bundle photoBundle = new Bundle();
        photoBundle.putInt("current", 0);
        photoBundle.putStringArrayList("imgList", imageUrls);
        photoBundle.putBoolean("isCanSlideClose", true);  //允许滑动关闭
        photoBundle.putBoolean("isFromComment", true);
        photoIntent.putExtras(photoBundle);
        // Only an Activity can receive a result; for other contexts the preview starts without
        // one, so the dialog is not re-shown automatically.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(photoIntent, 20260316);
        } else {
            context.startActivity(photoIntent);
        }
        dismiss();
    }

    private void onDeleteClick(View v) {
        //删除图片
        if (ClickThrottle.isFastClick()) {
            return;
        }

        clearImage();
    }

    /**
     * Shows the gallery, camera or cancel chooser; it is not cancelable, so leaving it goes
     * through one of its items.
     */
    private void onAddPictureClick(View v) {
        //添加图片，弹框选择来源
        if (sourceDialog == null) {
            sourceDialog = new UserHeadDialog(context, R.style.selectorDialog);
            sourceDialog.setListener(new SourceItemClickListener());
            sourceDialog.setCancelable(false);
        }
        if (sourceDialog != null && !sourceDialog.isShowing()) {
            sourceDialog.show();
        }
    }

    /**
     * Checks the throttle and the network, then uploads the image first or submits straight away.
     */
    private void onSendClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected(context.getApplicationContext())) {
            Toast.makeText(context, context.getResources().getString(net.dravator.dao.R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // The url is the local path from showSelectedImage and serves as the file to upload.
        if (resourceData != null && !TextUtils.isEmpty(resourceData.getUrl())) {
            uploadImageAndComment(resourceData.getUrl());
        } else {
            submitComment(0, null);
        }
    }

    private void onEditTextClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        editText.setCursorVisible(true);
    }

    /**
     * Maps chooser positions: 0 picks from the gallery, 1 from the camera, and 2 closes the
     * chooser and re-shows this dialog after the usual delay.
     */
    private class SourceItemClickListener implements UserHeadDialog.HeadItemClickListener {

        @Override
        public void onItemClick(int pos) {
            switch (pos) {
                case 0:
                    pickImageFromSource(SOURCE_GALLERY);
                    break;

                case 1:
                    pickImageFromSource(SOURCE_CAMERA);
                    break;

                case 2:
                    if (sourceDialog.isShowing()) {
                        sourceDialog.dismiss();
                    }
                    showDelayed();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Skips the permission request when every required permission is already granted.
     */
    private void pickImageFromSource(final int source) {
        if (hasPermissions(context, PermissionUtils.getRequiredPermissions())) {
            pickSource(source);
        } else {
            requestPermissionAndPick(source);
        }
    }

    /**
     * Casts the context to Activity, which RxPermissions needs to host the request.
     */
    private void requestPermissionAndPick(final int source) {
        new RxPermissions((Activity) context)
                .request(PermissionUtils.getRequiredPermissions())
                .subscribe(granted -> onPermissionResult(source, granted));
    }

    /**
     * The granted flag is ignored and the permissions are checked again; if any is still missing,
     * nothing is opened and no message is shown.
     */
    private void onPermissionResult(final int source, Boolean granted) throws Exception {
        if (PermissionUtils.hasRequiredPermissions()) {
            pickSource(source);
        }
    }

    /**
     * This dialog is dismissed before the picker activity starts; onActivityResult brings it back.
     */
    private void pickSource(int source) {
        dismiss();
        if (source == SOURCE_GALLERY) {
            openGallery();
        } else {
            openCamera();
        }
    }

    /**
     * Single-image selection from the gallery without cropping or compression; the result returns
     * under CHOOSE_REQUEST.
     */
    private void openGallery() {
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same configuration as openGallery, but captures a new photo and asks for PNG output.
     */
    private void openCamera() {
        PictureSelector.create((Activity) context)
                .openCamera(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .imageFormat(".png")
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The host activity must forward its onActivityResult here. CHOOSE_REQUEST matches the picker calls,
     * and 20260316 matches the preview launch in onImageClick.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Single selection mode means only the first item of the result list is used.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> imageList = PictureSelector.obtainMultipleResult(data);
            if (imageList == null || imageList.isEmpty()) {
                HToast.show("Cannot access selected image");
                return;
            }

            LocalMedia localMedia = imageList.get(0);
            // Uses the compressed file when the picker produced one, otherwise the original path,
            // which may be a content URI.
            String imagePath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
            if (!TextUtils.isEmpty(imagePath)) {
                String resolvedPath = resolveImagePath(imagePath);
                if (TextUtils.isEmpty(resolvedPath)) {
                    HToast.show("Cannot access selected image");
                    return;
                }
                // The original path is kept for the Glide preview, while the resolved local file
                // is what gets uploaded.
                showSelectedImage(imagePath, resolvedPath, localMedia.getWidth(), localMedia.getHeight());
            }
            // Even when the image is rejected by showSelectedImage, the chooser is closed and the
            // dialog is re-shown.
            if (sourceDialog != null) {
                sourceDialog.dismiss();
            }

            showDelayed();
        } else if (requestCode == 20260316) {
            showDelayed();
        }
    }

    /**
     * Re-shows the dialog 500 ms later on the main thread; the delay lets the returning activity
     * settle before the window and keyboard come back.
     */
    private void showDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(this::showAndFocus, 500);
    }

    /**
     * The isShowing check stops a second show and focus when several delayed calls overlap.
     */
    private void showAndFocus() {
        if (!isShowing()) {
            show();
            focusInput();
        }
    }

    private void showKeyboard() {
        showSoftInput(editText);
    }

    /**
     * Removes the attachment so the next send is text-only, and brings back the add icon according
     * to addPictureVisible.
     */
    public void clearImage() {
        resourceData = null;
        imageView.setImageResource(0);
        imageView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        updateAddPictureVisibility();
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Clears the field and hides the keyboard through the activity's focused view, which also
     * works after this dialog's window is gone, then drops any attachment.
     */
    public void resetInput(Activity activity) {
        editText.getText().clear();
        editText.clearFocus();
        hideActivityKeyboard(activity);

        if (editText.getContext() instanceof Activity) {
            ReviewHelper.showReviewPrompt(((Activity) editText.getContext()));
        }

        clearImage();
    }

    public String getContentWithoutPrefix() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(replyPrefix) || !content.startsWith(replyPrefix.trim())) {
            return content;
        }
        if (TextUtils.equals(content, replyPrefix.trim())) {
            return "";
        }
        return content.substring(replyPrefix.trim().length() + 1);
    }

    public String getReplyPrefix() {
        return replyBuffer.toString();
    }

    public long getReplyId() {
        return replyId;
    }

    /**
     * Uses the replyTo buffer when it is set, otherwise falls back to getContentWithoutPrefix; any
     * exception during slicing yields an empty string.
     */
    public String getContent() {
        try {
            if (!replyBuffer.toString().trim().isEmpty()) {
                if (editText.getText().toString().contains(replyBuffer)) {
                    // Example: buffer "@Ann :  " has length 8, so "@Ann :  hello" becomes "hello".
                    // The contains check does not require the buffer to be at the start, so the
                    // slice always starts at the buffer's length.
                    return editText.getText().toString().substring(replyBuffer.length(), editText.length());
                }

                return editText.getText().toString();
            } else {
                return getContentWithoutPrefix();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public void replyTo(@NonNull CommentData commentData) {
        editText.getText().clear();
        showSoftInput(editText);

        replyBuffer.delete(0, replyBuffer.length());
        // Two trailing spaces here, against one in SEPARATOR, so getContent and
        // getContentWithoutPrefix slice different lengths.
        replyBuffer.append("@").append(commentData.userNick).append(" :  ");
        replyId = commentData.id;

        SpannableStringBuilder contentSpan = new SpannableStringBuilder(replyBuffer.toString());
        // The span ends one character before the end, leaving the last space uncoloured, and being
        // exclusive at both ends it does not spread onto text typed after it.
        contentSpan.setSpan(replyColorSpan, 0, replyBuffer.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setText(contentSpan);
        editText.setSelection(replyBuffer.length());
    }

    /**
     * Prepends the setReplyUser prefix so the watcher does not immediately restore it, then moves
     * the cursor to the end.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(replyPrefix)) {
            editText.setText(replyPrefix + content);
        } else {
            editText.setText(content);
        }

        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Focuses the field at once, then asks for the keyboard 300 ms later, once the window can take
     * input.
     */
    public void focusInput() {
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);

        editText.postDelayed(this::showKeyboard, 300);
    }

    public void setSendEnabled(boolean enabled) {
        sendEnabled = enabled;
    }

    public void setHintText(String text) {
        editText.setHint(text);
    }

    /**
     * setFilters replaces any filters already on the field with this single LengthFilter.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
    }

    /**
     * The hidden state is INVISIBLE, so the icon keeps its layout space; showSelectedImage uses
     * GONE instead while an image is attached.
     */
    public void setAddPictureVisible(boolean visible) {
        addPictureVisible = visible;
        updateAddPictureVisibility();
    }

    public void setSubmitListener(CommentSubmitListener listener) {
        submitListener = listener;
    }

    /**
     * Uploads the local image as a multipart request, showing a loading popup until the first
     * response or an error; on success the server's file id and resourceData are submitted.
     */
    private void uploadImageAndComment(String imagePath) {
        HashMap<String,String> params = new BaseCommParam().getMap();
        // Shared base parameters from BaseCommParam are sent together with the file type and usage
        // scene fields.
        params.put("fileType", "1");
        params.put("usageScene", "comment");
        HashMap<String,Object> fileParams = new HashMap<>();
        fileParams.put("file", imagePath);

        RequestBody requestBody = MultipartRequestFactory.buildMultipartBody(params,fileParams);

        showLoading();
        EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(NewsService.class)
                .uploadFile(requestBody)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(CommentDialog::onSubscribeStart)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(CommentDialog::onUploadTerminate)
                .subscribe(new ErrorHandleSubscriber<BaseResult<UploadFileResult>>(EnApp.getInstance().getAppComponent().rxErrorHandler()) {
                    @Override
                    public void onNext(BaseResult<UploadFileResult> response) {
                        dismissLoading();
                        if (response != null) {
                            if (response.isSuccess() && response.getData() != null) {
                                // Reads resourceData when the response arrives, so clearing the
                                // image during the upload submits null as the image.
                                submitComment(response.getData().getId(), resourceData);
                            } else {
                                if (!TextUtils.isEmpty(response.tips)) {
                                    HToast.show(response.tips);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                        if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                            HToast.show(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Empty hooks that fill the doOnSubscribe and doAfterTerminate slots of the upload chain.
     */
    private static void onSubscribeStart(Disposable disposable) throws Exception {
        // No-op
    }

    private static void onUploadTerminate() throws Exception {
        // No-op
    }

    /**
     * Notifies the listener when one is set, then schedules the input clear whether or not a
     * listener exists.
     */
    private void submitComment(long replyId, CommentResourceData image) {
        if (submitListener != null) {
            submitListener.onCommentSubmit(replyId, image);
        }

        // The clear is posted after the listener call, so the listener can still read getContent
        // and getContentWithoutPrefix.
        scheduleInputReset();
    }

    /**
     * Content URIs are copied into the cache so later steps can treat them as files; any other
     * non-empty path is returned as it is.
     */
    private String resolveImagePath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        if (PictureMimeType.isContent(imagePath)) {
            return copyUriToFile(Uri.parse(imagePath));
        }
        return imagePath;
    }

    // Copies a content:// image into the cache directory so it can be uploaded as a file
    private String copyUriToFile(Uri uri) {
        // Streams the URI into a cache file named comment_upload_ plus the current time in
        // milliseconds plus the extension, in 8 KB chunks, and returns the file's absolute path or
        // null on failure.
        if (uri == null) {
            return null;
        }

        String extension = getFileExtension(uri);
        File outputFile = new File(context.getCacheDir(), "comment_upload_" + System.currentTimeMillis() + extension);
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            if (inputStream == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            // Removes a partly written file so a failed copy does not leave data in the cache.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            return null;
        }
    }

    /**
     * Returns the extension with a leading dot. The MIME type comes first, e.g. "image/png" gives
     * ".png"; then the URI path, e.g. "/a/photo.jpeg" gives ".jpeg"; otherwise ".jpg".
     */
    private String getFileExtension(Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        String extension = !TextUtils.isEmpty(mimeType) ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
        if (TextUtils.isEmpty(extension)) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                int dotIndex = path.lastIndexOf('.');
                // A dot as the last character, as in "/a/file.", gives no extension, so the method
                // falls through to the jpg default.
                if (dotIndex > -1 && dotIndex < path.length() - 1) {
                    extension = path.substring(dotIndex + 1);
                }
            }
        }
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        return "." + extension;
    }

    /**
     * Clears the field 100 ms after a submit, but only when it holds real text and sendEnabled is
     * true.
     */
    private void scheduleInputReset() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(replyPrefix)) {
            if (!TextUtils.isEmpty(content) && sendEnabled) {
                sendButton.postDelayed(this::clearInputTextDelayed, 100);
            }
            return;
        }

        // With a prefix set, text that is only the prefix does not count as content and leaves the
        // field as it is.
        if (!TextUtils.isEmpty(content) && sendEnabled && !content.equals(replyPrefix.trim())) {
            sendButton.postDelayed(this::clearInputText, 100);
        }
    }

    /**
     * Empties the fixed text held by FixedEditText and hides the keyboard; clearInputTextDelayed
     * performs the same two steps.
     */
    private void clearInputText() {
        editText.setFixedText("", net.dravator.core.R.color.comment_key);

        hideKeyboard();
    }

    private void clearInputTextDelayed() {
        editText.setFixedText("", net.dravator.core.R.color.comment_key);

        hideKeyboard();
    }

    private void hideKeyboard() {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null window token means the field is not attached, so there is no window to hide the
        // keyboard from.
        if (editText.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Also closes the loading popup, so picking a source or opening a preview never leaves a
     * spinner on screen.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        dismissLoading();
    }

    private void hideActivityKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Discards any earlier popup before creating a new one anchored to the dialog's root layout,
     * so at most one is tracked.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        loadingDialog = new LoadingPopup(context);
        loadingDialog.setAnchor(rootLayout);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Accepts only an existing regular file under 20 MB; the limit is 20 * 1024 * 1024 =
     * 20,971,520 bytes, and a file of exactly that size is rejected.
     */
    private void showSelectedImage(String displayPath, String resolvedPath, int width, int height) {
        File file = new File(resolvedPath);
        if (!file.exists() || !file.isFile()) {
            HToast.show("Cannot access selected image");
            return;
        }
        long fileSize = file.length();
        if (fileSize >= 20 * 1024 * 1024) {
            HToast.show("Image size cannot exceed 20MB");
            return;
        }

        resourceData = new CommentResourceData();
        // The resolved local path is stored because uploadImageAndComment sends it as the
        // multipart file.
        resourceData.setUrl(resolvedPath);
        resourceData.setWidth(width);
        resourceData.setHeight(height);

        imageView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
        addPictureView.setVisibility(View.GONE);

        // The display path is preferred for the preview, since Glide can load the original URI
        // directly.
        String previewPath = TextUtils.isEmpty(displayPath) ? resolvedPath : displayPath;
        Glide.with(context).load(previewPath).into(imageView);
    }

    private void updateAddPictureVisibility() {
        if (addPictureView != null) {
            addPictureView.setVisibility(addPictureVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns true only when every permission is granted; an empty list counts as granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void setReplyUser(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            String userName = "@" + nickname + SEPARATOR;
            replyPrefix = userName;
            editText.setFixedText(userName, net.dravator.core.R.color.comment_key);

            // Setting the text after replyPrefix is assigned lets the watcher see the prefix and
            // colour it.
            editText.setText(replyPrefix);
        } else {
            // An empty prefix turns off prefix colouring, protection and stripping in the watcher
            // and the content getters.
            replyPrefix = "";
            editText.setFixedText("", net.dravator.core.R.color.comment_key);
            editText.getText().clear();
        }
    }

}
