/*
 * Awards points for reading, commenting and other tasks through the user service, and keeps the
 * locally stored user info in step with the returned score and grade. Each award call first checks
 * the network and the login, then sends an AddIntegralParam on an IO thread. The result goes to
 * AddIntegralSubscriber on the main thread, which calls updateIntegralAndGrade. A level-up found
 * there sets a dialog flag and sends a head-frame update, whose response goes to
 * UpdateFrameSubscriber. The remaining functions map the stored grade level or a head-frame key to
 * display names and drawable resources.
 */
package net.dravator.core.utils

import android.app.Application
import android.text.TextUtils

import com.dravator.xinhuasdk.base.ComponentProvider
import com.dravator.xinhuasdk.utils.HToast
import com.dravator.xinhuasdk.utils.SharedPrefUtils

import api2.UserService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dravator.common.utils.AppContext
import net.dravator.core.R
import net.dravator.dao.model.entity.news.NewsData
import net.dravator.dao.model.entity.params.AddIntegralParam
import net.dravator.dao.model.entity.params.UpdateFrameParam
import net.dravator.dao.model.entity.user.IntegralEventType
import net.dravator.dao.model.entity.user.UserGradeBean
import net.dravator.dao.model.entity.user.UserInfoResult
import net.dravator.dao.utils.AppPrefs
import net.dravator.dao.utils.NetworkUtils2

object IntegralHelper {

    /**
     * Only content type 1001 can earn reading points. Within it, any one of these is enough: show
     * type -107, a shortVideo that is not true, or a noTurnToRecommendList that is not false. For
     * example, a 1001 item with shortVideo true and noTurnToRecommendList false qualifies only if
     * its show type is -107; every other content type returns false.
     */
    private fun shouldAwardRead(newsData: NewsData): Boolean {
        val contentType = newsData.contentType
        if (contentType != null && contentType == 1001) {
            val showType = newsData.showType
            return (showType != null && showType == -107) || newsData.shortVideo != true || newsData.noTurnToRecommendList != false
        }

        return false
    }

