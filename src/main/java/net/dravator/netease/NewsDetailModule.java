package net.dravator.netease;

/**
 * Carries the InsightAR screen as the view of its news-detail presenter.
 */
public class NewsDetailModule {
    private final NewsDetailContract.View2 view;

    public NewsDetailModule(NewsDetailContract.View2 view) {
        this.view = view;
    }

    NewsDetailContract.View2 provideView() {
        return view;
    }
}
