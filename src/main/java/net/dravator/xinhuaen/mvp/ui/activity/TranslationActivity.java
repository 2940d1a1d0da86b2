/*
 * Settings screen for automatic translation: a switch stores whether it is on, and while it is on
 * a row shows the target language and opens a picker. All state lives in SharedPrefUtils keys:
 * switch state, language code and name, and translator code. refreshAutoTranslation rereads these
 * keys to redraw the screen. Turning the switch on seeds English as the target language and, if no
 * translator code is stored, fetches one. Tapping the language row runs whichever steps are
 * missing, in order: fetch a translator, load its languages, then show the dialog, with each
 * network result starting the next step on the main thread.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import api2.NewsService;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.SupportLanguageParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.widget.AutoTranslationSwitchView;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.LanguagePickerDialog;

/**
 * 翻译
 * */
public class TranslationActivity  extends XhsBaseActivity<BasePresenter> {

    /**
     * The same string serves as both the stored code and the display name. withDefaultTranslator
     * compares entry names against the name constant.
     */
    private static final String DEFAULT_LANGUAGE_CODE = "English";
    private static final String DEFAULT_LANGUAGE_NAME = "English";

    /**
     * Each view is looked up in initViews, and every other method assumes that lookup has already
     * run.
     */
    private LinearLayout rootLayout;
    private View placeholderView;
    private View titleBar;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout autoTranslationRow;
    private TextView autoTranslationLabel;
    private AutoTranslationSwitchView autoTranslationSwitch;
    private LinearLayout languageContent;
    private RelativeLayout defaultLanguageRow;
    private TextView defaultLanguageTitle;
    private TextView languageNameText;
    private TextView languageTipsText;
    private ImageView languageArrow;
    /**
     * Language options from the last successful loadLanguages call, with an English entry always
     * added. Empty means nothing has been loaded yet, which is how onDefaultLanguageClick decides
     * whether to load.
     */
    private final List<TranslatorBean> translators = new ArrayList<>();

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 10dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each key is checked on its own, so only an empty value is written and a stored choice is
     * never overwritten.
     */
    private void ensureDefaultLanguage() {
        if (TextUtils.isEmpty(SharedPrefUtils.getString(this, "KEY_TRANSLATION_LANGUAGE_CODE", ""))) {//目的语言code
            SharedPrefUtils.putString(this, "KEY_TRANSLATION_LANGUAGE_CODE", DEFAULT_LANGUAGE_CODE);
        }
        if (TextUtils.isEmpty(SharedPrefUtils.getString(this, "KEY_TRANSLATION_LANGUAGE_NAME", ""))) {//目的语言name
            SharedPrefUtils.putString(this, "KEY_TRANSLATION_LANGUAGE_NAME", DEFAULT_LANGUAGE_NAME);
        }
    }

    /**
     * Fetches only when no translator code is stored. Passing false means the fetch just saves the
     * code and does not go on to load languages or open the picker.
     */
    private void ensureTranslatorCode() {
        if (!TextUtils.isEmpty(SharedPrefUtils.getString(this, "KEY_TRANSLATOR_CODE", ""))) {//翻译服务code
            return;
        }
        fetchTranslator(false);
    }

    /**
     * The hit rect is read inside post() so it is taken after layout, when the switch has real
     * bounds. A negative inset grows it by 10dp on every side. getHitRect gives coordinates in the
     * switch's parent, so the delegate on the row lines up only if the row is that parent.
     */
    private void expandSwitchTouchArea() {
        int expand = dpToPx(10);
        autoTranslationRow.post(() -> {
            Rect hitRect = new Rect();
            autoTranslationSwitch.getHitRect(hitRect);
            hitRect.inset(-expand, -expand);
            autoTranslationRow.setTouchDelegate(new TouchDelegate(hitRect, autoTranslationSwitch));
        });
    }

    /**
     * Linear search by code that skips null entries. It returns null when nothing matches or the
     * cache is empty, and selectLanguage then does nothing.
     */
    private TranslatorBean findTranslator(String code) {
        for (TranslatorBean translator : translators) {
            if (translator != null && TextUtils.equals(code, translator.getCode())) {
                return translator;
            }
        }
        return null;
    }

    /**
     * Falls back to English only when the key is absent. ensureDefaultLanguage also replaces an
     * empty stored value.
     */
    private String getLanguageCode() {
        return SharedPrefUtils.getString(this, "KEY_TRANSLATION_LANGUAGE_CODE", DEFAULT_LANGUAGE_CODE);
    }

