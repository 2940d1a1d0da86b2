// Stand-in for ConvenientBanner 2.0 (com.bigkoo.convenientbanner), which no registry serves: hears a
// tap on a page, given the page's index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
