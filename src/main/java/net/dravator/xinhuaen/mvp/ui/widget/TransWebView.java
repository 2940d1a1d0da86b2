/*
 * Web view for reading text that replaces the system text-selection menu with its own items and
 * carries out the chosen item through page JavaScript. When selection starts, customizeActionMode
 * empties the menu, keeps a select-all entry and adds the titles in actionItems (Copy and Search
 * after init, replaceable through setActionList). Tapping an item runs a script that reads the
 * page selection and calls JsBridge, registered as JSInterface, which copies, opens search or
 * forwards Translate to the listener, and the action mode is finished 300 ms later. It also
 * reports scrolling as top, bottom or in between, and can pause all page media.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.Logger;
import net.dravator.xinhuaen.mvp.ui.activity.SearchActivity;

import timber.log.Timber;

/**
 * 翻译界面
 * 说明：
 * - 长按时，判断更换actionMode
 * - 改变actionMode的样式
 * - 改变actionMode按钮的事件
 */
public class TransWebView extends BaseWebView implements View.OnLongClickListener {

    /**
     * Run through loadUrl as a javascript: URL, pausing every video element in the page.
     */
    private static final String PAUSE_VIDEO_JS = "javascript: " +
            "var videos = document.getElementsByTagName('video');" +
            "for (var i=0;i < videos.length;i++){" +
            "videos[i].pause();}";

    private static final String PAUSE_AUDIO_JS = "javascript: " +
            "var audios = document.getElementsByTagName('audio');" +
            "for (var i=0;i < audios.length;i++){" +
            "audios[i].pause();}";

    /**
     * The menu currently shown, kept so dismissActionMode can finish it.
     */
    private ActionMode actionMode;
    /**
     * Titles become menu items and are passed back to JsBridge.callback unchanged, so only
     * "Translate", "Copy" and "Search" lead to an action.
     */
    private List<String> actionItems;
    private ActionSelectListener mActionSelectListener;
    private ScrollChangeListener mScrollChangeListener;
    /**
     * Returned from onLongClick; true consumes the long press before the web view's default
     * handling.
     */
    private boolean xiSayOrCatchWord = false;

    public void setActionSelectListener(ActionSelectListener listener) {
        mActionSelectListener = listener;
    }

