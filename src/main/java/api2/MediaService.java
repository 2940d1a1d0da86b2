/*
 * Declares Retrofit calls for media data: a paged list of media, one media's info by id, and a
 * media's news list. Each call POSTs a parameter object as its body and returns an RxJava
 * Observable of the shared BaseResult wrapper.
 */
package api2;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.IdParam;
import net.dravator.dao.model.entity.params.MediaNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.response.MediaListResponse;
import net.dravator.dao.model.entity.response.NormalListData;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation, and with the RxJava adapter a request is sent only when
 * its Observable is subscribed.
 */
public interface MediaService {
	/**
	 * 全平台媒体列表
	 */
	@POST("media/getMediaList")
	Observable<BaseResult<MediaListResponse>> getMediaList(@Body BasePageParam basePageParam);

	/**
	 * 全平台媒体信息
	 */
	@POST("media/getMediaInfo")
	Observable<BaseResult<MediaData>> getMediaInfo(@Body IdParam idParam);

	/**
	 * 获取媒体新闻列表
	 */
	@POST("media/news/getMediaNews")
	Observable<BaseResult<NormalListData>> getMediaNews(@Body MediaNewsParam mediaNewsParam);

}
