/*
 * Builds and drives a three-column grid of up to 18 article slots. setLayout inflates the layout,
 * copies the article array, fills each slot's image, title and description, sizes every view from
 * util.pixelGab, and ends by collapsing to the left column alone. Array indices map to slots in
 * blocks of six per column: five small items, then one large bottom item. setVisible switches
 * between the left-only and three-column arrangements by running setWidthLarge or setWidthSmall.
 * Touches on the container and its slot views reach onTouch, which reports the gesture to the
 * owning Main2Activity and, when panel 2 is current and no move was recorded, opens the tapped
 * article through onClickView.
 */
package com.drasato.news.hd.app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.FinanceActivity;
import com.drasato.news.hd.app.channel.WagulListActivity2;
import com.drasato.news.hd.app.channel.WeatherActivity;
import com.drasato.news.hd.fragment.DrawableManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FrameLayout that holds one inflated root and acts as its own touch listener, so the container
 * plus 48 slot views share a single onTouch handler and a single isdown flag; setVisible and
 * setLineLeftVisible do nothing until setLayout has run.
 */
public class Main_View02 extends FrameLayout implements View.OnTouchListener
{
    /**
     * Kept as the concrete activity type because onTouch reads its nCurrentTouchPanel, isTouchMove
     * and f01 to f04 and calls its onTouchDown, onTouchMove and onTouchUp; the same object is the
     * Context passed to super, which is what getContext() returns in onClickView.
     */
    private Main2Activity activity;
    /**
     * Source of the pixelGab factor that scales every size, margin and text size below, and of
     * getDeviceWidth and getProgramCode, which drive the 1024-width adjustments and the click
     * routing.
     */
    private Utility util;

    /**
     * Column containers; setVisible always shows the left one and shows or hides middle and right
     * together.
     */
    private LinearLayout layout_main02_left;
    private LinearLayout layout_main02_middle;
    private LinearLayout layout_main02_right;

    /**
     * Bottom blocks of each column; only their widths and top margins change, and only in
     * setWidthSmall and setWidthLarge.
     */
    private LinearLayout layout_main02_left_bottom;
    private LinearLayout layout_main02_middle_bottom;
    private LinearLayout layout_main02_right_bottom;

    /**
     * Divider switched by setLineLeftVisible; setLayout itself leaves its visibility as inflated.
     */
    private LinearLayout layout_main_view02_line_left;

    /**
     * Header image; it gets a fixed scaled size and margin but no touch listener and no content
     * from the article array.
     */
    private ImageView img_main_view02_title;

    /**
     * Left images 1 to 5 show articles 0 to 4 at the small thumbnail size; image 6 shows article 5
     * at the large bottom size.
     */
    private ImageView img_left_1;
    private ImageView img_left_2;
    private ImageView img_left_3;
    private ImageView img_left_4;
    private ImageView img_left_5;
    private ImageView img_left_6;

    /**
     * Left titles and descriptions 1 to 5 pair with images 1 to 5; their sizes and colors come
     * from setWidthLarge or setWidthSmall, not from setLayout's own sizing block.
     */
    private TextView txt_left_title_1;
    private TextView txt_left_title_2;
    private TextView txt_left_title_3;
    private TextView txt_left_title_4;
    private TextView txt_left_title_5;

    /**
     * Descriptions use gray text, a smaller text size than titles, and a top margin of 2 scaled
     * units instead of 4.
     */
    private TextView txt_left_desc_1;
    private TextView txt_left_desc_2;
    private TextView txt_left_desc_3;
    private TextView txt_left_desc_4;
    private TextView txt_left_desc_5;

    /**
     * Middle images map to articles 6 to 10, and image 6 maps to article 11.
     */
    private ImageView img_middle_1;
    private ImageView img_middle_2;
    private ImageView img_middle_3;
    private ImageView img_middle_4;
    private ImageView img_middle_5;
    private ImageView img_middle_6;

    /**
     * Middle titles and descriptions get their size and color once in setLayout; setWidthSmall and
     * setWidthLarge never touch them.
     */
    private TextView txt_middle_title_1;
    private TextView txt_middle_title_2;
    private TextView txt_middle_title_3;
    private TextView txt_middle_title_4;
    private TextView txt_middle_title_5;

    private TextView txt_middle_desc_1;
    private TextView txt_middle_desc_2;
    private TextView txt_middle_desc_3;
    private TextView txt_middle_desc_4;
    private TextView txt_middle_desc_5;

    /**
     * Right images map to articles 12 to 16, and image 6 maps to article 17.
     */
    private ImageView img_right_1;
    private ImageView img_right_2;
    private ImageView img_right_3;
    private ImageView img_right_4;
    private ImageView img_right_5;
    private ImageView img_right_6;

    /**
     * Right titles and descriptions are sized once in setLayout at the 180-unit width, the same as
     * the middle column.
     */
    private TextView txt_right_title_1;
    private TextView txt_right_title_2;
    private TextView txt_right_title_3;
    private TextView txt_right_title_4;
    private TextView txt_right_title_5;

    private TextView txt_right_desc_1;
    private TextView txt_right_desc_2;
    private TextView txt_right_desc_3;
    private TextView txt_right_desc_4;
    private TextView txt_right_desc_5;

    /**
     * Captions under the three large bottom images; they show only the titles of articles 5, 11
     * and 17 and get no touch listener here.
     */
    private TextView txt_main_view02_left_6;
    private TextView txt_main_view02_middle_6;
    private TextView txt_main_view02_right_6;

    /**
     * Shallow copy of the last array passed to setLayout, read by onClickView; it is null until
     * setLayout runs, and the listeners that lead to onClickView are attached only after it is
     * set.
     */
    private JSONObject[] articles = null;
    /**
     * Every slot image request in setLayout goes through this loader, which is created once per
     * view.
     */
    private DrawableManager dm;

