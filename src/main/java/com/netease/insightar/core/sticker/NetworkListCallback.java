/*
 * Fixes the generic type of OnArInsightNetworkDataObtainCallback so that implementations receive
 * their network result as a list of PackItem.
 */
package com.netease.insightar.core.sticker;

import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.core.resource.data.entity.PackItem;

import java.util.List;

public abstract class NetworkListCallback implements OnArInsightNetworkDataObtainCallback<List<PackItem>> {

}
