/*
 * Lays out one row of a two-column video grid as a horizontal LinearLayout: two InnerCell views of
 * equal weight with a fixed-width spacer between them. initUI builds the row and passes the same
 * styling to both cells. It must run before refresh, which binds a pair of GBVideo items and their
 * adapter positions to the left and right cells. Each InnerCell inflates its own layout in its
 * constructor, caches its text, icon and duration views in initUI, and on refresh either fills
 * them or hides itself when its video is null. A click on a cell reports the position stored by
 * its last refresh to the shared GridUneListener.
 */
package com.obvizo.v2.views.cells;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.adapters.VideosListGridUneAdapter.GridUneListener;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.VideoItem;
import com.obvizo.v2.models.GBVideo;

public class VideoListGridCell2 extends LinearLayout {

    /**
     * Section id kept from initUI and handed to each cell's refresh, where it goes into the
     * subtitle text.
     */
    private String mSectionId;
    private InnerCell leftCell;
    private InnerCell rightCell;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoListGridCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoListGridCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListGridCell2(Context context) {
        super(context);
    }
    
    public void initUI(final Context c,
            boolean showInfos,
            boolean showSummary,
            boolean showThumb,
            int cesureOffset,
            Typeface titleTypeface,
            int titleSize,
            int titleColor,
            Typeface subtitleTypeface,
            int subtitleSize,
            int subtitleColor,
            int backgroundColor,
            int borderColor,
            SeparatorType divider,
            int separatorColor,
            int spacingBetween,
            VideoItem videoItem,
            int margin,
            final GridUneListener listener,
            String sectionId,
            boolean isRtl) {

        mSectionId = sectionId;

        // Row height comes from one of two dimension resources, chosen by showThumb.
        // AbsListView.LayoutParams is the params type an AbsListView expects for its direct
        // children.
        int cellHeight = c.getResources().getDimensionPixelSize(showThumb ? 
                R.dimen.article_grid_cell_h : R.dimen.article_grid_cell_nothumb_h);
        
        AbsListView.LayoutParams lpGlobal = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, cellHeight);
        
        setLayoutParams(lpGlobal);
        
        setOrientation(LinearLayout.HORIZONTAL);
        
        // Both cells get identical styling and the same listener; only the video each one later
        // binds differs.
        leftCell = new InnerCell(c);
        leftCell.initUI(
                c, 
                showInfos, 
                showSummary, 
                showThumb, 
                cesureOffset, 
                titleTypeface, 
                titleSize, 
                titleColor, 
                subtitleTypeface, 
                subtitleSize, 
                subtitleColor, 
                backgroundColor, 
                borderColor, 
                divider, 
                separatorColor,
                videoItem,
                margin,
                listener,
                isRtl
                );
        
