package net.dravator.xinhuaen.app;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.share.CustomToast;
import com.dravator.xinhuasdk.base.App;
import com.dravator.xinhuasdk.base.HBaseApplication;
import com.umeng.commonsdk.UMConfigure;

import java.util.Stack;

import net.dravator.common.utils.AppContext;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.CommentConfigResult;
import timber.log.Timber;

/**
 * The app's Application. The framework start (AppComponent, GlobalConfiguration's callbacks) runs
 * in HBaseApplication; this adds the app-wide context, the router, logging, the comment switches
 * fetched from config/queryGobalConfig and the client location sent with requests.
 */
public class EnApp extends HBaseApplication implements App {
    /**
     * The open news detail screens, oldest first; GlobalConfiguration pushes and pops them.
     */
    public static Stack<Activity> newsDetailStack = new Stack<>();

    private static EnApp instance;

    /**
     * Null until MainActivity's config request answers; every switch reads as off until then.
     */
    private CommentConfigResult commentConfig;

    private String longitude = "";
    private String latitude = "";
    private String province = "";
    private String city = "";
    private String country = "";
    private String address = "";

    public static EnApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The static holders are set before the framework starts, because its callbacks already
     * read AppContext.
     */
    @Override
    public void onCreate() {
        instance = this;
        AppContext.setApplication(this);
        ToastHelper.setAppContext(this);
        CustomToast.setContext(this);
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        ARouter.init(this);
    }

    /**
     * Umeng analytics; the app key and channel come from the manifest meta-data.
     */
    public void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void setCommentConfig(CommentConfigResult commentConfig) {
        this.commentConfig = commentConfig;
    }

    /**
     * allow_comment 1: comments may be written and are shown.
     */
    public boolean isCommentEnabled() {
        return commentConfig != null && commentConfig.allow_comment == 1;
    }

    public boolean isCommentAllowed() {
        return isCommentEnabled();
    }

    public boolean isCommentOpen() {
        return isCommentEnabled();
    }

    /**
     * comment_status 1: a new comment is public at once; otherwise it waits for review.
     */
    public boolean isCommentDirectShow() {
        return commentConfig != null && commentConfig.comment_status == 1;
    }

    public boolean isCommentAudit() {
        return !isCommentDirectShow();
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }
}
