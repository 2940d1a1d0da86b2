/*
 * Shares news links, videos and images through the Umeng ShareAction API, and sends images
 * straight to the Twitter app through an Intent. shareNews, shareVideo and shareImage first pass
 * checkAuthorized, then build a ShareAction and attach a new ShareListener. That listener shows a
 * delayed result toast through CustomToast and forwards a status code to the static callback.
 * Every constructor and getInstance call replaces that callback, so it belongs to whichever helper
 * set it last. The Context is held weakly and is cast to Activity on the share paths.
 */
package com.dravator.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ShareHelper {

    //分享回调
    private static ShareCallback callback;

    /**
     * Lazily created singleton; getInstance keeps the context from its first call, and only reset
     * clears it.
     */
    private static ShareHelper instance;

    /**
     * Weak so the helper does not keep the screen alive; once the referent is collected,
     * getContext returns null.
     */
    private WeakReference<Context> contextRef;

    public ShareHelper(Context context) {
        this(context, null);
    }

    public ShareHelper(Context context, ShareCallback cb) {
        contextRef = new WeakReference<>(context);
        // Writes the static field, so building a second helper also changes the callback that
        // listeners of the first one report to.
        callback = cb;
    }

    public static ShareHelper getInstance(Context context, ShareCallback shareCallback) {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper(context, shareCallback);
                }
            }
        }
        // Assigned on every call, even when the instance already exists, so the latest caller's
        // callback wins while its context argument is ignored.
        callback = shareCallback;
        return instance;
    }

    public static void reset() {
        callback = null;
        instance = null;
    }

    //拼写clientMarket字段 (渠道)
    //appendChannelParam device market name to url.
    public static final String CLIENT_MARKET_PARAM = "clientMarket=";

    /**
     * Appends clientMarket and appChannel, both set to the UMENG_CHANNEL manifest value. A URL
     * without ? gets ?clientMarket=c&appChannel=c, and one that already contains ? gets
     * &clientMarket=c&appChannel=c. An empty URL or a missing channel is returned unchanged.
     */
    public static String appendChannelParam(Context context, String shareurl) {
        if (TextUtils.isEmpty(shareurl)) {
            return shareurl;
        }

        String appendParam = "";
        String questionStr = "?";
        if (shareurl.contains(questionStr)) {
            appendParam = "&";
        } else {
            appendParam = questionStr;
        }
        String channel = ShareHelper.readMetaData(context, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            shareurl += (appendParam + CLIENT_MARKET_PARAM + channel + "&appChannel="+ channel);
        }

        return shareurl;
    }

    /**
     * Passed to doOauthVerify; all four callbacks are empty, so completing authorization does not
     * resume the share that started it and the user must share again.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Only Twitter is checked. If the context is an Activity and Twitter is not yet authorized,
     * this starts the OAuth flow and returns false so the caller drops this share. Every other
     * platform, or a non-Activity context, returns true.
     */
    private boolean checkAuthorized(SHARE_MEDIA platform) {
        boolean needAuth = false;
        if (SHARE_MEDIA.TWITTER == platform) {
            needAuth = true;
        }

        if (needAuth && getContext() instanceof Activity) {
            if (!UMShareAPI.get(getContext()).isAuthorize((Activity) getContext(), platform)) {
                UMShareAPI.get(getContext()).doOauthVerify((Activity) getContext(), platform, authListener);
                return false;
            }
        }

        return true;
    }

    public void shareNews(String title, String content, String targetUrl, String imageUrl, SHARE_MEDIA platform) {
        if (!checkAuthorized(platform)) return;

        // A null platform shares nothing, although checkAuthorized has already run with it.
        if (platform != null) {
            if (!TextUtils.isEmpty(imageUrl) && (imageUrl.contains(".gif") || imageUrl.contains(".GIF"))) {
                //gif: load it as a bitmap first, then share with that bitmap
                final String finalImgUrl = imageUrl;
                final String finalTitle = title;
                final String finalContent = content;
                final String finalTargetUrl = targetUrl;
                final SHARE_MEDIA finalPlatform = platform;
                // The share happens later in onResourceReady; onLoadFailed is not overridden, so
                // if the load fails nothing is shared and no ShareListener result is reported.
                Glide.with(getContext()).asBitmap().load(finalImgUrl).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The decoded bitmap is passed in so the builder uses it instead of the
                        // gif URL.
                        ShareAction shareAction = buildShareActionWithBitmap(finalPlatform, finalTitle,
                                finalContent, finalTargetUrl, finalImgUrl, resource);
                        shareAction.setPlatform(finalPlatform).setCallback(new ShareListener(getContext())).share();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            } else {
                // Non-gif URLs, empty URLs and local file paths all go to buildShareAction, which
                // resolves the image itself.
                ShareAction shareAction = buildShareAction(platform, title, content, targetUrl, imageUrl);
                shareAction.setPlatform(platform).setCallback(new ShareListener(getContext())).share();
            }
        }
    }

    public void shareVideo(String title, String content, String targetUrl, String imageUrl, SHARE_MEDIA platform) {
        if (!checkAuthorized(platform)) return;

        if (platform != null) {
            ShareAction shareAction = buildVideoShareAction(title, content, targetUrl, imageUrl);
            shareAction.setPlatform(platform)
                    .setCallback(new ShareListener(getContext()))
                    .share();
        }
    }

    /**
     * Unlike shareNews and shareVideo there is no null-platform guard here, and the same bitmap
     * serves as both the image and its thumbnail.
     */
    public void shareImage(SHARE_MEDIA platform, Bitmap bitmap) {
        if (!checkAuthorized(platform)) return;

        UMImage image = new UMImage(getContext(), bitmap);
        shareImageWithThumb(platform, image, bitmap);
    }

    /**
     * Picks one of four results. A local sample path yields an image-only action, and Twitter gets
     * title plus link as text with the image. A non-empty targetUrl gets a web card with the
     * channel parameters appended. Otherwise the action carries content text plus the image.
     */
    private ShareAction buildShareAction(final SHARE_MEDIA platform, String title, String content,
                                         String targetUrl, final String imageUrl) {
        final String app_name = getContext().getResources().getString(R.string.app_name);

        final String utitle;
        // For WeChat and WeChat Moments the title carries the app name. An empty title becomes the
        // app name alone, and a title equal to app_share_title is kept as is. Any other title,
        // such as News with app name X, becomes News_X.
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (TextUtils.isEmpty(title)) {
                title = app_name;
            } else if (!TextUtils.equals(getContext().getResources().getString(R.string.app_share_title), title)) {
                title = title + "_" + app_name;
            }
            utitle = title;
        } else {
            utitle = title;
        }

        final String ucontent;
        if (TextUtils.isEmpty(content)) {
            ucontent = "Shared from Xinhua News APP";
        } else {
            ucontent = content;
        }

        UMImage img = null;
        // Empty URLs and any containing news_default are replaced with the bundled share_default
        // drawable.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.indexOf("news_default") > -1) {
            Bitmap bitmap = loadDefaultBitmap();
            img = new UMImage(getContext(), bitmap);
        } else if (imageUrl.contains("/storage/emulated/0/sample_")) {
            File localImg = new File(imageUrl);
            UMImage image = new UMImage(getContext(), localImg);//本地文件
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

            return new ShareAction((Activity) getContext()).withMedia(image);
        } else {
            img = new UMImage(getContext(), imageUrl);
        }
        // Applies to every remaining image: the SDK scales it down and encodes it as PNG.
        img.compressStyle = UMImage.CompressStyle.SCALE;
        img.compressFormat = Bitmap.CompressFormat.PNG;

        if (platform == SHARE_MEDIA.TWITTER) {
            // Twitter receives the raw targetUrl in its text, without the channel parameters that
            // the web-card branch appends.
            return new ShareAction((Activity) getContext()).withText(utitle + "\n" + targetUrl)
                    .withSubject(utitle).withMedia(img);
        }

        UMWeb web = null;
        // With a link the share becomes a web card whose thumbnail is img, and the content text
        // becomes the card description rather than message text.
        if (!TextUtils.isEmpty(targetUrl)) {
            String appendUrl = appendChannelParam(getContext(), targetUrl);
            web = new UMWeb(appendUrl);
            web.setTitle(utitle);//标题
            web.setDescription(ucontent);//描述
            web.setThumb(img);  //缩略图
        }

        ShareAction action = null;
        if (web != null) {
            action = new ShareAction((Activity) getContext()).withSubject(utitle).withMedia(web);
        } else {
            action = new ShareAction((Activity) getContext()).withText(ucontent).withSubject(utitle)
                    .withMedia(img);
        }

        return action;
    }

    /**
     * Follows the same rules as buildShareAction, except that a non-null bitmap, such as a decoded
     * gif, takes precedence over imageUrl. With a null bitmap it falls back to the same URL
     * checks.
     */
    private ShareAction buildShareActionWithBitmap(final SHARE_MEDIA platform, String title,
                                                   String content, String targetUrl, final String imageUrl, Bitmap imgbitmap) {
        final String app_name = getContext().getResources().getString(R.string.app_name);

        final String utitle;
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (TextUtils.isEmpty(title)) {
                title = app_name;
            } else if (!TextUtils.equals(getContext().getResources().getString(R.string.app_share_title), title)) {
                title = title + "_" + app_name;
            }
            utitle = title;
        } else {
            utitle = title;
        }

        final String ucontent;
        if (TextUtils.isEmpty(content)) {
            ucontent = "Shared from Xinhua News APP";
        } else {
            ucontent = content;
        }

        UMImage img = null;
        if (imgbitmap != null) {
            img = new UMImage(getContext(), imgbitmap);
        } else if (TextUtils.isEmpty(imageUrl) || imageUrl.contains("news_default")) {
            Bitmap bitmap = loadDefaultBitmap();
            img = new UMImage(getContext(), bitmap);
        } else if (imageUrl.contains("/storage/emulated/0/sample_")) {
            File localImg = new File(imageUrl);
            UMImage image = new UMImage(getContext(), localImg);//本地文件
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

            return new ShareAction((Activity) getContext()).withMedia(image);
        } else {
            img = new UMImage(getContext(), imageUrl);
        }
        img.compressStyle = UMImage.CompressStyle.SCALE;
        img.compressFormat = Bitmap.CompressFormat.PNG;

        if (platform == SHARE_MEDIA.TWITTER) {
            return new ShareAction((Activity) getContext()).withText(utitle + "\n" + targetUrl)
                    .withSubject(utitle).withMedia(img);
        }

        UMWeb web = null;
        if (!TextUtils.isEmpty(targetUrl)) {
            String appendUrl = appendChannelParam(getContext(), targetUrl);
            web = new UMWeb(appendUrl);
            web.setTitle(utitle);//标题
            web.setDescription(ucontent);//描述
            web.setThumb(img);  //缩略图
        }

        ShareAction action = null;
        if (web != null) {
            action = new ShareAction((Activity) getContext()).withSubject(utitle).withMedia(web);
        } else {
            action = new ShareAction((Activity) getContext()).withText(ucontent).withSubject(utitle)
                    .withMedia(img);
        }

        return action;
    }

    private Bitmap loadDefaultBitmap() {
        // Reads contextRef directly rather than through getContext, and decodes share_default
        // afresh on each call.
        return BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.share_default);
    }

    /**
     * Unlike the news builders, the title is suffixed with the app name on every platform, so
     * title Clip with app name X gives Clip_X. There is no local-file branch and no compression
     * setting.
     */
    private ShareAction buildVideoShareAction(final String title, final String content, String targetUrl, final String imageUrl) {
        final String app_name = getContext().getResources().getString(R.string.app_name);
        final String utitle = title + "_" + app_name;
        // Download text comes from the static callback at build time; without a callback it is
        // empty.
        final String downText = callback != null ? callback.getDownloadText() : "";
        String ucontent = content;
        if (TextUtils.isEmpty(ucontent)) {
            // With app name X and download text D this gives Shared from X APP followed by a
            // full-width comma and download D. With no download text, a trailing space remains
            // after APP.
            ucontent = String.format("Shared from %s APP %s", app_name, TextUtils.isEmpty(downText) ? "" : ("\uff0cdownload " + downText));
        }

        UMImage img = null;
        if (TextUtils.isEmpty(imageUrl) || imageUrl.indexOf("news_default") > -1) {
            Bitmap bitmap = loadDefaultBitmap();
            img = new UMImage(getContext(), bitmap);
        } else {
            img = new UMImage(getContext(), imageUrl);
        }

        UMVideo video = null;
        ShareAction action = null;
        // A link produces a video card with channel parameters appended and the content repeated
        // as message text; without one, only the thumbnail image is shared with the text.
        if (!TextUtils.isEmpty(targetUrl)) {
            String appendUrl = appendChannelParam(getContext(), targetUrl);
            video = new UMVideo(appendUrl);

            video.setTitle(utitle);
            video.setDescription(ucontent);
            video.setThumb(img);  //缩略图
            action = new ShareAction((Activity) getContext()).withText(ucontent).withSubject(utitle)
                    .withMedia(video);
        } else {
            action = new ShareAction((Activity) getContext()).withText(ucontent).withSubject(utitle)
                    .withMedia(img);
        }

        return action;
    }

    private void shareImageWithThumb(SHARE_MEDIA platform, @NonNull UMImage imgmedia, Bitmap bitmap) {
        // The full image is encoded as JPEG by quality, while the thumbnail is a separate UMImage
        // built from the same bitmap.
        imgmedia.compressStyle = UMImage.CompressStyle.QUALITY;
        imgmedia.compressFormat = Bitmap.CompressFormat.JPEG;
        imgmedia.setThumb(new UMImage(getContext(), bitmap));

        new ShareAction((Activity) getContext()).withMedia(imgmedia).setPlatform(platform)
                .setCallback(new ShareListener(getContext())).share();
    }

    /**
     * Created once per share. It maps Umeng results to status codes for callback: 0 for success, 1
     * for cancel and 2 for error. Toasts are posted 300 ms later on a Handler bound to the calling
     * thread's Looper.
     */
    private class ShareListener implements UMShareListener {
        /**
         * This reference is read only for the WEIXIN_FAVORITE system toast; the CustomToast texts
         * come from the outer helper's context.
         */
        private WeakReference<Context> contextRef;

        private void showFailedToast() {
            CustomToast.showLong(ShareHelper.this.contextRef.get().getResources().getString(R.string.share_failed_base));
        }

        private void showSuccessToast() {
            CustomToast.showLong(ShareHelper.this.contextRef.get().getResources().getString(R.string.share_success_base));
        }

        private void showCancelToast() {
            CustomToast.showLong(ShareHelper.this.contextRef.get().getResources().getString(R.string.share_cancel_base));
        }

        private ShareListener(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WEIXIN_FAVORITE shows an immediate short system toast instead of the delayed custom
            // one, matched by enum name.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(contextRef.get(), ShareHelper.this.contextRef.get().getResources().getString(R.string.share_success_base), Toast.LENGTH_SHORT).show();
            } else if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                //no toast for the platforms listed above
                new Handler().postDelayed(this::showSuccessToast, 300);
            }

            // callback is the static field as it stands when the result arrives, so it is
            // whichever callback was set last, not necessarily the one current when the share
            // began.
            if (callback != null) {
                callback.onShareResult(platform, 0);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Same excluded platforms as onResult; they get no failure toast, but callback still
            // receives status 2.
            if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                //no toast for the platforms listed above
                new Handler().postDelayed(this::showFailedToast, 300);
            }

            if (callback != null) {
                callback.onShareResult(platform, 2);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel shows its toast for every platform, unlike success and error.
            new Handler().postDelayed(this::showCancelToast, 300);

            if (callback != null) {
                callback.onShareResult(platform, 1);
            }
        }
    }

    //read meta-data from AndroidManifest.xml
    public static String readMetaData(Context context, String key) {
        // Returns null for a null context, an empty key, a missing package manager, no meta-data
        // bundle, an absent key or an unknown package. The do-while(false) lets each check break
        // to the single return. A meta-data value the manifest stores as a number is not a String,
        // so getString yields null for it.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String value = null;

        do {
            if (context == null || TextUtils.isEmpty(key)) {
                break;
            }

            try {
                packageManager = context.getPackageManager();
                if (packageManager == null) {
                    break;
                }

                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null
                        || applicationInfo.metaData == null) {
                    break;
                }

                value = applicationInfo.metaData.getString(key);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } while (false);

        return value;
    }

    /**
     * Null if contextRef was never set or its referent has been collected.
     */
    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * status follows ShareListener: 0 for success, 1 for cancel, 2 for error. getDownloadText is
     * read only by buildVideoShareAction.
     */
    public interface ShareCallback {
        void onShareResult(SHARE_MEDIA platform, int status);

        String getDownloadText();
    }

    public void shareTwitter(final String title, final String targetUrl, final Bitmap bitmap) {
        // On API 33 and above it sends directly. Below that, a missing write-storage permission
        // only requests both storage permissions with request code 0 and sends nothing, so the
        // caller must call again after the grant.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            shareTwitterIntent(title, targetUrl, bitmap);
        } else {
            final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int permission = ContextCompat.checkSelfPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) contextRef.get(), permissions, 0);
            } else {
                shareTwitterIntent(title, targetUrl, bitmap);
            }
        }
    }

    private void shareTwitterIntent(final String title, final String targetUrl, final Bitmap bitmap) {
        try {
            // A null bitmap falls back to the bundled share_default image.
            Bitmap uBitmap = bitmap == null ? loadDefaultBitmap() : bitmap;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.twitter.android");
            // new URL rejects a malformed link by throwing; the catch below then ends the share
            // with nothing sent.
            shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n " + new URL(targetUrl).toString());
            Uri fileUri = saveBitmapToUri(uBitmap);
            if (fileUri != null) {
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            } else {
                shareIntent.setType("text/plain");
            }
            //只打开ComposerActivity
            PackageManager packageManager = contextRef.get().getPackageManager();
            List<ResolveInfo> resInfoList = null;
            // API 33 added the ResolveInfoFlags overload; older versions use the int-flag
            // overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                resInfoList = packageManager.queryIntentActivities(shareIntent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
            } else {
                resInfoList = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            if (resInfoList != null && !resInfoList.isEmpty()) {
                // Targets the first resolved activity whose class name contains ComposerActivity;
                // if none matches, the intent stays limited to the Twitter package only.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.name;
                    if (packageName.contains("ComposerActivity")) {
                        shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        break;
                    }
                }
            }

            // Wrapped in a chooser titled share, even though the intent is already pinned to one
            // package or class.
            Intent chooserIntent = Intent.createChooser(shareIntent, "share");
            contextRef.get().startActivity(chooserIntent);
        } catch (Exception var) {
            var.printStackTrace();
        }
    }

    /**
     * From API 33 the image is sent without a storage check. Below that, a missing permission
     * only triggers the request and sends nothing.
     */
    public void shareImageToTwitter(final Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            sendImageToTwitter(bitmap);
            return;
        }
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permission = ContextCompat.checkSelfPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) contextRef.get(), permissions, 0);
        } else {
            sendImageToTwitter(bitmap);
        }
    }

    /**
     * Writes the bitmap as share_twitter.png, overwriting any earlier file. The target is the
     * app's external cache on API 29 and above, or the public Pictures folder below that. Returns
     * a FileProvider content URI under authority com.dravator.xinhuanews, which must name a
     * provider whose paths cover that directory. PNG is lossless, so the quality value 80 is
     * ignored.
     */
    private Uri saveBitmapToUri(Bitmap bitmap) throws IOException {
        File dir;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            dir = getContext() != null ? getContext().getExternalCacheDir() : null;
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        String filePath = new File(dir, "share_twitter.png").getPath();
        File file = new File(filePath);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
        out.flush();
        out.close();
        return FileProvider.getUriForFile(contextRef.get(), "com.dravator.xinhuanews", file);
    }

    /**
     * Uses the same Twitter targeting as shareTwitterIntent, but sends the image alone: there is
     * no text, no default for a null bitmap, and the type is always image/png.
     */
    private void sendImageToTwitter(final Bitmap bitmap) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.twitter.android");
            shareIntent.setType("image/png");
            Uri fileUri = saveBitmapToUri(bitmap);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            //只打开ComposerActivity
            PackageManager packageManager = contextRef.get().getPackageManager();
            List<ResolveInfo> resInfoList = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                resInfoList = packageManager.queryIntentActivities(shareIntent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
            } else {
                resInfoList = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            if (resInfoList != null && !resInfoList.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.name;
                    if (packageName.contains("ComposerActivity")) {
                        shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        break;
                    }
                }
            }
            Intent chooserIntent = Intent.createChooser(shareIntent, "share");
            contextRef.get().startActivity(chooserIntent);
        } catch (Exception var) {
            var.printStackTrace();
        }
    }
}
