// Stand-in for NetEase InsightAR's OnArInsightResultListener: what the AR view reports while it runs.
package com.netease.insightar.callback;

import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.IAr3dEventMessage;

public interface OnArInsightResultListener {
    void onArRenderResult(ArInsightRenderResult data);

    void onArEngineResult(ArInsightAlgResult data);

    void on3dEventMessage(IAr3dEventMessage message);
}
