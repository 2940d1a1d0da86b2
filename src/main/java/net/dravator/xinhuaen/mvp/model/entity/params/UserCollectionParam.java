/*
 * Paged request for the user's collection. Its constructor overrides three base fields: a fixed
 * appId, the stored user id when the user is logged in, and a client label.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.dao.utils.AppPrefs;

public class UserCollectionParam extends BaseCommParam {



    public int currentPage;
    public int pageCount;

    public UserCollectionParam(Context context) {
        super(context);
        this.appId = 105;
        // A logged-out user gets userId 0, whatever id is still stored in preferences under
        // user_id.
        if (AppPrefs.isLogin(context)) {
            this.userId = SharedPrefUtils.getLong(context, "user_id");
        } else {
            this.userId = 0;
        }

        this.clientLable = getClientLable(context);
    }

    public UserCollectionParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public UserCollectionParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}