    public void setOnTransScrollChangeListener(ScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    /**
     * Methods run when page script calls JSInterface.callback, on the web view's JavaScript bridge
     * thread rather than the main thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void callback(String value, String title) {
            // Any other title falls through with no effect.
            switch (title) {
                case "Translate":
                    Logger.debug("transssss", "Translate  title" + title + "   value  mActionSelectListener:" + mActionSelectListener);
                    if (mActionSelectListener != null) {
                        mActionSelectListener.onActionSelected(title, value);
                    }
                    break;
                case "Copy":
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", value));
                    break;
                case "Search":
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value)) {
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("searchValue", value);
                        getContext().startActivity(intent);
                    }
                    break;
            }
        }
    }

    public interface ActionSelectListener {
        void onActionSelected(String title, String txt);
    }

    public interface ScrollChangeListener {
        void onScrolled(int l, int t, int oldl, int oldt);

        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);
    }

    public TransWebView(Context context) {
        super(context);
    }

    public TransWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both overloads pass the mode through customizeActionMode, then invalidateContentRect
        // makes the system reposition the menu after its items changed.
        ActionMode result = super.startActionMode(callback);
        // 获取 ActionMode, 改变 ActionBar 的样式
        result = customizeActionMode(result);
        if (result != null) {
            result.invalidateContentRect();
        }
        return result;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode result = super.startActionMode(callback, type);
        // 获取 ActionMode, 改变 ActionBar 的样式
        result = customizeActionMode(result);
        if (result != null) {
            result.invalidateContentRect();
        }
        return result;
    }

    private void evaluateSelectedText(String title) {
        // The title is placed in the script as a string literal; the selection is read through
        // whichever selection API the page supports and sent with the title to
        // JSInterface.callback, so addJsBridge must have run first.
        String contentJs = "(function getSelectedText() {" +
                "var txt;" +
                "var title = \"" + title + "\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "JSInterface.callback(txt,title);" +
                "})()";
        evaluateJavascript("javascript:" + contentJs, null);
    }

    /**
     * Does nothing if no mode is held; otherwise finishes it, drops focus and forgets it.
     */
    private void dismissActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            clearFocus();
            actionMode = null;
        }
    }

    /**
     * Returning true marks the click handled, so the mode's callback does not see it.
     */
    private boolean onActionItemClicked(MenuItem item) {
        evaluateSelectedText((String) item.getTitle());
        dismissActionModeDelayed();
        return true;
    }

    /**
     * Dismissal is posted 300 ms later rather than done at once, after the selection script has
     * been queued.
     */
    private void dismissActionModeDelayed() {
        postDelayed(() -> dismissActionMode(), 300L);
    }

    public void clearSelectionState() {
        dismissActionModeDelayed();
        clearMatches();
        clearFocus();
    }

    public void addJsBridge() {
        addJavascriptInterface(new JsBridge(), "JSInterface");
    }

    public void pauseMedia() {
        loadUrl(PAUSE_VIDEO_JS);
        loadUrl(PAUSE_AUDIO_JS);
    }

    /**
     * Item 0 is removed on each pass until the menu is empty, remembering group, id and title of
     * the item titled in Chinese or containing "Select all". The custom titles are added with that
     * same group and id, so clicks are told apart by title only; if no select-all existed, an item
     * with an empty title is added. The select-all item is retitled "SelectAll" and gets no
     * listener, leaving its clicks to the mode's own callback.
     */
    protected ActionMode customizeActionMode(ActionMode actionMode) {
        if (actionMode != null) {
            Menu menu = actionMode.getMenu();
            this.actionMode = actionMode;
            int groupId = 0, itemId = 0;
            CharSequence selectAllStr = "";
            while (menu.size() > 0) {
                if (android.text.TextUtils.equals("全选", menu.getItem(0).getTitle()) || menu.getItem(0).getTitle().toString().contains("Select all")) {
                    groupId = menu.getItem(0).getGroupId();
                    itemId = menu.getItem(0).getItemId();
                    selectAllStr = menu.getItem(0).getTitle();
                }
                menu.removeItem(menu.getItem(0).getItemId());
            }
            for (int i = 0; i < actionItems.size(); i++) {
                menu.add(groupId, itemId, i, actionItems.get(i));
            }
            menu.add(groupId, itemId, 0, selectAllStr); //添加全选菜单
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setIcon(0);
                if (android.text.TextUtils.equals("全选", item.getTitle()) || item.getTitle().toString().contains("Select all")) {
                    item.setTitle("SelectAll");
                } else {
                    item.setOnMenuItemClickListener(mItem -> onActionItemClicked(mItem));
                }
            }
        }
        // A null mode is stored and returned as null.
        this.actionMode = actionMode;
        return actionMode;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The list is created here only if null, and Copy then Search are appended to it.
        if (actionItems == null) {
            actionItems = new ArrayList<>();
        }
        actionItems.add("Copy");
        actionItems.add("Search");
        addJsBridge();
        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        return xiSayOrCatchWord;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangeListener == null) {
            return;
        }
        // Bottom is reported when the scaled content height minus one is within one pixel of the
        // scroll offset plus view height; for content 1001, scale 2, height 800 and scrollY 1200
        // both sides are 2000. Otherwise scrollY 0 means top.
        if (Math.abs((getContentHeight() - 1) * getScale() - (getHeight() + getScrollY())) < 1) {
            mScrollChangeListener.onScrollBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mScrollChangeListener.onScrollTop(l, t, oldl, oldt);
        } else {
            mScrollChangeListener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger clears find-in-page highlights; the event still goes to the web view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearMatches();
        }
        Timber.i("event action==" + event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * Replaces the titles in place; the change shows on the next action mode.
     */
    public void setActionList(List<String> actionList) {
        actionItems.clear();
        actionItems.addAll(actionList);
    }

    public void setXiSayOrCatchWord(boolean onclick) {
        this.xiSayOrCatchWord = onclick;
    }

}
