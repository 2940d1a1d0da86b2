/*
 * A TextSwitcher that cycles through news titles one at a time and animates each change with a
 * camera-based slide or flip. setData fills the list and shows the first title. scheduleNext then
 * posts a delayed message to the handler, which moves to the next index with wrap-around, shows
 * that title and schedules again; this loop continues until stopRolling removes the pending
 * message. Each title is written into the hidden child built by makeView and swapped in with
 * showNext, which plays the installed in and out FlipAnimation pair. Text styling comes from XML
 * attributes, which are read before the child views are built.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;

public class RollingTextView<T> extends TextSwitcher implements ViewSwitcher.ViewFactory {
    @SuppressLint("HandlerLeak")
    private final Handler handler =new Handler(){

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if(dataList.size()>1){
                currentIndex=currentIndex+1;
                if(currentIndex==dataList.size()){
                    currentIndex=0;
                }
                showCurrentItem();
                // Rescheduling here keeps the rotation going at intervalTime spacing.
                scheduleNext();
            }
        }
    };

    /**
     * @title 左边标题
     */
    @Target({ElementType.FIELD})//定义注解的作用目标
    @Retention(RetentionPolicy.RUNTIME)//定义注解的生命周期
    public @interface RollingTitle{
        String title() default "";
    }

    /**
     * @title 左边标题颜色
     */
    @Target({ElementType.FIELD})//定义注解的作用目标
    @Retention(RetentionPolicy.RUNTIME)//定义注解的生命周期
    public @interface RollingColor{
        String color() default DEFAULT_COLOR;
    }

    public interface OnRollingItemClickListener {
        /**
         *  item点击回调事件
         */
        void onItemClick(Object object,int pos);
    }

    /**
     * Hex digits without a leading '#'.
     */
    public final static String DEFAULT_COLOR="1c1c1c";//默认标题颜色
    private Context context;
    /**
     * The default 1 is ROLLING_TYPE_FLAT, so titles slide without rotating unless the type is set
     * to ROLLING_TYPE_ROTATE.
     */
    private int rollingType=1;//滚动类型
    /**
     * Used directly as FlipAnimation's centerY, which is both the rotation pivot and the slide
     * distance; it is not applied as a percentage of the height.
     */
    private int txtMarginPercent=80;//文本Y偏移量
    private int animDuration=600;//动画时间
    private int intervalTime=5000;//间隔时间
    private int currentIndex=0;//数据索引位置
    private int textColor=Color.parseColor("#000000");//文本颜色
    private int textSize=15;//文本大小
    private int lineNum=1;//行数量
    private int lineSpacing=0;
    private OnRollingItemClickListener itemClickListener;

    private FlipAnimation inAnimation;
    private FlipAnimation outAnimation;
    private FlipAnimation inReverseAnimation;
    private FlipAnimation outReverseAnimation;
    public final static int ROLLING_TYPE_ROTATE = 0;//旋转
    public final static int ROLLING_TYPE_FLAT = 1;//平移
    private ArrayList<NewsData> dataList;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataList=new ArrayList<>();
        this.context=context;
        // Attributes are read before initAnimations because setFactory there builds the child
        // TextViews through makeView using these values.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.RollingTextView);
        textColor=ta.getColor(R.styleable.RollingTextView_widget_rollingtextview_textcolor,textColor);
        textSize=ta.getInteger(R.styleable.RollingTextView_widget_rollingtextview_textsize,textSize);
        lineNum=ta.getInteger(R.styleable.RollingTextView_widget_rollingtextview_linesnum,lineNum);
        // Line spacing is read as a pixel dimension, while textSize is read as a plain integer
        // that setTextSize later applies in sp.
        lineSpacing=ta.getDimensionPixelSize(R.styleable.RollingTextView_widget_rollingtextview_lineSpace, lineSpacing);
        initAnimations();
        ta.recycle();
    }

    /**
     * 设置滚动间隔时间
     * @param millSec
     * @return void
     */
    public void setIntervalTime(int millSec) {
        intervalTime=millSec;
    }

    /**
     * 设置总行数
     * @param num int
     * @return void
     */
    public void setLineNum(int num){
        lineNum=num;
    }

    /**
     * 设置文本垂直偏移量，默认80
     * @param num int
     * @return void
     */
    public void setTxtMarginPercent(int num){
        txtMarginPercent=num;
    }

    /**
     * 设置item点击事件回调
     * @param onItemClickListener OnRollingItemClickListener
     * @return void
     */
    public void setOnRollingItemClickListener(OnRollingItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * 填充数据
     * @param list List
     * @return void
     */
    public void setData(List<NewsData> list){
        // Resets to the first item. This does not start rolling; that takes a separate
        // scheduleNext call.
        currentIndex=0;
        dataList.clear();
        dataList.addAll(list);
        if(!dataList.isEmpty()){
            showCurrentItem();
        }
    }

    /**
     * 获取当前页索引
     * @return int
     */
    public int getValueIndex(){
        return currentIndex;
    }

    /**
     * 设置滚动方式
     * @param rollingType int
     * @return void
     */
    public void setRollingType(int rollingType){
        this.rollingType=rollingType;
    }

    /**
     * 停止滚动
     * @return void
     */
    public void stopRolling(){
        if(handler!=null){
            // Removes pending messages with what 0, the only kind scheduleNext sends.
            handler.removeMessages(0);
        }

    }

    private FlipAnimation createFlipAnimation(float fromDegrees, float toDegrees,
                                              boolean translateUpward, boolean turnIn) {
        final FlipAnimation rotation = new FlipAnimation(fromDegrees, toDegrees,
                translateUpward, turnIn);
        rotation.setDuration(animDuration);
        // Without fill-after, each view returns to its untransformed state when its animation
        // ends.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    private void initAnimations() {
        setFactory(this);
        // In animations turn from plus or minus 90 degrees to flat, and out animations turn from
        // flat to the other side. The reverse pair differs only in direction, and only the forward
        // pair is installed below.
        inAnimation = createFlipAnimation(-90, 0, true, true);
        outAnimation = createFlipAnimation(0, 90, false, true);
        inReverseAnimation = createFlipAnimation(90, 0, true, false);
        outReverseAnimation = createFlipAnimation(0, -90, false, false);
        setOutAnimation(this.outAnimation);
        setInAnimation(inAnimation);
    }

    /**
     * 按索引显示消息
     * @return void
     */
    private void showCurrentItem(){
        NewsData entity=dataList.get(currentIndex);
        String title=entity.getTitle();
        // Every title is passed this fixed color value.
        String color="191919";
        showText(title, color);
    }

    public void showText(CharSequence text, String color) {
        // getNextView returns the hidden child; showNext then animates it in while the current
        // child animates out.
        TextView textView = (TextView) getNextView();
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setText(text);
        TextUtils.isEmpty(color);
        showNext();
    }

    /**
     * 延迟滚动
     * @return void
     */
    public void scheduleNext() {
        if(dataList.size()>1){
            if(handler!=null){
                // Clearing any pending message first keeps at most one advance queued, so repeated
                // calls restart the wait instead of speeding up the rotation.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, intervalTime);
            }
        }
    }

    /**
     * 获取ViewSwitcher滚动显示view
     * @return View
     */
    @Override
    public View makeView() {
        // ViewSwitcher calls this once for each of its two children when setFactory runs.
        TextView textView=(TextView) View.inflate(getContext(), R.layout.roll_text_layout, null);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextSize(textSize);//文字大小设置
        textView.setTextColor(textColor);
        textView.setBackgroundColor(context.getResources().getColor(com.dravator.common.R.color.transparent));
        textView.setLines(lineNum);//显示行数
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLineSpacing(lineSpacing, 1.0f); //设置行间距
        Typeface billFont = context.getResources().getFont(net.dravator.core.R.font.charter_bold);
        textView.setTypeface(billFont);
        return textView;
    }

    /**
     * 设置动画加载时间
     * @param time int
     * @return void
     */
    public void setAnimTime(int time){
        this.animDuration = time;
    }

    class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean translateUpward;
        private final boolean flipDownAnim;
        private Camera camera;
        private float centerX;
        private float centerY;

        public FlipAnimation(float fromDegrees, float toDegrees,
                             boolean translateUpward, boolean flipDownAnim) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.translateUpward = translateUpward;
            this.flipDownAnim = flipDownAnim;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angles are blended linearly: from -90 to 0 at interpolatedTime 0.5 the angle is -45.
            final float degrees = fromDegrees
                    + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerXUse = centerX;
            final float centerYUse = centerY;
            final Camera cameraUse = camera;
            // The sign sets the slide direction: +1 for the forward pair and -1 for the reverse
            // pair.
            final int shiftUpValue=(flipDownAnim ? 1 : -1);
            final Matrix matrix = t.getMatrix();
            cameraUse.save();
            // For incoming views the offset moves from -50 - s*centerY at the start to -50 at the
            // end; with s = 1 and centerY = 80 it goes from -130 to -50.
            final float xTransShiftValue = -50 + shiftUpValue*centerY*(interpolatedTime - 1);
            // For outgoing views the offset grows from 0 to s*centerY, for example from 0 to 80.
            final float yTransShiftValue = shiftUpValue*centerY*interpolatedTime;
            if(translateUpward){
                cameraUse.translate(0, xTransShiftValue, 0);
            }else{
                cameraUse.translate(0, yTransShiftValue, 0);
            }

            // Rotation about the X axis happens only in rotate mode; flat mode uses the
            // translation alone.
            if(rollingType==ROLLING_TYPE_ROTATE){
                cameraUse.rotateX(degrees);
            }
            cameraUse.getMatrix(matrix);
            cameraUse.restore();
            // Moving to the origin first and back afterwards makes the camera transform pivot on
            // (centerX, centerY) instead of the top-left corner.
            matrix.preTranslate(-centerXUse, -centerYUse);
            matrix.postTranslate(centerXUse, centerYUse);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The framework calls this before the animation runs, so the camera and centers exist
            // before the first applyTransformation.
            camera = new Camera();
            centerY = txtMarginPercent;
            // Half of the switcher's width, taken from the enclosing view rather than from the
            // animated child.
            centerX = getWidth()>>1;
        }
    }
}
