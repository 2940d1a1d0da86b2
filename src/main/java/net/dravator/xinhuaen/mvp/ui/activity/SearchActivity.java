/*
 * Runs a search screen with three states driven by the text box. Before typing it shows saved
 * history and optional ranking tabs. While typing it shows hints that the presenter returns
 * through showSearchHints. On submit it swaps in a result fragment. Every way to submit (Enter
 * key, hint tap, history tap, voice result) goes through startSearch and then switchToResults.
 * History comes from AppPrefs, is kept newest first and at most 10 long, and is written back after
 * each change. The fields textEmpty, searchActive and voiceMode are set by the text watcher and
 * the focus listener and read by the click handlers. initViews loads history before
 * setupSearchViews because that method reads historyList.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.SearchHintContract;
import app.analytics.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dravator.common.service.BaiduService;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.di.component.SearchComponentImpl;
import net.dravator.xinhuaen.di.module.StoreModule2;
import net.dravator.xinhuaen.mvp.presenter.SearchHintPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.SearchHistoryAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.SearchHintAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.TopicsPagerAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.SearchResultFragment;
import net.dravator.xinhuaen.mvp.ui.view.SearchVideoBoard;

public class SearchActivity
        extends XhsBaseActivity<SearchHintPresenter>
        implements View.OnClickListener, SearchHintContract.SearchHintView {
    private ImageView goBackButton;
    private EditText searchBox;
    private ImageView voiceButton;
    private RelativeLayout historyLayout;
    private RecyclerView historyRecycler;
    private ListView smartHintList;
    private RelativeLayout searchBeforeLayout;
    private RelativeLayout searchAfterLayout;
    private View placeholderView;
    private ImageView clearButton;
    private TextView clearHistoryText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout toolbarLayout;

    /**
     * Filled from the "searchValue" intent extra and used to pre-fill the box.
     */
    private String initialSearchValue;
    /**
     * Replaced wholesale by showSearchHints, so the positions reported by SmartHintClickListener
     * index the list currently shown.
     */
    private List<String> smartHints = new ArrayList<>();
    private SearchHintAdapter smartHintAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Newest first and trimmed to 10 entries on load and on save; after trimming it is a subList
     * view of the previous list.
     */
    private List<String> historyList;
    /**
     * True while the button shows the microphone icon; the click handler uses it to choose between
     * voice input and clearing the text.
     */
    private boolean voiceMode;
    /**
     * True while the result layout is shown; the text watcher reads it to return to the pre-search
     * layout once the box is emptied.
     */
    private boolean searchActive = false;
    private SearchVideoBoard videoBoard;
    /**
     * Reflects the trimmed text; it starts true to match the empty box.
     */
    private boolean textEmpty = true;
    /**
     * Created on the first search and reused for every later one.
     */
    private SearchResultFragment resultFragment;
    private boolean lightMode;


    //初始化控件
    @Override
    protected void onPreInit() {
        super.onPreInit();

        goBackButton = findViewById(R.id.img_search_goback);
        searchBox = findViewById(R.id.et_search_box);
        voiceButton = findViewById(R.id.img_search_state);
        searchBeforeLayout = findViewById(R.id.rl_search_before);
        searchAfterLayout = findViewById(R.id.rl_search_after);
        historyRecycler = findViewById(R.id.rv_history);
        smartHintList = findViewById(R.id.lv_search_smartHint);
        videoBoard = findViewById(R.id.search_video_board);
        placeholderView = findViewById(R.id.v_placeholder);
        clearButton = findViewById(R.id.iv_clear);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        historyLayout = findViewById(R.id.rl_history);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        clearHistoryText = findViewById(R.id.tv_clearHistory);

        goBackButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        // On overseas channels the voice button is hidden from the start.
        if (ChannelUtils2.isOverseasChannel()) {
            voiceButton.setVisibility(View.GONE);
        } else {
            voiceButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the search component on top of the app component and injects this activity's
        // dependencies.
        SearchComponentImpl.builder().sdkComponent(appComponent).searchModule(new StoreModule2(this)).build().inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // lightMode and the theme must be set before super.onCreate, because the views take their
        // theme when inflated and several setup steps read lightMode.
        lightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the Baidu service if ARouter can provide one, then detaches the video board from
        // this activity and its callback so it keeps no reference to the destroyed screen.
        BaiduService baiduService = ARouter.getInstance().navigation(BaiduService.class);
        if (baiduService != null) {
            baiduService.onPause();
        }
        if (videoBoard != null) {
            videoBoard.setActivity(null);
        }
        if (videoBoard != null) {
            videoBoard.setHandleVideoReult(null);
        }
        videoBoard = null;
    }


    //实现视图点击事件
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.img_search_goback:
                finish();
                break;
            // The clear icon and the clear-history text do the same thing: wipe all records,
            // persist the empty list and hide the history section.
            case R.id.iv_clear:
            case R.id.tv_clearHistory:
                historyList.clear();
                AppPrefs.saveSearchRecords(this, historyList);
                historyAdapter.replaceData(historyList);
                updateHistoryVisibility(historyList.size());
                break;
            case R.id.img_search_state:
                // The button is re-enabled by enableVoiceButton 1000 ms later, so repeated taps
                // within that second are ignored.
                voiceButton.setEnabled(false);
                // voiceMode picks the action: microphone icon requests permissions and opens the
                // voice board, delete icon clears the text.
                handleVoiceToggle(voiceMode);

                new Handler().postDelayed(this::enableVoiceButton, 1000);

                UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.searchClick, "voice");
                break;
        }
    }


    //实现获取布局ID方法
    @Override
    protected int getLayoutId() {
        // Sets the immersive flag as a side effect before returning the layout id.
        isImmersive = true;
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        loadHistory();
        setupSearchViews();
        setupTabs();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Uses a white status bar in light mode and a transparent one otherwise, passing lightMode
        // as the light-bar flag.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent), lightMode);
    }

    private void setupSearchViews() {
        if (getIntent() != null) {
            initialSearchValue = getIntent().getStringExtra("searchValue");
        }

        // Gives the placeholder the status bar's height so that, in the immersive layout, the
        // search bar sits below the status bar.
        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
        if (params != null) {
            params.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(params);
        }

        placeholderView.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#1F1F1F"));
        goBackButton.setImageResource(lightMode ? R.drawable.goback_search : R.drawable.goback_black_dark);
        clearButton.setImageResource(lightMode ? R.drawable.ic_search_clear : R.drawable.ic_search_clear_dark);

        // Starts in the pre-search state; this also resets searchActive to false.
        switchToResults(false, "", false);
        // textEmpty is still true here, so the history section shows whenever records exist.
        updateHistoryVisibility(historyList.size());
        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.replaceData(historyList);
        historyAdapter.setOnItemChildClickListener(this::onHistoryChildClick);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
        historyRecycler.setAdapter(historyAdapter);

        smartHintList.setVisibility(View.GONE);
        // The adapter starts with the shared hint list and an empty highlight list until the first
        // hints arrive.
        smartHintAdapter = new SearchHintAdapter(this, smartHints, new ArrayList<>());
        smartHintList.setOnItemClickListener(new SmartHintClickListener());
        // Any change in scroll state hides the keyboard so it does not cover the hints.
        smartHintList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodHelper.getInstance().hideSoftInput(SearchActivity.this, searchBox.getWindowToken());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        smartHintList.setAdapter(smartHintAdapter);

        searchBox.addTextChangedListener(new SearchTextWatcher());
        searchBox.setOnFocusChangeListener(new SearchFocusChangeListener());
        searchBox.setOnKeyListener(new SearchKeyListener());

        // The voice board reports recognized text back through onVoiceResult.
        videoBoard.setActivity(this);
        videoBoard.setHandleVideoReult(this::onVoiceResult);

        // The watcher is already attached, so pre-filling fires it: hints are requested, the icon
        // is updated, and the cursor is moved to the end.
        if (!TextUtils.isEmpty(initialSearchValue)) {
            searchBox.setText(initialSearchValue);
            searchBox.setSelection(initialSearchValue.length());
        }

        // The keyboard is shown 200 ms later through a post on the box, not during this setup
        // pass.
        searchBox.postDelayed(this::showKeyboard, 200);
    }

    private void setupTabs() {
        // Tab text colors follow the theme.
        if (lightMode) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(this, net.dravator.core.R.color.black));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(this, net.dravator.core.R.color.percent50translucentBlack));
        } else {
            tabLayout.setTextSelectColor(ContextCompat.getColor(this, net.dravator.core.R.color.white));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(this, net.dravator.core.R.color.black_99));
        }

        InitResult result = SdkInitManager.INSTANCE.loadInitResult();
        // Without an init result no tabs are built, and neither the toolbar scroll flags nor the
        // clear-history text are touched.
        if (result == null) return;

        // Zero, one or two tabs are built from the server switches; for example topic switch 1 and
        // theme switch 0 gives the single tab "Topics".
        List<String> tabTitles = new ArrayList<>();
        if (result.topic_ranking_switch == 1) tabTitles.add("Topics");
        if (result.theme_ranking_switch == 1) tabTitles.add("Specials");

        // The cast requires the toolbar layout to be a direct child of an AppBarLayout.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // With no tabs the toolbar does not scroll away and the clear-history text shows; with
        // tabs the toolbar scrolls off, and the text is hidden.
        if (tabTitles.isEmpty()) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            clearHistoryText.setVisibility(View.VISIBLE);
        } else {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            viewPager.setAdapter(new TopicsPagerAdapter(getSupportFragmentManager(), tabTitles));
            tabLayout.setViewPager(viewPager);

            // Resources.getFont needs API 26, so older devices keep the default tab font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !tabTitles.isEmpty()) {
                for (int i = 0; i < tabTitles.size(); i++) {
                    tabLayout.getTitleView(i).setTypeface(getResources().getFont(net.dravator.core.R.font.charter_regular));
                }
            }

            clearHistoryText.setVisibility(View.GONE);
        }
    }

    // 高亮关键词
    public static SpannableString highlightKeywords(int color, String text, List<String> keywords) {
        // Matching ignores case because it runs on a lowercased copy, while the spans go at the
        // same offsets in the original text. Pattern.quote makes each keyword a literal, so
        // characters such as "+" are not treated as regex syntax. For example, "Trade News Today"
        // with keyword "news" colors characters 6 to 10, and every match of every keyword gets its
        // own span.
        SpannableString dest = new SpannableString(text.toLowerCase());
        SpannableString source = new SpannableString(text);
        for (int i = 0; i < keywords.size(); i++) {
            String key = keywords.get(i).toLowerCase();
            Pattern p = Pattern.compile(Pattern.quote(key));
            Matcher m = p.matcher(dest);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                source.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return source;
    }

    /**
     * Returns one spannable per title; a null or empty list gives an empty result, and no keywords
     * gives spannables with no colored spans.
     */
    private List<SpannableString> buildHighlightedTitles(List<String> list, List<String> keywords) {
        List<SpannableString> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            int color = Color.parseColor("#4387E3");
            if (keywords != null && !keywords.isEmpty()) {
                for (String title : list) {
                    result.add(highlightKeywords(color, title, keywords));
                }
            } else {
                for (String title : list) {
                    result.add(highlightKeywords(color, title, new ArrayList<>()));
                }
            }
        }
        return result;
    }

    @Override
    public void showSearchHints(List<String> list, List<String> keywords) {
        // The raw list replaces smartHints so that clicks resolve against the hints now displayed,
        // and the adapter receives both the raw and the highlighted forms.
        smartHints = list;
        List<SpannableString> highlighted = buildHighlightedTitles(list, keywords);
        smartHintAdapter.updateHints(list, highlighted);
        smartHintAdapter.notifyDataSetInvalidated();
    }

