package com.dravator.carousel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Pages of a CarouselView, each inflated from one layout. While looping (infinite, more than one
 * item) the adapter reports a very long run of pages that repeat the data; getRealPosition maps a
 * page back to its data index.
 */
public abstract class CarouselAdapter<T> extends RecyclerView.Adapter<CarouselViewHolder> {
    private final int layoutRes;
    private final List<T> data;
    private boolean infinite = true;
    private OnItemClickListener<T> onItemClickListener;

    public CarouselAdapter(@LayoutRes int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void bindItem(@NonNull CarouselViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getRealPosition(int position) {
        int size = getRealCount();
        return size == 0 ? 0 : position % size;
    }

    int getRealCount() {
        return data == null ? 0 : data.size();
    }

    boolean isLooping() {
        return infinite && getRealCount() > 1;
    }

    void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    /**
     * The page a fresh carousel starts on: item 0, in the middle of the run when looping, so that
     * both directions can be swiped.
     */
    int getStartPosition() {
        if (!isLooping()) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % getRealCount();
    }

    @Override
    public int getItemCount() {
        return isLooping() ? Integer.MAX_VALUE : getRealCount();
    }

    @NonNull
    @Override
    public CarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // ViewPager2 takes only pages that fill it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new CarouselViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarouselViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        T item = data.get(realPosition);
        bindItem(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, realPosition);
            }
        });
    }
}
