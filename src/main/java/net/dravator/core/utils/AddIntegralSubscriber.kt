/*
 * Receives the add-points response that IntegralHelper requests, shows a points toast for
 * completed tasks, and saves the returned score and grade through
 * IntegralHelper.updateIntegralAndGrade. It runs on the main thread because the request is
 * observed there. An unsuccessful result or null data does nothing. Errors go to the
 * RxErrorHandler base first, and then their stack trace is printed.
 */
package net.dravator.core.utils

import android.app.Activity
import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.dravator.xinhuasdk.utils.HToast

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import net.dravator.core.R
import net.dravator.core.mvp.ui.XhsBaseActivity
import net.dravator.dao.model.entity.response.AddIntegralResult
import net.dravator.dao.model.entity.response.BaseResult

class AddIntegralSubscriber(private val application: Application, errorHandler: RxErrorHandler?) :
    ErrorHandleSubscriber<BaseResult<AddIntegralResult>>(errorHandler) {

    public override fun onNext(baseResult: BaseResult<AddIntegralResult>) {
        if (baseResult.success) {
            val addIntegralResult = baseResult.data
            // The score and grade are saved for any successful result that has data, whether or
            // not the task is completed.
            if (addIntegralResult != null) {

                if (addIntegralResult.isCompleted) {

                    var addScore = addIntegralResult.addScore
                    var tips = addIntegralResult.completedTips
                    // The toast needs a positive score and non-empty tips. The span covers the
                    // plus sign and the digits: for addScore 15 the text is "+15 tips" and the
                    // span runs from 0 to 3, colouring "+15".
                    if (addScore > 0 && !TextUtils.isEmpty(tips)) {
                        val spannableString = SpannableString("+$addScore $tips")
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    application,
                                    R.color.yellow_fff589
                                )
                            ), 0, addIntegralResult.addScore.toString().length + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        HToast.showIconGravity(R.drawable.ic_add_integral, 0, spannableString)
                    }
                }

                IntegralHelper.updateIntegralAndGrade(
                    addIntegralResult.totalScore,
                    addIntegralResult.userGrade
                )

                // Only an XhsBaseActivity on top gets onFloatHidden; any other activity, or no
                // current activity, is skipped.
                val activity = ActivityHolder.INSTANCE.currentActivity
                if (activity != null && activity is XhsBaseActivity<*>) {
                    activity.onFloatHidden()
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        e.printStackTrace()
    }
}
