// Stand-in for Baidu DuMix AR's ContentCloud: the client of the AR case content service.
package com.baidu.ar.content;

import android.content.Context;

public class ContentCloud {
    private final Context context;

    public ContentCloud(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
