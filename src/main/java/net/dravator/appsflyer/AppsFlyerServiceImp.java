/*
 * Sets up the AppsFlyer attribution SDK. init configures the shared AppsFlyerLib instance,
 * subscribes handleDeepLink for deep-link results, attaches a conversion listener that only logs
 * what it receives, and registers the dev key. Tracking starts at once only if the stored
 * privacyAgree flag is true; otherwise start must be called after init to begin. The callbacks
 * only write to the log under one tag and change no app state.
 */
package net.dravator.appsflyer;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.Map;
import java.util.Objects;

import net.dravator.common.utils.AppContext;

import net.dravator.common.service.AppsFlyerService;

import timber.log.Timber;

@Route(path = "/appsFlyer/service")
public class AppsFlyerServiceImp implements AppsFlyerService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void start() {
        // Relies on init having already registered the dev key and listeners on the same shared
        // instance.
        AppsFlyerLib.getInstance().start(AppContext.getApplication());
    }

    @Override
    public void init() {

        Application application = AppContext.getApplication();
        //初始化 AppsFlyer 会话追踪
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        appsFlyerLib.setDebugLog(false);
        // A zero minimum gap lets every launch count as a new session.
        appsFlyerLib.setMinTimeBetweenSessions(0);

        //初始化深度链接
        appsFlyerLib.subscribeForDeepLink(AppsFlyerServiceImp::handleDeepLink);

        // AppsFlyer conversion
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Timber.tag("AppsFlyerOneLinkSimApp").d("Conversion attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                Object status = conversionData.get("af_status");
                // A missing af_status throws NullPointerException inside the callback instead of
                // being treated as organic.
                Objects.requireNonNull(status);
                String conversionStatus = status.toString();
                // Only the exact value "Non-organic" goes on to check is_first_launch; any other
                // status is logged as organic.
                if ("Non-organic".equals(conversionStatus)) {
                    Object firstLaunce = conversionData.get("is_first_launch");
                    Objects.requireNonNull(firstLaunce);
                    String fistLauch = firstLaunce.toString();
                    // Compared as text via toString, so both a Boolean true and the string "true"
                    // match.
                    if ("true".equals(fistLauch)) {
                        Timber.tag("AppsFlyerOneLinkSimApp").d("Conversion: First Launch");
                    } else {
                        Timber.tag("AppsFlyerOneLinkSimApp").d("Conversion: Not First Launch");
                    }
                } else {
                    Timber.tag("AppsFlyerOneLinkSimApp").d("Conversion: This is an organic install.");
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Timber.tag("AppsFlyerOneLinkSimApp").d("error getting conversion data: %s", errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Timber.tag("AppsFlyerOneLinkSimApp").d("onAppOpenAttribution: This is fake call.");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Timber.tag("AppsFlyerOneLinkSimApp").d("error onAttributionFailure : %s", errorMessage);
            }
        };

        appsFlyerLib.init(config.AppConfig.APPS_FLYER_DEV_KEY, conversionListener, application);

        //已经显示隐私说明，初始化 SDK
        if (SharedPrefUtils.getBoolean(application, "privacyAgree", false)) {
            appsFlyerLib.start(application);
        }
    }

    /**
     * 深度链接
     */
    private static void  handleDeepLink(DeepLinkResult it) {
        DeepLinkResult.Status status = it.getStatus();
        // FOUND falls through to inspect the link; NOT_FOUND and any other status, treated as an
        // error, return after logging.
        if (status == DeepLinkResult.Status.FOUND) {
            Timber.tag("AppsFlyerOneLinkSimApp").d("Deep link found");
        } else if (status == DeepLinkResult.Status.NOT_FOUND) {
            Timber.tag("AppsFlyerOneLinkSimApp").d("Deep link not found");
            return;
        } else {
            DeepLinkResult.Error dlError = it.getError();
            Timber.tag("AppsFlyerOneLinkSimApp").d("There was an error getting Deep Link data: %s", dlError.toString());
            return;
        }

        DeepLink deepLinkObj = it.getDeepLink();

        // Calling toString on a null DeepLink throws, and the catch turns that into a log line and
        // an early return, so the later lines never see a null deepLinkObj.
        try {
            Timber.tag("AppsFlyerOneLinkSimApp").d("The DeepLink data is: %s", deepLinkObj.toString());
        } catch (Exception e) {
            Timber.tag("AppsFlyerOneLinkSimApp").d("DeepLink data came back null");
            return;
        }

        // An example for using is_deferred
        if (Boolean.TRUE.equals(deepLinkObj.isDeferred())) {
            Timber.tag("AppsFlyerOneLinkSimApp").d("This is a deferred deep link");
        } else {
            Timber.tag("AppsFlyerOneLinkSimApp").d("This is a direct deep link");
        }

        // An example for using a custom value
        try {
            String googleDummyString = deepLinkObj.getDeepLinkValue();

            // A link with no deep-link value stops here; the catch below swallows any exception
            // from reading it.
            if (googleDummyString == null) {
                Timber.tag("AppsFlyerOneLinkSimApp").d("Deeplink value returned null");
                return;
            }

            Timber.tag("AppsFlyerOneLinkSimApp").d("The DeepLink will route to: %s", googleDummyString);
        } catch (Exception e) {
            Timber.tag("AppsFlyerOneLinkSimApp").d("Custom param fruit_name was not found in DeepLink data");
        }

    }

}
