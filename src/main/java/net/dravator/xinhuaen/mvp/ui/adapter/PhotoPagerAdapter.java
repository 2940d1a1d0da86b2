/*
 * Pages through PhotoData images in a ViewPager, one inflated page per photo, with a zoomable
 * PhotoView and a SubsamplingScaleImageView stacked in it. Each page loads the image URL into the
 * PhotoView and also as a Drawable whose size decides the layout. If the image is proportionally
 * taller than the screen area below the status bar, the PhotoView is hidden and the file is
 * downloaded with Glide and shown as a long image. Otherwise the PhotoView is resized and shifted.
 * destroyItem recycles the long-image view and removes the page; setPhotos replaces the list and
 * notifies the pager.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.xinhuaen.R;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Never reassigned. setPhotos copies entries into it, so later changes to the caller's list do
     * not affect paging until setPhotos is called again.
     */
    private ArrayList<PhotoData> photos = new ArrayList<>();
    /**
     * Shared by every page: PhotoView taps and long-image clicks both report here. It may be null,
     * and it is read when each page is instantiated, so set it before pages are created.
     */
    private OnPhotoTapListener photoTapListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Releases the long-image view's decoded tiles before the page leaves the container; a
        // page without that view skips this step.
        SubsamplingScaleImageView childAt = view.findViewById(R.id.longImg);
        if(childAt != null){
            childAt.recycle();
        }
        container.removeView(view);
    }
    public PhotoData getPhoto(int pos){
        // Returns null instead of throwing when the list is empty or pos is at or past the end.
        if(photos == null || photos.isEmpty() || pos >= photos.size()){
            return  null;
        }
        return photos.get(pos);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, which instantiateItem returns as the object.
        return view == object;
    }

    public void setPhotoTapListener(OnPhotoTapListener photoTapListener) {

        this.photoTapListener = photoTapListener;
    }

    public void setPhotos(List<PhotoData> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        this.notifyDataSetChanged();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.photo_preview, container, false);

        View id_statubar = itemView.findViewById(R.id.id_statubar);
        // The spacer takes the status bar height so the image starts below it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(context));
        id_statubar.setLayoutParams(lp);
        // Indexed directly; the pager asks only for positions below getCount.
        PhotoData photoBean = photos.get(position);
        FrameLayout fl = itemView.findViewById(R.id.fl);
        PhotoView photoView = itemView.findViewById(R.id.preview_image);
        SubsamplingScaleImageView longImg = itemView.findViewById(R.id.longImg);
        fl.setTag(position);

        photoView.setZoomable(true);
        photoView.setOnPhotoTapListener(photoTapListener);
        longImg.setMinimumScaleType(4);
        longImg.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        // A click on the long image is forwarded to the tap listener as a tap at the PhotoView's
        // centre (0.5, 0.5), so listeners handle both views the same way.
        longImg.setOnClickListener(v -> zoomOnTap(photoView, v));
        String img;
        // With a suffix, the loaded URL is img followed by imgCompressSuffix; for example, "p"
        // with "_s" loads "p_s".
        if (TextUtils.isEmpty(photoBean.imgCompressSuffix)) {
            img = photoBean.img;
        } else {
            img = photoBean.img + photoBean.imgCompressSuffix;
        }

        // The PhotoView is tagged with the URL it was asked to show.
        photoView.setTag(net.dravator.core.R.id.imageid, img);
        // A final copy is needed because the anonymous target below captures it.
        final String capturedUrl = img;
        ImageConfig.ImageRequest request = ImageLoader.with(context)
                .setType(3)
                .setUrl(capturedUrl)
                .setPlaceholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_)
                .setRequestType(2);
        // The same request runs twice: into fills the PhotoView right away, and intoTarget passes
        // the Drawable to the callback below, which chooses the layout.
        request.into(photoView);
        request.intoTarget(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        // The available height excludes the status bar, matching the spacer at the
                        // top of the page.
                        int screenHeight = (int) ScreenUtils2.getScreenHeight(context) - StatusBarUtils.getStatusBarHeight(context);
                        int screenWidth = (int) ScreenUtils2.getScreenWidth(context);
                        // Compares height-to-width ratios. With a 1080x2340 screen and an 80 px
                        // status bar, the screen ratio is 2260/1080 ≈ 2.09. An 800x3000 image
                        // (3.75) takes the long-image path, and an 800x600 image (0.75) takes the
                        // PhotoView path.
                        float imageScale = (float) (height * 1.0) / width;
                        float scale = (float) (screenHeight * 1.0) / screenWidth;
                        if (imageScale > scale) {
                            photoView.setVisibility(View.GONE);
                            loadLongImage(longImg, capturedUrl);
                        } else {
                            longImg.setVisibility(View.GONE);
                            photoView.setVisibility(View.VISIBLE);
                            // This is the image height when scaled to screen width. For 800x600 on
                            // a 1080-wide screen it is 600/(800/1080) = 810, so the margin is 2260
                            // − 810 = 1450 and the view is shifted up by 1450/8 = 181 px.
                            float imgFixHeight = height * 1.0f / (width * 1.0f / screenWidth);
                            float margin = (screenHeight - imgFixHeight);
                            if (margin > 0) {
                                adjustImageLayout(photoView, (int) (margin) / 8, screenHeight);
                            } else {
                                // An image at least as tall as the available height after scaling
                                // is not shifted.
                                adjustImageLayout(photoView, 0, screenHeight);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the theme placeholder is shown in the PhotoView, and the
                        // long-image view stays hidden.
                        longImg.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageResource(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_);
                    }
                });
        // Each new page is inserted at child index 0 of the container.
        container.addView(itemView, 0);

        return itemView;
    }

    private void zoomOnTap(PhotoView photoView, View view) {
        if (photoTapListener != null) {
            photoTapListener.onPhotoTap(photoView, 0.5f, 0.5f);
        }
    }

    private void loadLongImage(SubsamplingScaleImageView imageView, String url) {
        // The tag records the URL most recently requested for this view. The download callback
        // compares against it and drops a result whose URL no longer matches.
        imageView.setTag(net.dravator.core.R.id.imageid, url);
        Glide.with(context).downloadOnly().load(url).into(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                Object object = imageView.getTag(net.dravator.core.R.id.imageid);
                if (object != null && TextUtils.equals(String.valueOf(object), url)) {
                    imageView.setVisibility(View.VISIBLE);
                    // The image is set from the downloaded file path, so the subsampling view
                    // decodes from disk instead of from an in-memory Drawable.
                    imageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 调整图片的上边距和高度
     */
    private void adjustImageLayout(ImageView imageView, int margin, int height) {
        if (imageView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (params != null) {
            // A negative top margin pulls the image up by margin pixels, and the height is set to
            // the full available height.
            params.topMargin = -margin;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }


}
