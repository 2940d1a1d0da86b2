/*
 * Exposes AR startup as a routed service: init ignores its context, and startAr initializes the AR
 * SDK with the application context and fixed keys.
 */
package net.dravator.netease;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.insightar.NEArInsight;

import net.dravator.common.service.NetEaseARService;
import net.dravator.common.utils.AppContext;

@Route(path = "/netease/service")
public class NetEaseARServiceImp implements NetEaseARService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startAr() {
        NEArInsight.init(AppContext.getApplication(), "YOUR_APP_KEY", "YOUR_APP_SECRET",false);
    }
}
