/*
 * Shows a photo article as a swipeable image carousel with a title and a caption for each image,
 * and offers share, save-to-gallery and bookmark actions. initData asks the presenter for the
 * detail using docId, which isIntentValid restores, and the presenter's showNewsDetail callback
 * configures sharing and binds the carousel. photoData follows the selected page, and the download
 * button saves that photo: Glide fetches it on an io thread, then it is copied and registered with
 * the gallery on the main thread. Bookmark taps in the share dialog pass through a login check to
 * BookmarkHelper, and onCommentSent stores the collected flag and pushes it back into the dialog.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.carousel.CarouselView;
import com.dravator.carousel.OnPageChangeListener;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.FileUtils;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ActivityUtils;

import app.contract.NewsDetailContract2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.MediaSaver;
import net.dravator.xinhuaen.di.component.PhotoDetailComponentImpl;
import net.dravator.xinhuaen.di.module.SettingsModule;
import net.dravator.xinhuaen.mvp.presenter.NewsDetailPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.PhotoCarouselAdapter;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.transformer.CarouselTransformer;

public class PosterDetailActivity extends XhsBaseActivity<NewsDetailPresenter> implements NewsDetailContract2.NewsDetailView {

    private View backView;
    private View shareView;
    private View downloadView;
    CarouselView carouselView;
    TextView imgNumView;
    TextView indexView;
    TextView titleView;
    TextView introView;

    XhmmEmptyLayout emptyLayout;
    private ShareDialog shareDialog;
    private ShareData shareData;

    private long docId;
    /**
     * Holds the last collected state passed to onCommentSent, and initShareData also passes its
     * current value into the ShareData constructor.
     */
    private boolean darkMode;
    private int showType;
    private int contentType;
    private int tagSource;
    LinearLayout containerLayout;

    /**
     * The photo on the current page: the first photo after binding, then updated on each page
     * change. It stays null until a detail with photos arrives, so the download click returns
     * early until then.
     */
    private PhotoData photoData;

    public PosterDetailActivity() {
        darkMode = false;
    }

    /**
     * Sends docId, showType and contentType to BookmarkHelper. The callback is a Kotlin function
     * returning Unit, so the Java lambda returns null.
     */
    private void requestPosterStatus() {
        BookmarkHelper.INSTANCE.addBookmark(docId, showType, contentType, "", result -> {
            handleStatusResult(result);
            return null;
        });
    }

    /**
     * Returns true only when the device is offline and emptyLayout exists, after switching the
     * empty layout to its network-error page, so the caller can skip the reload.
     */
    private boolean showNetworkErrorIfOffline() {
        if (!NetworkUtils2.isNetworkAvailable(getApplicationContext()) && emptyLayout != null) {
            showMessage(getString(R.string.netword_error));
            return true;
        }
        return false;
    }

    /**
     * Decodes only the image bounds (inJustDecodeBounds) to read the MIME type without loading
     * pixels. For example, prefix "abc" with a GIF file gives "abc.gif", and any other type gives
     * "abc.jpg". Returns null when the URL or path is empty.
     */
    private String buildFileName(String imageUrl, String filePath, String prefix) {
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (PictureMimeType.isGif(options.outMimeType)) {
            return prefix + ".gif";
        }
        return prefix + ".jpg";
    }

    /**
     * The title is set even when there are no photos, but the carousel, counter and caption are
     * filled only for a non-empty list.
     */
    private void bindPhotos(NewDetailData data) {
        titleView.setText(data.title);
        List<PhotoData> photos = data.photoList;
        if (photos != null && !photos.isEmpty()) {
            photoData = photos.get(0);
            introView.setText(photoData.description);
            // count is captured as final so the page listener can bounds-check positions against
            // the list it was built from.
            final int count = photos.size();
            imgNumView.setText(String.valueOf(count));
            PhotoCarouselAdapter adapter = new PhotoCarouselAdapter();
            adapter.setTapListener((view, x, y) -> toggleControls(view, x, y));
            carouselView.setPageData(adapter, photos);
            carouselView.setPageTransformer(true, new CarouselTransformer(4, 0.0f, 0.0f));
            carouselView.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Positions outside the list are ignored. The index label is 1-based, so
                    // position 0 shows "1".
                    if (position < 0 || position >= count) {
                        return;
                    }
                    indexView.setText(String.valueOf(position + 1));
                    photoData = photos.get(position);
                    introView.setText(photoData.description);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // With a single photo, swiping is turned off because there is no other page.
            if (photos.size() == 1) {
                carouselView.setUserInputEnable(false);
            }
        }
    }

    /**
     * Created in initViews before any detail arrives, and configured later by initShareData. A
     * bookmark tap hands its boolean to onLoginChecked.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog(this);
        shareDialog.setContentId(docId);
        shareDialog.setCollectListener((value) -> onLoginChecked(value));
    }

    private void applyState(Boolean state) {
        onCommentSent(state);
    }

    /**
     * A true result calls applyState(false), setting the collected flag to false. The Unit return
     * type satisfies the Kotlin callback, with null as the value.
     */
    private Unit handleStatusResult(Boolean result) {
        if (result) {
            applyState(false);
        }
        return null;
    }

    /**
     * Ignores the tapped view and coordinates, and only flips the text container between VISIBLE
     * and GONE.
     */
    private void toggleControls(ImageView view, float x, float y) {
        boolean visible = containerLayout.getVisibility() == View.VISIBLE;
        containerLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * true starts the bookmark request, and false opens the login dialog instead.
     */
    private void onLoginChecked(boolean result) {
        if (result) {
            requestPosterStatus();
        } else {
            showLoginDialog();
        }
    }

    private void onStoragePermissionResult(Boolean result) throws Exception {
        if (result) {
            startDownload();
        } else {
            HToast.show(R.string.strore_permissions);
        }
    }

    /**
     * Blocks on Glide's get(), which is why downloadAndSave subscribes on the io scheduler. It
     * emits the single cached file and completes, and an exception from get() reaches the
     * subscriber's error handler through Observable.create.
     */
    private void downloadImage(String imageUrl, ObservableEmitter<File> completer) throws Exception {
        // Integer.MIN_VALUE keeps the original image size
        File file = Glide.with(PosterDetailActivity.this)
                .download(imageUrl)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
        completer.onNext(file);
        completer.onComplete();
    }

    /**
     * Runs on the main thread through observeOn. If a file with the built name already exists, it
     * reports success without copying. Otherwise it copies the cached file and registers the copy
     * with the gallery through MediaSaver.
     */
    private void saveImageToGallery(String outputDir, String imageUrl, String defaultFileName, File sourceFile) throws Exception {
        File targetFile = new File(outputDir, buildFileName(imageUrl, sourceFile.getPath(), defaultFileName));
        if (targetFile.exists()) {
            ToastHelper.showToast("Success");
            return;
        }
        FileUtils.copyFile(sourceFile, targetFile);
        MediaSaver.saveFileToGallery(PosterDetailActivity.this, targetFile, false);
        ToastHelper.showToast("Success");
    }

    private static void onDownloadError(Throwable throwable) throws Exception {
        ActivityUtils.showToast("failed");
    }

    /**
     * Reloads the detail only when online, and otherwise leaves the network-error page showing.
     */
    private void onRetryClick(View v) {
        if (showNetworkErrorIfOffline()) {
            return;
        }
        presenter.loadNewsDetail(docId);
    }

    private void onLoginSuccess() {
        applyState(true);
    }

    /**
     * Returns silently when the URL or directory is empty, for example when startDownload could
     * not get an external directory. The returned disposable is not kept, which is why the
     * CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void downloadAndSave(String imageUrl, String outputDir, String defaultFileName) {
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(outputDir)) {
            return;
        }
        Observable.<File>create(emitter -> downloadImage(imageUrl, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> saveImageToGallery(outputDir, imageUrl, defaultFileName, file), err -> onDownloadError(err));
    }

    /**
     * Expects photoData to be non-null, which onViewClick checks. The URL is img plus
     * imgCompressSuffix when the suffix is present, and img alone otherwise.
     */
    private void startDownload() {
        String url;
        if (!TextUtils.isEmpty(photoData.imgCompressSuffix)) {
            url = photoData.img + photoData.imgCompressSuffix;
        } else {
            url = photoData.img;
        }
        String basePath = "";
        // On Android Q and later, the app-specific Downloads directory is used, which needs no
        // permission. Older versions use the public Pictures directory, so onViewClick first
        // requests WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (externalDir != null) {
                basePath = externalDir.getPath();
            }
        } else {
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (picturesDir != null) {
                basePath = picturesDir.getPath();
            }
        }
        // Appends the current time in milliseconds to the URL before FileNameUtils.getFileName
        // builds the file name prefix.
        String defaultFileName = FileNameUtils.getFileName(url + System.currentTimeMillis());
        downloadAndSave(url, basePath, defaultFileName);
    }

    private void initEmptyLayout() {
        emptyLayout.setEmptyRetryListener(v -> onRetryClick(v));
        emptyLayout.setBackgroundColor(ContextCompat.getColor(this, net.dravator.core.R.color.bg_main_dark));
    }

    /**
     * Besides building ShareData, it copies showType and contentType from the detail into fields
     * that the bookmark request and login dialog later use. The poster option is enabled only when
     * sharePoster equals 1.
     */
    private void initShareData(NewDetailData detail) {
        shareData = new ShareData(detail.title, detail.wxShareDesc, detail.shareUrl, detail.getShareImage(),
                darkMode, detail.wxShareDesc, detail.getDetailImg());
        shareData.setProjectSource(tagSource);
        shareData.setPosterUrl(detail.sharePosterImg);
        shareData.setReleaseTimeDateType(detail.releaseTimeDateType);
        showType = detail.showType;
        contentType = detail.contentType;
        shareDialog.setShowType(showType);
        shareDialog.setSourceType(contentType);
        shareDialog.setShowPoster(detail.sharePoster == 1);
        shareDialog.initShareWithPoster(new ShareHelper.ShareCallback() {
            @Override
            public void onShareResult(SHARE_MEDIA platform, int status) {
                // Each completed share reports its platform to ShareUtils.recordShare.
                ShareUtils.recordShare(platform);
            }

            @Override
            public String getDownloadText() {
                return AppConstants.DOWNLOAD_TEXT;
            }
        }, shareData);
    }

    /**
     * Does nothing until a detail has loaded, because shareData is set only in initShareData.
     */
    private void showShareDialog() {
        if (shareDialog == null || shareData == null) {
            return;
        }
        shareDialog.show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        carouselView = findViewById(R.id.carousel_view);
        imgNumView = findViewById(R.id.tv_img_num);
        indexView = findViewById(R.id.tv_index);
        titleView = findViewById(R.id.tv_title);
        introView = findViewById(R.id.tv_intro);
        emptyLayout = findViewById(R.id.mXhmmEmptyLayout);
        containerLayout = findViewById(R.id.ll_container);
        backView = findViewById(R.id.iv_back);
        shareView = findViewById(R.id.iv_share);
        downloadView = findViewById(R.id.iv_download);

        // All three buttons share the activity as their click listener, and onViewClick tells them
        // apart by view id.
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void showNewsDetail(NewDetailData newData) {
        // The empty layout is hidden even when the data is null, in which case nothing is bound.
        emptyLayout.hide();
        if (newData != null) {
            initShareData(newData);
            bindPhotos(newData);
        }
    }

    @Override
    public void showMessage(String message) {
        // An empty message falls back to the generic network-error string, and the result is shown
        // on the empty layout's error page.
        String netError = TextUtils.isEmpty(message) ? getString(R.string.netword_error)
                : message;
        emptyLayout.setNetErrTxt(netError);
        emptyLayout.showNetError();
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onCommentSent(Boolean result) {
        darkMode = result;
        // The dialog is checked for null because this can be reached through BookmarkHelper or the
        // login dialog callbacks independently of data loading.
        if (shareDialog != null) {
            shareDialog.setCollectedState(darkMode);
        }
    }

    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives replies from the apps it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_share) {
            showShareDialog();
        } else if (viewId == R.id.iv_download) {
            if (photoData == null) {
                return;
            }
            // Android Q and later save without a runtime permission. Older versions save only if
            // the storage permission is granted, and otherwise show a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startDownload();
            } else {
                new RxPermissions(PosterDetailActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe((resultGranted) -> onStoragePermissionResult(resultGranted));
            }
        }
    }

    /**
     * When the dialog reports success, applyState(true) marks the item as collected.
     */
    public void showLoginDialog() {
        CollectNewsDialog dialog = new CollectNewsDialog(docId, showType, contentType);
        dialog.setListener(() -> onLoginSuccess());
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        // Sets isImmersive as a side effect before returning the layout.
        isImmersive = true;
        return R.layout.activity_poster_detail;
    }

    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        // The ids are restored only from a saved-state bundle. Without one they keep their
        // defaults (0), and the base class decides whether the intent is valid.
        if (savedInstanceState != null) {
            docId = savedInstanceState.getLong("docId");
            showType = savedInstanceState.getInt("showType");
            contentType = savedInstanceState.getInt("contentType");
            tagSource = savedInstanceState.getInt("tagSource");
        }
        return super.isIntentValid(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.loadNewsDetail(docId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Turns off the swipe gesture and prepares the share dialog and retry handling before
        // loading starts in initData.
        setSwipeGestureEnabled(false);
        initShareDialog();
        initEmptyLayout();
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injection component from the app component and a SettingsModule bound to this
        // activity, then injects this activity, including the presenter used by initData and
        // onRetryClick.
        PhotoDetailComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new SettingsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCommentFinished(boolean isSent, String msg) {
    }


}
