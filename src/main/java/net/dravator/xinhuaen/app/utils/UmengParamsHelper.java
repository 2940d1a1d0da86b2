package net.dravator.xinhuaen.app.utils;

import java.util.HashMap;
import java.util.Map;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * Builds the parameter map of a news event for Umeng: the news id, title and show type.
 */
public final class UmengParamsHelper {

    private UmengParamsHelper() {
    }

    public static Map<String, String> fromNews(NewsData newsData) {
        Map<String, String> map = new HashMap<>();
        if (newsData != null) {
            map.put("news_id", String.valueOf(newsData.getIdSafe()));
            map.put("title", String.valueOf(newsData.getTitle()));
            map.put("show_type", String.valueOf(newsData.getShowTypeSafe()));
        }
        return map;
    }
}
