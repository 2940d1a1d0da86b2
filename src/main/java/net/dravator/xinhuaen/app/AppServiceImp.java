package net.dravator.xinhuaen.app;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

import net.dravator.common.service.AppService;
import net.dravator.core.utils.ActivityHolder;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

/**
 * The app's router provider at "/app/service", for modules that cannot reach the news screens
 * (AR, the audio player).
 */
@Route(path = "/app/service")
public class AppServiceImp implements AppService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The path is a news item as JSON (NewsDataTool.toJson); it opens as a tap on that item does,
     * from the screen in front when there is one.
     */
    @Override
    public void handleUri(String path) {
        NewsData newsData = new Gson().fromJson(path, NewsData.class);
        Activity current = ActivityHolder.INSTANCE.getCurrentActivity();
        NewsJumpHelper.getInstance().openNewsDetail(current != null ? current : context, newsData);
    }
}
