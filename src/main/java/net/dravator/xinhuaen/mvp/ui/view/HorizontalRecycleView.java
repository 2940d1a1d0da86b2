/*
 * A horizontally scrolling RecyclerView that shows a list through a SimpleListAdapter and hands it
 * a per-item width fraction, itemWidthPer, which defaults to 0.5 and can come from the itemPer XML
 * attribute. Callers must call setAdapterItemLayout first, since that creates the adapter. After
 * that, setIBindingData supplies the item binder and setData pushes the list.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.R;

public class HorizontalRecycleView <T> extends RecyclerView {
    private ArrayList<T> items;
    SimpleListAdapter adapter;

    /**
     * Builds a new adapter with the current itemWidthPer and attaches it. This must run before
     * setData or setIBindingData, because both use the adapter field directly.
     */
    public void setAdapterItemLayout(int simpleItemLayout) {
        adapter = new SimpleListAdapter(getContext(), simpleItemLayout, itemWidthPer);
        setAdapter(adapter);
    }

    private int itemLayout = 0;
    private float itemWidthPer = 0.5f;


    public HorizontalRecycleView(Context context) {
        super(context);

        initLayoutManager();
    }

    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
    }

    /**
     * Only this constructor reads the itemPer attribute. The other two keep the 0.5 default.
     */
    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRecycleLayout);
        itemWidthPer = a.getFloat(R.styleable.HorizontalRecycleLayout_itemPer, itemWidthPer);
        a.recycle();
        initLayoutManager();
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }


    public void setData(List<T> tBVideo) {

        // 一行只显示两个的时候，特殊处理
        if (tBVideo != null && (tBVideo.size() == 2)) {
            // The 0.5 is stored in the field, not just applied, so later lists of any size keep it
            // until setWidthPer is called. A null list or a list of any other size leaves the
            // fraction unchanged.
            itemWidthPer = 0.5f;
            if (adapter != null) {
                adapter.refresh(itemWidthPer);
            }
        }
        adapter.setItems(tBVideo);
        adapter.notifyDataSetChanged();
    }

    public void setIBindingData(ItemDelegate<T> iBindingData) {
        adapter.setBinder(iBindingData);
    }

    /**
     * Updates the fraction now if the adapter exists. Otherwise the new value is used when
     * setAdapterItemLayout creates the adapter.
     */
    public void setWidthPer(float widthPer) {
        itemWidthPer = widthPer;
        if (adapter != null) {
            adapter.refresh(itemWidthPer);
        }
    }
}
