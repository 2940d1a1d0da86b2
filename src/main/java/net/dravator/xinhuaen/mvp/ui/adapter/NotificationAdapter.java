/*
 * Binds push-notification rows that show the message content and its push time.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.dao.model.entity.response.PushItemEntity;
import net.dravator.xinhuaen.R;

public class NotificationAdapter extends BaseQuickAdapter<PushItemEntity, BaseViewHolder> {

    public NotificationAdapter() {
        super(R.layout.item_notificaition);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushItemEntity item) {
        TextView tvTime = helper.getView(R.id.tv_notification_time);
        helper.setText(R.id.tv_notification_content, item.content);
        // An empty push time makes the time INVISIBLE, which keeps the row height. Both branches
        // set visibility because holders are recycled.
        if (!TextUtils.isEmpty(item.pushTime)) {
            helper.setText(R.id.tv_notification_time, item.pushTime);
            tvTime.setVisibility(View.VISIBLE);
        } else
            tvTime.setVisibility(View.INVISIBLE);
    }

}
