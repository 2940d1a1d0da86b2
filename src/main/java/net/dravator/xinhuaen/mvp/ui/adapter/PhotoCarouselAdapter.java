/*
 * Supplies a carousel with a page layout and a binder for each page. The binder sizes a zoomable
 * PhotoView to the screen height minus the status bar and loads the photo into it. The tap
 * listener stored by setTapListener is attached to each view during convert. It should therefore
 * be set before pages are bound, and later changes reach only the views bound afterwards.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.dravator.carousel.CarouselItemConverter;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.xinhuaen.R;

public class PhotoCarouselAdapter implements CarouselItemConverter<PhotoData> {

    private OnPhotoTapListener tapListener;

    @Override
    public void convert(View view, PhotoData data) {
        PhotoView photoView = view.findViewById(R.id.iv_image);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
        // For example, a 2340 px screen with a 90 px status bar gives a 2250 px tall image area.
        layoutParams.height = (int) (ScreenUtils2.getScreenHeight(view.getContext())
                - ScreenUtils2.getStatusBarHeight(view.getContext()));
        photoView.setLayoutParams(layoutParams);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnPhotoTapListener(tapListener);

        String u = data.img;
        // When a compression suffix is present it is appended to the image URL; otherwise the
        // plain URL is loaded.
        if (!TextUtils.isEmpty(data.imgCompressSuffix)) {
            u = data.img + data.imgCompressSuffix;
        }
        ImageLoader.load(view.getContext())
                .url(u)
                .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .error(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .into(photoView);
    }

    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int layoutId() {
        return R.layout.item_poster_detail_carousel;
    }
}
