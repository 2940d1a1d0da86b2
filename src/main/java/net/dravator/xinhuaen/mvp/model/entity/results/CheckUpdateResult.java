/*
 * Carries the fields of a version-update check: version strings, an update type code, a title and
 * text, and two addresses for fetching the new build. Every field is public, so code can read or
 * write them directly as well as through the getters and setters, which only pass the value
 * through.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

/**
 * 检查版本更新
 */

public class CheckUpdateResult {
    public String version;
    /**
     * A plain int code with no range check here; it holds 0 when never set.
     */
    public int updateType;
    public String updateCode;
    public String title;
    public String updateContent;
    public String downloadUrl;// 安装包下载地址
    public String packageUrl;// 应用市场地址
    public String apiUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateCode() {
        return updateCode;
    }

    public void setUpdateCode(String updateCode) {
        this.updateCode = updateCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
