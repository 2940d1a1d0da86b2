/*
 * Wraps Glide loads behind a chainable option holder. Each setter stores a field on Builder and
 * returns the same object typed as ImageRequest. Each into call turns the current fields into a
 * Glide request through build, which picks the decode type, applies options() and attaches a
 * listener that handles retries, GIF looping and callbacks. options() maps the integer codes to
 * Glide options and assembles the bitmap transformations in a fixed order, using
 * BlurTransformation and CircleBorder as its two custom steps. Since into reads the fields at call
 * time, one request object can be changed and loaded again.
 */
package com.dravator.xinhuasdk.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * <br> ClassName:   ImageConfig
 * <br> Description: 图片请求配置。{@link ImageRequest} 记录图片地址与各项选项，可以多次 into：
 * 每次按当时的配置向 Glide 发起一次加载，例如先把原图放进封面，再加上模糊放进背景。
 * <p>
 * 整数选项：缓存策略（cacheStrategy 及 type/imageType/loadType/displayMode 等）0 ALL、1 NONE、2 RESOURCE、
 * 3 DATA、4 AUTOMATIC；缩放（scaleType/scaleMode/cropType）1 fitCenter、2 centerInside、3 centerCrop；
 * 变换（transformType/transformation）1 centerCrop、2 circleCrop；优先级 0 IMMEDIATE 到 3 LOW；
 * 圆角以 dp 计；模糊为先缩小 sampling 倍再以 radius（1~25 像素）模糊；遮罩透明度为百分比。
 */
public class ImageConfig {

    /**
     * Called from the Glide request listener. onSuccess runs on every loaded resource, while
     * onFailed runs only once no retries remain.
     */
    public interface ImageLoadListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 所有选项；实际创建的只有 {@link ImageRequest}
     */
    public static class Builder {
        final Context context;
        Object model;
        int placeholder;
        int error;
        /**
         * cacheStrategy and priority start at -1 because 0 is a real code for both (ALL and
         * IMMEDIATE). options() reads -1 as "not chosen" and leaves Glide's default.
         */
        int cacheStrategy = -1;
        boolean skipMemoryCache;
        String cacheKey;
        int priority = -1;
        int retry;
        int scale;
        int transform;
        boolean circle;
        int borderWidth;
        int cornerRadius;
        int blurSampling;
        int blurRadius;
        int maskAlpha;
        int overrideWidth;
        int overrideHeight;
        /**
         * The default true adds nothing to the request, leaving Glide's default transition; only
         * false changes it, through dontAnimate.
         */
        boolean crossFade = true;
        /**
         * A decode of 0 loads a Drawable, 1 loads a Bitmap and 2 loads a GIF; see build.
         */
        int decode;
        boolean loop = true;
        ImageLoadListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Casts this to ImageRequest, so setters work only on an ImageRequest instance; on any
         * other instance they throw ClassCastException. The package-private constructors keep
         * outside code from making anything but an ImageRequest.
         */
        private ImageRequest self() {
            return (ImageRequest) this;
        }

        /**
         * model is passed to Glide's load unchanged, so a String URL, a boxed resource id or any
         * other model Glide accepts works. The url and resource aliases all end up here.
         */
        public ImageRequest load(Object model) {
            this.model = model;
            return self();
        }

        public ImageRequest url(String url) {
            return load(url);
        }

        public ImageRequest setUrl(String url) {
            return load(url);
        }

        public ImageRequest setImageUrl(String url) {
            return load(url);
        }

        public ImageRequest imageUrl(String url) {
            return load(url);
        }

        public ImageRequest loadUrl(String url) {
            return load(url);
        }

        public ImageRequest thumbUrl(String url) {
            return load(url);
        }

        public ImageRequest loadResource(int resId) {
            return load(resId);
        }

        public ImageRequest placeholder(int resId) {
            this.placeholder = resId;
            return self();
        }

        public ImageRequest setPlaceholder(int resId) {
            return placeholder(resId);
        }

        public ImageRequest setPlaceHolder(int resId) {
            return placeholder(resId);
        }

        public ImageRequest error(int resId) {
            this.error = resId;
            return self();
        }

        public ImageRequest errorPic(int resId) {
            return error(resId);
        }

        public ImageRequest setErrorImage(int resId) {
            return error(resId);
        }

