/*
 * The header view inflates its layout into itself and picks its text colours once, from the theme
 * at construction time. setData then fills the logo through Glide, fills the name, and shows the
 * description only when it has text.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;

/**
 * Head of a media account's page: its logo, name and description above the account's news.
 */
public class MediaInfoHeaderView extends RelativeLayout {

    private final ImageView logoView;
    private final TextView nameView;
    private final TextView descriptionView;

    public MediaInfoHeaderView(Context context) {
        this(context, null);
    }

    public MediaInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become children of this
        // RelativeLayout, and the view returned is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_media_info_header, this, true);
        logoView = view.findViewById(R.id.iv_media_logo);
        nameView = view.findViewById(R.id.tv_media_name);
        descriptionView = view.findViewById(R.id.tv_des);
        // The theme is read only here, so a theme change later does not recolour a header that
        // already exists.
        boolean light = ThemeUtils.isLightPattern();
        nameView.setTextColor(ContextCompat.getColor(context, light ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent90translucentWhite));
        descriptionView.setTextColor(ContextCompat.getColor(context, light ? net.dravator.core.R.color.percent80translucentBlack : net.dravator.core.R.color.percent50translucentWhite));
    }

    public void setData(MediaData mediaData) {
        // The same drawable is shown while the logo loads and when the load fails, so the logo
        // slot is never left blank.
        Glide.with(getContext())
                .load(mediaData.getLogo())
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .into(logoView);
        nameView.setText(mediaData.getName());
        descriptionView.setText(mediaData.getDescription());
        // TextUtils.isEmpty is true for both null and "", and either case makes the description
        // GONE so it takes no space.
        descriptionView.setVisibility(TextUtils.isEmpty(mediaData.getDescription()) ? GONE : VISIBLE);
    }
}
