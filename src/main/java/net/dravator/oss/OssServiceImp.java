/*
 * Registers an OssService under the ARouter path /oss/service and forwards uploads to the
 * OssUploader singleton; init(Context) does nothing.
 */
package net.dravator.oss;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import net.dravator.common.service.OssService;
import net.dravator.common.utils.AppContext;

@Route(path = "/oss/service")
public class OssServiceImp implements OssService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void initOss() {
        OssUploader.getInstance();
        OssUploader.init(AppContext.getApplication());
    }

    @Override
    public void uploadFile(upload.UploadCallback2 callback, String bucketName, String namePrefix, String... filePaths) {
        // Starts the background client setup on each call; uploadFile also builds the client
        // synchronously when needed, so the upload does not depend on the background setup
        // finishing first.
        initOss();
        OssUploader.getInstance().uploadImages(callback, bucketName, namePrefix, filePaths);
    }
}
