/*
 * Shows a list of bitmaps as square image cells and reports the tapped one to an optional
 * listener. It reads the list it was given directly, so changes to that list need the usual notify
 * calls.
 */
package com.lantavel.picture_edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A row of watermark pictures; a tap hands the chosen one to the listener. */
public class WatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Bitmap> watermarks;
    private WatermarkListener listener;

    public interface WatermarkListener {
        void onWatermarkSelected(int position, Bitmap watermark);
    }

    public WatermarkAdapter(Context context, List<Bitmap> watermarks) {
        this.context = context;
        this.watermarks = watermarks;
    }

    public void setWatermarkListener(WatermarkListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 64 dp in pixels, with a padding of one eighth; at density 2 that is a 128-pixel cell
        // with 16 pixels of padding.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(watermarks.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, since the bound position may be stale; -1, for a
            // cell no longer in the adapter, is ignored.
            int at = holder.getAdapterPosition();
            if (listener != null && at >= 0) listener.onWatermarkSelected(at, watermarks.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return watermarks.size();
    }
}