    private String getLanguageName() {
        return SharedPrefUtils.getString(this, "KEY_TRANSLATION_LANGUAGE_NAME", DEFAULT_LANGUAGE_NAME);
    }

    /**
     * Copies the server list without its null entries and puts English first if no entry has that
     * name. For example, [French, null, German] becomes [English, French, German], and a null
     * source gives just [English]. The check is by name, so an entry named English with another
     * code counts as present.
     */
    private List<TranslatorBean> withDefaultTranslator(List<TranslatorBean> source) {
        List<TranslatorBean> result = new ArrayList<>();
        boolean containsEnglish = false;
        if (source != null) {
            for (TranslatorBean translator : source) {
                if (translator == null) {
                    continue;
                }
                if (TextUtils.equals(DEFAULT_LANGUAGE_NAME, translator.getName())) {
                    containsEnglish = true;
                }
                result.add(translator);
            }
        }
        if (!containsEnglish) {
            result.add(0, new TranslatorBean(DEFAULT_LANGUAGE_CODE, DEFAULT_LANGUAGE_NAME));
        }
        return result;
    }

    /**
     * Sets the switch colours and attaches the change listener. refreshAutoTranslation attaches an
     * identical listener again each time it runs.
     */
    private void setupAutoSwitch() {
        autoTranslationSwitch.setDayMode(ThemeUtils.isLightPattern());
        // The flag is saved first so that refreshAutoTranslation, called last, reads the new state
        // and shows or hides the language row to match.
        autoTranslationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveAutoTranslation(isChecked);
            if (isChecked) {//打开开关，则保存翻译默认设置
                ensureDefaultLanguage();
                ensureTranslatorCode();
            }
            refreshAutoTranslation();
        });
    }

    /**
     * Network callbacks, toasts and the dialog check this so they do not touch views or the
     * fragment manager once the screen is finishing or destroyed.
     */
    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Requests the languages for the given translator on an io thread and handles the reply on the
     * main thread. bindToLifecycle ties the subscription to this activity. On success the cache is
     * replaced rather than merged, and the picker opens only when openDialogAfterLoaded is true.
     */
    private void loadLanguages(String translatorCode, boolean openDialogAfterLoaded) {
        SupportLanguageParam request = new SupportLanguageParam();
        request.setTranslatorCode(translatorCode);
        EnApp.getInstance().getAppComponent()
                .getRepositoryManager()
                .obtainRetrofitService(NewsService.class)
                .getSupportLanguages(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<TranslatorBean>>>(EnApp.getInstance().getAppComponent().getErrorHandler()) {
                    @Override
                    public void onNext(BaseResult<List<TranslatorBean>> result) {
                        // A null result is dropped silently, and a failed one only shows its tips
                        // text, so the previous cache stays as it was.
                        if (!isActivityAlive() || result == null) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            showToast(result.tips);
                            return;
                        }
                        // Clearing before adding keeps entries from an earlier load out of the new
                        // list.
                        translators.clear();
                        translators.addAll(withDefaultTranslator(result.getData()));
                        if (openDialogAfterLoaded) {
                            showLanguageDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared error handler runs first, and the stack trace is printed in
                        // addition.
                        super.onError(t);
                        if (t != null) {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stores the code of the first translator the server returns and ignores the rest of the list.
     * With true it continues into loadLanguages with the dialog flag set, so one tap can cover
     * fetch, load and display.
     */
    private void fetchTranslator(boolean loadLanguagesAfterFetchTranslator) {
        EnApp.getInstance().getAppComponent()
                .getRepositoryManager()
                .obtainRetrofitService(NewsService.class)
                .getSupportTranslators()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<TranslatorBean>>>(EnApp.getInstance().getAppComponent().getErrorHandler()) {
                    @Override
                    public void onNext(BaseResult<List<TranslatorBean>> result) {
                        if (!isActivityAlive() || result == null) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            showToast(result.tips);
                            return;
                        }
                        List<TranslatorBean> data = result.getData();
                        // An empty list, a null first entry or an empty code leaves no translator
                        // code stored, so the next ensureTranslatorCode call or row tap fetches
                        // again.
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        TranslatorBean translator = data.get(0);
                        if (translator == null || TextUtils.isEmpty(translator.getCode())) {
                            return;
                        }
                        SharedPrefUtils.putString(TranslationActivity.this, "KEY_TRANSLATOR_CODE", translator.getCode());//翻译服务code
                        if (loadLanguagesAfterFetchTranslator) {
                            loadLanguages(translator.getCode(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t != null) {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rereads the stored switch state and redraws the switch, the language row's visibility and
     * the language name from it.
     */
    private void refreshAutoTranslation() {
        boolean enabled = SharedPrefUtils.getBoolean(this, "KEY_AUTO_TRANSLATION", false);//开关状态
        // The listener is removed before setChecked so that restoring the stored state does not
        // fire it. Firing it would save again and re-enter this method. The same save, ensure,
        // refresh listener is then re-attached.
        autoTranslationSwitch.setOnCheckedChangeListener(null);
        autoTranslationSwitch.setChecked(enabled);
        autoTranslationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveAutoTranslation(isChecked);
            if (isChecked) {//打开开关，则保存翻译默认设置
                ensureDefaultLanguage();
                ensureTranslatorCode();
            }
            refreshAutoTranslation();
        });
        // The row's visibility follows the stored flag, not the switch widget, so both always
        // agree after a refresh.
        languageContent.setVisibility(enabled ? View.VISIBLE : View.GONE);//开关开着，显示翻译语言框
        languageNameText.setText(getLanguageName());
    }

    /**
     * The prompt count is written only when disabling and only if the ever-enabled flag is already
     * true. Enabling touches neither key here.
     */
    private void saveAutoTranslation(boolean enabled) {
        SharedPrefUtils.putBoolean(this, "KEY_AUTO_TRANSLATION", enabled);//开关状态
        if (!enabled && SharedPrefUtils.getBoolean(this, "KEY_AUTO_TRANSLATION_EVER_ENABLED", false)) {//曾经打开过
            SharedPrefUtils.putLong(this, "KEY_AUTO_TRANSLATION_PROMPT_COUNT", -1L);//翻译弹窗打开次数
        }
    }

    /**
     * Code and name are both taken from the matched cache entry, so the stored pair always comes
     * from a single entry. An unknown code changes nothing.
     */
    private void selectLanguage(String code) {
        TranslatorBean selected = findTranslator(code);
        if (selected == null) {
            return;
        }
        SharedPrefUtils.putString(this, "KEY_TRANSLATION_LANGUAGE_CODE", selected.getCode());//目的语言code
        SharedPrefUtils.putString(this, "KEY_TRANSLATION_LANGUAGE_NAME", selected.getName());//目的语言name
        languageNameText.setText(selected.getName());
    }

    private void showLanguageDialog() {
        if (!isActivityAlive()) {
            return;
        }
        // An empty cache means there is nothing to pick. onDefaultLanguageClick loads languages
        // first in that case.
        if (translators.isEmpty()) {
            return;
        }
        // The current code is passed in so the dialog can mark the existing choice. The callback
        // returns null because its type expects a return value.
        LanguagePickerDialog dialog = new LanguagePickerDialog(
                translators,
                getString(net.dravator.xinhuaen.R.string.language_title),
                getLanguageCode(),
                code -> {
                    selectLanguage(code);
                    return null;
                }
        );
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Runs the first missing step. With no translator code it fetches one, then loads and shows.
     * With a code but an empty cache it loads, then shows. With both present it shows at once. For
     * example, after an earlier failed fetch, a tap goes through fetchTranslator(true).
     */
    private void onDefaultLanguageClick() {
        String translatorCode = SharedPrefUtils.getString(this, "KEY_TRANSLATOR_CODE", "");
        if (TextUtils.isEmpty(translatorCode)) {
            fetchTranslator(true);
            return;
        }
        if (translators.isEmpty()) {
            loadLanguages(translatorCode, true);
            return;
        }
        showLanguageDialog();
    }

    /**
     * Blank tips text is never shown, nor is anything shown on a screen that is closing.
     */
    private void showToast(String message) {
        if (isActivityAlive() && !TextUtils.isEmpty(message)) {
            HToast.show(message);
        }
    }

    /**
     * Reads the light or dark pattern once and colours the text, backgrounds, back icon and switch
     * in a single pass. Within this class it runs only from initData.
     */
    private void applyTheme() {
        boolean dayMode = ThemeUtils.isLightPattern();
        int titleColor = dayMode ? Color.BLACK : Color.parseColor("#E9E9E9");
        int primaryTextColor = Color.parseColor(dayMode ? "#333333" : "#E9E9E9");
        int secondaryTextColor = Color.parseColor(dayMode ? "#80333333" : "#8F8F8F");
        int titleBarBackgroundColor = dayMode ? Color.WHITE : Color.parseColor("#1F1F1F");
        int rootBackgroundColor = Color.parseColor(dayMode ? "#F5F5F5" : "#1F1F1F");
        int rowBackgroundColor = dayMode ? Color.WHITE : Color.parseColor("#0AFFFFFF");

        titleText.setTextColor(titleColor);
        autoTranslationLabel.setTextColor(primaryTextColor);
        defaultLanguageTitle.setTextColor(primaryTextColor);
        languageNameText.setTextColor(secondaryTextColor);
        languageTipsText.setTextColor(secondaryTextColor);

        placeholderView.setBackgroundColor(titleBarBackgroundColor);
        titleBar.setBackgroundColor(titleBarBackgroundColor);
        rootLayout.setBackgroundColor(rootBackgroundColor);
        autoTranslationRow.setBackgroundColor(rowBackgroundColor);
        defaultLanguageRow.setBackgroundColor(rowBackgroundColor);
        backButton.setImageResource(dayMode ? net.dravator.xinhuaen.R.drawable.goback_black : net.dravator.xinhuaen.R.drawable.goback_black_dark);

        autoTranslationSwitch.setDayMode(dayMode);
    }

    /**
     * 参数初始化
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // View references must already be set by initViews, since every step below uses them.
        super.initData(savedInstanceState);

        backButton.setOnClickListener(this);
        defaultLanguageRow.setOnClickListener(this);
        titleText.setText(net.dravator.xinhuaen.R.string.translation_title);

        setupAutoSwitch();
        expandSwitchTouchArea();
        applyTheme();
        // Runs before the refresh so that an empty stored name is replaced with English before it
        // is displayed. It runs even while the switch is off.
        ensureDefaultLanguage();
        refreshAutoTranslation();
    }

    @Override
    protected void prepareContentLayout() {
        // Light mode uses a white status bar with the flag true. Dark mode uses the same colour as
        // the dark title bar, with the flag false.
        super.prepareContentLayout();
        if (ThemeUtils.isLightPattern()) {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
        } else  {
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#1F1F1F"), false);
        }
    }

    /**
     * 布局初始化
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Views are only looked up here; listeners, text and colours are applied later in
        // initData.
        super.initViews(savedInstanceState);

        rootLayout = findViewById(net.dravator.xinhuaen.R.id.ll_translation_root);
        placeholderView = findViewById(net.dravator.xinhuaen.R.id.v_placeholder);
        titleBar = findViewById(net.dravator.xinhuaen.R.id.rl_title_part);
        backButton = findViewById(net.dravator.xinhuaen.R.id.gback);
        titleText = findViewById(net.dravator.xinhuaen.R.id.tv_title);
        autoTranslationRow = findViewById(net.dravator.xinhuaen.R.id.rl_auto_translation);
        autoTranslationLabel = findViewById(net.dravator.xinhuaen.R.id.tv_auto_translation);
        autoTranslationSwitch = findViewById(net.dravator.xinhuaen.R.id.switch_auto_translation);
        languageContent = findViewById(net.dravator.xinhuaen.R.id.ll_language_content);
        defaultLanguageRow = findViewById(net.dravator.xinhuaen.R.id.rl_default_language);
        defaultLanguageTitle = findViewById(net.dravator.xinhuaen.R.id.tv_default_language_title);
        languageNameText = findViewById(net.dravator.xinhuaen.R.id.tv_language);
        languageTipsText = findViewById(net.dravator.xinhuaen.R.id.tv_language_tips);
        languageArrow = findViewById(net.dravator.xinhuaen.R.id.iv_language_arrow);
    }

    /**
     * On API 35 and above, where edge-to-edge layout is enforced, the placeholder is sized to the
     * status bar height and shown so the title bar sits below the bar. On older versions it is
     * hidden. Both cases return false.
     */
    protected boolean adaptTopEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
            if (null != params) {
                params.height = StatusBarUtils.getStatusBarHeight(this);
                placeholderView.setLayoutParams(params);
            }
            placeholderView.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.GONE);
        }

        return false;
    }

     @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回当前Activity布局文件的id
     */
    @Override
    protected int getLayoutId() {
        // isImmersive is set inside this getter, so it is in place by the time the layout id is
        // used.
        this.isImmersive = true;
        return net.dravator.xinhuaen.R.layout.activity_translation;
    }

    /**
     * 初始化Presenter
     *
     * @param appComponent 应用组件
     */
    @Override
    public void setupComponent(AppComponent appComponent) {

    }



    /**
     * View点击监听回调事件
     *
     * @param view 被点击的View
     */
    @Override
    public void onViewClick(View view) {
        // Only the back button and the language row were given this handler in initData. Clicks
        // from any other id are ignored.
        int id = view.getId();
        if (id == net.dravator.xinhuaen.R.id.gback) {
            finish();
        } else if (id == net.dravator.xinhuaen.R.id.rl_default_language) {
            onDefaultLanguageClick();
        }
    }
}