        public ImageRequest setErrorImg(int resId) {
            return error(resId);
        }

        public ImageRequest setErrorPic(int resId) {
            return error(resId);
        }

        public ImageRequest cacheStrategy(int strategy) {
            this.cacheStrategy = strategy;
            return self();
        }

        public ImageRequest setCacheStrategy(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest type(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest setType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest imageType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest setImageType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest loadType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest setLoadType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest setRequestType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest setResourceType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest setPlaceholderType(int strategy) {
            return cacheStrategy(strategy);
        }

        public ImageRequest displayMode(int strategy) {
            return cacheStrategy(strategy);
        }

        /**
         * Code 1 maps to DiskCacheStrategy.NONE, so nothing is cached on disk. The memory cache is
         * controlled separately by skipMemoryCache.
         */
        public ImageRequest noCache() {
            return cacheStrategy(1);
        }

        public ImageRequest skipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return self();
        }

        /**
         * The key becomes a Glide signature, so the same model with a different key is fetched and
         * cached as a separate entry.
         */
        public ImageRequest cacheKey(String key) {
            this.cacheKey = key;
            return self();
        }

        public ImageRequest priority(int priority) {
            this.priority = priority;
            return self();
        }

        /**
         * 加载失败后重试的次数
         */
        public ImageRequest retry(int times) {
            // Used only when into receives an ImageView; for other views and targets, build is
            // called with 0 retries.
            this.retry = times;
            return self();
        }

        public ImageRequest scaleType(int scale) {
            this.scale = scale;
            return self();
        }

        public ImageRequest setScaleType(int scale) {
            return scaleType(scale);
        }

        public ImageRequest scaleMode(int scale) {
            return scaleType(scale);
        }

        public ImageRequest setCropType(int scale) {
            return scaleType(scale);
        }

        public ImageRequest centerCrop() {
            return scaleType(3);
        }

        public ImageRequest setCenterCrop() {
            return centerCrop();
        }

        /**
         * transformType 1 adds CenterCrop only when no scale of 1 or 2 is set, and transformType 2
         * acts like circleCrop().
         */
        public ImageRequest transformType(int transform) {
            this.transform = transform;
            return self();
        }

        public ImageRequest setTransformType(int transform) {
            return transformType(transform);
        }

        public ImageRequest transform(int transform) {
            return transformType(transform);
        }

        public ImageRequest transformation(int transform) {
            return transformType(transform);
        }

        public ImageRequest circleCrop() {
            this.circle = true;
            return self();
        }

        public ImageRequest circle() {
            return circleCrop();
        }

        public ImageRequest setCircle() {
            return circleCrop();
        }

        /**
         * 圆形图片外圈白边的宽度（dp）
         */
        public ImageRequest setBorderWidth(int width) {
            // The border is drawn only when the image is also made circular; with cornerRadius
            // alone it is ignored.
            this.borderWidth = width;
            return self();
        }

        /**
         * Ignored when circleCrop or transformType 2 is set, because options() prefers the circle.
         */
        public ImageRequest cornerRadius(int radius) {
            this.cornerRadius = radius;
            return self();
        }

        public ImageRequest setCornerRadius(int radius) {
            return cornerRadius(radius);
        }

        public ImageRequest roundCorner(int radius) {
            return cornerRadius(radius);
        }

        public ImageRequest roundedCorners(int radius) {
            return cornerRadius(radius);
        }

        public ImageRequest setRoundedCorners(int radius) {
            return cornerRadius(radius);
        }

        /**
         * 模糊：先缩小 sampling 倍，再以 radius 模糊
         */
        public ImageRequest blur(int sampling, int radius) {
            this.blurSampling = sampling;
            this.blurRadius = radius;
            return self();
        }

        public ImageRequest setBlur(int sampling, int radius) {
            return blur(sampling, radius);
        }

        public ImageRequest setBlurSampling(int sampling, int radius) {
            return blur(sampling, radius);
        }

        public ImageRequest sampling(int sampling, int radius) {
            return blur(sampling, radius);
        }

        /**
         * Keeps a sampling set earlier: blur(4, 10) followed by blur(5) blurs a quarter-size image
         * with radius 5. Only an unset sampling becomes 1, which means no downscale.
         */
        public ImageRequest blur(int radius) {
            if (blurSampling == 0) {
                blurSampling = 1;
            }
            this.blurRadius = radius;
            return self();
        }

        public ImageRequest blurRadius(int radius) {
            return blur(radius);
        }

        public ImageRequest setBlurRadius(int radius) {
            return blur(radius);
        }

        public ImageRequest radius(int radius) {
            return blur(radius);
        }

        public ImageRequest intensity(int radius) {
            return blur(radius);
        }

        /**
         * 在图片上叠加黑色遮罩，透明度为百分比
         */
        public ImageRequest maskAlpha(int percent) {
            // Without a blur radius the mask still applies, through a BlurTransformation that
            // neither downsizes nor blurs.
            this.maskAlpha = percent;
            return self();
        }

        /**
         * Both sizes must be positive, or options() skips the override.
         */
        public ImageRequest override(int width, int height) {
            this.overrideWidth = width;
            this.overrideHeight = height;
            return self();
        }

        public ImageRequest setOverride(int width, int height) {
            return override(width, height);
        }

        public ImageRequest scale(int width, int height) {
            return override(width, height);
        }

        public ImageRequest transform(int width, int height) {
            return override(width, height);
        }

        public ImageRequest crossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return self();
        }

