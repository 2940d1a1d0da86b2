package net.dravator.netease;

import android.content.Intent;

import net.dravator.dao.model.entity.news.NewDetailData;

/**
 * The AR screen's news-detail contract. showNewsDetail gets null when the item could not be loaded.
 */
public interface NewsDetailContract {

    interface View2 {
        void showNewsDetail(NewDetailData data);

        void startPage(Intent intent);

        void showMessage(String message);

        void showProgress();

        void hideProgress();

        void closePage();
    }
}
