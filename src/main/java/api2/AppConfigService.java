package api2;

import io.reactivex.Observable;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.rx_cache2.EvictProvider;

import java.util.concurrent.TimeUnit;

import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.CheckUpdateParam;
import net.dravator.dao.model.entity.params.ColumnParam;
import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.params.QuerySdkConfigParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CheckUpdateResult;
import net.dravator.dao.model.entity.response.CommentConfigResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.model.entity.response.NavColumnResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 首次进入应用
 */
public interface AppConfigService {


	/**
	 * app初始化
	 */
	@POST("config/inits")
	Observable<BaseResult<String>> initApp(@Body InitParam param);

	/**
	 * 获取广告列表
	 */
	@POST("adver/load")
	Observable<BaseResult<LoadAdvertResult>> loadAdvert(@Body AdvertParam param);

	/**
	 * 获取sdk配置
	 */
	@POST("config/querySDKConfig")
	Observable<BaseResult<String>> getSdkConfig(@Body QuerySdkConfigParam param);

	/**
	 * 获取主导航栏目
	 */
	@POST("userColumn/userNav")
	Observable<BaseResult<NavColumnResult>> getUserNav(@Body ColumnParam param);

	/**
	 * 主导航栏目缓存（5分钟）
	 */
	@LifeCache(duration = 5, timeUnit = TimeUnit.MINUTES)
	@ProviderKey("messageList_just_cache")
	Observable<NavColumnResult> getMessageListCached(Observable<NavColumnResult> newsDetails,
												 @Body BaseCommParam baseCommParam,
												 EvictProvider evictProvider,
												 io.rx_cache2.DynamicKey evictDynamicKey);

	/**
	 * 获取全局通用配置信息
	 */
	@POST("config/queryGobalConfig")
	Observable<BaseResult<CommentConfigResult>> getGlobalConfig();

	/**
	 * 检查更新
	 */
	@POST("config/checkVersion")
	Observable<BaseResult<CheckUpdateResult>> checkUpdate(@Body CheckUpdateParam checkUpdateParam);
}
