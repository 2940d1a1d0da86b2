package net.dravator.xinhuaen.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

import net.dravator.common.service.AppService;
import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

/**
 * This service is reached through the ARouter path "/app/service". Modules outside the app (the
 * float audio player, the voice dialog, AR) hand it a news item as JSON and it opens the item as a
 * list tap would.
 */
@Route(path = "/app/service")
public class AppServiceImp implements AppService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void handleUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        NewsData newsData = new Gson().fromJson(path, NewsData.class);
        if (newsData != null) {
            NewsJumpHelper.getInstance().openNewsDetail(context != null ? context : AppContext.getApplication(), newsData);
        }
    }
}
