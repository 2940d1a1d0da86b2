/*
 * Shows a slide-down panel with the translation of a query: showTranslation picks a sentence
 * layout when the trimmed query contains a space, otherwise a word layout (query, phonetics, word
 * forms, up to six explanations), binds it, then stretches the container to screen height and
 * plays the show animation. Tapping the backdrop calls hideContainer, which stops audio, plays the
 * hide animation and collapses the container to zero height when that ends. The two phonetic icons
 * request storage permissions, then stream the UK or US pronunciation through TranslateAudioPlayer
 * while a frame animation runs on the tapped icon. currentView is shared state: whichever layout
 * was bound last is the one animated in and out.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.AnimationHelper;
import net.dravator.xinhuaen.app.utils.TranslateAudioPlayer;
import net.dravator.core.widgets.floatView.FloatVideoPlayer;

/**
 * Also serves as the click listener for both phonetic play icons, which initViews registers.
 */
public class TransContainView extends RelativeLayout implements
        View.OnClickListener {

    private static final String TAG = TransContainView.class.getSimpleName();

    private Animation showAnimation, hideAnimation;
    /**
     * currentView points at animView or llTranslateSentence, whichever bind method ran last, and
     * both animations, showContainer and hideContainer act on it.
     */
    private View containerView, vNull, animView, currentView;
    private TextView tvTrans, tvQuery, tvEnPhonetic, tvUsPhonetic;
    private RelativeLayout rlRoot;
    private ImageView ivEnPlay, ivUsPlay;
    /**
     * Set by showContainer and cleared by hideContainer, so a second hide while already hidden
     * does nothing.
     */
    private boolean showing = false;
    private TransViewListener listener;
    private Context context;
    private AnimationDrawable anim;
    /**
     * The three frames the play icon cycles through while pronunciation audio plays.
     */
    private List<Integer> list = new ArrayList<Integer>();
    /**
     * Set by bindWord and reset to empty by bindPhrase, so a play tap after a sentence result does
     * nothing, because playVoice needs a URL starting with "http".
     */
    String ukSpeakUrl;
    String usSpeakUrl;
    private TextView tvWfs, tvTranslateSentence;
    private LinearLayout llTranslateSentence;
    /**
     * The icon whose audio is playing; playVoice uses it with playing to ignore a repeat tap on
     * the same icon and to stop the previous icon first.
     */
    private ImageView playingImage;
    private AnimationDrawable playingDrawable;
    private boolean playing;

    /**
     * A word query equal to either of these, case-insensitively after stripping non-letter
     * characters, shows the cleaned query in place of explanations and hides phonetics.
     */
    private String firstSpecialWord = "xi", secondSpecialWord = "jinping";

    public TransContainView(Context context) {
        super(context);
        initViews(context);
    }

    public TransContainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TransContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Keeps the text before the first ';' and then before the first ','; for "ab,c;d" the first
     * step gives "ab,c" and the second "ab". Null or empty input is returned as is, and the length
     * checks cover input such as ";" whose split yields no parts, leaving it unchanged.
     */
    private String firstSegment(String value) {
        String result = value;
        if (!TextUtils.isEmpty(result)) {
            if (result.contains(";")) {
                String[] parts = result.split(";");
                if (parts.length > 0) {
                    result = parts[0];
                }
            }
            if (result.contains(",")) {
                String[] parts = result.split(",");
                if (parts.length > 0) {
                    result = parts[0];
                }
            }
        }
        return result;
    }

    private void hidePhoneticViews() {
        tvEnPhonetic.setVisibility(GONE);
        tvUsPhonetic.setVisibility(GONE);
        tvWfs.setVisibility(GONE);
        ivEnPlay.setVisibility(GONE);
        ivUsPlay.setVisibility(GONE);
    }

    /**
     * Both layouts are hidden before binding so only the one the bind method picks becomes
     * visible.
     */
    private void hideSentenceViews() {
        animView.setVisibility(GONE);
        llTranslateSentence.setVisibility(GONE);
    }

    private void initViews(final Context context) {
        this.context = context;
        list.add(R.drawable.play_one);
        list.add(R.drawable.play_two);
        list.add(R.drawable.play_three);

        View view = null;
        containerView = LayoutInflater.from(
                context).inflate(R.layout.tran_contain_layout, null);
        // Height 0 keeps the panel collapsed, taking no space, until showContainer gives it the
        // screen height.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        view = containerView;
        addView(view, params);
        vNull = findViewById(R.id.v_null);
        // The word layout is the initial currentView, so currentView is never null before the
        // first result.
        view = (animView = findViewById(R.id.animView));
        currentView = view;
        rlRoot = findViewById(R.id.rl);
        tvQuery = findViewById(R.id.tvValue);
        tvEnPhonetic = findViewById(R.id.tv_en_yingbiao);
        ivEnPlay = findViewById(R.id.iv_en_play);
        tvUsPhonetic = findViewById(R.id.tv_us_yingbiao);
        ivUsPlay = findViewById(R.id.iv_us_play);
        tvTrans = findViewById(R.id.tvTrans);
        tvWfs = findViewById(R.id.tv_fushu);
        tvTranslateSentence = findViewById(R.id.tv_translate_sentence);
        tvTranslateSentence.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        llTranslateSentence = findViewById(R.id.ll_translate_sentence);
        ivEnPlay.setOnClickListener(TransContainView.this);
        ivUsPlay.setOnClickListener(TransContainView.this);
        // 防止下层View受到事件
        containerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.top_in);
        // Each show scrolls the layout back to the top, so a new result never opens at the last
        // scroll position.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                currentView.scrollTo(0, 0);
                currentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        hideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.top_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Visibility and height are reset only when the slide-out ends, so the panel stays
            // visible while it animates; requestLayout makes the zero height take effect.
            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.GONE);
                containerView.getLayoutParams().height = 0;
                containerView.requestLayout();
            }
        });
        // A tap on the backdrop view closes the panel.
        vNull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContainer();
            }
        });
    }

    /**
     * granted comes from RxPermissions; a denial silently skips playback.
     */
    private void playIfGranted(ImageView imageView, String url, Boolean granted) throws Exception {
        if (granted) playVoice(imageView, url);
    }

    /**
     * A null icon returns before anything is reset; otherwise it clears the flag, stops the frame
     * animation, restores the default icon, releases the player and, since the target is null,
     * gives both phonetic labels the inactive color.
     */
    private void stopPlaying(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        playing = false;
        if (playingDrawable != null) {
            playingDrawable.stop();
        }
        imageView.clearAnimation();
        resetImage(imageView);
        TranslateAudioPlayer.release();
        setPhoneticColors(null, false);
    }

    private void requestPermissionAndPlay(ImageView imageView, String url) {
        // The context must be an Activity or this cast throws; RxPermissions emits a single true
        // only when both permissions are granted.
        new RxPermissions((Activity) context)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> playIfGranted(imageView, url, granted));
    }

    private void resetImage(ImageView imageView) {
        imageView.setImageResource(R.drawable.defalut_yinbiao);
    }

    /**
     * Completion and error both end here; posting to the container moves stopPlaying onto the UI
     * thread's message queue.
     */
    private void onPlayFinished(final ImageView imageView) {
        if (containerView != null) {
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    stopPlaying(imageView);
                }
            });
        }
    }

    /**
     * Only the label belonging to target gets the active color; for example target ivUsPlay with
     * active true colors the US label active and the BrE label inactive.
     */
    private void setPhoneticColors(ImageView target, boolean active) {
        int enColor = active && target == ivEnPlay ? Color.parseColor("#FDFDFD") : Color.parseColor("#666A75");
        int usColor = active && target == ivUsPlay ? Color.parseColor("#FDFDFD") : Color.parseColor("#666A75");
        tvEnPhonetic.setTextColor(enColor);
        tvUsPhonetic.setTextColor(usColor);
    }

    /**
     * 显示面板
     */
    private void showContainer() {
        // The full screen height lets the backdrop view cover the screen so taps outside the
        // content close the panel.
        containerView.getLayoutParams().height = ActivityUtils.getScreenHeight(
                context);
        containerView.requestLayout();
        currentView.setVisibility(View.VISIBLE);
        showing = true;
        currentView.startAnimation(showAnimation);
    }

    /**
     * Each accent row shows only when its phonetic is non-empty, showing its first segment, so a
     * UK value "ab;cd" displays "BrE:/ab/".
     */
    private void bindPhonetics(SpeechTranslateHelper.Translate trans) {
        String enPhoneticValue = trans.getUkPhonetic();
        String usPhoneticValue = trans.getUsPhonetic();
        if (TextUtils.isEmpty(enPhoneticValue)) {
            ivEnPlay.setVisibility(GONE);
            tvEnPhonetic.setVisibility(GONE);
        } else {
            ivEnPlay.setVisibility(VISIBLE);
            tvEnPhonetic.setVisibility(VISIBLE);
            String enDisplay = firstSegment(enPhoneticValue);
            tvEnPhonetic.setText(String.format("BrE:/%s/", enDisplay));
        }
        if (TextUtils.isEmpty(usPhoneticValue)) {
            ivUsPlay.setVisibility(GONE);
            tvUsPhonetic.setVisibility(GONE);
        } else {
            ivUsPlay.setVisibility(VISIBLE);
            tvUsPhonetic.setVisibility(VISIBLE);
            String usDisplay = firstSegment(usPhoneticValue);
            tvUsPhonetic.setText(String.format("US:/%s/", usDisplay));
        }
        List<SpeechTranslateHelper.Translate.WF> wfsList = trans.getWfs();
        if (wfsList != null && wfsList.size() > 0) {
            String wfsContent = "";
            // Forms are joined as "name value" with " | " between them, for example two forms give
            // "past went | pl dogs"; with forms present the translation's bottom margin is -3 dp,
            // without them -10 dp.
            for (int i = 0; i < wfsList.size(); ++i) {
                SpeechTranslateHelper.Translate.WF wf = wfsList.get(i);
                wfsContent = wfsContent + wf.getName() + " " + wf.getValue();
                if (i != wfsList.size() - 1) {
                    wfsContent = wfsContent + " | ";
                }
            }
            setTvTransLayoutBottomMargin(-3f);
            tvWfs.setVisibility(VISIBLE);
            tvWfs.setText(wfsContent);
        } else {
            setTvTransLayoutBottomMargin(-10f);
            tvWfs.setVisibility(GONE);
        }
    }

    private void bindPhrase(SpeechTranslateHelper.Translate trans) {
        ukSpeakUrl = "";
        usSpeakUrl = "";
        currentView = llTranslateSentence;
        currentView.setVisibility(VISIBLE);
        // Expects at least one translation and shows only the first.
        String translationResult = trans.getTranslations().get(0);
        tvTranslateSentence.setText(translationResult);
    }

    /**
     * Explanations fall back to translations when getExplains returns null; at most the first six
     * are kept, empty entries are skipped and each kept one ends with a newline, so eight
     * explanations yield six lines.
     */
    private void bindWord(SpeechTranslateHelper.Translate trans) {
        currentView = animView;
        currentView.setVisibility(VISIBLE);
        ukSpeakUrl = trans.getUKSpeakUrl();
        usSpeakUrl = trans.getUSSpeakUrl();
        tvQuery.setText(trans.getQuery().trim());
        List<String> values = trans.getExplains();
        List<String> tempList = new ArrayList<String>();
        String explainValue = "";
        if (values == null) {
            if (trans.getTranslations() != null && trans.getTranslations().size() > 0) {
                values = trans.getTranslations();
            }
        }
        if (values != null && values.size() > 0) {
            if (values.size() >= 6) {
                tempList.addAll(values.subList(0, 6));
            } else {
                tempList.addAll(values);
            }
            for (int i = 0; i < tempList.size(); ++i) {
                if (!TextUtils.isEmpty(tempList.get(i))) {
                    explainValue = explainValue + tempList.get(i) + "\n";
                }
            }
        }
        // Removes characters outside Latin letters and the CJK range before the special-word
        // check, so " Xi. " becomes "Xi".
        String query = trans.getQuery().trim().replaceAll("[^a-z|A-Z|\u4E00-\u9FA5]", "");
        if (!TextUtils.isEmpty(query) && (query.toLowerCase().equals(firstSpecialWord) || query.toLowerCase().equals(secondSpecialWord))) {
            hidePhoneticViews();
            tvTrans.setText(query);
        } else {
            bindPhonetics(trans);
            tvTrans.setText(explainValue);
        }
    }

    /**
     * The listener is notified and the floating video paused before the URL check, so even a tap
     * with an empty URL pauses video. A non-http URL stops there; a repeat tap on the icon already
     * playing is ignored; otherwise the previous icon is stopped, and the new one animates,
     * highlights its label and streams.
     */
    private void playVoice(final ImageView imageView, String speakUrl) {
        //播放翻译语音
        Logger.logMessage("TransContainViewclick to playVoice speakUrl = " + speakUrl);
        //停止视频
        if (listener != null) {
            listener.onPlayStart();
        }
        FloatVideoPlayer.getInstance().pausePlayback();
        if (!TextUtils.isEmpty(speakUrl) && speakUrl.startsWith("http")) {
            if (playingImage == imageView && playing) {
                return;
            }
            stopPlaying(playingImage);
            playing = true;
            playingImage = imageView;
            playingDrawable = AnimationHelper.playFrameAnimation(imageView, list, 130, false);
            setPhoneticColors(imageView, true);
            TranslateAudioPlayer.play(speakUrl, new TranslateAudioPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    Logger.logMessage("TransContainViewTranslateDetailActivity playover");
                    onPlayFinished(imageView);
                }

                @Override
                public void onStart() {
                    Logger.logMessage("TransContainViewTranslateDetailActivity playVoice success");
                }

                @Override
                public void error() {
                    onPlayFinished(imageView);
                }
            });
        }
    }

    /**
     * 隐藏
     */
    public void hideContainer() {
        // Pending animation is cleared so the slide-out starts at once, and the listener's
        // onHidden fires immediately rather than when the animation ends.
        if (showing == true) {
            stopPlaying(playingImage);
            currentView.clearAnimation();
            showing = false;
            currentView.startAnimation(hideAnimation);
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    public boolean getShowStatus() {
        return showing;
    }

    /**
     * Stops audio and the frame animation without hiding the panel; unlike stopPlaying it leaves
     * the phonetic label colors as they are.
     */
    public void releasePlayer() {
        if (playingImage != null) {
            resetImage(playingImage);
        }
        playing = false;
        if (playingDrawable != null) {
            playingDrawable.stop();
        }
        TranslateAudioPlayer.release();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the last one, as ClickThrottle judges, are dropped.
        if (ClickThrottle.isFastClick()) return;
        if (v.getId() == R.id.iv_en_play) {
            requestPermissionAndPlay(ivEnPlay, ukSpeakUrl);
        } else if (v.getId() == R.id.iv_us_play) {
            requestPermissionAndPlay(ivUsPlay, usSpeakUrl);
        }
    }

    /**
     * 展示翻译结果
     */
    public void showTranslation(String query, SpeechTranslateHelper.Translate result) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Splitting the trimmed query on single spaces decides the layout: "hello world" gives two
        // parts and the sentence layout, "hello" the word layout.
        String[] queeryArrays = query.trim().split(" ");
        // Ends a slide-out still running on the last layout now, so its end (hidden, height 0)
        // cannot later undo the new result, whichever layout that takes.
        currentView.clearAnimation();
        hideSentenceViews();
        if (queeryArrays.length > 1) {
            bindPhrase(result);
        } else {
            bindWord(result);
        }
        showContainer();
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnAnimationListener(TransViewListener listener) {
        this.listener = listener;
    }

    public void setTvTransLayoutBottomMargin(float bottom) {
        // The cast is to RelativeLayout.LayoutParams, so tvTrans must sit directly in a
        // RelativeLayout; the value is in dp, converted to pixels.
        LayoutParams params = (LayoutParams) tvTrans.getLayoutParams();
        if (params != null) {
            params.bottomMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(bottom);
            tvTrans.setLayoutParams(params);
        }
    }

    /**
     * onPlayStart fires on every play tap that reaches playVoice; onHidden fires when
     * hideContainer starts the slide-out.
     */
    public static interface TransViewListener {
        public void onPlayStart();

        public void onHidden();
    }

}
