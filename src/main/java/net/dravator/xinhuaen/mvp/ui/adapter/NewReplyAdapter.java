/*
 * Binds each comment reply to one row layout: the replier's avatar loaded from a URL, the
 * nickname, the reply text and the creation time. It also registers the article area as a
 * clickable child view.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.xinhuaen.mvp.model.entity.CommentReplyData;

public class NewReplyAdapter extends BaseQuickAdapter<CommentReplyData,BaseViewHolder>{
    public NewReplyAdapter() {
        super(R.layout.recycler_item_my_comments);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentReplyData item) {
        // The default header drawable is shown both while the avatar loads and when loading fails.
        ImageLoader.with(getContext()).loadUrl(item.getUserHead())
                .placeholder(R.drawable.default_header_bg).transformation(2).centerCrop().errorPic(R.drawable.default_header_bg).into(helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getUserNick());
        helper.setText(R.id.tv_comment, item.getReplyComment());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Taps on the article area go to the adapter's child-click listener instead of the
        // whole-row click.
        helper.addOnClickListener(R.id.ll_article);
    }
}
