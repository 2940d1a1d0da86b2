/*
 * Holds the app key and secret that ChatRobotManager.init passes to the chat robot configuration.
 */
package net.dravator.baidu.zhiyun;

/**
 * 功能描述: 默认应用 sdk key
 **/
public class ChatKeys {

    public static final String swAppKey = "YOUR_SW_APP_KEY";

    public static final String swSecretKey = "YOUR_SW_SECRET_KEY";

}