    /**
     * Only stores collaborators and makes the background transparent; no child views exist until
     * setLayout is called.
     */
    public Main_View02(Main2Activity context)
    {
        super(context);
        // Stored with its concrete type because onTouch needs fields that a plain Context does not
        // have.
        activity = context;
        dm = new DrawableManager();
        // All later sizing reads util.pixelGab through this reference.
        util = Utility.getInstance(context);
        // Transparent, so whatever lies behind this view shows through any area the inflated
        // layout leaves uncovered.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Removes the inflated root, plus any extra roots left by repeated setLayout calls; the view
     * fields still point at the detached views, so setVisible keeps acting on them until setLayout
     * runs again.
     */
    public void setClearLayout()
    {
        // The child-count check skips the removal when nothing is attached.
        if (this.getChildCount() > 0) removeAllViews();
    }

    /**
     * Inflates a fresh root, fills 18 slots from array, sizes everything, then ends in the
     * left-only state through setVisible(false). Each call adds a new root without removing the
     * old one, so callers must call setClearLayout first or layouts will stack. array must be
     * non-null and should hold at least 18 entries; a null entry leaves its slot empty, and a
     * short array or a missing key stops the filling at that slot while the sizing still runs.
     */
    public void setLayout(JSONObject[] array)
    {
        // The inflater comes from the view's own context, which is the activity passed to the
        // constructor.
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own XML layout params are dropped; the
        // MATCH_PARENT params on the next line replace them.
        final LinearLayout root = (LinearLayout) inflater.inflate(R.layout.main_view02, null);
        this.addView(root, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // clone copies only the slot references, so later changes to entries of the caller's array
        // do not change what onClickView opens, while the JSONObjects themselves stay shared; a
        // null array throws here, outside the try block below.
        articles = array.clone();
        // ----------------------------------------------------------------------------------------------------
        layout_main02_left              = (LinearLayout) root.findViewById(R.id.layout_main02_left);
        layout_main02_middle            = (LinearLayout) root.findViewById(R.id.layout_main02_middle);
        layout_main02_right             = (LinearLayout) root.findViewById(R.id.layout_main02_right);
        layout_main02_left_bottom       = (LinearLayout) root.findViewById(R.id.layout_main02_left_bottom);
        layout_main02_middle_bottom     = (LinearLayout) root.findViewById(R.id.layout_main02_middle_bottom);
        layout_main02_right_bottom      = (LinearLayout) root.findViewById(R.id.layout_main02_right_bottom);
        layout_main_view02_line_left    = (LinearLayout) root.findViewById(R.id.layout_main_view02_line_left);

        // ----------------------------------------------------------------------------------------------------
        img_main_view02_title   = (ImageView) root.findViewById(R.id.img_main_view02_title);
        // findViewById searches only the newly inflated root, so after repeated calls these fields
        // refer to the latest copy even if older roots remain attached.
        img_left_1              = (ImageView) root.findViewById(R.id.img_main_view02_left_1);
        img_left_2              = (ImageView) root.findViewById(R.id.img_main_view02_left_2);
        img_left_3              = (ImageView) root.findViewById(R.id.img_main_view02_left_3);
        img_left_4              = (ImageView) root.findViewById(R.id.img_main_view02_left_4);
        img_left_5              = (ImageView) root.findViewById(R.id.img_main_view02_left_5);
        img_left_6              = (ImageView) root.findViewById(R.id.img_main_view02_left_6);

        txt_left_title_1 = (TextView) root.findViewById(R.id.txt_main_view02_left_title_1);
        txt_left_title_2 = (TextView) root.findViewById(R.id.txt_main_view02_left_title_2);
        txt_left_title_3 = (TextView) root.findViewById(R.id.txt_main_view02_left_title_3);
        txt_left_title_4 = (TextView) root.findViewById(R.id.txt_main_view02_left_title_4);
        txt_left_title_5 = (TextView) root.findViewById(R.id.txt_main_view02_left_title_5);
        txt_left_desc_1  = (TextView) root.findViewById(R.id.txt_main_view02_left_desc_1);
        txt_left_desc_2  = (TextView) root.findViewById(R.id.txt_main_view02_left_desc_2);
        txt_left_desc_3  = (TextView) root.findViewById(R.id.txt_main_view02_left_desc_3);
        txt_left_desc_4  = (TextView) root.findViewById(R.id.txt_main_view02_left_desc_4);
        txt_left_desc_5  = (TextView) root.findViewById(R.id.txt_main_view02_left_desc_5);

        img_middle_1 = (ImageView) root.findViewById(R.id.img_main_view02_middle_1);
        img_middle_2 = (ImageView) root.findViewById(R.id.img_main_view02_middle_2);
        img_middle_3 = (ImageView) root.findViewById(R.id.img_main_view02_middle_3);
        img_middle_4 = (ImageView) root.findViewById(R.id.img_main_view02_middle_4);
        img_middle_5 = (ImageView) root.findViewById(R.id.img_main_view02_middle_5);
        img_middle_6 = (ImageView) root.findViewById(R.id.img_main_view02_middle_6);

        txt_middle_title_1 = (TextView) root.findViewById(R.id.txt_main_view02_middle_title_1);
        txt_middle_title_2 = (TextView) root.findViewById(R.id.txt_main_view02_middle_title_2);
        txt_middle_title_3 = (TextView) root.findViewById(R.id.txt_main_view02_middle_title_3);
        txt_middle_title_4 = (TextView) root.findViewById(R.id.txt_main_view02_middle_title_4);
        txt_middle_title_5 = (TextView) root.findViewById(R.id.txt_main_view02_middle_title_5);


        txt_middle_desc_1 = (TextView) root.findViewById(R.id.txt_main_view02_middle_desc_1);
        txt_middle_desc_2 = (TextView) root.findViewById(R.id.txt_main_view02_middle_desc_2);
        txt_middle_desc_3 = (TextView) root.findViewById(R.id.txt_main_view02_middle_desc_3);
        txt_middle_desc_4 = (TextView) root.findViewById(R.id.txt_main_view02_middle_desc_4);
        txt_middle_desc_5 = (TextView) root.findViewById(R.id.txt_main_view02_middle_desc_5);


        img_right_1 = (ImageView) root.findViewById(R.id.img_main_view02_right_1);
        img_right_2 = (ImageView) root.findViewById(R.id.img_main_view02_right_2);
        img_right_3 = (ImageView) root.findViewById(R.id.img_main_view02_right_3);
        img_right_4 = (ImageView) root.findViewById(R.id.img_main_view02_right_4);
        img_right_5 = (ImageView) root.findViewById(R.id.img_main_view02_right_5);
        img_right_6 = (ImageView) root.findViewById(R.id.img_main_view02_right_6);

        txt_right_title_1 = (TextView) root.findViewById(R.id.txt_main_view02_right_title_1);
        txt_right_title_2 = (TextView) root.findViewById(R.id.txt_main_view02_right_title_2);
        txt_right_title_3 = (TextView) root.findViewById(R.id.txt_main_view02_right_title_3);
        txt_right_title_4 = (TextView) root.findViewById(R.id.txt_main_view02_right_title_4);
        txt_right_title_5 = (TextView) root.findViewById(R.id.txt_main_view02_right_title_5);

        txt_right_desc_1 = (TextView) root.findViewById(R.id.txt_main_view02_right_desc_1);
        txt_right_desc_2 = (TextView) root.findViewById(R.id.txt_main_view02_right_desc_2);
        txt_right_desc_3 = (TextView) root.findViewById(R.id.txt_main_view02_right_desc_3);
        txt_right_desc_4 = (TextView) root.findViewById(R.id.txt_main_view02_right_desc_4);
        txt_right_desc_5 = (TextView) root.findViewById(R.id.txt_main_view02_right_desc_5);

        // Bottom captions of the three columns, filled with the titles of articles 5, 11 and 17.
        txt_main_view02_left_6   = (TextView) root.findViewById(R.id.txt_main_view02_left_6);
        txt_main_view02_middle_6 = (TextView) root.findViewById(R.id.txt_main_view02_middle_6);
        txt_main_view02_right_6  = (TextView) root.findViewById(R.id.txt_main_view02_right_6);

        // ----------------------------------------------------------------------------------------------------
        setOnTouchListener(this);

        // Every slot image, title and description shares this listener; onTouch receives the
        // touched view, and onClickView tells the views apart by their id.
        img_left_1.setOnTouchListener(this);
        img_left_2.setOnTouchListener(this);
        img_left_3.setOnTouchListener(this);
        img_left_4.setOnTouchListener(this);
        img_left_5.setOnTouchListener(this);
        img_left_6.setOnTouchListener(this);

        txt_left_title_1.setOnTouchListener(this);
        txt_left_title_2.setOnTouchListener(this);
        txt_left_title_3.setOnTouchListener(this);
        txt_left_title_4.setOnTouchListener(this);
        txt_left_title_5.setOnTouchListener(this);
        txt_left_desc_1.setOnTouchListener(this);
        txt_left_desc_2.setOnTouchListener(this);
        txt_left_desc_3.setOnTouchListener(this);
        txt_left_desc_4.setOnTouchListener(this);
        txt_left_desc_5.setOnTouchListener(this);

        img_middle_1.setOnTouchListener(this);
        img_middle_2.setOnTouchListener(this);
        img_middle_3.setOnTouchListener(this);
        img_middle_4.setOnTouchListener(this);
        img_middle_5.setOnTouchListener(this);
        img_middle_6.setOnTouchListener(this);

        txt_middle_title_1.setOnTouchListener(this);
        txt_middle_title_2.setOnTouchListener(this);
        txt_middle_title_3.setOnTouchListener(this);
        txt_middle_title_4.setOnTouchListener(this);
        txt_middle_title_5.setOnTouchListener(this);
        txt_middle_desc_1.setOnTouchListener(this);
        txt_middle_desc_2.setOnTouchListener(this);
        txt_middle_desc_3.setOnTouchListener(this);
        txt_middle_desc_4.setOnTouchListener(this);
        txt_middle_desc_5.setOnTouchListener(this);

        img_right_1.setOnTouchListener(this);
        img_right_2.setOnTouchListener(this);
        img_right_3.setOnTouchListener(this);
        img_right_4.setOnTouchListener(this);
        img_right_5.setOnTouchListener(this);
        img_right_6.setOnTouchListener(this);

        txt_right_title_1.setOnTouchListener(this);
        txt_right_title_2.setOnTouchListener(this);
        txt_right_title_3.setOnTouchListener(this);
        txt_right_title_4.setOnTouchListener(this);
        txt_right_title_5.setOnTouchListener(this);
        txt_right_desc_1.setOnTouchListener(this);
        txt_right_desc_2.setOnTouchListener(this);
        txt_right_desc_3.setOnTouchListener(this);
        txt_right_desc_4.setOnTouchListener(this);
        txt_right_desc_5.setOnTouchListener(this);

        // ----------------------------------------------------------------------------------------------------

        int img_title_width         =   (int) (83 * util.pixelGab / 100);
        int img_title_height        =   (int) (14 * util.pixelGab / 100);
        // Each size is a design value scaled by util.pixelGab / 100 and truncated to int; with
        // pixelGab 150 the 320 by 180 bottom image becomes 480 by 270, and with 100 every value
        // equals its literal.
        int img_bottom_width        =   (int) (320 * util.pixelGab / 100);
        int img_bottom_height       =   (int) (180 * util.pixelGab / 100);

        // setTextSize treats these numbers as scaled pixels, so at pixelGab 150 a title's 12
        // becomes 18 sp and a description's 10 becomes 15 sp.
        int txt_title_point         =   (int) (12 * util.pixelGab / 100);
        int txt_desc_point          =   (int) (10 * util.pixelGab / 100);
        int txt_bottom_point        =   (int) (12 * util.pixelGab / 100);
        int txt_bottom_width        =   (int) (320 * util.pixelGab / 100);
        int txt_bottom_height       =   (int) (45 * util.pixelGab / 100);

        // Titles are white and descriptions gray in all three columns; setWidthLarge sets the same
        // two colors for the left column.
        int txt_title_color         =   Color.WHITE;
        int txt_desc_color          =   Color.GRAY;

        // Thumbnail size for slots 1 to 5 of every column, 96 by 54 scaled, which is 144 by 81 at
        // pixelGab 150.
        int img_top_width           =   (int) (96 * util.pixelGab / 100);
        int img_top_height          =   (int) (54 * util.pixelGab / 100);

        // Text box size for the middle and right titles and descriptions; at pixelGab 150 the
        // width 180 gives 270, and the height 31 gives 46 after truncation.
        int txt_top_width           =   (int) (180 * util.pixelGab / 100);
        int txt_top_height          =   (int) (31 * util.pixelGab / 100);

        // Only an exact width of 1024 from util.getDeviceWidth lowers the text height from 31 to
        // 30 scaled units; setWidthSmall and setWidthLarge repeat this test for the left column.
        if(util.getDeviceWidth() == 1024)
            txt_top_height          =   (int) (30 * util.pixelGab / 100);


        // A single try covers all 18 slots in order, so the first exception skips every remaining
        // slot; views already filled keep their content, and the sizing code after the catch still
        // runs.
        try
        {
            // A null entry is skipped, and its views keep their freshly inflated defaults.
            if(array[0] != null)
            {
                // org.json get throws JSONException for a missing key instead of returning null,
                // so a slot without imgurl_l ends the filling here, while an empty URL only skips
                // the image request. Top thumbnails pass through ImageUtil.getImageResize with 180
                // and 101 before being requested through dm.
                if(array[0].get("imgurl_l")!=null && array[0].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[0].get("imgurl_l").toString(), 180, 101), img_left_1);
                // Title and description are trimmed and then parsed with Html.fromHtml, so markup
                // and entities in the feed render as styled text; a top slot needs a description
                // key, a bottom slot does not.
                txt_left_title_1.setText(Html.fromHtml( array[0].get("title").toString().trim() ));
                txt_left_desc_1.setText(Html.fromHtml( array[0].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[1] != null)
            {
                if(array[1].get("imgurl_l")!=null && array[1].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[1].get("imgurl_l").toString(), 180, 101), img_left_2);
                txt_left_title_2.setText(Html.fromHtml( array[1].get("title").toString().trim() ));
                txt_left_desc_2.setText(Html.fromHtml( array[1].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[2] != null)
            {
                if(array[2].get("imgurl_l")!=null && array[2].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[2].get("imgurl_l").toString(), 180, 101), img_left_3);
                txt_left_title_3.setText(Html.fromHtml( array[2].get("title").toString().trim() ));
                txt_left_desc_3.setText(Html.fromHtml( array[2].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[3] != null)
            {
                if(array[3].get("imgurl_l")!=null && array[3].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[3].get("imgurl_l").toString(), 180, 101), img_left_4);
                txt_left_title_4.setText(Html.fromHtml( array[3].get("title").toString().trim() ));
                txt_left_desc_4.setText(Html.fromHtml( array[3].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[4] != null)
            {
                if(array[4].get("imgurl_l")!=null && array[4].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[4].get("imgurl_l").toString(), 180, 101), img_left_5);
                txt_left_title_5.setText(Html.fromHtml( array[4].get("title").toString().trim() ));
                txt_left_desc_5.setText(Html.fromHtml(array[4].get("description").toString().trim()));
            }
            //-------------------------------------------------------------------------------------------
            if(array[5] != null)
            {
                // The bottom slot passes the raw imgurl_l to dm without ImageUtil.getImageResize,
                // unlike slots 1 to 5.
                if(array[5].get("imgurl_l")!=null && array[5].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(array[5].get("imgurl_l").toString(), img_left_6);
                // The bottom slot shows only its title, in the caption view rather than a title
                // and description pair; articles 11 and 17 follow the same pattern.
                txt_main_view02_left_6.setText(Html.fromHtml( array[5].get("title").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[6] != null)
            {
                // Indices 6 to 11 fill the middle column in the same order that 0 to 5 fill the
                // left column.
                if(array[6].get("imgurl_l")!=null && array[6].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[6].get("imgurl_l").toString(), 180, 101), img_middle_1);
                txt_middle_title_1.setText(Html.fromHtml( array[6].get("title").toString().trim() ));
                txt_middle_desc_1.setText(Html.fromHtml( array[6].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[7] != null)
            {
                if(array[7].get("imgurl_l")!=null && array[7].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[7].get("imgurl_l").toString(), 180, 101), img_middle_2);
                txt_middle_title_2.setText(Html.fromHtml( array[7].get("title").toString().trim() ));
                txt_middle_desc_2.setText(Html.fromHtml(array[7].get("description").toString().trim()));
            }
            //-------------------------------------------------------------------------------------------
            if(array[8] != null)
            {
                if(array[8].get("imgurl_l")!=null && array[8].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[8].get("imgurl_l").toString(), 180, 101), img_middle_3);
                txt_middle_title_3.setText(Html.fromHtml(array[8].get("title").toString().trim()));
                txt_middle_desc_3.setText(Html.fromHtml(array[8].get("description").toString().trim()));
            }
            //-------------------------------------------------------------------------------------------
            if(array[9] != null)
            {
                if(array[9].get("imgurl_l")!=null && array[9].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[9].get("imgurl_l").toString(), 180, 101), img_middle_4);
                txt_middle_title_4.setText(Html.fromHtml( array[9].get("title").toString().trim() ));
                txt_middle_desc_4.setText(Html.fromHtml( array[9].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[10] != null)
            {
                if(array[10].get("imgurl_l")!=null && array[10].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[10].get("imgurl_l").toString(), 180, 101), img_middle_5);
                txt_middle_title_5.setText(Html.fromHtml( array[10].get("title").toString().trim() ));
                txt_middle_desc_5.setText(Html.fromHtml(array[10].get("description").toString().trim()));
            }
            //-------------------------------------------------------------------------------------------
            if(array[11] != null)
            {
                if(array[11].get("imgurl_l")!=null && array[11].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(array[11].get("imgurl_l").toString(), img_middle_6);
                txt_main_view02_middle_6.setText(Html.fromHtml( array[11].get("title").toString().trim() ));
            }

            //-------------------------------------------------------------------------------------------
            if(array[12] != null)
            {
                // Indices 12 to 17 fill the right column; index 17 is the last one read, so every
                // slot fills only when the array has 18 entries.
                if(array[12].get("imgurl_l")!=null && array[12].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[12].get("imgurl_l").toString(), 180, 101), img_right_1);
                txt_right_title_1.setText(Html.fromHtml( array[12].get("title").toString().trim() ));
                txt_right_desc_1.setText(Html.fromHtml( array[12].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[13] != null)
            {
                if(array[13].get("imgurl_l")!=null && array[13].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[13].get("imgurl_l").toString(), 180, 101), img_right_2);
                txt_right_title_2.setText(Html.fromHtml( array[13].get("title").toString().trim() ));
                txt_right_desc_2.setText(Html.fromHtml( array[13].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[14] != null)
            {
                if(array[14].get("imgurl_l")!=null && array[14].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[14].get("imgurl_l").toString(), 180, 101), img_right_3);
                txt_right_title_3.setText(Html.fromHtml(array[14].get("title").toString().trim()));
                txt_right_desc_3.setText(Html.fromHtml(array[14].get("description").toString().trim()));
            }
            //-------------------------------------------------------------------------------------------
            if(array[15] != null)
            {
                if(array[15].get("imgurl_l")!=null && array[15].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[15].get("imgurl_l").toString(), 180, 101), img_right_4);
                txt_right_title_4.setText(Html.fromHtml( array[15].get("title").toString().trim() ));
                txt_right_desc_4.setText(Html.fromHtml( array[15].get("description").toString().trim() ));
            }
            //-------------------------------------------------------------------------------------------
            if(array[16] != null)
            {
                if(array[16].get("imgurl_l")!=null && array[16].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[16].get("imgurl_l").toString(), 180, 101), img_right_5);
                txt_right_title_5.setText(Html.fromHtml(array[16].get("title").toString().trim()));
                txt_right_desc_5.setText(Html.fromHtml(array[16].get("description").toString().trim()));
            }
            //-------------------------------------------------------------------------------------------
            if(array[17] != null)
            {
                if(array[17].get("imgurl_l")!=null && array[17].get("imgurl_l").toString().length()>0)
                    dm.fetchDrawableOnThread(array[17].get("imgurl_l").toString(), img_right_6);
                txt_main_view02_right_6.setText(Html.fromHtml( array[17].get("title").toString().trim() ));
            }
        }
        catch(JSONException e)
        {
            // JSON errors are only logged, and the view continues with whatever slots were filled.
            e.printStackTrace();
        }
        catch(Exception e)
        {
            // Other failures, such as an ArrayIndexOutOfBoundsException from an array shorter than
            // 18 entries, are logged the same way.
            e.printStackTrace();
        }

        // ----------------------------------------------------------------------------------------------------

        // -------------- 타이틀, image 사이즈
        img_main_view02_title.getLayoutParams().width  = img_title_width;
        // Sizes are written straight into each view's existing LayoutParams, which views inflated
        // inside a parent always carry; the header becomes 83 by 14 scaled, 124 by 21 at pixelGab
        // 150.
        img_main_view02_title.getLayoutParams().height = img_title_height;

        // Left thumbnails 1 to 5 get the small size, and image 6 gets the large bottom size.
        img_left_1.getLayoutParams().width  = img_top_width;
        img_left_1.getLayoutParams().height = img_top_height;
        img_left_2.getLayoutParams().width  = img_top_width;
        img_left_2.getLayoutParams().height = img_top_height;
        img_left_3.getLayoutParams().width  = img_top_width;
        img_left_3.getLayoutParams().height = img_top_height;
        img_left_4.getLayoutParams().width  = img_top_width;
        img_left_4.getLayoutParams().height = img_top_height;
        img_left_5.getLayoutParams().width  = img_top_width;
        img_left_5.getLayoutParams().height = img_top_height;
        // After the left images, setWidthLarge sizes and colors the left titles and descriptions,
        // which is why this method has no left text block of its own.
        img_left_6.getLayoutParams().width  = img_bottom_width;
        img_left_6.getLayoutParams().height = img_bottom_height;

        // -------------- title, content 사이즈
         setWidthLarge();

        // Middle images use the same small and large sizes as the left column.
        img_middle_1.getLayoutParams().width  = img_top_width;
        img_middle_1.getLayoutParams().height = img_top_height;
        img_middle_2.getLayoutParams().width  = img_top_width;
        img_middle_2.getLayoutParams().height = img_top_height;
        img_middle_3.getLayoutParams().width  = img_top_width;
        img_middle_3.getLayoutParams().height = img_top_height;
        img_middle_4.getLayoutParams().width  = img_top_width;
        img_middle_4.getLayoutParams().height = img_top_height;
        img_middle_5.getLayoutParams().width  = img_top_width;
        img_middle_5.getLayoutParams().height = img_top_height;
        img_middle_6.getLayoutParams().width  = img_bottom_width;
        img_middle_6.getLayoutParams().height = img_bottom_height;

        // Middle titles and descriptions keep the 180-unit width in both arrangements, because
        // only the left texts are resized by setWidthSmall and setWidthLarge.
        txt_middle_title_1.setTextSize(txt_title_point);
        txt_middle_title_1.getLayoutParams().width  = txt_top_width;
        txt_middle_title_1.getLayoutParams().height = txt_top_height;
        txt_middle_title_2.setTextSize(txt_title_point);
        txt_middle_title_2.getLayoutParams().width  = txt_top_width;
        txt_middle_title_2.getLayoutParams().height = txt_top_height;
        txt_middle_title_3.setTextSize(txt_title_point);
        txt_middle_title_3.getLayoutParams().width  = txt_top_width;
        txt_middle_title_3.getLayoutParams().height = txt_top_height;
        txt_middle_title_4.setTextSize(txt_title_point);
        txt_middle_title_4.getLayoutParams().width  = txt_top_width;
        txt_middle_title_4.getLayoutParams().height = txt_top_height;
        txt_middle_title_5.setTextSize(txt_title_point);
        txt_middle_title_5.getLayoutParams().width  = txt_top_width;
        txt_middle_title_5.getLayoutParams().height = txt_top_height;

        // Descriptions share the title box size but use the smaller text size.
        txt_middle_desc_1.setTextSize(txt_desc_point);
        txt_middle_desc_1.getLayoutParams().width  = txt_top_width;
        txt_middle_desc_1.getLayoutParams().height = txt_top_height;
        txt_middle_desc_2.setTextSize(txt_desc_point);
        txt_middle_desc_2.getLayoutParams().width  = txt_top_width;
        txt_middle_desc_2.getLayoutParams().height = txt_top_height;
        txt_middle_desc_3.setTextSize(txt_desc_point);
        txt_middle_desc_3.getLayoutParams().width  = txt_top_width;
        txt_middle_desc_3.getLayoutParams().height = txt_top_height;
        txt_middle_desc_4.setTextSize(txt_desc_point);
        txt_middle_desc_4.getLayoutParams().width  = txt_top_width;
        txt_middle_desc_4.getLayoutParams().height = txt_top_height;
        txt_middle_desc_5.setTextSize(txt_desc_point);
        txt_middle_desc_5.getLayoutParams().width  = txt_top_width;
        txt_middle_desc_5.getLayoutParams().height = txt_top_height;

        // White titles over gray descriptions, matching the left column's colors from
        // setWidthLarge.
        txt_middle_title_1.setTextColor(txt_title_color);
        txt_middle_title_2.setTextColor(txt_title_color);
        txt_middle_title_3.setTextColor(txt_title_color);
        txt_middle_title_4.setTextColor(txt_title_color);
        txt_middle_title_5.setTextColor(txt_title_color);

        txt_middle_desc_1.setTextColor(txt_desc_color);
        txt_middle_desc_2.setTextColor(txt_desc_color);
        txt_middle_desc_3.setTextColor(txt_desc_color);
        txt_middle_desc_4.setTextColor(txt_desc_color);
        txt_middle_desc_5.setTextColor(txt_desc_color);

        // The right column repeats the middle column's sizing and colors exactly.
        img_right_1.getLayoutParams().width  = img_top_width;
        img_right_1.getLayoutParams().height = img_top_height;
        img_right_2.getLayoutParams().width  = img_top_width;
        img_right_2.getLayoutParams().height = img_top_height;
        img_right_3.getLayoutParams().width  = img_top_width;
        img_right_3.getLayoutParams().height = img_top_height;
        img_right_4.getLayoutParams().width  = img_top_width;
        img_right_4.getLayoutParams().height = img_top_height;
        img_right_5.getLayoutParams().width  = img_top_width;
        img_right_5.getLayoutParams().height = img_top_height;
        img_right_6.getLayoutParams().width  = img_bottom_width;
        img_right_6.getLayoutParams().height = img_bottom_height;

        txt_right_title_1.setTextSize(txt_title_point);
        txt_right_title_1.getLayoutParams().width  = txt_top_width;
        txt_right_title_1.getLayoutParams().height = txt_top_height;
        txt_right_title_2.setTextSize(txt_title_point);
        txt_right_title_2.getLayoutParams().width  = txt_top_width;
        txt_right_title_2.getLayoutParams().height = txt_top_height;
        txt_right_title_3.setTextSize(txt_title_point);
        txt_right_title_3.getLayoutParams().width  = txt_top_width;
        txt_right_title_3.getLayoutParams().height = txt_top_height;
        txt_right_title_4.setTextSize(txt_title_point);
        txt_right_title_4.getLayoutParams().width  = txt_top_width;
        txt_right_title_4.getLayoutParams().height = txt_top_height;
        txt_right_title_5.setTextSize(txt_title_point);
        txt_right_title_5.getLayoutParams().width  = txt_top_width;
        txt_right_title_5.getLayoutParams().height = txt_top_height;

        txt_right_desc_1.setTextSize(txt_desc_point);
        txt_right_desc_1.getLayoutParams().width  = txt_top_width;
        txt_right_desc_1.getLayoutParams().height = txt_top_height;
        txt_right_desc_2.setTextSize(txt_desc_point);
        txt_right_desc_2.getLayoutParams().width  = txt_top_width;
        txt_right_desc_2.getLayoutParams().height = txt_top_height;
        txt_right_desc_3.setTextSize(txt_desc_point);
        txt_right_desc_3.getLayoutParams().width  = txt_top_width;
        txt_right_desc_3.getLayoutParams().height = txt_top_height;
        txt_right_desc_4.setTextSize(txt_desc_point);
        txt_right_desc_4.getLayoutParams().width  = txt_top_width;
        txt_right_desc_4.getLayoutParams().height = txt_top_height;
        txt_right_desc_5.setTextSize(txt_desc_point);
        txt_right_desc_5.getLayoutParams().width  = txt_top_width;
        txt_right_desc_5.getLayoutParams().height = txt_top_height;

        txt_right_title_1.setTextColor(txt_title_color);
        txt_right_title_2.setTextColor(txt_title_color);
        txt_right_title_3.setTextColor(txt_title_color);
        txt_right_title_4.setTextColor(txt_title_color);
        txt_right_title_5.setTextColor(txt_title_color);

        txt_right_desc_1.setTextColor(txt_desc_color);
        txt_right_desc_2.setTextColor(txt_desc_color);
        txt_right_desc_3.setTextColor(txt_desc_color);
        txt_right_desc_4.setTextColor(txt_desc_color);
        txt_right_desc_5.setTextColor(txt_desc_color);

        // Bottom captions use the title text size, 12 scaled, and white text.
        txt_main_view02_left_6.setTextSize(txt_bottom_point);
        txt_main_view02_middle_6.setTextSize(txt_bottom_point);
        txt_main_view02_right_6.setTextSize(txt_bottom_point);

        txt_main_view02_left_6.setTextColor(txt_title_color);
        txt_main_view02_middle_6.setTextColor(txt_title_color);
        txt_main_view02_right_6.setTextColor(txt_title_color);

        // Captions are 320 by 45 scaled, the same width as the bottom images, which is 480 by 67
        // at pixelGab 150.
        txt_main_view02_left_6.  getLayoutParams().width  = txt_bottom_width;
        txt_main_view02_left_6.  getLayoutParams().height = txt_bottom_height;
        txt_main_view02_middle_6.getLayoutParams().width  = txt_bottom_width;
        txt_main_view02_middle_6.getLayoutParams().height = txt_bottom_height;
        txt_main_view02_right_6. getLayoutParams().width  = txt_bottom_width;
        txt_main_view02_right_6. getLayoutParams().height = txt_bottom_height;

        // ----------------------------------------------------------------------------------------------------

        int marginLeft;
        int marginTop;

        // The header and thumbnails 1 to 5 are inset 11 scaled units from the left and top, 16 at
        // pixelGab 150.
        marginLeft = (int)(11 * util.pixelGab / 100);
        marginTop  = (int)(11 * util.pixelGab / 100);

        // The bottom images numbered 6 get no margin call anywhere in this method and keep their
        // inflated spacing.
        util.setLinearLayoutMargin(img_main_view02_title, marginLeft, marginTop, 0, 0);

        util.setLinearLayoutMargin(img_left_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_left_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_left_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_left_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_left_5, marginLeft, marginTop,0, 0);

        util.setLinearLayoutMargin(img_middle_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_middle_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_middle_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_middle_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_middle_5, marginLeft, marginTop,0, 0);

        util.setLinearLayoutMargin(img_right_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_right_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_right_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_right_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(img_right_5, marginLeft, marginTop,0, 0);

        //----------------
        marginLeft = (int)(15 * util.pixelGab / 100);
        // Titles sit 15 scaled units from the left and 4 from the top; the 15 then stays in
        // marginLeft for the descriptions and the caption padding below.
        marginTop  = (int)(4  * util.pixelGab / 100);
        util.setLinearLayoutMargin(txt_left_title_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_title_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_title_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_title_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_title_5, marginLeft, marginTop,0, 0);

        util.setLinearLayoutMargin(txt_middle_title_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_title_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_title_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_title_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_title_5, marginLeft, marginTop,0, 0);

        util.setLinearLayoutMargin(txt_right_title_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_title_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_title_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_title_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_title_5, marginLeft, marginTop,0, 0);

        //----------------
        marginTop  = (int)(2  * util.pixelGab / 100);
        // Descriptions keep the left inset of 15 but only 2 on top, so they sit closer to their
        // title; at pixelGab 150 that is 22 and 3.
        util.setLinearLayoutMargin(txt_left_desc_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_desc_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_desc_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_desc_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_left_desc_5, marginLeft, marginTop,0, 0);

        util.setLinearLayoutMargin(txt_middle_desc_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_desc_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_desc_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_desc_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_middle_desc_5, marginLeft, marginTop,0, 0);

        util.setLinearLayoutMargin(txt_right_desc_1, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_desc_2, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_desc_3, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_desc_4, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_right_desc_5, marginLeft, marginTop,0, 0);

        // Caption padding reuses marginLeft, still 15 scaled, on the left, right and bottom, with
        // none on top; it must run before marginLeft is reset to 0 below.
        txt_main_view02_left_6.  setPadding(marginLeft, 0, marginLeft, marginLeft);
        txt_main_view02_middle_6.setPadding(marginLeft, 0, marginLeft, marginLeft);
        txt_main_view02_right_6. setPadding(marginLeft, 0, marginLeft, marginLeft);

        //----------------
        marginLeft  = (int)(  0 * util.pixelGab / 100);
        // Bottom captions are pushed 135 scaled units down with no left margin, 202 at pixelGab
        // 150.
        marginTop   = (int)(135 * util.pixelGab / 100);
        // After these margins the method ends with setVisible(false), which leaves only the left
        // column visible and runs setWidthLarge again.
        util.setLinearLayoutMargin(txt_main_view02_left_6, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_main_view02_middle_6, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(txt_main_view02_right_6, marginLeft, marginTop,0, 0);

        // ----------------------------------------------------------------------------------------------------

        setVisible(false);
    }

    /**
     * True only while the synthetic down is being dispatched in the ACTION_DOWN branch, and
     * cleared again on every up; an ACTION_DOWN that reaches this listener again during that
     * dispatch skips the second forward.
     */
    private boolean isdown = false;

    /**
     * Handles touches for the container and its 48 registered slot views. Down and move are
     * reported to the activity with raw screen coordinates. On up, the gesture goes either to
     * another panel's view or, when panel 2 is current, is finished here and may count as a click.
     * Consumed actions return true so this listener keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Stays false for any action other than down, move and up, such as ACTION_CANCEL, so those
        // are not consumed.
        boolean return_value = false;

        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Reported first, using raw coordinates so the position is relative to the screen
            // rather than to the touched child view; every down from here passes true as the third
            // argument.
            activity.onTouchDown(event.getRawX(), event.getRawY(), true);

            // A new event stamped with the current uptime and using the raw coordinates as its x
            // and y, so the receiver sees screen positions at the start of a fresh gesture rather
            // than coordinates local to v.
            MotionEvent down_event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());

            // forward the press to the activity only once per gesture while another panel is active
            if(activity.nCurrentTouchPanel != 2 && !isdown)
            {
                // The flag brackets only this call and is false again as soon as
                // dispatchTouchEvent returns.
                isdown = true;
                activity.dispatchTouchEvent(down_event);
                isdown = false;
            }

            // Consuming the down is what lets this listener receive the move and up events that
            // follow.
            return_value = true;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Moves are reported whichever panel is current, always with raw coordinates.
            activity.onTouchMove(event.getRawX(), event.getRawY());

            return_value = true;
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            // Built the same way as the down event, with the current uptime and raw coordinates.
            MotionEvent up_event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, event.getRawX(), event.getRawY(), event.getMetaState());

            // When another panel is current, the up goes to that panel's view among f01, f03 and
            // f04 and no click is handled here; any other panel number matches no branch, and the
            // up is not forwarded.
            if(activity.nCurrentTouchPanel != 2)
            {
                if(activity.nCurrentTouchPanel == 1)
                {
                    activity.f01.dispatchTouchEvent(up_event);
                }
                else if(activity.nCurrentTouchPanel == 2)
                {
                    activity.f02.dispatchTouchEvent(up_event);
                }
                else if(activity.nCurrentTouchPanel == 3)
                {
                    activity.f03.dispatchTouchEvent(up_event);
                }
                else if(activity.nCurrentTouchPanel == 4)
                {
                    activity.f04.dispatchTouchEvent(up_event);
                }
            }
            else
            {
                // Panel 2 is current, so the activity is told about the release first, and only
                // afterwards is its isTouchMove flag read.
                activity.onTouchUp(v, event.getRawX(), event.getRawY());

                // A tap opens the article; a gesture the activity recorded as a move does not.
                if(activity.isTouchMove == false)
                {
                    onClickView(v);
                }
            }

            // Cleared on every up, whichever branch ran, so the next down starts with the flag
            // off.
            isdown = false;

            return_value = true;
        }

        return return_value;
    }

    /**
     * Maps the tapped view's id to an article index, builds an Intent with the program code and
     * article id, sends some codes to channel screens, and starts it. The image, title and
     * description of a top slot open the same article, while a bottom slot opens only from its
     * image. A missing article, an empty program or any JSON error ends without starting anything.
     */
    private void onClickView(final View v)
    {
        try
        {
            // Targets NewsActivity by default; the switch either adds the extras or sets intent to
            // null to cancel navigation.
            Intent intent   = new Intent(getContext(), NewsActivity.class);
            // Stays empty when no case fills it, and an empty code matches none of the codes
            // checked after the switch.
            String code       = "";

            // Any id not listed here falls to default and cancels navigation.
            switch(v.getId())
            {
                // Case groups follow the slot layout: the image, title and description of one slot
                // share an article index, which runs 0 to 5 on the left, 6 to 11 in the middle and
                // 12 to 17 on the right.
                case R.id.img_main_view02_left_1:
                case R.id.txt_main_view02_left_title_1:
                case R.id.txt_main_view02_left_desc_1:
                    // A null article, or a program that trims to empty, cancels navigation;
                    // org.json getString throws JSONException when the program or artid key is
                    // missing, and the outer catch logs it, again without navigating.
                    if(articles[0] == null || articles[0].getString("program") == null || articles[0].getString("program").trim().equals("")) { intent = null; break; }
                    // code holds the converted program for the routing below; the same conversion
                    // runs again for the extra, so both hold the same value as long as
                    // getProgramCode returns the same result for the same input.
                    code    = util.getProgramCode(articles[0].getString("program").trim());
                    // mbc.page_id and articleid are the extras the started activity receives, and
                    // every case sets both whichever target class is chosen later.
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[0].getString("program").trim()));
                    intent.putExtra("articleid", articles[0].getString("artid"));
                    break;

                case R.id.img_main_view02_left_2:
                case R.id.txt_main_view02_left_title_2:
                case R.id.txt_main_view02_left_desc_2:
                    if(articles[1] == null || articles[1].getString("program") == null || articles[1].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[1].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[1].getString("program").trim()));
                    intent.putExtra("articleid", articles[1].getString("artid"));
                    break;

                case R.id.img_main_view02_left_3:
                case R.id.txt_main_view02_left_title_3:
                case R.id.txt_main_view02_left_desc_3:
                    if(articles[2] == null || articles[2].getString("program") == null || articles[2].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[2].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[2].getString("program").trim()));
                    intent.putExtra("articleid", articles[2].getString("artid"));
                    break;

                case R.id.img_main_view02_left_4:
                case R.id.txt_main_view02_left_title_4:
                case R.id.txt_main_view02_left_desc_4:
                    if(articles[3] == null || articles[3].getString("program") == null || articles[3].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[3].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[3].getString("program").trim()));
                    intent.putExtra("articleid", articles[3].getString("artid"));
                    break;

                case R.id.img_main_view02_left_5:
                case R.id.txt_main_view02_left_title_5:
                case R.id.txt_main_view02_left_desc_5:
                    if(articles[4] == null || articles[4].getString("program") == null || articles[4].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[4].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[4].getString("program").trim()));
                    intent.putExtra("articleid", articles[4].getString("artid"));
                    break;

                // Bottom slots have a case only for their image id, since their captions have no
                // listener.
                case R.id.img_main_view02_left_6:
                    if(articles[5] == null || articles[5].getString("program") == null || articles[5].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[5].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[5].getString("program").trim()));
                    intent.putExtra("articleid", articles[5].getString("artid"));
                    break;

                case R.id.img_main_view02_middle_1:
                case R.id.txt_main_view02_middle_title_1:
                case R.id.txt_main_view02_middle_desc_1:
                    if(articles[6] == null || articles[6].getString("program") == null || articles[6].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[6].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[6].getString("program").trim()));
                    intent.putExtra("articleid", articles[6].getString("artid"));
                    break;

                case R.id.img_main_view02_middle_2:
                case R.id.txt_main_view02_middle_title_2:
                case R.id.txt_main_view02_middle_desc_2:
                    if(articles[7] == null || articles[7].getString("program") == null || articles[7].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[7].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[7].getString("program").trim()));
                    intent.putExtra("articleid", articles[7].getString("artid"));
                    break;

                case R.id.img_main_view02_middle_3:
                case R.id.txt_main_view02_middle_title_3:
                case R.id.txt_main_view02_middle_desc_3:
                    if(articles[8] == null || articles[8].getString("program") == null || articles[8].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[8].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[8].getString("program").trim()));
                    intent.putExtra("articleid", articles[8].getString("artid"));
                    break;

                case R.id.img_main_view02_middle_4:
                case R.id.txt_main_view02_middle_title_4:
                case R.id.txt_main_view02_middle_desc_4:
                    if(articles[9] == null || articles[9].getString("program") == null || articles[9].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[9].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[9].getString("program").trim()));
                    intent.putExtra("articleid", articles[9].getString("artid"));
                    break;

                case R.id.img_main_view02_middle_5:
                case R.id.txt_main_view02_middle_title_5:
                case R.id.txt_main_view02_middle_desc_5:
                    if(articles[10] == null || articles[10].getString("program") == null || articles[10].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[10].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[10].getString("program").trim()));
                    intent.putExtra("articleid", articles[10].getString("artid"));
                    break;

