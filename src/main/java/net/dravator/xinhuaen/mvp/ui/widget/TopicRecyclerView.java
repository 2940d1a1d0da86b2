/*
 * A horizontal, page-snapping list of news items. setData hands the list to a BaseQuickAdapter,
 * which renders each item as a large image with a blurred backdrop, a title and, for certain show
 * types, a video length. Tapping an item opens its own detail through NewsJumpHelper. The last
 * page also shows an arrow that opens the separate item given to setItemData. The adapter and the
 * click handler share the same list object, so each clicked index maps straight to its item.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig.ImageRequest;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

public class TopicRecyclerView extends RecyclerView {

    private List<NewsData> items;
    private NewsData itemData;
    private TopicAdapter adapter;

    public TopicRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
        // PagerSnapHelper makes each fling settle on a single item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
        adapter = new TopicAdapter();
        setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int index) {
        // index comes from the adapter, whose data is this same list after setData.
        NewsJumpHelper.getInstance().openNewsDetail(getContext(), items.get(index));
    }

    public void setData(List<NewsData> items) {
        // A null list becomes an empty one, which clears the adapter.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.adapter.replaceData(this.items);
    }

    public void setItemData(NewsData itemData) {
        this.itemData = itemData;
    }

    private class TopicAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

        public TopicAdapter() {
            super(R.layout.list_item_big_image_flash);
        }

        @Override
        protected void convert(BaseViewHolderKt helper, NewsData item) {
            ImageView image = helper.getView(R.id.img_image);
            TextView title = helper.getView(R.id.tv_title);
            LinearLayout linearLayout = helper.getView(R.id.item_big_home);
            // Each bind sets 14 dp of left padding and zeroes the other sides.
            linearLayout.setPadding(SmartUtil.dp2px(14), 0, 0, 0);
            linearLayout.requestLayout();
            title.setText(item.getTitle());
            if (items != null && !items.isEmpty()) {
                ImageView rightImg = helper.getView(R.id.img_right_enter);
                // Only the last position shows the arrow; with 4 items that is position 3. Every
                // bound view gets the listener, but the arrow is GONE everywhere else.
                rightImg.setVisibility(helper.getItemPosition() == items.size() - 1 ? VISIBLE : GONE);
                rightImg.setOnClickListener(this::onRightEnterClick);
            }
            // The placeholder and the error image follow the light or dark theme.
            ImageRequest request = ImageLoader.with(getContext())
                    .url(item.getDetailImg())
                    .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_)
                    .cornerRadius(5)
                    .errorPic(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_);
            request.into(image);
            // The same request is then loaded into the mask view with no placeholder and with
            // blur, producing a blurred copy of the image behind the content.
            request.placeholder(0)
                    .blur(3, 3)
                    .blurRadius(20)
                    .into(helper.getView(R.id.iv_home_vmask));
            TextView mTvTimeLength = helper.getView(R.id.tvTimeLength);
            // Only these four show types can show a video length; otherwise the label is INVISIBLE
            // and keeps its space in the layout.
            if (item.getShowTypeSafe() == 3007 ||
                    item.getShowTypeSafe() == 3008 ||
                    item.getShowTypeSafe() == 3015 ||
                    item.getShowTypeSafe() == 3013) {
                // An empty length or "0" also hides the label.
                if (TextUtils.isEmpty(item.getVideoLength()) || "0".equals(item.getVideoLength())) {
                    mTvTimeLength.setVisibility(INVISIBLE);
                } else {
                    mTvTimeLength.setVisibility(VISIBLE);//视频数字
                    mTvTimeLength.setText(item.getVideoLength());
                }
            } else {//默认不是视频新闻时不显示
                mTvTimeLength.setVisibility(INVISIBLE);//视频数字
            }
        }

        private void onRightEnterClick(View view) {
            // Taps that ClickThrottle reports as too fast are dropped.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Opens the item set with setItemData, not the item on this page.
            NewsJumpHelper.getInstance().openNewsDetail(getContext(), itemData);
        }
    }

    public TopicRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
