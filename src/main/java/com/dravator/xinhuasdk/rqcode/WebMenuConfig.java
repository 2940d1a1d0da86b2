/*
 * Collects menu switches in a Settings object through a Builder, along with callbacks for page
 * addresses, page start and results. It then fixes the callbacks and flags in a WebMenuConfig.
 * getSettings, getOptions, getImageMenu and getMenuOptions all return one and the same Settings.
 * The config keeps the builder's own Settings instance rather than a copy, so builder setters
 * called after build still change that config's switches. Settings.getMenuItems yields
 * ImageLongClickDialog's item texts in its fixed order.
 */
package com.dravator.xinhuasdk.rqcode;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页长按图片菜单的配置：各菜单项是否可用，以及页面地址、开始加载与识别结果的回调。
 * 菜单在任一项可用（或被显式开启）时才会弹出。
 */
public class WebMenuConfig {

    public interface UrlListener {
        void onUrl(String url);
    }

    public interface ResultHandler {
        void onResult(String result);
    }

    private final Settings settings;
    private final UrlListener urlListener;
    private final UrlListener pageStartListener;
    private final ResultHandler resultHandler;
    private final boolean legacyPlay;
    private final boolean legacyPageStart;

    /**
     * Copies references only; settings is shared with the builder.
     */
    private WebMenuConfig(Builder builder) {
        this.settings = builder.settings;
        this.urlListener = builder.urlListener;
        this.pageStartListener = builder.pageStartListener;
        this.resultHandler = builder.resultHandler;
        this.legacyPlay = builder.legacyPlay;
        this.legacyPageStart = builder.legacyPageStart;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Settings getSettings() {
        return settings;
    }

    public Settings getOptions() {
        return settings;
    }

    public Settings getImageMenu() {
        return settings;
    }

    public Settings getMenuOptions() {
        return settings;
    }

    /**
     * 菜单项开关；菜单项顺序为 分享、保存、识别二维码、复制链接、下载、扫一扫
     */
    public static class Settings {
        /**
         * Package-private so the Builder writes them directly. The Builder here sets menuEnabled,
         * share, save and recognize; copy, download, scan and the two action strings keep false
         * and null unless written elsewhere in the package.
         */
        boolean menuEnabled;
        boolean shareEnabled;
        boolean saveEnabled;
        boolean recognizeEnabled;
        boolean copyEnabled;
        boolean downloadEnabled;
        boolean scanEnabled;
        String shareAction;
        String scanAction;

        public boolean isMenuEnabled() {
            // menuEnabled alone turns the menu on even with no items; otherwise any single item
            // does. Example: only saveEnabled set gives true, and everything false gives false.
            return menuEnabled || shareEnabled || saveEnabled || recognizeEnabled || copyEnabled || downloadEnabled || scanEnabled;
        }

        public boolean isEnabled() {
            // isEnabled, isLongPressEnabled and isLongClickEnabled all alias isMenuEnabled.
            return isMenuEnabled();
        }

        public boolean isLongPressEnabled() {
            return isMenuEnabled();
        }

        public boolean isLongClickEnabled() {
            return isMenuEnabled();
        }

        public boolean isShareEnabled() {
            return shareEnabled;
        }

        public boolean isSaveEnabled() {
            return saveEnabled;
        }

        public boolean isRecognizeEnabled() {
            return recognizeEnabled;
        }

        public boolean isCopyEnabled() {
            return copyEnabled;
        }

        public boolean isDownloadEnabled() {
            return downloadEnabled;
        }

        public boolean isScanEnabled() {
            return scanEnabled;
        }

        public String getShareAction() {
            return shareAction;
        }

        public String getScanAction() {
            return scanAction;
        }

        /**
         * 可用菜单项的文字，按固定顺序
         */
        public List<String> getMenuItems() {
            // Builds a new list on each call. Passing it to ImageLongClickDialog.setMenuItems
            // makes which positional: with only save and recognize on, Save reports 0 instead of
            // 1.
            List<String> items = new ArrayList<>();
            if (shareEnabled) {
                items.add(ImageLongClickDialog.ITEM_SHARE);
            }
            if (saveEnabled) {
                items.add(ImageLongClickDialog.ITEM_SAVE);
            }
            if (recognizeEnabled) {
                items.add(ImageLongClickDialog.ITEM_RECOGNIZE);
            }
            if (copyEnabled) {
                items.add(ImageLongClickDialog.ITEM_COPY);
            }
            if (downloadEnabled) {
                items.add(ImageLongClickDialog.ITEM_DOWNLOAD);
            }
            if (scanEnabled) {
                items.add(ImageLongClickDialog.ITEM_SCAN);
            }
            return items;
        }
    }

    public static class Builder {
        /**
         * Final and shared with every config this builder builds, so two build calls give configs
         * that share one Settings.
         */
        private final Settings settings = new Settings();
        private UrlListener urlListener;
        private UrlListener pageStartListener;
        private ResultHandler resultHandler;
        private boolean legacyPlay;
        private boolean legacyPageStart;

        public Builder setMenuEnabled(boolean enabled) {
            settings.menuEnabled = enabled;
            return this;
        }

        /**
         * Writes shareEnabled exactly as setShowShare does; whichever is called last wins.
         */
        public Builder setActionEnabled(boolean enabled) {
            settings.shareEnabled = enabled;
            return this;
        }

        public Builder setShowShare(boolean show) {
            settings.shareEnabled = show;
            return this;
        }

        /**
         * setShowSave and setSaveEnabled write the same field.
         */
        public Builder setShowSave(boolean show) {
            settings.saveEnabled = show;
            return this;
        }

        public Builder setSaveEnabled(boolean enabled) {
            settings.saveEnabled = enabled;
            return this;
        }

        public Builder setRecognizeEnabled(boolean enabled) {
            settings.recognizeEnabled = enabled;
            return this;
        }

        public Builder setLegacyPlay(boolean legacyPlay) {
            this.legacyPlay = legacyPlay;
            return this;
        }

        public Builder setLegacyPageStart(boolean legacyPageStart) {
            this.legacyPageStart = legacyPageStart;
            return this;
        }

        public Builder setUrlListener(UrlListener listener) {
            this.urlListener = listener;
            return this;
        }

        public Builder setPageStartListener(UrlListener listener) {
            this.pageStartListener = listener;
            return this;
        }

        public Builder setResultHandler(ResultHandler handler) {
            this.resultHandler = handler;
            return this;
        }

        public WebMenuConfig build() {
            return new WebMenuConfig(this);
        }
    }
}
