/*
 * Gives the reading contract its data calls: comments, article detail, user info, questions to a
 * reporter, supported languages and translators, third-party login, related news, share images,
 * and two file uploads. Most methods pick NewsService or UserService through the
 * IntegrationManager held by BaseModel and return that observable as is. The two upload methods
 * instead turn a FollowReadParam into eight multipart form parts. They differ only in the name of
 * the text part and in the endpoint they call. The injected Gson and Application are cleared in
 * onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import app.contract.ReadContract;
import app.di.FragmentScope;
import app.route.PreferenceKeys;
import api2.NewsService;
import api2.UserService;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.FollowReadResult;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.params.ReadShareImageParam;
import net.dravator.dao.model.entity.params.SupportLanguageParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.MimeTypes;
import net.dravator.xinhuaen.mvp.model.entity.params.FollowReadParam;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@FragmentScope
public class ContentPresenter extends BaseModel implements ReadContract.ReadModel {

    private Gson gson;
    private Application application;

    @Inject
    public ContentPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam) {
        return integrationManager.service(NewsService.class).addComment(commentParam);
    }

    @Override
    public Observable<BaseResult<NewDetailData>> getNewsDetail(NewsDetailParam newsDetailParam) {
        return integrationManager.service(NewsService.class).getNewsDetail(newsDetailParam);
    }

    @Override
    public Observable<BaseResult<UserInfoResult>> getUserInfo(UserInfoParam userInfoParam) {
        return integrationManager.service(UserService.class).getUserDetail(userInfoParam);
    }

    /**
     * Despite its name, this sends the param to NewsService.likeNews. The result is a raw
     * BaseResult with no data type, so callers get no typed payload.
     */
    @Override
    public Observable<BaseResult> getNewsContent(NewsDetailParam newsDetailParam) {
        return integrationManager.service(NewsService.class).likeNews(newsDetailParam);
    }

    /**
     * The result is typed as AskReportResult.DataBean, so callers receive the nested data bean,
     * not the outer report result.
     */
    @Override
    public Observable<BaseResult<AskReportResult.DataBean>> askQuestion(AskParam askParam) {
        return integrationManager.service(UserService.class).askReporter(askParam);
    }

    @Override
    public Observable<BaseResult<List<TranslatorBean>>> getSupportedLanguages(SupportLanguageParam supportLanguageParam) {
        return integrationManager.service(NewsService.class).getSupportLanguages(supportLanguageParam);
    }

    @Override
    public Observable<BaseResult<ThirdLoginResult>> thirdPartyLogin(ThirdLoginParam thirdLoginParam) {
        return integrationManager.service(UserService.class).registerThirdLogin(thirdLoginParam);
    }

    /**
     * The data is a map from an Integer key to a list of NewsData, exactly as the service method
     * returns it; this method adds no grouping or sorting of its own.
     */
    @Override
    public Observable<BaseResult<HashMap<Integer, List<NewsData>>>> getRelatedNews(NewsDetailParam newsDetailParam) {
        return integrationManager.service(NewsService.class).getRelatedNews(newsDetailParam);
    }

    @Override
    public Observable<BaseResult<String>> createShareImage(ReadShareImageParam readShareImageParam) {
        return integrationManager.service(NewsService.class).shareReadImage(readShareImageParam);
    }

    /**
     * Reads the file at followReadParam.path and sends it in one multipart request to
     * NewsService.uploadReadScore, together with the article id, English text, client details and
     * a stored device id. The parts are passed in the positional order the service method takes
     * them, so adding or reordering a part means changing that signature too.
     */
    @Override
    public Observable<BaseResult<FollowReadResult>> followReader(FollowReadParam followReadParam) {
        File file = new File(followReadParam.path);
        // The MIME type comes from MimeTypes for this file. MediaType.parse gives null for a
        // malformed type string, and the body is then sent without a content type. The file is
        // read when the request body is written, not here, so a missing path fails only once the
        // upload runs.
        RequestBody codeBody = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(file)), file);
        //1.构建要上传的文件
        MultipartBody.Part uploadPart = MultipartBody.Part.createFormData("uploadFile", file.getName(), codeBody);
        // Appending "" turns the numeric id into its decimal text, so an id of 42 is sent as "42".
        MultipartBody.Part newidPart = MultipartBody.Part.createFormData("newsId", followReadParam.newId + "");
        MultipartBody.Part enTextPart = MultipartBody.Part.createFormData("enTxt", followReadParam.text);

        MultipartBody.Part clientTokenPart = MultipartBody.Part.createFormData("clientToken", followReadParam.clientToken);
        // The utdId value is read from shared preferences through the EnApp singleton rather than
        // the injected Application. It falls back to an empty string when the key was never
        // stored.
        MultipartBody.Part utdPart = MultipartBody.Part.createFormData("utdId", SharedPrefUtils.getString(EnApp.getInstance(), PreferenceKeys.UTDID_KEY, ""));
        MultipartBody.Part clientLablePart = MultipartBody.Part.createFormData("clientLable", followReadParam.clientLable);
        MultipartBody.Part clientVerPart = MultipartBody.Part.createFormData("clientVer", followReadParam.clientVer);
        MultipartBody.Part clientOsPart = MultipartBody.Part.createFormData("clientOs", followReadParam.clientOs);
        return integrationManager.service(NewsService.class).uploadReadScore(uploadPart, newidPart, enTextPart, clientTokenPart, utdPart, clientLablePart, clientVerPart, clientOsPart);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseResult<FollowReadResult>> unfollowReader(FollowReadParam followReadParam) {
        // Follows the same steps as followReader, with two differences: the text goes in a part
        // named cnTxt instead of enTxt, and the request goes to NewsService.uploadReadScoreCn. Any
        // change to the shared parts has to be made in both methods.
        File file = new File(followReadParam.path);
        RequestBody codeBody = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(file)), file);
        //1.构建要上传的文件
        MultipartBody.Part uploadPart = MultipartBody.Part.createFormData("uploadFile", file.getName(), codeBody);
        MultipartBody.Part newidPart = MultipartBody.Part.createFormData("newsId", followReadParam.newId + "");
        MultipartBody.Part cnTextPart = MultipartBody.Part.createFormData("cnTxt", followReadParam.text);

        MultipartBody.Part clientTokenPart = MultipartBody.Part.createFormData("clientToken", followReadParam.clientToken);
        MultipartBody.Part utdPart = MultipartBody.Part.createFormData("utdId", SharedPrefUtils.getString(EnApp.getInstance(), PreferenceKeys.UTDID_KEY, ""));
        MultipartBody.Part clientLablePart = MultipartBody.Part.createFormData("clientLable", followReadParam.clientLable);
        MultipartBody.Part clientVerPart = MultipartBody.Part.createFormData("clientVer", followReadParam.clientVer);
        MultipartBody.Part clientOsPart = MultipartBody.Part.createFormData("clientOs", followReadParam.clientOs);

        return integrationManager.service(NewsService.class).uploadReadScoreCn(uploadPart, newidPart, cnTextPart, clientTokenPart, utdPart, clientLablePart, clientVerPart, clientOsPart);
    }

    @Override
    public Observable<BaseResult<List<TranslatorBean>>> getTranslators() {
        return integrationManager.service(NewsService.class).getSupportTranslators();
    }
}
