/*
 * Builds the resource manager that matches an integer source code, so callers choose the data
 * source without naming classes.
 */
package com.netease.insightar.core.resource;

import android.content.Context;

import com.netease.insightar.core.resource.archive.ArchiveResourceManager;
import com.netease.insightar.core.resource.asset.AssetResourceManager;
import com.netease.insightar.core.resource.manager.CloudResourceManager;
import com.netease.insightar.core.resource.manager.ExtraResourceManager;
import com.netease.insightar.core.resource.manager.LegacyResourceManager;
import com.netease.insightar.core.resource.manager.PackageResourceManager;
import com.netease.insightar.core.sticker.SimpleStickerLoader;
import com.netease.insightar.core.sticker.StickerLoader;

public class ResourceManagerFactory {

    /**
     * Maps each listed code to one concrete subclass, including the sticker loaders, which are
     * also BaseResourceManager subclasses; each call builds a new instance.
     */
    public static BaseResourceManager createManager(Context context, int source) {
        switch (source) {
            case 9:
                return new AssetResourceManager(context);
            case 3:
                return new ArchiveResourceManager(context);
            case 1:
                return new CloudResourceManager(context);
            case 4:
                return new PackageResourceManager(context);
            case 2:
                return new StickerLoader(context);
            case 6:
                return new ExtraResourceManager(context);
            case 7:
                return new LegacyResourceManager(context);
            case 5:
                return new SimpleStickerLoader(context);
            // Any code without a case throws IllegalStateException instead of returning null.
            default:
                throw new IllegalStateException("not supprot data fetch");
        }
    }
}
