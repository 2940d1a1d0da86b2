/*
 * Fills one carousel page from a PhotoData. The carousel inflates the layout returned by layoutId
 * and passes that view to convert, which loads the photo into the view's image with a placeholder
 * matching the theme.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravator.carousel.CarouselItemConverter;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.xinhuaen.R;

public class PosterCarouselConverter implements CarouselItemConverter<PhotoData> {

    @Override
    public void convert(View view, PhotoData item) {
        String img;
        // A non-empty compression suffix is appended directly to the image URL. When it is empty
        // or null, the plain URL is loaded.
        if (!TextUtils.isEmpty(item.imgCompressSuffix)) {
            img = item.img + item.imgCompressSuffix;
        } else {
            img = item.img;
        }
        ImageView ivImage = view.findViewById(R.id.iv_image);
        ImageLoader.with(view.getContext())
                .load(img)
                .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .error(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .into(ivImage);
    }

    @Override
    public int layoutId() {
        return R.layout.item_poster_carousel;
    }
}