        public ImageRequest setCrossFade(boolean crossFade) {
            return crossFade(crossFade);
        }

        public ImageRequest noTransition() {
            return crossFade(false);
        }

        public ImageRequest asBitmap() {
            this.decode = 1;
            return self();
        }

        public ImageRequest asGif() {
            this.decode = 2;
            return self();
        }

        /**
         * GIF 是否循环播放；false 时只播放一次
         */
        public ImageRequest setLoop(boolean loop) {
            this.loop = loop;
            return self();
        }

        public ImageRequest listener(ImageLoadListener listener) {
            this.listener = listener;
            return self();
        }

        /**
         * 载入 ImageView；其他 View 则把图片设为背景
         */
        public void into(View view) {
            if (view == null) {
                return;
            }
            // An ImageView gets Glide's own view handling plus the retry count. Any other View
            // gets a target that writes the drawable into its background, with no retries.
            if (view instanceof ImageView) {
                build(retry, (ImageView) view).into((ImageView) view);
                return;
            }
            build(0, null).into(new CustomViewTarget<View, Object>(view) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    getView().setBackground(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
                    // asBitmap yields a Bitmap, which setBackground cannot take, so it is wrapped
                    // in a BitmapDrawable. Drawable and GifDrawable results are set directly.
                    getView().setBackground(resource instanceof Bitmap
                            ? new BitmapDrawable(getView().getResources(), (Bitmap) resource) : (Drawable) resource);
                }
            });
        }

        public <T, Y extends BaseTarget<T>> Y into(Y target) {
            // The raw Target cast lets one RequestBuilder<Object> feed any BaseTarget. Retries are
            // off here because a retry needs an ImageView to repost on.
            build(0, null).into((Target) target);
            return target;
        }

        public <T, Y extends BaseTarget<T>> Y intoTarget(Y target) {
            return into(target);
        }

