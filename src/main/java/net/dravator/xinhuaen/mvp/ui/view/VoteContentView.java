/*
 * Compound view showing a vote: a RecyclerView of options from an ActiveResult and a button whose
 * text and look follow a vote state. bindResult loads the options, derives the state from stage,
 * voted and isEdit, and restores pending selections. Row taps go through toggleOption, which
 * updates the items, selectedIds, the button and the cached result in the news list. Submit posts
 * the selected ids through HttpRequestManager. A success response is parsed on the UI thread and
 * bound again.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.analytics.AnalyticsEvents;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.ActiveResult;
import net.dravator.dao.model.entity.news.ActiveResultItem;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.adapter.VoteChildAdapter;

public class VoteContentView extends LinearLayout {

    /**
     * States chosen by computeState and toggleOption. Each maps to one button look in
     * updateButtonState, and setOptionStates also writes them into each row's currentState.
     */
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_DISABLED_SUBMIT = 1;
    public static final int STATE_SUBMIT = 2;
    public static final int STATE_THANKS = 3;
    public static final int STATE_HIDDEN = 4;
    /**
     * Ids of the options currently picked. They are sent as they are on submit and rebuilt on each
     * bind.
     */
    private final Set<Long> selectedIds = new HashSet<>();
    private final List<ActiveResultItem> options = new ArrayList<>();
    private RecyclerView recyclerView;
    TextView voteButton;
    /**
     * The list and index locate the NewsData this vote belongs to. getNewsData casts that entry,
     * so it must be a NewsData.
     */
    List<MultiItemEntity> newsList;
    int newsPosition;
    long newsId;
    private VoteChildAdapter adapter;
    private long voteId;
    private int voteState;
    private boolean multiChoice;
    /**
     * Holds ThemeUtils.isLightPattern(). When true, updateButtonState uses the first colour and
     * drawable in each case.
     */
    private boolean darkMode;

    public VoteContentView(Context context) {
        this(context, null);
    }

    public VoteContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private NewsData getNewsData() {
        return (NewsData) newsList.get(newsPosition);
    }

    private ActiveResult getResult() {
        NewsData currentNews = getNewsData();
        return currentNews == null ? null : currentNews.getActiveResult();
    }

    /** 绑定数据时覆盖整批选项状态；编辑中时保留原状态。 */
    private void setOptionStates(List<ActiveResultItem> result, int type, boolean isEdit) {
        if (isEdit) {
            return;
        }
        // Every row gets the vote state as its currentState. A bind in STATE_DISABLED_SUBMIT
        // therefore leaves each row at 1, the value toggleOption treats as selectable.
        for (int i = 0; i < result.size(); i++) {
            ActiveResultItem resultItem = result.get(i);
            resultItem.currentState = type;
        }
    }

    private void replaceOptions(List<ActiveResultItem> list) {
        options.clear();
        options.addAll(list);
    }

    private boolean hasSelected(List<ActiveResultItem> options) {
        boolean isSelect = false;
        if (options == null || options.isEmpty()) {
            return false;
        }
        for (int i = 0; i < options.size(); i++) {
            ActiveResultItem resultItem = options.get(i);
            if (resultItem.selected) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        View viewRoot = View.inflate(context, R.layout.vote_content, null);
        darkMode = ThemeUtils.isLightPattern();
        recyclerView = viewRoot.findViewById(R.id.rcv);
        recyclerView.setNestedScrollingEnabled(false);
        voteButton = viewRoot.findViewById(R.id.btn_vote);
        // addView throws if the child already has a parent, so any parent is removed first.
        ViewGroup rootParent = (ViewGroup) viewRoot.getParent();
        if (rootParent != null) {
            rootParent.removeView(viewRoot);
        }
        addView(viewRoot);
        // The adapter must exist before bindListeners, because the item click listener is attached
        // only when adapter is non-null.
        setupRecyclerView(context);
        bindListeners();
    }

    private void bindListeners() {
        voteButton.setOnClickListener(v -> onSubmitClick(v));
        if (adapter != null) {
            adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter, view, position));
        }
    }

    private void setupRecyclerView(Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VoteChildAdapter();
        recyclerView.setAdapter(adapter);
    }


    private void onSubmitClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Only STATE_SUBMIT allows sending. toggleOption sets it whenever at least one id is
        // selected.
        if (voteState != STATE_SUBMIT) {
            return;
        }
        // 分两种投票类型；多选时可选多项，单选时仅一项
        if (!multiChoice && selectedIds.size() > 1) {
            return;
        }
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.voteClick);
        HttpRequestManager.getInstance().setCallback(new VoteRequestCallback(this));
        HttpRequestManager.getInstance().postVote("userAction/vote", newsId, selectedIds, voteId);
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // Taps are ignored until a result with options has been bound.
        if (getResult() != null && !getResult().options.isEmpty()) {
            toggleOption(position);
        }
    }


    private void setButton(String text, int textColor, int background) {
        voteButton.setVisibility(View.VISIBLE);
        voteButton.setText(text);
        voteButton.setTextColor(textColor);
        voteButton.setBackgroundResource(background);
    }

    /**
     * With null, only the stage is written back. With a selection it stores voteState - 1, so
     * STATE_SUBMIT 2 becomes stage 1; with none it stores voteState, so STATE_DISABLED_SUBMIT
     * stays 1. With a non-null result, the NewsData's result is replaced instead. Nothing happens
     * when the list is missing, the index is past its end, or no result is cached.
     */
    final void updateResultCache(ActiveResult result) {
        if (null == newsList || newsList.size() <= newsPosition) {
            return;
        }
        ActiveResult old = getResult();
        if (old != null) {
            if (result == null) {
                old.stage = !selectedIds.isEmpty() ? (voteState - 1) : voteState;
            } else {
                NewsData newsData = getNewsData();
                if (newsData != null) {
                    newsData.setActiveResult(result);
                }
            }
        }
    }

    private void toggleOption(int index) {
        // Indexes beyond the cached result's options are ignored.
        if (getResult() != null && getResult().options.size() <= index) {
            return;
        }
        if (options == null || options.isEmpty()) {
            return;
        }

        ActiveResultItem item = options.get(index);

        int currentState = item.currentState;
        // Single choice: only a row in state 1 can be picked. It becomes the sole selection in
        // state 2, and every other row is reset to 1 and unselected. Tapping the chosen row again
        // does nothing.
        if (!multiChoice) {
            if (currentState != 1) return;
            selectedIds.clear();
            selectedIds.add(item.id);
            item.selected = true;
            item.currentState = 2;
            for (int k = 0; k < options.size(); k++) {
                ActiveResultItem option = options.get(k);
                if (k != index) {
                    option.currentState = 1;
                    option.selected = false;
                }
            }
        } else {
            // Multi choice: rows in state 1 are added, and rows in state 2 that are in selectedIds
            // are removed. Rows in any other state, such as 3 after voting, are left alone.
            if (currentState == 1) {
                selectedIds.add(item.id);
                item.selected = true;
                item.currentState = 2;
            } else if (currentState == 2 && selectedIds.contains(item.id)) {
                selectedIds.remove(item.id);
                item.selected = false;
                item.currentState = 1;
            } else {
                return;
            }
        }
        if (getResult() != null) {
            // isEdit marks that an unsent selection exists. A later bindResult of this cached
            // result then restores selectedIds, keeps the row states and returns to STATE_SUBMIT.
            getResult().isEdit = hasSelected(options);
        }
        voteState = selectedIds.isEmpty() ? STATE_DISABLED_SUBMIT : STATE_SUBMIT;
        // A single-choice pick can change every row, so the whole range is refreshed with the
        // payload. A multi-choice tap changes only the row at index.
        if (!multiChoice) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "PAY_LOAD_CHECK");
        } else {
            adapter.notifyItemChanged(index);
        }
        updateButtonState(voteState);
        updateResultCache(null);
    }

    /**
     * Stage 0 means not started and stage 1 means open. Stage 2 or any other value hides the
     * button. In stage 1 a cast vote shows thanks; otherwise submit is enabled only when isEdit is
     * set. For example, stage 1, voted false, isEdit true gives STATE_SUBMIT.
     */
    public int computeState(int stage, boolean voted, boolean isEdit) {
        if (stage == 0) {
            return STATE_NOT_STARTED;
        }
        if (stage == 2) {
            return STATE_HIDDEN;
        }
        if (stage == 1) {
            if (voted) {
                return STATE_THANKS;
            }
            return isEdit ? STATE_SUBMIT : STATE_DISABLED_SUBMIT;
        }
        return STATE_HIDDEN;
    }

    /**
     * Returns without changes when position is negative or there are no options, but result itself must
     * not be null. The list is copied, yet the items are the same objects, so toggles also change
     * the cached ActiveResultItem entries.
     */
    public void bindResult(ActiveResult result, Long newsId, List<MultiItemEntity> list, int position) {
        List<ActiveResultItem> options = result.options;
        if (position < 0 || options == null || options.isEmpty()) {
            return;
        }
        this.newsList = list;
        this.newsPosition = position;
        this.newsId = newsId;
        this.voteId = result.id;
        // voteType 1 means multi choice, and any other value means single choice.
        this.multiChoice = result.voteType == 1;
        replaceOptions(options);
        selectedIds.clear();
        // Selections are restored only for an edit in progress. Otherwise selectedIds stays empty
        // even when items are marked selected.
        for (ActiveResultItem item : this.options) {
            if (result.isEdit && item.selected) {
                selectedIds.add(item.id);
            }
        }
        voteState = computeState(result.stage, result.voted, result.isEdit);
        setOptionStates(this.options, voteState, result.isEdit);
        adapter.setSingleChoice(multiChoice);
        adapter.setList(this.options);
        updateButtonState(voteState);
    }

    public void updateButtonState(int state) {
        // Visibility, background and text are reset first, so STATE_HIDDEN and unknown values
        // leave the button hidden and blank. The other states show it again through setButton.
        voteButton.setVisibility(GONE);
        voteButton.setBackgroundResource(0);
        voteButton.setText("");
        switch (state) {
            case STATE_NOT_STARTED:
                setButton("Not started", darkMode ? Color.parseColor("#B2B2B2") : getResources().getColor(net.dravator.core.R.color.white_30), darkMode ? R.drawable.vote_btn_bg1 : R.drawable.vote_btn_bg1_dark);
                break;
            case STATE_DISABLED_SUBMIT:
                setButton("Submit", darkMode ? Color.parseColor("#B2B2B2") : getResources().getColor(net.dravator.core.R.color.white_30), darkMode ? R.drawable.vote_btn_bg1 : R.drawable.vote_btn_bg1_dark);
                break;
            case STATE_SUBMIT:
                setButton("Submit", Color.WHITE, R.drawable.vote_btn_bg2);
                break;
            case STATE_THANKS:
                setButton("Thanks", darkMode ? Color.parseColor("#666666") : getResources().getColor(net.dravator.core.R.color.white_65), darkMode ? R.drawable.vote_btn_bg1 : R.drawable.vote_btn_bg1_dark);
                break;
            case STATE_HIDDEN:
            default:
                voteButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * Handles the vote response. onSuccess posts parsing to the button's UI thread so binding and
     * toasts run there. onFailure does nothing, so a failed request leaves the view unchanged.
     */
    class VoteRequestCallback implements HttpRequestManager.HttpCallback {

        private final VoteContentView voteContentView;

        VoteRequestCallback(VoteContentView voteContentView) {
            this.voteContentView = voteContentView;
        }

        @Override
        public void onSuccess(String data) {
            voteButton.post(() -> parseResponse(data));
        }

        private void parseResponse(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Code 1000 carries the new result as a JSON string under result. It is bound with
                // the view's current news list and index, then stored in the cached NewsData.
                // Other codes only show tips when present. getInt and getString throw when a key
                // is missing; that is caught and only printed.
                int code = jsonObject.getInt("code");
                String tips = jsonObject.getString("tips");
                if (code == 1000) {
                    String object = jsonObject.getString("result");
                    Gson gson = new Gson();
                    ActiveResult vote = gson.fromJson(object, ActiveResult.class);
                    bindResult(vote, voteContentView.newsId, voteContentView.newsList, voteContentView.newsPosition);
                    updateResultCache(vote);
                    ToastHelper.showToast("Success");
                } else if (!TextUtils.isEmpty(tips)) {
                    ToastHelper.showToast(tips);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String errorMsg) {
        }
    }
}
