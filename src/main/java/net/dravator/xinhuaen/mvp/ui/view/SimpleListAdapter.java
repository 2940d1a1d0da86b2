/*
 * RecyclerView adapter that inflates one fixed layout for every row and passes holder creation and
 * binding to an optional ItemDelegate. Without a delegate, rows get a bare DefaultViewHolder and
 * stay unbound. setItems copies into the internal list without notifying, so refresh must be
 * called afterwards to redraw.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<T> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemDelegate<T> binder;
    private Context context;
    private int layoutId;

    public SimpleListAdapter(Context context, int Id, float ratio) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        layoutId = Id;
    }

    /**
     * Replaces the contents, not the list reference, so later changes to the caller's list are not
     * seen. Passing null throws.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setBinder(ItemDelegate binder) {
        this.binder = binder;
    }

    public void refresh(float ratio) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (binder != null) {
            binder.bindViewHolder(items.get(position), holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Because no parent is given, the inflater does not apply layout params to the row root.
        View view = inflater.inflate(layoutId, null);
        if (binder != null) {
            return binder.createViewHolder(view);
        } else {
            return new DefaultViewHolder(view);
        }
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
