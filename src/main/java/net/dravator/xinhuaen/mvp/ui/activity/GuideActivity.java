/*
 * Runs a three-page onboarding guide, and the user can only move through it with the next button
 * because swiping is turned off. onNextClick and the ViewPager2 page callback share currentPage.
 * The button moves it forward. The callback copies the selected position back, swaps the bottom
 * and next images, and saves the position under KEY_GUIDE_INDEX so that a relaunch resumes on the
 * same page. A tap on the last page stores KEY_SHOWED_GUIDE_500 as true, opens MainActivity with a
 * fade and finishes the guide.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.StatusBarUtil;

public class GuideActivity extends XhsBaseActivity {
    private ViewPager2 viewPager;
    private ImageView bottomImage;
    private ImageView nextImage;
    private ConstraintLayout rootLayout;
    /**
     * Index of the page on screen, from 0 to 2. onNextClick writes it and onPageSelected
     * overwrites it, so both stay in step with the pager.
     */
    private int currentPage = 0;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        bottomImage = (ImageView) findViewById(R.id.iv_bottom);
        nextImage = (ImageView) findViewById(R.id.iv_next);
        nextImage.setOnClickListener(this::onNextClick);
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_root);
        // Posted so the height is read after the root has been measured; a read at this point
        // would still give 0.
        rootLayout.post(this::adjustRootHeight);
    }

    /**
     * Pages 0 and 1 step forward: for example, 1 becomes 2 and the pager moves there. Any other
     * value, in practice 2, ends the guide. The shown flag is written before MainActivity starts.
     */
    private void onNextClick(View view) {
        if (currentPage == 0 || currentPage == 1) {
            currentPage++;
            viewPager.setCurrentItem(currentPage);
        } else {
            SharedPrefUtils.putBoolean(this, "KEY_SHOWED_GUIDE_500", true);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        }
    }

    /**
     * Pins the root to a fixed height equal to its measured height, raised to at least the status
     * bar height. For example, a measured 0 with a 72 px status bar gives 72.
     */
    private void adjustRootHeight() {
        int rootHeight = rootLayout.getMeasuredHeight();
        int statusBarHeight = ActivityUtils.getStatusBarHeight(this);
        rootHeight = Math.max(rootHeight, statusBarHeight);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.height = rootHeight;
        rootLayout.setLayoutParams(params);
        rootLayout.requestLayout();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setSwipeGestureEnabled(false);
        // With both gestures off, the next button is the only way forward, which keeps currentPage
        // and the saved index in step.
        viewPager.setUserInputEnabled(false);
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        // The callback is registered before the saved index is restored below, so the restore's
        // page change reaches it and the images match the restored page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
                // Page 0 changes nothing here, so the layout's initial images stand for it. Page 2
                // also swaps the next icon to mark the final step.
                if (currentPage == 1) {
                    bottomImage.setImageResource(R.drawable.ic_guide_bottom_1);
                } else if (currentPage == 2) {
                    bottomImage.setImageResource(R.drawable.ic_guide_bottom_2);
                    nextImage.setImageResource(R.drawable.ic_guide_more);
                }
                // Saved on every selection, including the restore, so leaving mid-guide resumes at
                // the last page seen.
                SharedPrefUtils.putInt(GuideActivity.this, "KEY_GUIDE_INDEX", currentPage);
            }
        });
        // Only 1 and 2 are restored; 0 or any other stored value leaves the pager on its first
        // page.
        int index = SharedPrefUtils.getInt(this, "KEY_GUIDE_INDEX", 0);
        if (index == 1) {
            viewPager.setCurrentItem(1);
        } else if (index == 2) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtil.setTranslucentNavigationBar(this);
        StatusBarUtils.setTransparent(this);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    /**
     * Serves exactly three pages. Any position other than 0 or 1 falls into the last branch and
     * gets the page-2 artwork.
     */
    class GuidePagerAdapter extends RecyclerView.Adapter<GuidePagerAdapter.GuideViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
            if (position == 0) {
                holder.itemRoot.setBackgroundResource(R.drawable.ic_guide_bg_0);
                holder.topImage.setImageResource(R.drawable.ic_guide_top_0);
                holder.centerImage.setImageResource(R.drawable.ic_guide_center_0);
            } else if (position == 1) {
                holder.itemRoot.setBackgroundResource(R.drawable.ic_guide_bg_1);
                holder.topImage.setImageResource(R.drawable.ic_guide_top_1);
                holder.centerImage.setImageResource(R.drawable.ic_guide_center_1);
            } else {
                holder.itemRoot.setBackgroundResource(R.drawable.ic_guide_bg_2);
                holder.topImage.setImageResource(R.drawable.ic_guide_top_2);
                holder.centerImage.setImageResource(R.drawable.ic_guide_center_2);
            }
        }

        @NonNull
        @Override
        public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new GuideViewHolder(inflater.inflate(R.layout.recycler_item_guide, parent, false));
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        class GuideViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout itemRoot;
            ImageView topImage;
            ImageView centerImage;

            public GuideViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looked up inside the item view, so this cl_root is the item's root and not the
                // activity's.
                itemRoot = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
                topImage = (ImageView) itemView.findViewById(R.id.iv_top);
                centerImage = (ImageView) itemView.findViewById(R.id.iv_center);
            }
        }
    }
}
