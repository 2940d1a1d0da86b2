/*
 * Binds rows that pair a reply from another user with the user's own comment: circle-cropped
 * avatar, nickname, reply text, own comment and time. The constructor registers the article area
 * and reply button as child-click views, so the hosting screen gets those taps through BRVAH's
 * child click listener.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.dao.model.entity.response.CommentReplyData;
import net.dravator.xinhuaen.R;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentReplyData, BaseViewHolder> {
    public CommentReplyAdapter() {
        super(R.layout.recycler_item_comment_reply);
        addChildClickViewIds(R.id.ll_article, R.id.tv_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentReplyData item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // The default header image is used as the placeholder and again on load failure.
        ImageLoader.with(getContext()).load(item.getUserHead()).placeholder(R.drawable.default_header_bg).transformType(2).circleCrop().error(R.drawable.default_header_bg).into(ivAvatar);
        helper.setText(R.id.tv_name, item.getUserNick());
        helper.setText(R.id.tv_response, item.getReplyComment());
        helper.setText(R.id.tv_comment, item.getMyComment());
        helper.setText(R.id.tv_time, item.getCreateTime());
    }
}