        // WRAP_CONTENT width with weight 1.0 on both cells makes them share the width left over
        // after the spacer equally.
        LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.MATCH_PARENT, 
                1.0f);
        leftCell.setLayoutParams(llp);
        
        addView(leftCell);
        
        // A plain View exactly spacingBetween pixels wide forms the horizontal gap between the two
        // columns.
        View spacer = new View(c);
        LayoutParams lp = new LayoutParams(spacingBetween, LayoutParams.MATCH_PARENT);
        spacer.setLayoutParams(lp);
        addView(spacer);

        rightCell = new InnerCell(c);
        rightCell.initUI(
                c, 
                showInfos, 
                showSummary, 
                showThumb, 
                cesureOffset, 
                titleTypeface, 
                titleSize, 
                titleColor, 
                subtitleTypeface, 
                subtitleSize, 
                subtitleColor, 
                backgroundColor, 
                borderColor, 
                divider, 
                separatorColor,
                videoItem,
                margin,
                listener,
                isRtl
                );
        
        LayoutParams rlp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.MATCH_PARENT, 
                1.0f);
        rightCell.setLayoutParams(rlp);

        addView(rightCell);

        
        setBackgroundColor(Color.TRANSPARENT);
        
        // Bottom padding of the same spacingBetween value makes the gap between stacked rows match
        // the gap between the two columns.
        setPadding(0, 0, 0, spacingBetween);
    }
    
    /**
     * Either video may be null. For example, in a row holding only one video, the right cell is
     * hidden but keeps its slot, so the left cell keeps its normal width.
     */
    public void refresh(GBVideo video1, GBVideo video2, Bitmap defaultIcon, int leftPosition, int rightPosition) {
        leftCell.refresh(video1, defaultIcon, leftPosition, mSectionId);
        rightCell.refresh(video2, defaultIcon, rightPosition, mSectionId);
    }

    /**
     * A single grid item. Every constructor inflates video_grid_cell into this view, so the child
     * views already exist when initUI looks them up.
     */
    public static class InnerCell extends RelativeLayout {

        /**
         * Assigned only when initUI runs with showThumb true; otherwise it stays null, and refresh
         * uses that null to skip image loading.
         */
        public ImageView mIcon;
        private TextView mTitle;
        private TextView mSubtitle;

        private boolean mShowInfos;

        /**
         * Adapter position of the video last bound by refresh. The click listener reads it at
         * click time, so a recycled cell reports its current item; it is 0 before the first
         * refresh.
         */
        private int mPosition;
        /**
         * Assigned only when thumbnails are shown and videoItem is DURATION, so refresh sets
         * duration text only in that case.
         */
        private TextView mDuration;
        private View rlIcon;

        public InnerCell(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            LayoutInflater.from(context).inflate(R.layout.video_grid_cell, this, true);
        }

        public InnerCell(Context context, AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater.from(context).inflate(R.layout.video_grid_cell, this, true);
        }

        public InnerCell(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.video_grid_cell, this, true);
        }
        
        public void initUI(final Context c,
                boolean showInfos,
                boolean showSummary,
                boolean showThumb,
                int cesureOffset,
                Typeface titleTypeface,
                int titleSize,
                int titleColor,
                Typeface subtitleTypeface,
                int subtitleSize,
                int subtitleColor,
                int backgroundColor,
                int borderColor,
                SeparatorType divider,
                int separatorColor,
                VideoItem videoItem,
                int margin,
                final GridUneListener listener,
                boolean isRtl) {
            
            mTitle = (TextView) findViewById(R.id.article_title);
            mSubtitle = (TextView) findViewById(R.id.article_infos);
            
            setBackgroundResource(R.drawable.gridshadow_patch);
            
            // In right-to-left mode both text views align right. Otherwise they keep whatever
            // gravity the layout gives them.
            if (isRtl) {
                mTitle.setGravity(Gravity.RIGHT);
                mSubtitle.setGravity(Gravity.RIGHT);
            }
            
            mShowInfos = showInfos;

            mTitle.setTextColor(titleColor);
            mTitle.setTypeface(titleTypeface);
            // setTextSize with a bare number treats it as scaled pixels (sp), so titleSize and
            // subtitleSize follow the user's font scale.
            mTitle.setTextSize(titleSize);

            mSubtitle.setTextColor(subtitleColor);
            mSubtitle.setTypeface(subtitleTypeface);
            mSubtitle.setTextSize(subtitleSize);

            // The listener is captured once here, but mPosition is read on each click, so refresh
            // never needs to re-register it.
            setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClickItem(mPosition);
                }
            });
            
            findViewById(R.id.cell_content_text).setBackgroundColor(backgroundColor);
            
            if (showThumb) {
                rlIcon = findViewById(R.id.rl_icon);
                Resources res = GBApplication.getAppResources();
                int padding = res.getDimensionPixelSize(R.dimen.common_padding);
                // The thumbnail box is half of the screen width minus three margins and one
                // padding, with height 9/16 of its width. For example, a 1080 px screen with
                // margin 16 and padding 20 gives (1080 − 48 − 20) / 2 = 506 px wide, and 506 ×
                // 0.5625 = 284.6, cast down to 284 px high.
                int width = res.getDisplayMetrics().widthPixels - 3*margin;
                width = (width - padding) / 2;
                float height = width*0.5625f;
                rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width,(int)height));
                rlIcon.setVisibility(View.VISIBLE);
                mIcon = (ImageView) findViewById(R.id.article_icon);

                // Exactly one overlay on the thumbnail is made visible: the camera icon, the
                // duration text, or the play icon for any other VideoItem value.
                switch (videoItem) {
                    case CAMERA:
                        findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                        
                        break;
                    case DURATION:
                        mDuration = (TextView) findViewById(R.id.duration);
                        
                        if (isRtl) mDuration.setGravity(Gravity.RIGHT);
                        
                        mDuration.setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                        break;

                }
            } 
            
            // All four border strips take the same borderColor.
            findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
            findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
            findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
            findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);
        }

        public void refresh(GBVideo video, Bitmap defaultIcon, int position, String sectionId) {
            // INVISIBLE rather than GONE keeps the empty cell's weighted space, so the other cell
            // in the row does not stretch.
            if (video == null) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
                
                mPosition = position;

                mTitle.setText(video.getTitle());

                // The subtitle shows only when showInfos was true in initUI. It is set GONE
                // otherwise, so the title can use that space.
                if (mSubtitle != null && mShowInfos) {
                    mSubtitle.setText(video.formatSubtitle(sectionId));
                    mSubtitle.setVisibility(View.VISIBLE);
                } else {
                    mSubtitle.setVisibility(View.GONE);
                }

                if (mIcon != null) {
                    // The thumbnail loads through the shared DataManager, and defaultIcon is
                    // passed along with it.
                    DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);
                    
                    if (mDuration != null) {
                        mDuration.setText(video.getDuration());
                    }
                }
            }
        }
    }


}