    /**
     * Shows the disconnected-network toast as a side effect, so callers get user feedback without
     * showing their own message.
     */
    private fun isNetworkUnavailable(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(AppContext.getApplication())) {
            HToast.showShort(
                AppContext.getApplication()
                    .getResources().getString(net.dravator.dao.R.string.disconnected_network)
            )
            return true
        }
        return false
    }

    /**
     * Sends the task with no extra data; it still goes through the network and login checks of
     * addIntegralTask.
     */
    fun addIntegral(newsId: String?, task: String?) {
        addIntegralTask(newsId, task, null)
    }

    /**
     * A null newsData sends nothing. A null id is sent as a null newsId rather than blocking the
     * award, as long as shouldAwardRead passes.
     */
    fun addReadIntegral(newsData: NewsData?) {
        val newsId: String?
        if (newsData != null) {
            val id: Long? = newsData.id
            if (id == null) {
                newsId = null
            } else {
                newsId = id.toString()
            }
            if (shouldAwardRead(newsData)) {
                addIntegral(newsId, IntegralEventType.READ_STORY)
            }
        }
    }

    /**
     * toString() on the nullable commentId means a null commentId is sent as the text "null".
     */
    fun addCommentIntegral(newsId: String?, commentId: Long? = 0L) {
        // The comment id travels in otherDatas under the key commentId; the default 0 is sent as
        // "0".
        addIntegralTask(newsId, IntegralEventType.POST_COMMENT, mapOf<String, String>("commentId" to commentId.toString()))
    }

    fun addIntegralTask(newsId: String?, task: String?, otherDatas: Map<String, String?>? = null) {
        // The network check runs first and shows a toast, while a logged-out user is skipped
        // silently; neither case sends a request.
        if (isNetworkUnavailable()) {
            return
        }

        val application: Application = AppContext.getApplication()
        if (!AppPrefs.isLogin(application)) {
            return
        }

        // The request is subscribed on an IO thread and observed on the main thread, so
        // AddIntegralSubscriber shows its toast and writes preferences on the UI thread.
        val addIntegralParam = AddIntegralParam()
        addIntegralParam.newsId = newsId
        addIntegralParam.task = task
        addIntegralParam.otherDatas = otherDatas

        (application as ComponentProvider).appComponent.repositoryManager().obtainRetrofitService(UserService::class.java)
            .addIntegral(addIntegralParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddIntegralSubscriber(application, application.appComponent.rxErrorHandler()))
    }

    /**
     * Returns an empty string when no user info, grade or grade name is stored.
     */
    fun getGradeName(): String {
        val name: String =
            AppPrefs.getUserInfo(AppContext.getApplication())?.grade?.name ?: return ""
        return name
    }

    /**
     * A missing user info or grade counts as level 0. Levels 0 to 6 map to iron through diamond,
     * and any other level falls back to iron, so level 7 or -1 shows the iron icon.
     */
    fun getLevelIcon(): Int {
        val level: Int = AppPrefs.getUserInfo(AppContext.getApplication())?.grade?.level ?: 0
        if (level == 0) {
            return R.drawable.ic_level_iron
        }
        if (level == 1) {
            return R.drawable.ic_level_copper
        }
        if (level == 2) {
            return R.drawable.ic_level_silver
        }
        if (level == 3) {
            return R.drawable.ic_level_gold
        }
        if (level == 4) {
            return R.drawable.ic_level_platinum
        }
        if (level == 5) {
            return R.drawable.ic_level_crystal
        }
        if (level != 6) {
            return R.drawable.ic_level_iron
        }
        return R.drawable.ic_level_diamond
    }

    /**
     * Uses the same level lookup as getLevelIcon with the big drawables; level 0 and anything
     * outside 1 to 6 reach the final iron return.
     */
    fun getLevelBigIcon(): Int {
        val level: Int =
            AppPrefs.getUserInfo(AppContext.getApplication())?.grade?.level ?: 0

        if (level == 1) {
            return R.drawable.ic_level_copper_big
        }

        if (level == 2) {
            return R.drawable.ic_level_silver_big
        }

        if (level == 3) {
            return R.drawable.ic_level_gold_big
        }

        if (level == 4) {
            return R.drawable.ic_level_platinum_big
        }

        if (level == 5) {
            return R.drawable.ic_level_crystal_big
        }

        if (level == 6) {
            return R.drawable.ic_level_diamond_big
        }

        return R.drawable.ic_level_iron_big
    }

    /**
     * Takes the level from the caller instead of the stored user info; anything outside 1 to 6,
     * including 0, gives the small iron icon.
     */
    fun getLevelSmallIcon(level: Int): Int {

        if (level == 1) {
            return R.drawable.ic_level_copper_small
        }

        if (level == 2) {
            return R.drawable.ic_level_silver_small
        }

        if (level == 3) {
            return R.drawable.ic_level_gold_small
        }

        if (level == 4) {
            return R.drawable.ic_level_platinum_small
        }

        if (level == 5) {
            return R.drawable.ic_level_crystal_small
        }

        if (level == 6) {
            return R.drawable.ic_level_diamond_small
        }
        		return R.drawable.ic_level_iron_small
    }

    /**
     * The frame keys are the same lowercase strings that updateHeadFrame sends; null, empty or
     * unknown keys all give an empty name.
     */
    fun getFrameName(headFrame: String?): String {
        if (TextUtils.isEmpty(headFrame)) {
            return ""
        }
        if ("copper" == headFrame) {
            return "Copper Frame"
        }
        if ("silver" == headFrame) {
            return "Silver Frame"
        }
        if ("gold" == headFrame) {
            return "Gold Frame"
        }
        if ("platinum" == headFrame) {
            return "Platinum Frame"
        }
        if ("crystal" == headFrame) {
            return "Crystal Frame"
        }
        if ("diamond" == headFrame) {
            return "Diamond Frame"
        }
        return ""
    }

    /**
     * Returns 0 for null, empty or unknown keys, so a caller can tell there is no frame drawable
     * by comparing the result with 0.
     */
    fun getFrameBigIcon(headFrame: String?): Int {
        if (TextUtils.isEmpty(headFrame)) {
            return 0
        }
        if ("copper" == headFrame) {
            return R.drawable.ic_copper_frame_big
        }
        if ("silver" == headFrame) {
            return R.drawable.ic_silver_frame_big
        }
        if ("gold" == headFrame) {
            return R.drawable.ic_gold_frame_big
        }
        if ("platinum" == headFrame) {
            return R.drawable.ic_platinum_frame_big
        }
        if ("crystal" == headFrame) {
            return R.drawable.ic_crystal_frame_big
        }
        if ("diamond" == headFrame) {
            return R.drawable.ic_diamond_frame_big
        }
        return 0
    }

    /**
     * Uses the same key matching as getFrameBigIcon and returns the mid-size drawable, or 0.
     */
    fun getFrameMidIcon(headFrame: String?): Int {
        if (TextUtils.isEmpty(headFrame)) {
            return 0
        }
        if ("copper" == headFrame) {
            return R.drawable.ic_copper_frame_mid
        }
        if ("silver" == headFrame) {
            return R.drawable.ic_silver_frame_mid
        }
        if ("gold" == headFrame) {
            return R.drawable.ic_gold_frame_mid
        }
        if ("platinum" == headFrame) {
            return R.drawable.ic_platinum_frame_mid
        }
        if ("crystal" == headFrame) {
            return R.drawable.ic_crystal_frame_mid
        }
        if ("diamond" == headFrame) {
            return R.drawable.ic_diamond_frame_mid
        }
        return 0
    }

    /**
     * Uses the same key matching as getFrameBigIcon and returns the small drawable, or 0.
     */
    fun getFrameSmallIcon(headFrame: String?): Int {
        if (TextUtils.isEmpty(headFrame)) {
            return 0
        }
        if ("copper" == headFrame) {
            return R.drawable.ic_copper_frame_small
        }
        if ("silver" == headFrame) {
            return R.drawable.ic_silver_frame_small
        }
        if ("gold" == headFrame) {
            return R.drawable.ic_gold_frame_small
        }
        if ("platinum" == headFrame) {
            return R.drawable.ic_platinum_frame_small
        }
        if ("crystal" == headFrame) {
            return R.drawable.ic_crystal_frame_small
        }
        if ("diamond" == headFrame) {
            return R.drawable.ic_diamond_frame_small
        }
        return 0
    }

    /**
     * A null userGrade does nothing. When no user info is stored, the grade is not set and
     * saveUserInfo is still called with null.
     */
    fun saveGrade(userGrade: UserGradeBean?) {
        userGrade?.run {
            val infoResult: UserInfoResult? =
                AppPrefs.getUserInfo(AppContext.getApplication())
            infoResult?.let {
                it.grade = userGrade
            }
            AppPrefs.saveUserInfo(AppContext.getApplication(), infoResult)
        }
    }

    /**
     * A null grade or a logged-out user leaves the stored info untouched, so the score is not
     * saved either; without stored user info nothing is written.
     */
    fun updateIntegralAndGrade(integralScore: Long, userGrade: UserGradeBean?) {
        if (userGrade == null) {
            return
        }
        val application: Application = AppContext.getApplication()
        if (!AppPrefs.isLogin(application)) {
            return
        }
        val userInfo: UserInfoResult? =
            AppPrefs.getUserInfo(application)
        if (userInfo != null) {
            // A level-up flags the level dialog and switches to the matching head frame
            if (userGrade.level > (userInfo.grade?.level ?: 0)) {
                SharedPrefUtils.putBoolean(application, "KEY_SHOW_LEVEL_DIALOG", true)
                updateHeadFrame(userGrade.level)
            }
            // The level comparison has to run before grade is overwritten here, or it would
            // compare the new level with itself and never detect a level-up. For example, a stored
            // level 2 and a new level 3 set the dialog flag and request the gold frame, and then
            // the new score and grade are saved.
            userInfo.integralScore = integralScore
            userInfo.grade = userGrade
            AppPrefs.saveUserInfo(application, userInfo)
        }
    }

    /**
     * Levels 1 to 6 map to the frame keys copper through diamond; level 0 or any other value gives
     * an empty key, and then no request is sent. UpdateFrameSubscriber ignores the result, so the
     * locally stored frame is not changed here.
     */
    private fun updateHeadFrame(level: Int) {
        val headFrame = when (level) {
            1 -> {
                "copper"
            }

            2 -> {
                "silver"
            }

            3 -> {
                "gold"
            }

            6 -> {
                "diamond"
            }

            5 -> {
                "crystal"
            }

            4 -> {
                "platinum"
            }

            else -> {
                ""
            }
        }

        if (!TextUtils.isEmpty(headFrame)) {
            val application = AppContext.getApplication()
            val updateFrameParam = UpdateFrameParam()
            updateFrameParam.headFrame = headFrame

            (application as ComponentProvider).appComponent.repositoryManager().obtainRetrofitService(UserService::class.java)
                .updateFrame(updateFrameParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateFrameSubscriber(application.appComponent.rxErrorHandler()))
        }
    }
}
