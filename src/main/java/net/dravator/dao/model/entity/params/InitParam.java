/*
 * Init request parameters: the common client fields plus a time-stamped signature computed once
 * when the object is built.
 */
package net.dravator.dao.model.entity.params;

import com.dravator.xinhuasdk.utils.FileNameUtils;

public class InitParam extends BaseCommParam {
    public String sign = siganature();

    String siganature(){
        long t = System.currentTimeMillis();
        // Digests the fixed salt, appends t, digests again, then appends t in plain text; e.g.
        // with t = 123 the result is digest(digest(salt) + "123") + "123".
        return FileNameUtils.digest(FileNameUtils.digest("SIGN_SALT_PLACEHOLDER")+t)+t;
    }
}
