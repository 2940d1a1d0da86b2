/*
 * Holds an app update-check reply as public fields that callers read directly; nothing here
 * validates or parses them, so version and updateCode stay strings.
 */
package net.dravator.dao.model.entity.response;

public class CheckUpdateResult {

    //更新类型
    public int updateType;
    //更新内容的标题
    public String title;
    //升级的内容
    public String updateContent;
    public String updateCode;
    public String version;
    /*
    apk的下载地址
     */
    public String downloadUrl;
    /*
    服务器基础Url的地址
     */
    public String apiUrl;
    public String packageUrl;

}
