/*
 * Turns numeric speech recognition error codes into short Chinese descriptions for the recognition
 * adapter's error callback.
 */
package com.galnetra.xhchatrobot.sdk.asr;

/**
 * 将识别错误码转换为错误描述
 */
class ErrorMessages {

    /**
     * Codes 1 through 9 each map to a fixed text. Any other code, including 0 or a negative one,
     * falls to default and gets the unknown-error text with the code appended, so 12 gives
     * 未知错误:12. The result is never null.
     */
    static String getErrorMessage(int errorCode) {

        String errMsg = "";

        switch (errorCode) {
            case 1:{
                errMsg = "连接超时";
                break;
            }
            case 2:{
                errMsg = "网络问题";
                break;
            }
            case 3:{
                errMsg = "音频问题";
                break;
            }
            case 4: {
                errMsg = "服务端错误";
                break;
            }
            case 5:{
                errMsg = "其它客户端错误";
                break;
            }
            case 6:{
                errMsg = "没有语音输入";
                break;
            }
            case 7:{
                errMsg = "没有匹配的识别结果";
                break;
            }
            case 8:{
                errMsg = "引擎忙";
                break;
            }
            case 9:{
                errMsg = "权限不足";
                break;
            }
            default:
                errMsg = "未知错误:" + errorCode;
        }

        return errMsg;
    }

}