        /**
         * Called again for each retry with one attempt fewer, so retry(2) gives up to three loads,
         * with 2, then 1, then 0 retries left, after which onFailed runs. Each rebuild reads the
         * builder's fields anew, so options changed after into also apply to that load's retries.
         */
        @SuppressWarnings("unchecked")
        RequestBuilder<Object> build(int retriesLeft, @Nullable ImageView imageView) {
            RequestBuilder<?> builder;
            if (decode == 1) {
                builder = Glide.with(context).asBitmap();
            } else if (decode == 2) {
                builder = Glide.with(context).asGif();
            } else {
                builder = Glide.with(context).asDrawable();
            }
            // The cast to RequestBuilder<Object> lets the three decode branches share one request
            // type; load and apply(options()) then run on whichever branch was picked.
            RequestBuilder<Object> request = ((RequestBuilder<Object>) builder).load(model).apply(options());
            if (!crossFade) {
                request = request.dontAnimate();
            }
            request = request.listener(new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    if (retriesLeft > 0 && imageView != null) {
                        // The retry is posted to the view's message queue, so the new request
                        // starts after this callback returns. Returning true tells Glide the
                        // failure is handled, so the error drawable is not shown between attempts.
                        imageView.post(() -> build(retriesLeft - 1, imageView).into(imageView));
                        return true;
                    }
                    if (listener != null) {
                        listener.onFailed();
                    }
                    // Returning false lets Glide pass the failure on to the target. An ImageView
                    // then shows the error drawable, and the background target sets it as the
                    // background.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).setLoopCount(loop ? GifDrawable.LOOP_FOREVER : 1);
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    // Returning false lets Glide still deliver the resource to the target.
                    return false;
                }
            });
            return request;
        }

        RequestOptions options() {
            RequestOptions options = new RequestOptions();
            if (isResource(placeholder)) {
                options = options.placeholder(placeholder);
            }
            if (isResource(error)) {
                options = options.error(error);
            }
            if (cacheStrategy >= 0) {
                options = options.diskCacheStrategy(diskCacheStrategy(cacheStrategy));
            }
            // Applied every time, so the default false explicitly keeps the memory cache in use.
            options = options.skipMemoryCache(skipMemoryCache);
            if (cacheKey != null) {
                options = options.signature(new ObjectKey(cacheKey));
            }
            // Priority.values() is in declaration order, so the index picks that constant.
            // Negative or too-large values leave the request's default rather than throwing.
            if (priority >= 0 && priority < Priority.values().length) {
                options = options.priority(Priority.values()[priority]);
            }
            if (overrideWidth > 0 && overrideHeight > 0) {
                options = options.override(overrideWidth, overrideHeight);
            }
            // Transformations run in list order: scaling first, then blur and mask on the scaled
            // bitmap, then the circle crop with its border or the rounded corners last. So the
            // corners and the circle cut the already-blurred image.
            List<Transformation<Bitmap>> transformations = new ArrayList<>();
            if (scale == 1) {
                transformations.add(new FitCenter());
            } else if (scale == 2) {
                transformations.add(new CenterInside());
            } else if (scale == 3 || transform == 1) {
                transformations.add(new CenterCrop());
            }
            if (blurRadius > 0) {
                transformations.add(new BlurTransformation(blurSampling, blurRadius, maskAlpha));
            } else if (maskAlpha > 0) {
                // A mask without blur reuses BlurTransformation with sampling 1 and radius 0,
                // which only copies the bitmap at full size and darkens it.
                transformations.add(new BlurTransformation(1, 0, maskAlpha));
            }
            // A circle takes precedence over cornerRadius. The border is added after CircleCrop,
            // so it is drawn on the cropped circle's edge.
            if (circle || transform == 2) {
                transformations.add(new CircleCrop());
                if (borderWidth > 0) {
                    transformations.add(new CircleBorder(dp(borderWidth)));
                }
            } else if (cornerRadius > 0) {
                transformations.add(new RoundedCorners(dp(cornerRadius)));
            }
            if (!transformations.isEmpty()) {
                // MultiTransformation combines the list into one transformation whose cache key
                // covers every member. So each member's equals, hashCode and updateDiskCacheKey
                // must reflect its parameters.
                options = options.transform(new com.bumptech.glide.load.MultiTransformation<>(transformations));
            }
            return options;
        }

        private int dp(int value) {
            // Rounds to the nearest pixel: 8 dp at density 2.75 gives 8 * 2.75 + 0.5 = 22.5, which
            // the cast truncates to 22.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * 0 或不是资源 id 的小整数表示不设置
         */
        private static boolean isResource(int resId) {
            // Android resource ids carry the package id in their top byte, so a real drawable id
            // has a nonzero top byte, while 0 and small integers do not.
            return (resId >>> 24) != 0;
        }

        /**
         * Codes 0 to 3 map one to one, and any other non-negative code falls back to AUTOMATIC.
         * Negative codes never reach here because options() skips them.
         */
        private static DiskCacheStrategy diskCacheStrategy(int strategy) {
            switch (strategy) {
                case 0:
                    return DiskCacheStrategy.ALL;
                case 1:
                    return DiskCacheStrategy.NONE;
                case 2:
                    return DiskCacheStrategy.RESOURCE;
                case 3:
                    return DiskCacheStrategy.DATA;
                default:
                    return DiskCacheStrategy.AUTOMATIC;
            }
        }
    }

    public static class ImageConfigBuilder extends Builder {
        ImageConfigBuilder(Context context) {
            super(context);
        }
    }

    /**
     * ImageRequest is the concrete type that every setter returns; ImageConfigBuilder sits between
     * it and Builder.
     */
    public static class ImageRequest extends ImageConfigBuilder {
        public ImageRequest(Context context) {
            super(context);
        }
    }

    /**
     * 缩小后做三遍盒式模糊（近似高斯），可再叠加黑色遮罩
     */
    static class BlurTransformation extends BitmapTransformation {
        private final int sampling;
        private final int radius;
        private final int maskAlpha;

        BlurTransformation(int sampling, int radius, int maskAlpha) {
            // Sampling is at least 1, which keeps the divisions below from dividing by zero.
            // Radius is clamped to 0..25, so blur(4, 40) blurs with radius 25.
            this.sampling = Math.max(1, sampling);
            this.radius = Math.min(25, Math.max(0, radius));
            this.maskAlpha = maskAlpha;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The downscaled size keeps at least 1 pixel per side: a 1080 x 720 source with
            // sampling 4 gives a 270 x 180 bitmap.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas by 1/sampling makes the full-size source, drawn at 0,0, fill
            // exactly the smaller bitmap. The filter flag turns on bilinear filtering for the
            // downscale.
            canvas.scale(1f / sampling, 1f / sampling);
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            if (radius > 0) {
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // Three rounds of a horizontal box blur followed by a vertical one approximate a
                // Gaussian blur. Each pass costs width * height * (2 * radius + 1) reads, which is
                // why the image is shrunk first.
                for (int pass = 0; pass < 3; pass++) {
                    boxBlur(pixels, width, height, radius, true);
                    boxBlur(pixels, width, height, radius, false);
                }
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }
            if (maskAlpha > 0) {
                // The percent becomes an alpha value capped at 100 percent: 40 gives 40 * 255 /
                // 100 = 102, so a 40% black layer is drawn over the image.
                new Canvas(bitmap).drawColor(Color.argb(Math.min(100, maskAlpha) * 255 / 100, 0, 0, 0));
            }
            return bitmap;
        }

        /**
         * Averages each pixel with up to radius neighbours on each side along one row (horizontal)
         * or one column, channel by channel, writing back into the same pixel array.
         */
        private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            // Results for one line go into out first, so later pixels of that line average the
            // original neighbours rather than ones already blurred.
            int[] out = new int[length];
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the edges, and n counts only the pixels inside it.
                    // With radius 2, pixel 0 averages pixels 0 to 2 (n = 3), while an interior
                    // pixel averages 5.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int p = pixels[horizontal ? line * width + k : k * width + line];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                    // Integer division truncates each channel's average, and alpha is averaged in
                    // the same way as the colour channels.
                    out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
                for (int i = 0; i < length; i++) {
                    pixels[horizontal ? line * width + i : i * width + line] = out[i];
                }
            }
        }

        /**
         * Glide compares transformations with equals and hashCode for its memory cache key and
         * uses updateDiskCacheKey for the disk cache key, so all three include every field. Two
         * instances with the same sampling, radius and mask share cached results.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).sampling == sampling
                    && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).maskAlpha == maskAlpha;
        }

        @Override
        public int hashCode() {
            return ("blur" + sampling + "," + radius + "," + maskAlpha).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("blur" + sampling + "," + radius + "," + maskAlpha).getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * 在圆形图片外圈画白色描边
     */
    static class CircleBorder extends BitmapTransformation {
        private final int width;

        CircleBorder(int width) {
            this.width = width;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // copy makes a mutable ARGB_8888 bitmap, so the canvas can draw on it even when the
            // input is immutable.
            Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(width);
            float size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The stroke is centred on the circle's path, so a radius of (size - width) / 2 puts
            // its outer edge on the shorter side. For 200 x 200 with width 6, the radius is 97 and
            // the stroke spans 94 to 100 from the centre.
            new Canvas(bitmap).drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, (size - width) / 2f, paint);
            return bitmap;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorder && ((CircleBorder) o).width == width;
        }

        @Override
        public int hashCode() {
            // The prefix differs from BlurTransformation's, so the two kinds never produce the
            // same key, even with equal numbers.
            return ("circleBorder" + width).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("circleBorder" + width).getBytes(Charset.forName("UTF-8")));
        }
    }
}
