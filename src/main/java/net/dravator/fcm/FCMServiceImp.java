/*
 * Routed provider whose only work is initFirebase; init(Context) does nothing, so Firebase stays
 * uninitialized until initFirebase is called.
 */
package net.dravator.fcm;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.firebase.FirebaseApp;

import net.dravator.common.utils.AppContext;

import net.dravator.common.service.FCMService;

@Route(path = "/fcm/service")
public class FCMServiceImp implements FCMService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initFirebase() {
        FirebaseApp.initializeApp(AppContext.getApplication());
    }

}