                case R.id.img_main_view02_middle_6:
                    if(articles[11] == null || articles[11].getString("program") == null || articles[11].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[11].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[11].getString("program").trim()));
                    intent.putExtra("articleid", articles[11].getString("artid"));
                    break;

                // Right column cases read articles 12 to 17, the last indices taken from the
                // copied array.
                case R.id.img_main_view02_right_1:
                case R.id.txt_main_view02_right_title_1:
                case R.id.txt_main_view02_right_desc_1:
                    if(articles[12] == null || articles[12].getString("program") == null || articles[12].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[12].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[12].getString("program").trim()));
                    intent.putExtra("articleid", articles[12].getString("artid"));
                    break;

                case R.id.img_main_view02_right_2:
                case R.id.txt_main_view02_right_title_2:
                case R.id.txt_main_view02_right_desc_2:
                    if(articles[13] == null || articles[13].getString("program") == null || articles[13].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[13].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[13].getString("program").trim()));
                    intent.putExtra("articleid", articles[13].getString("artid"));
                    break;

                case R.id.img_main_view02_right_3:
                case R.id.txt_main_view02_right_title_3:
                case R.id.txt_main_view02_right_desc_3:
                    if(articles[14] == null || articles[14].getString("program") == null || articles[14].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[14].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[14].getString("program").trim()));
                    intent.putExtra("articleid", articles[14].getString("artid"));
                    break;

                case R.id.img_main_view02_right_4:
                case R.id.txt_main_view02_right_title_4:
                case R.id.txt_main_view02_right_desc_4:
                    if(articles[15] == null || articles[15].getString("program") == null || articles[15].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[15].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[15].getString("program").trim()));
                    intent.putExtra("articleid", articles[15].getString("artid"));
                    break;

                case R.id.img_main_view02_right_5:
                case R.id.txt_main_view02_right_title_5:
                case R.id.txt_main_view02_right_desc_5:
                    if(articles[16] == null || articles[16].getString("program") == null || articles[16].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[16].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[16].getString("program").trim()));
                    intent.putExtra("articleid", articles[16].getString("artid"));
                    break;

                case R.id.img_main_view02_right_6:
                    if(articles[17] == null || articles[17].getString("program") == null || articles[17].getString("program").trim().equals("")) { intent = null; break; }
                    code    = util.getProgramCode(articles[17].getString("program").trim());
                    intent.putExtra("mbc.page_id", util.getProgramCode(articles[17].getString("program").trim()));
                    intent.putExtra("articleid", articles[17].getString("artid"));
                    break;

                // An unlisted id leaves intent null and code empty, so nothing is started.
                default:
                    intent = null;
                    break;
            }

            // some program codes open a dedicated channel screen instead of the news page
            if(intent != null)
            {
                // The codes are compared exactly as getProgramCode returned them, and any code
                // other than the four checked keeps NewsActivity; setClass changes only the target
                // component, so the extras from the switch reach whichever activity is chosen.
                if(code.equals("H13") || code.equals("H24"))
                {
                    intent.setClass(getContext(), WagulListActivity2.class);
                }
                else if(code.equals("S09"))
                {
                    intent.setClass(getContext(), WeatherActivity.class);
                }
                else if(code.equals("H14"))
                {
                    intent.setClass(getContext(), FinanceActivity.class);
                }

                // getContext() is the activity passed to the constructor, so startActivity needs
                // no new-task flag here.
                getContext().startActivity(intent);
            }
        }
        catch(Exception e)
        {
            // Any failure, JSON or otherwise, is logged and the tap is dropped without opening a
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Narrow arrangement used when all three columns are visible. The left texts shrink to the
     * 180-unit width of the other columns, and the bottom blocks become 341, 342 and 341 scaled,
     * which sum to 1024 scaled units. It sets no text colors and relies on those from
     * setWidthLarge, which setLayout always runs before setVisible can reach this method.
     */
    private void setWidthSmall()
    {
        // Same formulas setLayout uses for the middle and right texts, giving 270 by 46 at
        // pixelGab 150.
        int txt_top_width           =   (int) (180 * util.pixelGab / 100);
        int txt_top_height          =   (int) (31 * util.pixelGab / 100);

        int txt_title_point         =   (int) (12 * util.pixelGab / 100);
        int txt_desc_point          =   (int) (10 * util.pixelGab / 100);

        // The 1024 test matches setLayout's, so the left text height equals that of the other
        // columns.
        if(util.getDeviceWidth() == 1024)
            txt_top_height          =   (int) (30 * util.pixelGab / 100);

        // Sizes only; the left text colors stay as setWidthLarge set them.
        txt_left_title_1.setTextSize(txt_title_point);
        txt_left_title_1.getLayoutParams().width  = txt_top_width;
        txt_left_title_1.getLayoutParams().height = txt_top_height;
        txt_left_title_2.setTextSize(txt_title_point);
        txt_left_title_2.getLayoutParams().width  = txt_top_width;
        txt_left_title_2.getLayoutParams().height = txt_top_height;
        txt_left_title_3.setTextSize(txt_title_point);
        txt_left_title_3.getLayoutParams().width  = txt_top_width;
        txt_left_title_3.getLayoutParams().height = txt_top_height;
        txt_left_title_4.setTextSize(txt_title_point);
        txt_left_title_4.getLayoutParams().width  = txt_top_width;
        txt_left_title_4.getLayoutParams().height = txt_top_height;
        txt_left_title_5.setTextSize(txt_title_point);
        txt_left_title_5.getLayoutParams().width  = txt_top_width;
        txt_left_title_5.getLayoutParams().height = txt_top_height;

        txt_left_desc_1.setTextSize(txt_desc_point);
        txt_left_desc_1.getLayoutParams().width  = txt_top_width;
        txt_left_desc_1.getLayoutParams().height = txt_top_height;
        txt_left_desc_2.setTextSize(txt_desc_point);
        txt_left_desc_2.getLayoutParams().width  = txt_top_width;
        txt_left_desc_2.getLayoutParams().height = txt_top_height;
        txt_left_desc_3.setTextSize(txt_desc_point);
        txt_left_desc_3.getLayoutParams().width  = txt_top_width;
        txt_left_desc_3.getLayoutParams().height = txt_top_height;
        txt_left_desc_4.setTextSize(txt_desc_point);
        txt_left_desc_4.getLayoutParams().width  = txt_top_width;
        txt_left_desc_4.getLayoutParams().height = txt_top_height;
        txt_left_desc_5.setTextSize(txt_desc_point);
        txt_left_desc_5.getLayoutParams().width  = txt_top_width;
        txt_left_desc_5.getLayoutParams().height = txt_top_height;

        // At pixelGab 150 the three bottom widths are 511, 513 and 511 after each product is
        // truncated to int.
        layout_main02_left_bottom.getLayoutParams().width       = (int) (341 * util.pixelGab / 100);
        layout_main02_middle_bottom.getLayoutParams().width     = (int) (342 * util.pixelGab / 100);
        layout_main02_right_bottom.getLayoutParams().width      = (int) (341 * util.pixelGab / 100);

        int marginLeft;
        int marginTop;

        // Bottom blocks get no left inset, only a top gap.
        marginLeft = 0;

        // The top gap is 28 scaled units when the device width is 1024 and 45 otherwise, which is
        // 42 or 67 at pixelGab 150.
        if(util.getDeviceWidth() == 1024)
            marginTop  = (int) (28 * util.pixelGab / 100);
        else
            marginTop  = (int) (45 * util.pixelGab / 100);

        // Applied identically to all three bottom blocks.
        util.setLinearLayoutMargin(layout_main02_left_bottom, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(layout_main02_middle_bottom, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(layout_main02_right_bottom, marginLeft, marginTop,0, 0);

    }

    /**
     * Wide arrangement used while only the left column shows. The left titles and descriptions
     * widen to 391 scaled units and get their white and gray colors, the left bottom block grows
     * to 512 scaled units, and the hidden middle and right blocks are set to 342. setLayout calls
     * it directly and setVisible(false) calls it again; since it only assigns fixed values, each
     * run gives the same result.
     */
    private void setWidthLarge()
    {
        // 391 scaled gives 586 at pixelGab 150; the height and text sizes match setWidthSmall.
        int txt_top_width           =   (int) (391 * util.pixelGab / 100);
        int txt_top_height          =   (int) (31 * util.pixelGab / 100);

        int txt_title_point         =   (int) (12 * util.pixelGab / 100);
        int txt_desc_point          =   (int) (10 * util.pixelGab / 100);
        // Colors are set only here, not in setWidthSmall, so the left column keeps them after
        // switching to the narrow arrangement.
        int txt_title_color         =   Color.WHITE;
        int txt_desc_color          =   Color.GRAY;

        // Same 1024 test as in setLayout and setWidthSmall.
        if(util.getDeviceWidth() == 1024)
            txt_top_height          =   (int) (30 * util.pixelGab / 100);

        txt_left_title_1.setTextSize(txt_title_point);
        txt_left_title_1.getLayoutParams().width  = txt_top_width;
        txt_left_title_1.getLayoutParams().height = txt_top_height;
        txt_left_title_2.setTextSize(txt_title_point);
        txt_left_title_2.getLayoutParams().width  = txt_top_width;
        txt_left_title_2.getLayoutParams().height = txt_top_height;
        txt_left_title_3.setTextSize(txt_title_point);
        txt_left_title_3.getLayoutParams().width  = txt_top_width;
        txt_left_title_3.getLayoutParams().height = txt_top_height;
        txt_left_title_4.setTextSize(txt_title_point);
        txt_left_title_4.getLayoutParams().width  = txt_top_width;
        txt_left_title_4.getLayoutParams().height = txt_top_height;
        txt_left_title_5.setTextSize(txt_title_point);
        txt_left_title_5.getLayoutParams().width  = txt_top_width;
        txt_left_title_5.getLayoutParams().height = txt_top_height;

        txt_left_desc_1.setTextSize(txt_desc_point);
        txt_left_desc_1.getLayoutParams().width  = txt_top_width;
        txt_left_desc_1.getLayoutParams().height = txt_top_height;
        txt_left_desc_2.setTextSize(txt_desc_point);
        txt_left_desc_2.getLayoutParams().width  = txt_top_width;
        txt_left_desc_2.getLayoutParams().height = txt_top_height;
        txt_left_desc_3.setTextSize(txt_desc_point);
        txt_left_desc_3.getLayoutParams().width  = txt_top_width;
        txt_left_desc_3.getLayoutParams().height = txt_top_height;
        txt_left_desc_4.setTextSize(txt_desc_point);
        txt_left_desc_4.getLayoutParams().width  = txt_top_width;
        txt_left_desc_4.getLayoutParams().height = txt_top_height;
        txt_left_desc_5.setTextSize(txt_desc_point);
        txt_left_desc_5.getLayoutParams().width  = txt_top_width;
        txt_left_desc_5.getLayoutParams().height = txt_top_height;

        txt_left_title_1.setTextColor(txt_title_color);
        txt_left_title_2.setTextColor(txt_title_color);
        txt_left_title_3.setTextColor(txt_title_color);
        txt_left_title_4.setTextColor(txt_title_color);
        txt_left_title_5.setTextColor(txt_title_color);

        txt_left_desc_1.setTextColor(txt_desc_color);
        txt_left_desc_2.setTextColor(txt_desc_color);
        txt_left_desc_3.setTextColor(txt_desc_color);
        txt_left_desc_4.setTextColor(txt_desc_color);
        txt_left_desc_5.setTextColor(txt_desc_color);

        // The left bottom block is 512, or 768 at pixelGab 150; middle and right get 342 here even
        // though setVisible hides those columns in this arrangement.
        layout_main02_left_bottom.getLayoutParams().width       = (int) (512 * util.pixelGab / 100);
        layout_main02_middle_bottom.getLayoutParams().width     = (int) (342 * util.pixelGab / 100);
        layout_main02_right_bottom.getLayoutParams().width      = (int) (342 * util.pixelGab / 100);

        int marginLeft;
        int marginTop;

        marginLeft = 0;

        // Same top gap rule as setWidthSmall, so switching arrangements leaves the bottom blocks'
        // top gap unchanged.
        if(util.getDeviceWidth() == 1024)
            marginTop  = (int) (28 * util.pixelGab / 100);
        else
            marginTop  = (int) (45 * util.pixelGab / 100);


        util.setLinearLayoutMargin(layout_main02_left_bottom, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(layout_main02_middle_bottom, marginLeft, marginTop,0, 0);
        util.setLinearLayoutMargin(layout_main02_right_bottom, marginLeft, marginTop,0, 0);

    }

    /**
     * Switches between the three-column arrangement (true) and the left-only one (false), with the
     * left column shown in both. Before setLayout the fields are null and the call does nothing.
     */
    public void setVisible(boolean isVisible)
    {
        if(layout_main02_left != null)
        {
            // The left column stays visible in both states, so only middle and right are toggled.
            layout_main02_left.setVisibility(View.VISIBLE);

            if(isVisible)
            {
                layout_main02_middle.setVisibility(View.VISIBLE);
                layout_main02_right.setVisibility(View.VISIBLE);
                // Narrow sizing comes with the three-column state, so the left texts match the
                // width of the other columns.
                setWidthSmall();
            }
            else
            {
                // GONE removes middle and right from the layout entirely, leaving their space to
                // the wider left content.
                layout_main02_middle.setVisibility(View.GONE);
                layout_main02_right.setVisibility(View.GONE);
                // Widens the left texts and the left bottom block to fill the space freed above.
                setWidthLarge();
            }
        }
    }

    /**
     * Shows or hides the left divider; like setVisible it does nothing before setLayout, and GONE
     * frees the divider's space instead of leaving a gap.
     */
    public void setLineLeftVisible(boolean isVisible)
    {
        if(layout_main_view02_line_left != null)
        {
            if(isVisible)
                layout_main_view02_line_left.setVisibility(View.VISIBLE);
            else
                layout_main_view02_line_left.setVisibility(View.GONE);
        }
    }

}
