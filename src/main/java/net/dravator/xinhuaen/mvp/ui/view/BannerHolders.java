package net.dravator.xinhuaen.mvp.ui.view;

/**
 * Holders of the banner pages.
 */
public final class BannerHolders {
    /**
     * One banner page: createView makes its view, bindData fills it.
     */
    public interface Holder<T> extends com.bigkoo.convenientbanner.holder.Holder<T> {
    }
}
