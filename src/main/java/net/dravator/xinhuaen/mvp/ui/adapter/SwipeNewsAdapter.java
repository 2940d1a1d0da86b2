/*
 * Shows the news items of MediaNewsAdapter inside swipe rows that reveal a delete button.
 * createBaseViewHolder wraps each item view in a CustomSwipeMenuLayout whose first child is the
 * content and whose second is the delete area with id rl_delete. The constructor registers
 * rl_delete for child clicks. convert reuses the parent's bindings and sends taps on the content
 * to the item click listener unless a menu is open. It also recolours the row when the menu opens
 * or closes, and the class overrides bottom info, item spacing and the default view type.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.chad.library.adapter.base.util.AdapterUtilsKt;
import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.R;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.xinhuaen.mvp.ui.widget.CustomSwipeMenuLayout;

public class SwipeNewsAdapter extends MediaNewsAdapter {

    //侧滑菜单状态
    private boolean isSwipeOpen;

    public SwipeNewsAdapter(Context context) {
        super(context);
        addChildClickViewIds(R.id.rl_delete);
    }

    /**
     * isSwipeOpen is one flag for the whole adapter, written by every row's swipe callback, so the
     * last row to open or close decides the outcome. While it is set, a tap on the content does
     * not reach the item click listener.
     */
    private void onChildItemClicked(BaseViewHolderKt holder, View v) {
        if (isSwipeOpen) {
            return;
        }
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(SwipeNewsAdapter.this,v,holder.getSafePosition());
        }
    }

    @Override
    protected BaseViewHolderKt createBaseViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        CustomSwipeMenuLayout rootLayout = (CustomSwipeMenuLayout) AdapterUtilsKt.getItemView(parent, net.dravator.xinhuaen.R.layout.layout_swipe_menu);
        rootLayout.setHaveRecyclerView(false);
        View v = AdapterUtilsKt.getItemView(parent, layoutId);
        View menuItemView = AdapterUtilsKt.getItemView(parent, viewType);
        // The view inflated for viewType is placed in fl_container, so the layoutId layout must
        // contain a FrameLayout with that id.
        FrameLayout container = v.findViewById(net.dravator.xinhuaen.R.id.fl_container);
        container.addView(menuItemView);
        RelativeLayout layoutDelete = new RelativeLayout(context);
        // Using rl_delete as the id matches the child click id registered in the constructor,
        // which is how delete taps are reported.
        layoutDelete.setId(R.id.rl_delete);
        layoutDelete.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageView ivDelete = new ImageView(context);
        RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iLayoutParams.setMarginEnd((int) ScreenUtils2.dp2px(context,16));
        iLayoutParams.setMarginStart((int) ScreenUtils2.dp2px(context,16));
        iLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivDelete.setLayoutParams(iLayoutParams);
        ivDelete.setImageResource(net.dravator.xinhuaen.R.drawable.ic_history_delete);
        layoutDelete.addView(ivDelete);

        // The content is added first and the delete area second; convert relies on child 0 being
        // the content.
        rootLayout.addView(v);
        rootLayout.addView(layoutDelete);
        return super.createBaseViewHolder(rootLayout);
    }

    @Override
    protected void convert(BaseViewHolderKt holder, MultiItemEntity item) {
        if (item instanceof NewsData) {
            NewsData newsData = (NewsData)item;
            hideArTag(holder, newsData);
            bindRelativeColumn(holder, newsData);
            convertSimpleNews(holder, newsData);
            bindPadding(holder, item);
        }
        bindMediaInfo(holder, item);
        // Clearing this background lets the swipe root's colour, set in the listener below, show
        // through.
        View homeItem = holder.getViewOrNull(net.dravator.xinhuaen.R.id.rl_root_media);
        if (homeItem != null) {
            homeItem.setBackgroundColor(0);
        }
        CustomSwipeMenuLayout rootLayout = (CustomSwipeMenuLayout) holder.getRootView();
        // Both listeners are set again on every bind so that they capture this holder and item.
        rootLayout.getChildAt(0).setOnClickListener(v ->onChildItemClicked(holder,v));
        rootLayout.setListener(isOpen -> {
            this.isSwipeOpen = isOpen;
            // Open rows use item_setting_bg or black_2D2E2F and closed rows use bg_main_normal or
            // bg_main_dark, chosen by the inherited lightTheme flag.
            int bgColor = isOpen ?
                    ContextCompat.getColor(context, lightTheme ? R.color.item_setting_bg : R.color.black_2D2E2F) :
                    ContextCompat.getColor(context, lightTheme ? R.color.bg_main_normal : R.color.bg_main_dark);

            holder.getRootView().setBackgroundColor(bgColor);
            // Only NewsData items whose type is not 3041 also recolour home_item.
            if (item instanceof NewsData && item.getItemType() != 3041) {
                holder.getView(net.dravator.xinhuaen.R.id.home_item).setBackgroundColor(bgColor);
            }
        });
    }

    /**
     * 绑定底部信息，自定义处理评论和时间
     */
    @Override
    protected void bindBottomInfo(NewsData newsData, View bottomLayout) {
        // Returns early when there is no bottom layout; each of its text views is also treated as
        // optional.
        if (bottomLayout == null) {
            return;
        }
        TextView tvTime = bottomLayout.findViewById(net.dravator.xinhuaen.R.id.tv_home_comment_time);
        if (tvTime != null) {
            //内容类型为1004时不展示时间
            if (newsData.getContentTypeSafe() == 1004) {
                tvTime.setVisibility(View.GONE);
            } else {
                // An empty relative time from formatTimeAgo hides the view rather than showing
                // blank text.
                String timeDes = TimeFormatUtils.formatTimeAgo(newsData.getReleaseTimeDateType());
                if(!TextUtils.isEmpty(timeDes)){
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(timeDes);
                }else{
                    tvTime.setVisibility(View.GONE);
                }
            }
        }
        TextView tvCommentTotal = bottomLayout.findViewById(net.dravator.xinhuaen.R.id.tv_home_comment_total);
        if (tvCommentTotal != null) {
            String commentCount = newsData.getCommentCount();
            // A count that is empty or exactly "0" hides the total, while "12" is shown as it is.
            if (!TextUtils.isEmpty(commentCount) && !"0".equals(commentCount)) {
                tvCommentTotal.setVisibility(View.VISIBLE);
                tvCommentTotal.setText(commentCount);
            } else {
                //评论数量
                tvCommentTotal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getItemSpacing(NewsData item) {
        // The listed show types get 0, -107 gets 11 and 3019 gets 5. Any other type gets 42 when
        // it has media and 22 without, so 3001 with a media object returns 42.
        int showType = item.getShowTypeSafe();
        if(showType == -101
                ||showType == -102
                ||showType == 3035
                ||showType == 3036
                ||showType == 3037
                ||showType == -104
                ||showType == -105
                ||showType == 3039
                ||showType == 3041
                ||showType == 3051
                ||showType == 3044
                ||showType == 3043){
            return 0;
        }else if(showType == -107){
            return 11;
        }else if(showType == 3019){
            return 5;
        }else{
            if(item.getMedia() != null){
                return 42;
            }else{
                return 22;
            }
        }
    }

    @Override
    protected int getDefItemViewType(int viewType) {
        // Ignores its argument and always returns 3001.
        return 3001;
    }

}
