/*
 * ARouter provider contract for setting up the upload client and uploading a local file path under
 * a module name, with results reported through a callback.
 */
package net.dravator.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import upload.UploadCallback2;

public interface OssService extends IProvider {

    void uploadFile(UploadCallback2 uploadCallback, String modular, String filePath, String... md5);

    void initOss();
}
