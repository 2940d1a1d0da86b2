/*
 * Wraps each related-news row in a swipe menu layout. Its first child is the row content and its
 * second is a delete area with a centred icon. Binding runs the inherited related-news binding and
 * then wires up the swipe layout. Content clicks go to the item click listener, delete taps go to
 * the child click listener, and opening or closing the menu recolours the row.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.R;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.ui.widget.CustomSwipeMenuLayout;

import com.chad.library.adapter.base.util.AdapterUtilsKt;

public class SwipeRelatedNewsAdapter extends RelatedNewsAdapter {
    private final int itemLayoutId;

    public SwipeRelatedNewsAdapter(Context context) {
        super(context);
        // This id comes from the core R class and matches the id given to the delete area built in
        // createBaseViewHolder, which is how delete taps reach the child click listener.
        addChildClickViewIds(R.id.rl_delete);
        itemLayoutId = net.dravator.xinhuaen.R.layout.recycler_item_related_news;
    }

    @Override
    protected BaseViewHolderKt createBaseViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The second argument is inflated as the row layout and nested inside the related-news
        // frame, which in turn becomes child 0 of the swipe layout; convert relies on that order
        // when it casts the root and takes getChildAt(0).
        CustomSwipeMenuLayout swipe = (CustomSwipeMenuLayout) AdapterUtilsKt.getItemView(parent, net.dravator.xinhuaen.R.layout.layout_swipe_menu);
        View childView = AdapterUtilsKt.getItemView(parent, itemLayoutId);
        FrameLayout fl_container = childView.findViewById(net.dravator.xinhuaen.R.id.fl_container);
        fl_container.addView(AdapterUtilsKt.getItemView(parent, viewType));

        RelativeLayout rl_delete = new RelativeLayout(context);
        rl_delete.setId(R.id.rl_delete);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl_delete.setLayoutParams(params);
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The icon gets 16 dp on both sides, which sets the width of the wrap-content delete area.
        imgParams.setMarginEnd((int) ScreenUtils2.dp2px(context, 16));
        imgParams.setMarginStart((int) ScreenUtils2.dp2px(context, 16));
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imgParams);
        imageView.setImageResource(net.dravator.xinhuaen.R.drawable.ic_history_delete);
        rl_delete.addView(imageView);

        swipe.addView(childView);
        swipe.addView(rl_delete);
        return super.createBaseViewHolder(swipe);
    }

    private boolean isRelatedNewsType(MultiItemEntity item) {
        // Only NewsData items with one of these item type codes tell the swipe layout that the row
        // holds a RecyclerView.
        return item != null && item instanceof NewsData &&
                (item.getItemType() == 3044
                        || item.getItemType() == 3035
                        || item.getItemType() == 3039
                        || item.getItemType() == 3041
                        || item.getItemType() == 3051);
    }

    private void dispatchItemClick(BaseViewHolderKt helper, View v) {
        if (getOnItemClickListener() != null) {
            // Clicks on the content child are routed here by hand, passing the holder position.
            getOnItemClickListener().onItemClick(SwipeRelatedNewsAdapter.this, v, helper.getHolderPosition());
        }
    }

    private void applyItemBackground(BaseViewHolderKt helper, MultiItemEntity item, boolean isOpen) {
        int bg = isOpen ? ContextCompat.getColor(context, lightTheme ? R.color.item_setting_bg : R.color.black_2D2E2F) :
                ContextCompat.getColor(context, lightTheme ? R.color.bg_main_normal : R.color.bg_main_dark);
        helper.getItemRootView().setBackgroundColor(bg);
        if (item instanceof NewsData) {
            // Type 3041 items only recolour the root; other types also recolour home_item.
            if (item.getItemType() != 3041) {
                View view = helper.getView(net.dravator.xinhuaen.R.id.home_item);
                view.setBackgroundColor(bg);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolderKt helper, MultiItemEntity item) {
        super.convert(helper, item);
        CustomSwipeMenuLayout swipe = (CustomSwipeMenuLayout) helper.getItemRootView();
        swipe.setHaveRecyclerView(isRelatedNewsType(item));
        // Listeners are reset on every bind, so a recycled holder captures its current item rather
        // than the previous one.
        swipe.getChildAt(0).setOnClickListener(v -> {
            dispatchItemClick(helper, v);
        });
        swipe.setListener(isOpen -> {
            applyItemBackground(helper, item, isOpen);
        });
    }
}
