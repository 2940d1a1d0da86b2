/*
 * Consumes the head-frame update response sent by IntegralHelper.updateHeadFrame, ignoring results
 * and printing the stack trace after the RxErrorHandler base handles an error.
 */
package net.dravator.core.utils

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import net.dravator.dao.model.entity.response.BaseResult

class UpdateFrameSubscriber(errorHandler: RxErrorHandler?) :
    ErrorHandleSubscriber<BaseResult<Any>>(errorHandler) {

    public override fun onNext(baseResult: BaseResult<Any>) {}

    override fun onError(e: Throwable) {
        super.onError(e)
        e.printStackTrace()
    }
}
