/*
 * Drives the news reading screen: each public method builds a request parameter, calls one model
 * method and hands the outcome to the view. Most chains run the request on the io scheduler,
 * deliver on the main thread, are bound to the view lifecycle, and route failures through an
 * ErrorHandleSubscriber wrapping the injected RxErrorHandler. Several chains also retry after
 * errors and show or hide the view's loading indicator around the request. Text translation works
 * differently: it goes through the translation SDK's Translator and a listener callback instead of
 * the model. Callbacks check that view is non-null before most calls into it.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;
import com.youdao.sdk.ydonlinetranslate.TranslateHelper;
import com.youdao.sdk.ydonlinetranslate.Translator;

import app.contract.ReadContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.common.utils.Logger;
import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.FollowReadResult;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.params.SupportLanguageParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.model.entity.params.FollowReadParam;

import language.LanguageConfig;
import language.LanguageUtils;
import translate.ParamsDefaults;

@FragmentScope
public class NewsPresenter extends BasePresenter<ReadContract.ReadModel, ReadContract.ReadView> {

    private BaseQuickAdapter adapter;
    private boolean firstLoad = true;
    /**
     * Handed to every ErrorHandleSubscriber built below, so request failures that no onNext
     * handles are reported through this shared handler.
     */
    private RxErrorHandler errorHandler;
    /**
     * Used for the network check and the toast in translateText, not for UI text; the error
     * message there comes from the caller's Context instead.
     */
    private Application application;
    private ConfigModule appComponent;

    @Inject
    public NewsPresenter(ReadContract.ReadModel readModel, ReadContract.ReadView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appComponent) {
        super(readModel, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appComponent = appComponent;
    }

    /**
     * Runs the base teardown first, then drops the presenter's references to the injected handler,
     * config and Application.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appComponent = null;
        this.application = null;
    }

    /**
     * Translates free text by calling the SDK directly rather than the model, so the request has
     * no lifecycle binding and no RxErrorHandler involvement. The result comes back through the
     * listener; context is used only to look up the failure message.
     */
    public void translateText(Context context, String content) {
        // With no network the method shows a toast and returns before any translator is built, so
        // the view gets no callback at all in that case.
        if (!NetworkUtils2.isNetworkAvailable(application)) {
            Toast.makeText(application, "Network error，please try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both languages are looked up by display name: the source uses the auto-detect entry and
        // the target uses the Chinese entry, so every call translates into Chinese whatever the
        // input language.
        LanguageConfig fromLanguage = LanguageUtils.getLangByName("自动");
        LanguageConfig toLanguage = LanguageUtils.getLangByName("中文");
        // The translator is built from a fresh parameter set on every call, using the shared sound
        // and voice defaults and a timeout of 3000.
        Translator translator = Translator.getInstance(new SpeechTranslateHelper.TranslateParameters.Builder()
                .source("youdao")
                .from(fromLanguage)
                .to(toLanguage)
                .sound(ParamsDefaults.DEFAULT_SOUND)
                .voice(ParamsDefaults.DEFAULT_VOICE)
                .timeout(3000)
                .build());
        // The request id passed here is the fixed label "requestId", so callbacks cannot tell
        // concurrent lookups apart by it.
        translator.lookup(content, "requestId", new SpeechTranslateHelper.TranslateListener() {
            // Single-text result: the original input and the translation are passed to the view
            // together, letting it pair the result with the text that was sent.
            @Override
            public void onResult(SpeechTranslateHelper.Translate result, String input, String requestId) {
                Logger.debug("transssss", "onResult" + result.toString());
                if (view != null) {
                    view.onSpeechTranslated(input, result);
                }
            }

            @Override
            public void onResult(List<SpeechTranslateHelper.Translate> results, List<String> inputs, List<SpeechTranslateHelper.TranslateErrorCode> errors, String requestId) {

            }

            // On failure the error code is only logged; the view gets the generic
            // translate-failure string, not the specific code.
            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode error, String requestId) {
                Logger.debug("transssss", "onError" + error.toString());
                if (view != null) {
                    view.showError(context.getString(R.string.tips_translate_fail));
                }
            }
        }, TranslateHelper.DomainType.GENERAL);
    }

    /**
     * 发布评论
     */
    public void sendComment(long newsId, long pcomId, String content, int source, long supportNewsId, CommentResourceData resourceData) {
        // The parameter is built fluently from the caller's values.
        final CommentParam commentParam = new CommentParam().newsId(newsId).pcomId(pcomId).content(content).source(source);
        // A support id is attached only when it is positive: supportNewsId 0 or -1 sends no
        // resource ids, while 42 sends the single-element list [42].
        if (supportNewsId > 0) {
            commentParam.resourceIds(Collections.singletonList(supportNewsId));
        }
        model.submitComment(commentParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<Boolean>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<Boolean> returnMessageEntity) {
                        // A null result is dropped silently, so the view is never told the comment
                        // finished.
                        if (returnMessageEntity == null) {
                            return;
                        }
                        if (view != null) {
                            // The submitted content and resource data are echoed back with the
                            // success flag and server tips, so the view can act on the comment
                            // without fetching it again.
                            view.onCommentSubmitted(returnMessageEntity.isSuccess(), returnMessageEntity.tips, content, resourceData);
                        }
                    }

                });
    }

    /**
     * 加载新闻详情
     */
    public void loadNewsDetail(long contentId) {
        // Because doOnSubscribe sits after retryWhen, the start hook runs once per call and not on
        // each retry; doAfterTerminate likewise runs once, after the subscriber has received the
        // final item or error.
        model.getNewsDetail(new NewsDetailParam().id(contentId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> onNewsDetailStart(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())//指定的当调用 subscribe()时执行 doOnSubscribe() 的线程
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onNewsDetailEnd())
                .compose(LifecycleUtils.<BaseResult<NewDetailData>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> responinse) {
                        // The favorite state is pushed before the detail itself, and only when
                        // data is present; the detail is still delivered below even if data is
                        // null.
                        NewDetailData mNewsDetailItem = responinse.getData();
                        if (mNewsDetailItem != null && view != null) {
                            if (mNewsDetailItem.isCollect) {
                                view.onFavorited(true);
                            } else {
                                view.onFavorited(false);
                            }
                        }
                        if (view != null) {
                            view.onNewsDetailLoaded(responinse);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * 加载新闻的段落翻译
     */
    public void loadNewsTranslation(long newsId) {
        // Fetches the same detail endpoint as loadNewsDetail, but only the paragraph translation
        // field of the response is used.
        model.getNewsDetail(new NewsDetailParam().id(newsId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(disposable -> onTranslateStart(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onTranslateEnd())
                .compose(LifecycleUtils.<BaseResult<NewDetailData>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> liveDetailEntity) {
                        NewDetailData liveContent = liveDetailEntity.getData();
                        // A response without data is dropped, so the view receives no translation
                        // update.
                        if (liveContent == null) {
                            return;
                        }

                        if (view != null) {
                            view.onParagraphTranslated(liveContent.paragraphTranslation);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * 加载相关新闻
     */
    public void loadRelatedNews(long newsId) {
        // Nothing is requested when the model is null, and the view gets no callback.
        if (model != null) {
            NewsDetailParam newsDetailParam = new NewsDetailParam()
                    .id(newsId);
            // This chain has no lifecycle binding, retry or loading hooks, unlike loadNewsDetail.
            model.getRelatedNews(newsDetailParam).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandleSubscriber<BaseResult<HashMap<Integer, List<NewsData>>>>(errorHandler) {
                        @Override
                        public void onNext(BaseResult<HashMap<Integer, List<NewsData>>> hashMapBaseResult) {
                            if (hashMapBaseResult == null) {
                                return;
                            }
                            if (!hashMapBaseResult.isSuccess()) {
                                return;
                            }
                            HashMap<Integer, List<NewsData>> hashMap = hashMapBaseResult.getData();
                            // Only the list stored under key 1 is forwarded; a null result, a
                            // failed result, a null map or a map without key 1 all end without a
                            // view call.
                            if (hashMap == null || !hashMap.containsKey(1)) {
                                return;
                            }
                            if (view != null) {
                                view.onRelatedNewsLoaded(hashMap.get(1));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            t.printStackTrace();
                        }
                    });
        }
    }


    private static void onTranslateEnd() throws Exception {

    }

    private static void onTranslateStart(Disposable disposable) throws Exception {
    }

    private static void onNewsDetailEnd() throws Exception {
    }

    private static void onNewsDetailStart(Disposable disposable) throws Exception {
    }

    /**
     * Fetches the languages supported by one translator; translatorCode is captured so the answer
     * can be matched to the translator it was asked for.
     */
    public void loadSupportLanguages(final String translatorCode) {
        SupportLanguageParam param = new SupportLanguageParam();
        param.setTranslatorCode(translatorCode);
        model.getSupportedLanguages(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<TranslatorBean>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResult<List<TranslatorBean>> listBaseResult) {
                        if (listBaseResult == null || view == null) {
                            return;
                        }
                        // A failed response shows the server tips and stops, so onTranslated is
                        // only called for successful responses.
                        if (!listBaseResult.isSuccess()) {
                            view.showError(listBaseResult.tips);
                            return;
                        }

                        // The captured code is returned with the list, letting the view tell which
                        // translator's languages arrived if several calls overlap.
                        view.onTranslated(translatorCode, listBaseResult.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }


    /**
     * Fetches the list of available translators; a success goes to onLanguagesLoaded, and a
     * failure shows the server tips.
     */
    public void loadTranslators() {
        model.getTranslators()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<TranslatorBean>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResult<List<TranslatorBean>> listBaseResult) {
                        if (listBaseResult == null || view == null) {
                            return;
                        }
                        if (listBaseResult.isSuccess()) {
                            view.onLanguagesLoaded(listBaseResult.getData());
                        } else {
                            view.showError(listBaseResult.tips);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }


    /**
     * 用户中心
     */
    public void loadUserInfo(long userId, final int loginType) {
        // Loads a user's profile with up to three delayed retries; loginType is not sent to the
        // server and is only passed back to the view with the result.
        model.getUserInfo(new UserInfoParam(userId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    startLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    stopLoading();
                })
                .compose(LifecycleUtils.<BaseResult<UserInfoResult>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<UserInfoResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<UserInfoResult> userInfoResultBaseResult) {
                        UserInfoResult userInfoResult = userInfoResultBaseResult.getData();
                        if (!userInfoResultBaseResult.isSuccess() || userInfoResult == null) {
                            // A failed response or missing data ends without a view call, and the
                            // loading indicator is still hidden by doAfterTerminate.
                            return;
                        }
                        if (view != null) {
                            view.onUserInfoLoaded(userInfoResult, loginType);
                        }
                    }
                });
    }

    /**
     * Paired with startLoading around loadUserInfo; both check the view, since the chain can
     * finish after the view has been released.
     */
    private void stopLoading() throws Exception {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * The Disposable argument only matches the doOnSubscribe signature and is not used.
     */
    private void startLoading(Disposable disposable) throws Exception {
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * 收藏状态变化后通知页面刷新
     *
     * @param newsId 新闻Id
     * @param collect 是否收藏
     */
    public void collectNews(long newsId, final boolean collect) {
        // The request sends only the news id; the collect flag never reaches the server and is
        // only handed back to the view on success.
        if (model != null) {
            NewsDetailParam newsDetailParam = new NewsDetailParam()
                    .id(newsId);
            model.getNewsContent(newsDetailParam).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LifecycleUtils.bindLifecycle(view))
                    .subscribe(new ErrorHandleSubscriber<BaseResult>(errorHandler) {
                        @Override
                        public void onNext(@NonNull BaseResult baseResult) {
                            if (!baseResult.isSuccess()) {
                                return;
                            }

                            // The view receives the caller's collect flag rather than anything
                            // read from the response.
                            view.onRefreshChanged(collect);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
    }

    /**
     * Shows the loading indicator for submitAsk; unlike the other loading helpers it does not
     * check view for null.
     */
    private void startAskLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private static void stopAskLoading() throws Exception {
    }

    /**
     * Sends a question; questionType and sourceId are not sent to the server and are only passed
     * back with the result.
     */
    public void submitAsk(int questionType, int sourceId, AskParam param) {
        model.askQuestion(param).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    startAskLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    stopAskLoading();
                })
                .compose(LifecycleUtils.<BaseResult<AskReportResult.DataBean>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<AskReportResult.DataBean>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<AskReportResult.DataBean> result) {
                        // Only a successful result reaches the view; a failure produces no view
                        // call from onNext.
                        if (result.isSuccess()) {
                            view.onAskResult(questionType, sourceId, result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Maps name to the parameter's path, unitName to its text and newid to its news id, then calls
     * followReader; the chain has no lifecycle binding or retry.
     */
    public void followRead(String name, String unitName, long newid) {
        model.followReader(new FollowReadParam()
                .setPath(name)
                .setText(unitName)
                .setNewId(newid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<FollowReadResult>>(errorHandler) {
                    @Override
                    public void onNext(BaseResult<FollowReadResult> followReadResultBaseResult) {
                        // Success is read from the success field and failure text from message,
                        // not from isSuccess() and tips as in the other methods.
                        if (followReadResultBaseResult.success) {
                            if (view != null) {
                                view.onFollowResult(followReadResultBaseResult.getData());
                            }
                        } else {
                            if (view != null) {
                                view.showError(followReadResultBaseResult.message);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the same parameter as followRead but calls unfollowReader, and reports through the
     * same onFollowResult and showError callbacks.
     */
    public void followReadAlt(String name, String unitName, long newid) {
        model.unfollowReader(new FollowReadParam()
                .setPath(name)
                .setText(unitName)
                .setNewId(newid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<FollowReadResult>>(errorHandler) {
                    @Override
                    public void onNext(BaseResult<FollowReadResult> followReadResultBaseResult) {
                        if (followReadResultBaseResult.success) {
                            if (view != null) {
                                view.onFollowResult(followReadResultBaseResult.getData());
                            }
                        } else {
                            if (view != null) {
                                view.showError(followReadResultBaseResult.message);
                            }
                        }
                    }
                });
    }


    /**
     * Shows the loading indicator around thirdLogin; the Disposable argument is unused.
     */
    private void startLoginLoading(Disposable disposable) throws Exception {
        if (view != null) {
            view.showLoading();
        }
    }

    private void stopLoginLoading() throws Exception {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * 三方登录校验
     */
    public void thirdLogin(String openId, String avatar, String nick, final int loginType) {
        // The third-party open id is sent as the parameter's public key, along with the avatar as
        // user head and the nickname as user nick.
        model.thirdPartyLogin(new ThirdLoginParam().publicKey(openId).userHead(avatar).userNick(nick))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    startLoginLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    stopLoginLoading();
                })
                .compose(LifecycleUtils.<BaseResult<ThirdLoginResult>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ThirdLoginResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ThirdLoginResult> thirdLoginResultBaseResult) {
                        ThirdLoginResult thirdLoginResult = thirdLoginResultBaseResult.getData();
                        // Without data or a view nothing is shown, even if the response carries a
                        // message.
                        if (thirdLoginResult == null || view == null) {
                            return;
                        }
                        // The server message is shown through showError before the login result is
                        // delivered, whatever the success flag says.
                        view.showError(thirdLoginResultBaseResult.message);
                        view.onThirdLoginResult(thirdLoginResult, loginType);
                    }
                });
    }
}
