/*
 * Row of four share icons inflated from include_share. A tap that passes ClickThrottle and has a
 * listener disables all four icons, queues a message that re-enables them 2500 ms later, and then
 * calls that listener. A tap with no listener does nothing and leaves the icons enabled.
 * delayHandler re-enables all four icons for any message it receives.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.xinhuaen.R;

public class DetailShareView extends FrameLayout
{
    private Context context;

    private ImageView facebookIcon;
    private ImageView twitterIcon;
    private ImageView wechatIcon;
    private ImageView friendIcon;

    private TwitterShareListener twitterListener;
    private FacebookShareListener facebookListener;
    private WechatShareListener wechatListener;
    private FriendShareListener friendListener;

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that builds the view, so
     * the re-enable runs on that thread. It ignores msg.what; every tap posts what 0.
     */
    private Handler delayHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            facebookIcon.setEnabled(true);
            wechatIcon.setEnabled(true);
            twitterIcon.setEnabled(true);
            friendIcon.setEnabled(true);
        }
    };


    public DetailShareView(Context context)
    {
        this(context, null);
    }

    public DetailShareView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DetailShareView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void bindListeners()
    {
        facebookIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.isFastClick())
                {
                    return;
                }
                if (facebookListener != null)
                {
                    // Disabling every icon first blocks a second share from any icon while this
                    // one starts. The re-enable message is queued before the listener runs, so it
                    // is already scheduled whatever the listener does.
                    disableShareIcons();
                    delayHandler.sendEmptyMessageDelayed(0, 2500);
                    facebookListener.onFacebookShare();
                }
            }
        });
        twitterIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.isFastClick())
                {
                    return;
                }
                if (twitterListener != null)
                {
                    disableShareIcons();
                    delayHandler.sendEmptyMessageDelayed(0, 2500);
                    twitterListener.onTwitterShare();
                }
            }
        });
        wechatIcon.setOnClickListener(new OnClickListener()

        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.isFastClick())
                {
                    return;
                }
                if (wechatListener != null)
                {
                    disableShareIcons();
                    delayHandler.sendEmptyMessageDelayed(0, 2500);
                    wechatListener.onWechatShare();
                }
            }
        });
        friendIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.isFastClick())
                {
                    return;
                }
                if (friendListener != null)
                {
                    disableShareIcons();
                    delayHandler.sendEmptyMessageDelayed(0, 2500);
                    friendListener.onFriendShare();
                }
            }
        });
    }

    private void initViews()
    {
        // Inflated with no parent, then added, so FrameLayout's default params apply to the root.
        View view = LayoutInflater.from(context).inflate(R.layout.include_share, null);
        facebookIcon = view.findViewById(R.id.include_share_facebook);
        twitterIcon = view.findViewById(R.id.include_share_twitter);
        wechatIcon = view.findViewById(R.id.include_share_wechat);
        friendIcon = view.findViewById(R.id.include_share_friend);
        addView(view);
    }

    private void disableShareIcons()
    {
        facebookIcon.setEnabled(false);
        wechatIcon.setEnabled(false);
        twitterIcon.setEnabled(false);
        friendIcon.setEnabled(false);
    }

    /**
     * Getters return the live icon views; changing their enabled state directly works outside the
     * 2500 ms lockout.
     */
    public ImageView getFacebookIcon()
    {
        return facebookIcon;
    }

    public ImageView getFriendIcon()
    {
        return friendIcon;
    }

    public ImageView getTwitterIcon()
    {
        return twitterIcon;
    }

    public ImageView getWechatIcon()
    {
        return wechatIcon;
    }

    public void setOnShareFacebookListener(FacebookShareListener l)
    {
        this.facebookListener = l;
    }

    public void setOnShareFriendListener(FriendShareListener l)
    {
        this.friendListener = l;
    }

    public void setOnShareTwitterListener(TwitterShareListener l)
    {
        this.twitterListener = l;
    }

    public void setOnShareWechatListener(WechatShareListener l)
    {
        this.wechatListener = l;
    }

    /**
     * Each share listener has a single callback with no arguments, so the view passes no share
     * data.
     */
    public interface FriendShareListener
    {
        void onFriendShare();
    }

    public interface WechatShareListener
    {
        void onWechatShare();
    }

    public interface TwitterShareListener
    {
        void onTwitterShare();
    }

    public interface FacebookShareListener
    {
        void onFacebookShare();
    }
}
