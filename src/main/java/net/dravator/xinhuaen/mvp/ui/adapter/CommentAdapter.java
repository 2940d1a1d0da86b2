/*
 * Binds comment rows for a RecyclerView list. Each top-level comment shows an avatar with a head
 * frame, a nickname, text, an optional first image, the time, a reply count, and like and delete
 * controls. When it has replies, it also shows a nested vertical list built by the inner
 * ReplyAdapter, which reuses the same bind helpers. Taps pass through ClickThrottle and are
 * forwarded to the OnCommentActionListener given to setListener. Delete taps first open a confirm
 * dialog, which needs the Activity given to setActivity. The light or dark theme is read once at
 * construction and picks colors and icons for every bind.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.ReplyData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.CommentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.view.dialog.DeleteConfirmDialog;

public class CommentAdapter extends BaseQuickAdapter<CommentData, BaseViewHolderKt> {

    /**
     * Callbacks for user actions on comments and replies. Positions are adapter positions read
     * from the tapped holder when the tap happens, not when the row was bound.
     */
    public interface OnCommentActionListener {
        void onLike(int position, CommentData commentData);

        void onDeleteConfirmed(int position, CommentData commentData);

        void onReplyDeleteConfirmed(int parentPosition, int position, CommentData commentData);

        void onReplyLike(int parentPosition, int position, CommentData commentData);

        void onCommentClick(CommentData commentData);

        void onItemClick(CommentData commentData);
    }

    /**
     * Captured in the constructor, so an adapter created before a theme switch keeps using the old
     * theme's colors.
     */
    private final boolean lightMode;
    /**
     * 72dp converted to pixels; used as the length of the shorter side of a comment image.
     */
    private final int imageSize;
    /**
     * A comment whose isMine equals this value gets a visible delete control.
     */
    public static int mineValue = 1;
    /**
     * A supportStatus equal to this value selects the filled "liked" icon.
     */
    public static int likedStatus = 1;
    public static int noneStatus = 0;

    /**
     * When this is null, like and delete taps are ignored, and comment or reply taps fall back to
     * BRVAH's own item click.
     */
    private OnCommentActionListener listener;
    /**
     * Used as the dialog owner; while it is null, delete taps open no dialog.
     */
    private Activity activity;

    public CommentAdapter() {
        super(R.layout.item_comment_list);
        lightMode = ThemeUtils.isLightPattern();
        imageSize = (int) ScreenUtils2.dpToPx(AppContext.getApplication(), 72);
    }

    /**
     * Every tap handler asks this first and drops the tap when ClickThrottle reports a fast click.
     */
    private boolean isFastClick() {
        return ClickThrottle.isFastClick();
    }

    /**
     * Both branches set visibility because holders are recycled. GONE removes the control's space
     * for comments that are not the user's own.
     */
    private void bindDeleteView(BaseViewHolderKt helper, CommentData item) {
        TextView tvDelete = helper.getView(R.id.tv_delete);
        if (item.isMine == mineValue) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Only rows with a positive id get a like control; others become INVISIBLE, so they keep their
     * space. The count text is empty for "0", "1 like" for "1", and otherwise, for example, "12
     * likes".
     */
    private void bindLikeView(BaseViewHolderKt helper, CommentData item) {
        TextView tvLike = helper.getView(R.id.tv_count_like);
        if (item.id > 0) {
            tvLike.setVisibility(View.VISIBLE);
            if ("0".equals(item.supportNumString)) {
                tvLike.setText("");
            } else {
                if ("1".equals(item.supportNumString)) {
                    tvLike.setText("1 like");

                } else
                    tvLike.setText(item.supportNumString + " likes");
            }
            Drawable drawable = null;
            if (item.supportStatus == likedStatus) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_comment_liked);
            } else {
                drawable = ContextCompat.getDrawable(getContext(),
                        lightMode ? R.drawable.ic_comment_like : R.drawable.ic_comment_like);
            }
            if (drawable != null) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            tvLike.setTextColor(ContextCompat.getColor(
                    getContext(), lightMode ? net.dravator.core.R.color.black_99 : net.dravator.core.R.color.color_8f8f8f));
        } else tvLike.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the first resource is shown. Layouts without iv_image return at once, and rows with no
     * usable URL hide the image so a recycled holder does not show an old picture.
     */
    private void bindImage(BaseViewHolderKt helper, CommentData item, boolean isReply) {
        ImageView ivImage;
        View iv = helper.getViewOrNull(R.id.iv_image);
        if (iv == null) {
            return;
        }
        ivImage = (ImageView) iv;
        List<CommentResourceData> resources = item.resources;
        if (resources == null || resources.isEmpty()) {
            ivImage.setVisibility(View.GONE);
            return;
        }
        CommentResourceData cr = resources.get(0);
        if (cr == null || TextUtils.isEmpty(cr.getUrl())) {
            ivImage.setVisibility(View.GONE);
            return;
        }
        ivImage.setVisibility(View.VISIBLE);
        // The width limit is the screen width minus 67dp, or minus 95dp in a reply row. The height
        // limit is a fixed 128dp.
        int maxWidth = (int) (ScreenUtils2.getScreenWidth(getContext())
                - ScreenUtils2.dpToPx(getContext(), isReply ? 95 : 67));
        int maxHeight =
                (int) ScreenUtils2.dpToPx(getContext(), 128);
        ivImage.setMaxWidth(maxWidth);
        ivImage.setMaxHeight(maxHeight);
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        int width = cr.getWidth();
        int height = cr.getHeight();
        // The shorter side gets imageSize; the longer side wraps, or is cropped once it would pass its max size.
        if (width == height) {
            // A square image gets imageSize on both sides.
            params.width = params.height = imageSize;
            ivImage.setAdjustViewBounds(true);
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        } else if (width > height) {
            params.height = imageSize;
            // This cross-multiplies instead of dividing to compare without integer rounding.
            // Example: a 1000x200 image, imageSize 216px and maxWidth 900: 200*900=180000 <
            // 1000*216=216000, because scaled to 216px high it would be 1080px wide. So the view
            // is cropped to 900px wide.
            if (height * maxWidth < width * params.height) {
                ivImage.setAdjustViewBounds(false);
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                params.width = maxWidth;
            } else {
                ivImage.setAdjustViewBounds(true);
                ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            params.width = imageSize;
            // This is the same check for tall images. Scaled to imageSize wide, the image would be
            // height*imageSize/width tall; past maxHeight it is cropped to maxHeight.
            if (width * maxHeight < height * params.width) {
                ivImage.setAdjustViewBounds(false);
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                params.height = maxHeight;
            } else {
                ivImage.setAdjustViewBounds(true);
                ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        ivImage.setLayoutParams(params);
        ivImage.requestLayout();
        // The theme-matched default image serves as both placeholder and error image.
        com.bumptech.glide.Glide.with(getContext())
                .load(cr.getUrl())
                .placeholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .error(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .into(ivImage);
        ivImage.setOnClickListener(v -> openPhoto(cr, item, v));
    }

    /**
     * Listeners are set again on every bind, so each lambda holds the item currently bound to this
     * recycled holder.
     */
    private void bindClickListeners(BaseViewHolderKt helper, CommentData item) {
        helper.getItemView().setOnClickListener(v -> onCommentClick(item, v));
        helper.getView(R.id.tv_delete).setOnClickListener(v -> onDeleteClick(helper, item, v));
        helper.getView(R.id.tv_count_like).setOnClickListener(v -> onLikeClick(helper, item, v));
        helper.getView(R.id.tv_comment_reply).setOnClickListener(v -> onReplyClick(item, v));
    }

    /**
     * Reply rows have no reply button. Here position is the enclosing comment's position, passed
     * from ReplyAdapter.
     */
    private void bindReplyClickListeners(BaseViewHolderKt helper, int position, CommentData item) {
        helper.getItemView().setOnClickListener(v -> onItemClick(item, v));
        helper.getView(R.id.tv_delete).setOnClickListener(v -> onReplyDeleteClick(helper, position, item, v));
        helper.getView(R.id.tv_count_like).setOnClickListener(v -> onReplyLikeClick(helper, position, item, v));
    }

    /**
     * Opens the photo viewer with a one-item URL list starting at index 0. isFromComment is true
     * only when the comment id is 0.
     */
    private void openPhoto(CommentResourceData crd, CommentData item, View v) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(crd.getUrl());
        Intent intent = new Intent(getContext(), PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("current", 0);
        bundle.putStringArrayList("imgList", urls);
        bundle.putBoolean("isCanSlideClose", true);
        bundle.putBoolean("isFromComment", item.id == 0);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Null items and items without a positive id are not forwarded to the listener.
     */
    private void onCommentClick(CommentData item, View v) {
        if (listener == null) setOnItemClick(v, getItemPosition(item)); // a screen without the listener takes the tap as BRVAH's item click
        if (listener != null && item != null && item.id > 0) {
            if (isFastClick()) {
                return;
            }
            listener.onCommentClick(item);
        }
    }

    /**
     * Reads the holder's position at tap time, so rows shifted by earlier inserts or removals
     * still report their current index.
     */
    private void onDeleteClick(BaseViewHolderKt helper, CommentData item, View v) {
        if (listener != null) {
            if (isFastClick()) {
                return;
            }
            showDeleteDialog(helper.getItemPosition(), item);
        }
    }

    private void onLikeClick(BaseViewHolderKt helper, CommentData item, View v) {
        if (listener != null) {
            if (isFastClick()) {
                return;
            }
            listener.onLike(helper.getItemPosition(), item);
        }
    }

    /**
     * Unlike a tap on the whole row, this forwards comments of any id to onCommentClick.
     */
    private void onReplyClick(CommentData item, View v) {
        if (listener == null) setOnItemClick(v, getItemPosition(item));
        if (listener != null) {
            if (isFastClick()) {
                return;
            }
            listener.onCommentClick(item);
        }
    }

    /**
     * Reply-row taps have no fallback to BRVAH's item click and are forwarded only for replies
     * with a positive id.
     */
    private void onItemClick(CommentData item, View v) {
        if (listener != null && item != null && item.id > 0) {
            if (isFastClick()) {
                return;
            }
            listener.onItemClick(item);
        }
    }

    private void onReplyDeleteClick(BaseViewHolderKt helper, int position, CommentData item, View v) {
        if (listener != null) {
            if (isFastClick()) {
                return;
            }
            showDeleteReplyDialog(helper.getItemPosition(), position, item);
        }
    }

    private void onReplyLikeClick(BaseViewHolderKt helper, int position, CommentData item, View v) {
        if (listener != null) {
            if (isFastClick()) {
                return;
            }
            listener.onReplyLike(helper.getItemPosition(), position, item);
        }
    }

    /**
     * Acts only when the owner is a CommentActivity. It then stretches the dialog window to the
     * full display size behind a translucent grey background. Both dialog methods call it after
     * show().
     */
    private void sizeDialog(DeleteConfirmDialog dialog) {
        if (activity instanceof CommentActivity) {
            int height;
            int width;
            WindowManager wm = ((CommentActivity) activity).getWindowManager();
            Display d = wm.getDefaultDisplay();
            height = d.getHeight();
            width = d.getWidth();
            dialog.setParentBackgroundColor(Color.parseColor("#33999999"));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(width, height);
            }
        }
    }

    private void bindContent(BaseViewHolderKt helper, CommentData item, boolean isReply) {
        String content = item.comment;
        // The "@nick" prefix is only shown for replies that do not answer the root comment.
        isReply = isReply ? (item.pcomId != item.rootCommentId) : false;
        TextView tvContent = helper.getView(R.id.tv_comment_content);
        // The text direction is fixed to left-to-right whatever the content.
        tvContent.setTextDirection(View.TEXT_DIRECTION_LTR);
        if (!TextUtils.isEmpty(item.replayUserNick) && isReply) {
            String key = "@" + item.replayUserNick;
            SpannableStringBuilder contentPlace = new SpannableStringBuilder(key + content);
            contentPlace.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), net.dravator.core.R.color.comment_key)), 0,
                    key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvContent.setText(contentPlace);
        } else {
            tvContent.setText(content);
        }
    }

    /**
     * An empty count is treated as "0". "1" gives "1 reply", "0" gives the singular title string,
     * and a count such as "5" gives "5 " plus the plural title string. Rows without a positive id
     * hide the control.
     */
    private void bindReplyCount(BaseViewHolderKt helper, CommentData item) {
        String resolve = item.countReply;
        if (TextUtils.isEmpty(resolve)) {
            resolve = "0";
        }
        TextView tvReplyCount = helper.getView(R.id.tv_comment_reply);
        tvReplyCount.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black_99 : net.dravator.core.R.color.color_8f8f8f));
        if (item.id > 0) {
            tvReplyCount.setVisibility(View.VISIBLE);
            if (resolve.equals("1")) {
                tvReplyCount.setText(resolve + " reply");
            } else if (resolve.equals("0")) {
                tvReplyCount.setText(getContext().getResources().getString(R.string.comment_relpy_title));
            } else if (!TextUtils.isEmpty(resolve)) {
                tvReplyCount.setText(resolve + " " + getContext().getResources().getString(R.string.comment_relpys_title));
            } else {
                tvReplyCount.setText(getContext().getResources().getString(R.string.comment_relpy_title));
            }
        } else tvReplyCount.setVisibility(View.GONE);
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                lightMode ? R.drawable.ic_comment_reply : R.drawable.ic_comment_reply);
        if (drawable != null) {
            tvReplyCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * The dialog is 85% of the screen width and cannot be dismissed by an outside touch. Confirm
     * forwards the position captured at tap time; cancel does nothing.
     */
    private void showDeleteDialog(int position, final CommentData commentData) {
        if (activity == null) return;
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentWidth((int) (ScreenUtils2.getScreenWidth(activity) * 0.85));
        dialog.bindData(null, activity.getResources().getString(R.string.delete_confirm_msg),
                activity.getResources().getString(R.string.delete_confirm_ok),
                activity.getResources().getString(R.string.delete_confirm_cancel));
        dialog.setListener(new DeleteConfirmDialog.ConfirmActionListener() {
            @Override
            public void onConfirm() {
                listener.onDeleteConfirmed(position, commentData);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        sizeDialog(dialog);
    }

    /**
     * Called with the reply's own holder position first and the enclosing comment's position
     * second, and both are passed to the listener in that order.
     */
    private void showDeleteReplyDialog(final int parentPosition, final int position, final CommentData commentData) {
        if (activity == null) return;
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentWidth((int) (ScreenUtils2.getScreenWidth(activity) * 0.85));
        dialog.bindData(null, activity.getResources().getString(R.string.delete_confirm_msg),
                activity.getResources().getString(R.string.delete_confirm_ok),
                activity.getResources().getString(R.string.delete_confirm_cancel));
        dialog.setListener(new DeleteConfirmDialog.ConfirmActionListener() {
            @Override
            public void onConfirm() {
                listener.onReplyDeleteConfirmed(parentPosition, position, commentData);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        sizeDialog(dialog);
    }

    /**
     * Binds the header, text, image, time, reply count, like, delete and click handling in turn.
     * It then decides whether the nested reply list is shown.
     */
    @Override
    protected void convert(BaseViewHolderKt helper, CommentData item) {
        // Reporters get an empty frame key; other users' head-frame keys are mapped to an icon by
        // IntegralHelper.
        String headFrame = item.isReporter ? "" : item.userHeadFrame;
        ImageView ivHeadFrame = helper.getView(R.id.iv_head_frame);
        ivHeadFrame.setImageResource(IntegralHelper.INSTANCE.getFrameMidIcon(headFrame));
        if (!TextUtils.isEmpty(item.userHead)) {
            ImageLoader.with(getContext()).loadUrl(item.userHead).placeholder(R.drawable.default_header_bg).transformType(2).circleCrop().into(helper.getView(R.id.iv_head));
        } else {
            ImageLoader.with(getContext()).load(R.drawable.default_header_bg).transformType(2).circleCrop().into(helper.getView(R.id.iv_head));
        }
        helper.setText(R.id.tv_comment_name, item.userNick);
        bindContent(helper, item, false);
        bindImage(helper, item, false);
        TextView tvTime = helper.getView(R.id.tv_comment_time);
        tvTime.setText(item.createTime);
        tvTime.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black_99 : net.dravator.core.R.color.color_8f8f8f));
        bindReplyCount(helper, item);
        bindLikeView(helper, item);
        bindDeleteView(helper, item);
        bindClickListeners(helper, item);


        // The nested list needs a reply count that is neither empty nor "0" and a non-empty reply
        // list. Otherwise it is hidden again.
        if (!TextUtils.isEmpty(item.countReply) && !"0".equals(item.countReply)) {
            helper.setGone(R.id.rcv_reply, false);
            ReplyData replayCommentList = item.replayCommentList;
            if (replayCommentList == null) {
                helper.setGone(R.id.rcv_reply, true);
                return;
            }
            List<CommentData> list = replayCommentList.data;
            if (list == null || list.isEmpty()) {
                helper.setGone(R.id.rcv_reply, true);
                return;
            }
            RecyclerView rcvList = helper.getView(R.id.rcv_reply);
            rcvList.setBackgroundColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.percent4translucentBlack : net.dravator.core.R.color.color_191919));
            // Nested scrolling is turned off, so the inner list scrolls as part of the outer list.
            rcvList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rcvList.setLayoutManager(layoutManager);
            // A new ReplyAdapter is created on each bind, fixing the parent row's position at that
            // moment.
            rcvList.setAdapter(new ReplyAdapter(R.layout.item_comment_reply, replayCommentList.data, helper.getItemPosition()));
        } else helper.setGone(R.id.rcv_reply, true);
        helper.getView(R.id.vItemBottomLine).setBackgroundColor(ContextCompat.getColor(getContext(),
                lightMode ? net.dravator.core.R.color.percent8translucentBlack : net.dravator.core.R.color.color_363636));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class, so reply rows share the outer adapter's bind helpers, listener, activity and
     * theme.
     */
    public class ReplyAdapter extends BaseQuickAdapter<CommentData, BaseViewHolderKt> {
        /**
         * The enclosing comment's adapter position at the time this adapter was created.
         */
        int position;

        public ReplyAdapter(int layoutResId, @Nullable List<CommentData> data, int position) {
            super(layoutResId, data);
            this.position = position;
        }

        @Override
        protected void convert(BaseViewHolderKt helper, CommentData item) {
            TextView tvNickName = helper.getView(R.id.tv_comment_name);
            int replyRole = item.replyRole;
            // Roles 1 and 2 get a badge left of the nickname. setBounds is required because
            // setCompoundDrawables uses the drawable's own bounds.
            if (replyRole == 1 || replyRole == 2) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.mamager);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tvNickName.setCompoundDrawables(drawable, null, null, null);
                tvNickName.setCompoundDrawablePadding(4);
            } else {
                // Clears any badge and padding a recycled holder may still hold.
                tvNickName.setCompoundDrawables(null, null, null, null);
                tvNickName.setCompoundDrawablePadding(0);
            }
            tvNickName.setText(item.userNick + ":");
            bindContent(helper, item, true);
            bindImage(helper, item, true);
            bindLikeView(helper, item);
            bindDeleteView(helper, item);
            bindReplyClickListeners(helper, position, item);
        }

    }
}