//********************************************************************
// 辅助方法
//********************************************************************

    private boolean isNotInHistory(String val) {
        return !historyList.contains(val);
    }

    private void onHistoryChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.img_item_history_del) {
            // Removes the entry from the backing list by value, persists it, and then removes the
            // row from the adapter. The section is hidden once nothing is left.
            historyList.remove(adapter.getItem(position));
            AppPrefs.saveSearchRecords(this, historyList);
            adapter.remove(position);
            if (historyList == null || historyList.isEmpty()) {
                updateHistoryVisibility(0);
            }
        }
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Setting the text fires the watcher, which hides history and requests hints before the
        // search starts. Tapping an entry does not move it to the front of the history.
        String text = (String) adapter.getItem(position);
        if (TextUtils.isEmpty(text)) return;
        searchBox.setText(text);
        if (!TextUtils.isEmpty(text.trim())) {
            startSearch(text, false);
            searchBox.clearFocus();
            UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.searchClick, "text");
        }
    }

    /**
     * Blank results are ignored. Otherwise the text fills the box, a search runs with the voice
     * flag set, the text is saved to history, and points are awarded for a voice search.
     */
    private void onVoiceResult(String text) {
        if (text == null || TextUtils.isEmpty(text.trim())) return;
        if (searchBox != null && !TextUtils.isEmpty(text)) {
            searchBox.setText(text);
            searchBox.setSelection(text.length());
        }

        startSearch(text, true);
        searchBox.clearFocus();
        saveHistory(text);
        IntegralHelper.INSTANCE.addIntegral(null, IntegralEventType.VOICE_SEARCH);
    }

    class SmartHintClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // History stores the trimmed text, while the box and the search receive the hint
            // exactly as listed.
            String text = smartHints.get(position);
            if (TextUtils.isEmpty(text)) return;
            saveHistory(text.trim());
            searchBox.setText(text);
            if (!TextUtils.isEmpty(text.trim())) {
                startSearch(text, false);
                searchBox.clearFocus();
                UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.searchClick, "text");
            }
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input counts as empty, so typing "  " requests no hints and keeps
            // history visible. When a search is showing and the box is emptied, the screen returns
            // to the pre-search layout.
            String input = s.toString().trim();
            if (TextUtils.isEmpty(input)) {
                textEmpty = true;
            } else {
                textEmpty = false;
            }
            updateVoiceIcon(textEmpty, searchBox.hasFocus());
            updateHistoryVisibility(historyList.size());
            updateSmartHint(textEmpty, input);
            if (searchActive) {
                if (textEmpty) {
                    switchToResults(false, "", false);
                }
            }
        }
    }

    public class SearchFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus changes switch the button between the microphone and delete icons.
            updateVoiceIcon(textEmpty, hasFocus);
        }
    }

    private class SearchKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // This listener sees every key. Only Enter on key-down with non-empty trimmed text
            // submits a search. It returns false so the event still reaches the box's default
            // handling.
            String key = searchBox.getText().toString().trim();
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(key)) {
                hideKeyboard();
                saveHistory(key);
                startSearch(searchBox.getText().toString().trim(), false);
                UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.searchClick, "text");
            }
            return false;
        }
    }

    /**
     * Every submit path ends here, so all searches go through the same layout switch.
     */
    private void startSearch(String query, boolean isVoice) {
        switchToResults(true, query, isVoice);
    }

    private void saveHistory(String searchItem) {
        // An existing entry is not moved to the front, while a new one is prepended. For example,
        // with 10 entries a new query makes 11, and trimming drops the oldest.
        if (isNotInHistory(searchItem)) {
            historyList.add(0, searchItem);
        }
        if (historyList.size() > 10) {
            historyList = historyList.subList(0, 10);
        }
        AppPrefs.saveSearchRecords(this, historyList);
        historyAdapter.replaceData(historyList);
        updateHistoryVisibility(historyList.size());
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Records beyond the first 10 are dropped on load, matching the cap used in saveHistory.
     */
    private void loadHistory() {
        historyList = AppPrefs.getSearchRecords(this);
        if (historyList.size() > 10) {
            historyList = historyList.subList(0, 10);
        }
    }

    private void showKeyboard() {
        // Focus and cursor are restored before the input method is asked to show the keyboard,
        // with no extra flags.
        searchBox.requestFocus();
        searchBox.setFocusable(true);
        searchBox.setFocusableInTouchMode(true);
        searchBox.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchBox, 0);
        }
    }

    private void enableVoiceButton() {
        voiceButton.setEnabled(true);
    }

    private void startVoiceRecognition(Boolean granted) throws Exception {
        // Runs once the permission request emits. Without microphone access no board is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) return;
        // The board opens first and the keyboard is then hidden so it does not cover the board.
        videoBoard.showBoard();
        hideKeyboard();
    }

    private void handleVoiceToggle(boolean isVoiceMode) {
        if (isVoiceMode) {
            // Three permissions are requested, but the subscriber ignores the combined result and
            // checks only RECORD_AUDIO. A storage denial therefore does not stop voice input.
            String[] perms = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            new RxPermissions(this).request(perms).subscribe(this::startVoiceRecognition);
        } else {
            // Clearing the box fires the watcher, which resets textEmpty and the layouts before
            // history visibility is recomputed here.
            searchBox.setText("");
            updateHistoryVisibility(historyList.size());
        }
    }

    private void updateVoiceIcon(boolean isEmpty, boolean hasFocus) {
        // Empty text or lost focus shows the microphone icon, hidden on overseas channels.
        // Non-empty focused text shows the delete icon, visible on every channel. For example,
        // "abc" without focus shows the microphone, so a tap opens voice input instead of clearing
        // the text.
        if (isEmpty || !hasFocus) {
            if (ChannelUtils2.isOverseasChannel()) {
                voiceButton.setVisibility(View.GONE);
            } else {
                voiceButton.setVisibility(View.VISIBLE);
            }
            voiceButton.setImageResource(R.mipmap.search_video);
            voiceMode = true;
        } else {
            voiceButton.setVisibility(View.VISIBLE);
            voiceButton.setImageResource(lightMode ? R.drawable.svg_search_del : R.drawable.svg_search_del_dark);
            voiceMode = false;
        }
    }

    private void switchToResults(boolean show, String query, boolean isVoice) {
        // Both layouts are hidden first, then exactly one is shown.
        searchBeforeLayout.setVisibility(View.GONE);
        searchAfterLayout.setVisibility(View.GONE);
        if (show) {
            InputMethodHelper.getInstance().hideSoftInput(this, searchBox.getWindowToken());
            searchAfterLayout.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first search creates the fragment with the query and adds it, without passing
            // the voice flag. Later searches reuse it through startSearch with both values.
            if (resultFragment == null) {
                resultFragment = SearchResultFragment.newInstance(query);
                transaction.add(R.id.rl_search_after, resultFragment);
                transaction.commit();
            } else {
                resultFragment.startSearch(query, isVoice);
            }
        } else {
            searchBeforeLayout.setVisibility(View.VISIBLE);
        }

        searchActive = show;
    }

    private void updateHistoryVisibility(int size) {
        // History shows only when the text is empty and records exist. The coordinator holding
        // tabs and history shows whenever the text is empty. For example, with 3 records both are
        // visible, and typing hides both while the hint list appears.
        historyLayout.setVisibility(textEmpty && size != 0 ? View.VISIBLE : View.GONE);
        coordinatorLayout.setVisibility(textEmpty ? View.VISIBLE : View.GONE);
    }

    private void updateSmartHint(boolean isEmpty, String query) {
        if (!isEmpty) {
            // The list is shown at once, and its contents arrive later through showSearchHints.
            presenter.searchHints(query);
            smartHintList.setVisibility(View.VISIBLE);
        } else {
            smartHintList.setVisibility(View.GONE);
        }
    }
}
