/*
 * Comment input bar that holds a FixedEditText and a send TextView, and offers two ways to put a
 * prefix before the typed text. setCommentReply writes an "@nick :  " prefix into the field and
 * keeps it in nameBuffer together with the reply id; getSplitText later strips that prefix.
 * setSuffixName instead keeps an "@name : " string in suffixName; the text watcher puts it back if
 * it is deleted, and getEditText strips it. One TextWatcher restyles the send button, colors the
 * prefix and the body, and enforces maxLength after every edit. It writes back through applyText
 * with itself detached. A send tap checks the network, calls CommentSendListener.onSend, and may
 * hide the keyboard 100 ms later.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.R;
import net.dravator.core.utils.ReviewHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.utils.NetworkUtils2;

public class CommentBottomView extends FrameLayout
{
    /**
     * Goes after the name in suffixName. The watcher colors up to indexOf(SEPARATOR) + 2, which
     * ends just after the colon.
     */
    private static final String SEPARATOR = " : ";

    private final StringBuffer nameBuffer = new StringBuffer();
    /**
     * Id of the comment being replied to. It stays 0 until setCommentReply runs, and clearText and
     * resetInput leave it unchanged.
     */
    private long replyId = 0L;
    /**
     * Single span instance for the reply name. afterTextChanged reads its end with getSpanEnd to
     * find where body coloring starts, and gets -1 (clamped to 0) when the span is not attached to
     * the current text.
     */
    private final ForegroundColorSpan nameSpan;
    private final Context context;
    /**
     * Length cap checked in afterTextChanged. It is 600 by default, and setMaxCount also installs
     * a matching LengthFilter.
     */
    private int maxLength;
    /**
     * When false, a send never schedules the keyboard hide.
     */
    private boolean hideKeyboardOnSend;
    private ForegroundColorSpan suffixSpan;
    private CommentSendListener sendListener;
    private String suffixName;

    private TextView sendView;

    private FixedEditText editText;

    public CommentBottomView(Context context)
    {
        this(context, null);
    }

    public CommentBottomView(final Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommentBottomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        maxLength = 600;
        hideKeyboardOnSend = true;
        // The color is resolved once here, so a later theme change does not recolor the reply
        // name.
        nameSpan = new ForegroundColorSpan(getResources().getColor(R.color.comment_name));
        // The views must exist before bindListeners attaches handlers to them.
        initViews();
        bindListeners();
    }

    private void bindListeners()
    {
        sendView.setOnClickListener(v -> CommentBottomView.this.onSendClick(v));
        editText.setOnClickListener(v -> CommentBottomView.this.onEditClick(v));
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            // Runs after every edit, including the setText calls made by the public setters.
            // applyText detaches this watcher, so its own writes do not come back here.
            @Override
            public void afterTextChanged(Editable s)
            {
                final boolean lightTheme = ThemeUtils.isLightPattern();
                // An empty field gets the theme's idle send drawable and muted text color. Any
                // text, even only spaces, gets the active drawable with white text.
                if (TextUtils.isEmpty(s.toString()))
                {
                    int res = lightTheme ? net.dravator.xinhuaen.R.drawable.ic_comment_send : net.dravator.xinhuaen.R.drawable.ic_comment_send_dark;
                    int color = ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.black_99 : net.dravator.core.R.color.white_45);
                    sendView.setBackgroundResource(res);
                    sendView.setTextColor(color);
                }
                else
                {
                    sendView.setTextColor(Color.parseColor("#FFFFFF"));
                    sendView.setBackgroundResource(net.dravator.xinhuaen.R.drawable.ic_comment_sent);
                }
                // Suffix mode: the text starts with "@" and still contains suffixName, so the
                // leading name gets the comment_key color.
                if (!TextUtils.isEmpty(suffixName) && s.toString().startsWith("@") && s.toString().contains(suffixName))
                {
                    suffixSpan = new ForegroundColorSpan(ContextCompat.getColor(context, net.dravator.core.R.color.comment_key));
                    // With suffixName "@Ann : " and text "@Ann : hi", indexOf(" : ") is 4, so the
                    // span covers 0 to 6, which is "@Ann :".
                    s.setSpan(suffixSpan, 0, s.toString().indexOf(SEPARATOR) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                else
                {
                    // Otherwise the body color runs from the end of the reply-name span to the end
                    // of the text. With "@Bob :  " the name span ends at 7, so the last space and
                    // everything typed after it get the body color.
                    int color = ContextCompat.getColor(context, lightTheme ? net.dravator.core.R.color.black_33 : net.dravator.core.R.color.white_65);
                    suffixSpan = new ForegroundColorSpan(color);
                    int start = Math.max(s.getSpanEnd(nameSpan), 0);
                    s.setSpan(suffixSpan, start, s.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // 发现用户删除了规定的内容，需要将其补全
                if (!TextUtils.isEmpty(suffixName) && s.toString().length() < suffixName.length())
                {
                    // Example: deleting the trailing space of "@Ann : " leaves 6 characters, fewer
                    // than 7. The whole suffix is then written back and the cursor is placed after
                    // it.
                    applyText(suffixName, suffixName.length());
                }

                if (s.length() > maxLength)
                {
                    // Keeps the first maxLength characters and puts the cursor at the end. With
                    // the default 600 no LengthFilter is installed, so this step is what caps the
                    // text.
                    applyText(s.subSequence(0, maxLength), maxLength);
                }
            }

            private void applyText(CharSequence text, int pos)
            {
                // Detach first. Otherwise setText would call afterTextChanged again and re-enter
                // this method.
                editText.removeTextChangedListener(this);

                // setText replaces the spans, so the prefix color is applied again on a fresh
                // SpannableString.
                if (!TextUtils.isEmpty(suffixName) && text.toString().contains(suffixName))
                {
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.comment_key)), 0, text.toString().indexOf(SEPARATOR) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    editText.setText(ss);
                }
                else
                {
                    editText.setText(text);
                }

                // Sets the cursor on the text that is now in the field, after setText has run.
                Selection.setSelection(editText.getText(), pos);
                editText.addTextChangedListener(this);
            }
        });
    }

    private void initViews()
    {
        // Inflated with no parent, so the root's layout_ attributes are ignored and addView
        // applies FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(net.dravator.xinhuaen.R.layout.include_comment_bottom, null);
        sendView = view.findViewById(net.dravator.xinhuaen.R.id.tv_comment_send);
        editText = view.findViewById(net.dravator.xinhuaen.R.id.et_comment_bottom);
        addView(view);
        ReviewHelper.requestReview();
    }

    /**
     * Clears the fixed prefix on the field and hides the keyboard. It runs from a post delayed by
     * 100 ms after a send.
     */
    private void closeSuffixAndHide()
    {
        editText.setFixedText("", net.dravator.core.R.color.comment_key);
        hideInputMethod();
    }

    /**
     * Same steps as closeSuffixAndHide. This is the version posted when a suffix name is set.
     */
    private void closeSuffixAndHideLater()
    {
        editText.setFixedText("", net.dravator.core.R.color.comment_key);
        hideInputMethod();
    }

    private void onSendClick(View source)
    {
        // A tap that ClickThrottle reports as too fast does nothing.
        if (ClickThrottle.isFastClick())
        {
            return;
        }
        // Without a network a toast is shown and the listener is not called.
        if (!NetworkUtils2.isNetworkAvailable(context.getApplicationContext()))
        {
            Toast.makeText(context, context.getResources().getString(net.dravator.dao.R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            return;
        }

        if (sendListener != null)
        {
            // onSend takes no arguments. The field is read only after it returns, so whatever the
            // listener leaves in the field decides whether the keyboard is hidden.
            sendListener.onSend();
            final String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(suffixName))
            {
                if (!TextUtils.isEmpty(text) && hideKeyboardOnSend)
                {
                    CommentBottomView.this.postDelayed(() -> closeSuffixAndHide(), 100);
                }
            }
            else
            {
                // In suffix mode a field that holds only the suffix, "@Ann :" after trimming,
                // counts as empty and keeps the keyboard up.
                if (!TextUtils.isEmpty(text) && hideKeyboardOnSend && !text.equals(suffixName.trim()))
                {
                    CommentBottomView.this.postDelayed(() -> closeSuffixAndHideLater(), 100);
                }
            }
        }
    }

    private void onEditClick(View source)
    {
        if (ClickThrottle.isFastClick())
        {
            return;
        }
        // A tap only makes the cursor visible. Focus and the keyboard are left to the framework.
        editText.setCursorVisible(true);
    }

    private void showInputMethod(EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideInputMethod()
    {
        InputMethodManager imm = null;
        if (context != null)
        {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null window token means the field is not attached to a window, so there is no
            // keyboard to hide and nothing is done.
            if (editText.getWindowToken() != null)
            {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethodFor(Activity activity)
    {
        // Uses whichever view in the activity has focus, not the field, and does nothing when no
        // view has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public String getEditText()
    {
        // Example: suffixName "@Ann : " trims to "@Ann :" (6 characters). For "@Ann : hello",
        // substring(7) gives "hello", the +1 skipping the space after the colon. A field holding
        // exactly "@Ann :" gives "". Reply prefixes from setCommentReply are not stripped here.
        String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(suffixName) && text.startsWith(suffixName.trim()))
        {
            if (TextUtils.equals(text, suffixName.trim()))
            {
                text = "";
            }
            else
            {
                text = text.substring(suffixName.trim().length() + 1);
            }
        }
        return text;
    }


    /**
     * 回复对象的名称前缀
     */
    public String getNameMessage()
    {
        return nameBuffer.toString();
    }

    /**
     * 回复评论的id
     */
    public long getReplyId()
    {
        return replyId;
    }

    /**
     * 去除分割字符
     */
    public String getSplitText()
    {
        String message;
        try
        {
            // Example: with nameBuffer "@Bob :  " (8 characters) and field "@Bob :  nice", the
            // result is "nice", untrimmed. A field that no longer contains the prefix is returned
            // whole, and any exception gives "".
            if (!nameBuffer.toString().trim().isEmpty())
            {
                if (editText.getText().toString().contains(nameBuffer))
                {
                    message = editText.getText().toString().substring(nameBuffer.length(), editText.length());
                }
                else
                {
                    message = editText.getText().toString();
                }
            }
            else
            {
                message = editText.getText().toString();
            }
        }
        catch (Exception e)
        {
            message = "";
        }

        return message;
    }

    public void clearText()
    {
        // With a suffix set, clearing fires the watcher, which sees a length below the suffix's
        // and writes the suffix back.
        editText.setText("");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    /**
     * 回复
     */
    public void setCommentReply(@NonNull CommentData data)
    {
        // Replaces whatever was typed, including any suffix text, with the new prefix.
        editText.getText().clear();
        showInputMethod(editText);
        nameBuffer.delete(0, nameBuffer.length());
        nameBuffer.append("@").append(data.userNick).append(" :  ");
        replyId = data.id;
        SpannableStringBuilder ssb = new SpannableStringBuilder(nameBuffer.toString());
        // The span stops one character short of the end, so the last space keeps the body color.
        // EXCLUSIVE_EXCLUSIVE stops text typed after the name from taking the name color. For
        // "Bob" the buffer is "@Bob :  " (8 characters) and the span covers 0 to 7.
        ssb.setSpan(nameSpan, 0, nameBuffer.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText(ssb);
        // The cursor goes after the prefix, so typing starts in the body.
        editText.setSelection(nameBuffer.length());
    }

    public void setEditText(String text)
    {
        if (!TextUtils.isEmpty(suffixName))
        {
            // In suffix mode the text goes after suffixName, and getEditText later returns it with
            // the suffix stripped.
            editText.setText(suffixName + text);
        }
        else
        {
            editText.setText(text);
        }
        editText.setSelection(editText.getText().toString().length());
    }

    public void setHideKeyBoardNow(boolean hideKeyboardOnSend)
    {
        this.hideKeyboardOnSend = hideKeyboardOnSend;
    }

    public void setHintText(String text)
    {
        editText.setHint(text);
    }

    public void setMaxCount(int max)
    {
        maxLength = max;
        // Replaces all filters on the field with a single LengthFilter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setOnCommentSendListener(CommentSendListener listener)
    {
        sendListener = listener;
    }

    public void setSuffixName(String name)
    {
        if (!TextUtils.isEmpty(name))
        {
            // For "Ann" this gives "@Ann : ". setFixedText receives the same string before setText
            // puts it in the field.
            suffixName = "@" + name + SEPARATOR;
            editText.setFixedText(suffixName, net.dravator.core.R.color.comment_key);
            editText.setText(suffixName);
        }
        else
        {
            suffixName = "";
            editText.setFixedText("", net.dravator.core.R.color.comment_key);
            editText.getText().clear();
        }
    }

    public void resetInput(Activity activity)
    {
        // Clears only the text; suffixName, nameBuffer and replyId keep their values. With a
        // suffix set, the watcher writes the suffix back.
        editText.getText().clear();
        editText.clearFocus();
        hideInputMethodFor(activity);
        // The review prompt runs only when the field's context is an Activity.
        if (editText.getContext() instanceof Activity)
        {
            ReviewHelper.showReviewPrompt(((Activity) editText.getContext()));
        }
    }

    public void focusEditText()
    {
        // Ends by asking the input method to show the keyboard for the field.
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        showInputMethod(editText);
    }

    /**
     * Called on each send tap that passes the throttle and network checks.
     */
    public interface CommentSendListener
    {
        void onSend();
    }
}
