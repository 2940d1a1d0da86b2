/*
 * Feeds search suggestions to an AdapterView, showing each styled SpannableString in one reusable
 * text row. The row count and content come only from spannedHints. The plain hints list is stored
 * alongside it, and updateHints swaps both together.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.dravator.xinhuaen.R;

/***
 * 类说明： 智能联想适配器
 *
 */
public class SearchHintAdapter extends BaseAdapter {
    private List<String> hints;
    /**
     * Source of every row. With the single-argument constructor it stays null until updateHints or
     * the three-argument constructor sets it.
     */
    private List<SpannableString> spannedHints;

    private LayoutInflater inflater;
    private Context context;

    public SearchHintAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public SearchHintAdapter(Context context, List<String> hints, List<SpannableString> spannedHints) {
        this.context = context;
        this.hints = hints;
        this.spannedHints = spannedHints;
        inflater = LayoutInflater.from(context);
    }

    public List<SpannableString> getSpannedHints() {
        return spannedHints;
    }

    @Override
    public int getCount() {
        return spannedHints.size();
    }

    @Override
    public SpannableString getItem(int position) {
        return spannedHints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different hint after updateHints.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row just gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_smart_hint, parent, false);
        }
        TextView tvItemSmartHint = convertView.findViewById(R.id.tv_item_smart_hint);
        tvItemSmartHint.setText(spannedHints.get(position));
        return convertView;
    }

    /**
     * Replaces both lists without notifying observers.
     */
    public void updateHints(List<String> hints, List<SpannableString> spannedHints) {
        this.hints = hints;
        this.spannedHints = spannedHints;
    }
}
