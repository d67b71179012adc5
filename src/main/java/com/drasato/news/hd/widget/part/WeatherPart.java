/*
 * Shows today's and tomorrow's weather for one region, with a popup of region buttons for
 * switching between regions. The constructor inflates the layout and sends a request through
 * HttpHelper. The success handler parses a JSON map into "today" and "tomorrow" Weather lists and
 * displays the first name from the region name array. showRegionWeather finds a region's position
 * in the today list and reads the same position from the tomorrow list, so both lists must be in
 * the same region order. Every region button under the selection layout shares one click listener,
 * which switches the region, moves the selected state and closes the popup.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Weather;
import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.drawer.U;
import com.alririo.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class WeatherPart extends RelativeLayout
{
    /**
     * Prefix joined with a group index to form an icon drawable name, such as "ic_weather_3",
     * which is looked up by resource type below.
     */
    private static final String PREFIX_IC_NAME = "ic_weather_";
    private static final String RES_TYPE_DRAWABLE = "drawable";

    /**
     * Once true, requestList redisplays mSelectedRegion instead of sending another request.
     */
    private boolean mWeatherAlreadyLoaded = false;
    /**
     * Parallel to mTomorrowList: entry i of both lists is expected to describe the same region.
     */
    private List<Weather> mTodayList;
    private List<Weather> mTomorrowList;

    private static final String KEY_TODAY = "today";
    private static final String KEY_TOMORROW = "tomorrow";

    private TextView mTextDate;
    private TextView mTextDegree;
    private TextView mTextMaxMin;
    private TextView mTextDescript;
    private ImageView      mImgWeather;

    private ImageView      mImgTomWeather;
    private TextView mTextTomMaxMin;
    private TextView mTextTomDescript;

    private TextView mTextLocationName;

    /**
     * These are static, so all instances share them, and each instance's initView overwrites them
     * from the same resources.
     */
    private static String mTemperatureSuffix;
    private static String mTemperatuerExtraToday;
    private static String mTemperatuerExtraTomorrow;

    /**
     * Indexed by the result of getGroupCodeByWeatherCode, which ranges from 0 to 23, so the array
     * needs at least 24 entries.
     */
    private static String[] mDescriptions;
    private View      mLayLocation;
    private View      mSelLocation;
    private RelativeLayout layToday;
    private RelativeLayout layTommorow;

    /**
     * Holds the last name passed to showRegionWeather, even when no list entry matched it.
     */
    private String mSelectedRegion;

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    private HttpResponseHandler mWeatherResHandler = new HttpResponseHandler(getContext())
    {
        @Override
        public void onSuccess(String response)
        {
            super.onSuccess(response);
            parseWeatherResponseBody(response);

            // Set even when parsing failed or returned null, because parseWeatherResponseBody
            // catches its own errors.
            mWeatherAlreadyLoaded = true;
        }
    };

    public WeatherPart(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Attaching to this view lets the findViewById calls in initView find the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.w_part_weather, this, true);

        requestList();
        initView();
        setSelectedButtonListener();
        // Clears the button selection only if the inflated popup starts visible. The next line
        // then hides the popup, so it first opens through btnLocationSelect.
        resetSelectedButtonInPopup();
        mLayLocation.setVisibility(View.GONE);
    }

    public WeatherPart(Context context)
    {
        this(context, null);
    }

    private void initView()
    {
        mTextDate = (TextView)findViewById(R.id.txtToday);
        mTextDegree = (TextView)findViewById(R.id.txtDegree);
        mTextMaxMin = (TextView)findViewById(R.id.txtMaxMin);
        mTextDescript = (TextView)findViewById(R.id.txtDescript);
        mImgWeather = (ImageView)findViewById(R.id.imgIconWeather);

        mImgTomWeather = (ImageView)findViewById(R.id.imgTommorowIconWeather);
        mTextTomMaxMin = (TextView)findViewById(R.id.txtTommorowMaxMin);
        mTextTomDescript = (TextView)findViewById(R.id.txtTommorowDescript);

        mTextLocationName = (TextView)findViewById(R.id.txtLocation);
        mLayLocation = findViewById(R.id.laySelectLocation);
        mSelLocation= findViewById(R.id.layLocation);
        layToday = (RelativeLayout) findViewById(R.id.layToday);
        layTommorow = (RelativeLayout) findViewById(R.id.layTommorow);
        mDescriptions = getResources().getStringArray(R.array.CODE_WEATHER_DESC);
        mTemperatureSuffix = getResources().getString(R.string.lbl_degree);
        mTemperatuerExtraToday = getResources().getString(R.string.lbl_weather_max_min_today);
        mTemperatuerExtraTomorrow = getResources().getString(R.string.lbl_weather_max_min_tomorrow);
        TextView btnLocationSelect = (TextView)findViewById(R.id.btnLocationSelect);
        btnLocationSelect.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickLocationHandler();
            }
        });
        // Fixed pixel margins replace the arrow's position from the layout.
        ImageView imgArrow = (ImageView) findViewById(R.id.imgWeatherRegionSelectArrow);
        ((RelativeLayout.LayoutParams)imgArrow.getLayoutParams()).leftMargin = 100;
        ((RelativeLayout.LayoutParams)imgArrow.getLayoutParams()).topMargin = 22;
    }
    
    private final void requestList()
    {
        // On the first call a request is sent, and mWeatherResHandler handles its response.
        if (!mWeatherAlreadyLoaded)
        {
            RequestParams params = HttpHelper.getInformationParams("WE");
            HttpHelper.get("/mobilenews5/information", params, mWeatherResHandler);
        }
        else
        {
            showRegionWeather(mSelectedRegion);
        }
    }
    
    private final void parseWeatherResponseBody(String responseBody) 
    {
        U.v("parseWeatherResponseBody");
        try
        {
            // A null result returns early and leaves any previously loaded lists untouched.
            Map<String, List<Weather>> result = JsonHelper.parseJsonListMap(responseBody, Weather.class);
            if (result == null)
                return;

            mTodayList = result.get(KEY_TODAY);
            mTomorrowList = result.get(KEY_TOMORROW);
            
            // the first region name is shown by default
            String[] regionNames = getResources().getStringArray(R.array.CODE_REGION_NAME);
            // After every load the first region is shown, not the previously selected one.
            String selectedRegion = regionNames[0]; 
            showRegionWeather(selectedRegion);
        }
        catch (Exception e)
        {
            // A failure here is only logged, and the lists keep whatever was assigned before it.
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }
    
    public final void showRegionWeather(String strRegionName)
    {
        U.v("showRegionWeather");
        // Does nothing until both lists have been loaded.
        if (mTodayList == null || mTomorrowList == null)
            return;
        
        final int length = mTodayList.size();
        int idx = 0;
        
        try
        {
            // Linear search by name. If nothing matches, idx stays 0, so the first region's
            // weather is shown and mSelectedRegion still takes the unmatched name.
            for (int i = 0; i < length; ++i)
            {
                Weather weather = mTodayList.get(i);
                if (StringUtils.equals(strRegionName, weather.name))
                {
                    idx = i;
                    break;
                }
            }
            
            mSelectedRegion = strRegionName;
            // Uses the same index in the tomorrow list. If that list is shorter, the exception is
            // caught below and the views keep their old content.
            initWeatherPart(mTodayList.get(idx), mTomorrowList.get(idx));
        }
        catch (Exception e)
        {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }
    
    public void setTodayTemperatures(String deg, String maxDeg, String minDeg)
    {
        setTemperatures(mTextDegree, mTextMaxMin, deg, maxDeg, minDeg);
    }
    
    public void setTodayWeatherInfos(String weatherCode)
    {
        setWeatherInfos(mImgWeather, mTextDescript, weatherCode);
    }
    
    public void setTomorrowTemperature(String deg, String maxDeg, String minDeg)
    {
        setTemperaturesTomorrow(mTextTomMaxMin, deg, maxDeg, minDeg);
    }

    private final void initWeatherPart(Weather today, Weather tomor)
    {
        // Reads characters 4–7 of the time string. For example, a time with "0612" in those places
        // shows as "06/12" after the fixed label.
        mTextDate.setText("오늘 " + today.time.substring(4, 6) + "/" + today.time.substring(6, 8));
        setTodayTemperatures(today.degree, today.max, today.min);
        setTodayWeatherInfos(today.code);
        
        setTomorrowTemperature(tomor.degree, tomor.max, tomor.min);
        setWeatherInfos(mImgTomWeather, mTextTomDescript, tomor.code);
    }
    
    private final void setWeatherInfos(TextView descView, String weathercode)
    {
        // This overload sets only the description, with the same group lookup as the
        // image-and-text version.
        final int idx = getGroupCodeByWeatherCode(NumberUtils.toInt(weathercode));
        final String description = mDescriptions[idx];
        descView.setText(description);
    }


    /**
     * Widths are in pixels: the today block is narrower when the tomorrow block is shown beside
     * it.
     */
    public void layoutTommorowVisible(boolean visible)
    {
        if(visible)
        {
            layTommorow.setVisibility(View.VISIBLE);
            layToday.getLayoutParams().width = 300;
        }
        else
        {
            layTommorow.setVisibility(View.GONE);
            layToday.getLayoutParams().width = 410;
        }
    }



    private final void setTemperatures(TextView txtDegree, TextView txtMaxMin, String deg, String maxDeg, String minDeg)
    {
        String temperval = String.format("%s%s", deg, mTemperatureSuffix);
        txtDegree.setText(deg + "˚");
        // The format receives min before max, so the resource's first placeholder gets the
        // minimum.
        String sttemper = String.format(mTemperatuerExtraToday,minDeg,maxDeg);

        SpannableString spantemper = setSpannedTitle(sttemper, minDeg, maxDeg);

        txtMaxMin.setText(spantemper);
    }

    private final void setTemperaturesTomorrow(TextView txtMaxMin, String deg, String maxDeg, String minDeg)
    {
        String temperval = String.format("%s%s", deg, mTemperatureSuffix);

        // Tomorrow has no current-degree view, so only the min/max line is set.
        String sttemper = String.format(mTemperatuerExtraTomorrow,minDeg,maxDeg);

        SpannableString spantemper = setSpannedTitle(sttemper, minDeg, maxDeg);

        txtMaxMin.setText(spantemper);
    }

    private final SpannableString setSpannedTitle(String sttemper, String minDeg, String maxDeg)
    {
        SpannableString spantemper = new SpannableString(sttemper);

        // Colors the first occurrence of the min text and the last occurrence of the max text.
        // With "-2" and "5" in "-2 / 5", the spans cover 0–2 and 5–6, which keeps them apart when
        // both numbers are equal.
        int i = sttemper.indexOf(minDeg);
        int j = i + minDeg.length();
        spantemper = setBlueRedNumber(spantemper, minDeg, i, j);

        i = sttemper.lastIndexOf(maxDeg);
        j = i + maxDeg.length();
        spantemper = setBlueRedNumber(spantemper, maxDeg, i, j);

        return spantemper;
    }



    private SpannableString setBlueRedNumber(SpannableString spantemper, String minDeg, int i, int j) {
        // Only negative values are blue, so 0 is red. A non-integer string makes Integer.valueOf
        // throw, and showRegionWeather catches the exception.
        if (Integer.valueOf(minDeg) <0) {
            spantemper.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_number_weather)), i, j, spantemper.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spantemper.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_number_weather)), i, j, spantemper.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spantemper;
    }

    private final void setWeatherInfos(ImageView img, TextView descView, String weathercode)
    {
        // NumberUtils.toInt returns 0 for null or unparsable input, and 0 maps to group 2.
        final int idx = getGroupCodeByWeatherCode(NumberUtils.toInt(weathercode));
        final String description = mDescriptions[idx];
        final String name = PREFIX_IC_NAME + idx;
        // getIdentifier returns 0 when no drawable has that name.
        int resId = getResources().getIdentifier(name, RES_TYPE_DRAWABLE, getContext().getPackageName());
        img.setImageResource(resId);
        descView.setText(description);
    }
    
    // Maps a weather code to its group index in the description array and icon names.
    private static final int getGroupCodeByWeatherCode(int weatherCode)
    {
        // Checks run in order, so each range starts where the one before it ended. For example,
        // 100→1, 101→2, 110→3, 420→21, 425→22, 427→23, 428 or more→0, and any negative code→2.
        return (weatherCode == 100) ? 1 : (weatherCode < 105) ? 2 : (weatherCode < 118) ? 3 : (weatherCode < 124) ? 4 :
            (weatherCode < 130) ? 5 : (weatherCode < 169) ? 6 : (weatherCode < 206) ? 7 : (weatherCode < 208) ? 8 :
                (weatherCode < 210) ? 9 : (weatherCode < 212) ? 10 : (weatherCode < 214) ? 11 : (weatherCode < 228) ? 12 :
                    (weatherCode < 303) ? 13 : (weatherCode < 314) ? 14 : (weatherCode < 317) ? 15 : (weatherCode < 321) ? 16 :
                        (weatherCode < 324) ? 17 : (weatherCode < 327) ? 18 : (weatherCode < 340) ? 19 : (weatherCode < 420) ? 20 :
                            (weatherCode == 420) ? 21 : (weatherCode < 427) ? 22 : (weatherCode == 427) ? 23 : 0;  // default
    }
    
    /**
     * 지역 별 날씨 정보를 선택할 수 있도록 하는 것을 클릭할 때.
     */
    public void onClickLocationHandler()
    {
        // Toggles the region popup between shown and hidden.
        if (mLayLocation.getVisibility() == View.VISIBLE)
        {
            mLayLocation.setVisibility(View.GONE);
        }
        else
        {
            mLayLocation.setVisibility(View.VISIBLE);
        }
    }

    private void setSelectedButtonListener()
    {
        // Walks exactly two levels: each direct child must be a ViewGroup, and only Buttons among
        // its children get the listener.
        final int groupLength = ((ViewGroup)mSelLocation).getChildCount();
        ViewGroup groupChild = null;
        int length = 0;
        View viewChild = null;
        for (int i = 0; i < groupLength; ++i)
        {
            groupChild = (ViewGroup)((ViewGroup)mSelLocation).getChildAt(i);
            length = groupChild.getChildCount();

            for (int j = 0; j < length; ++j)
            {
                viewChild = groupChild.getChildAt(j);
                if (viewChild instanceof Button)
                {
                    viewChild.setOnClickListener(mRegionClickListener);
                }
            }
        }
    }
    
    private final void resetSelectedButtonInPopup()
    {
        // Does nothing while the popup is hidden, which is why the click listener calls it before
        // hiding the popup.
        if (mLayLocation.getVisibility() == View.VISIBLE)
        {
            final int groupLength = ((ViewGroup)mSelLocation).getChildCount();
            ViewGroup groupChild = null;
            int length = 0;
            View viewChild = null;
            for (int i = 0; i < groupLength; ++i)
            {
                groupChild = (ViewGroup)((ViewGroup)mSelLocation).getChildAt(i);
                length = groupChild.getChildCount();
                
                for (int j = 0; j < length; ++j)
                {
                    viewChild = groupChild.getChildAt(j);
                    if (viewChild instanceof Button)
                    {
                        viewChild.setSelected(false);
                    }
                }
            }
        }
    }
    
    
    /**
     * 날씨 지역 선택 버튼들에 대한 이벤트 핸들러.
     */
    private View.OnClickListener mRegionClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v instanceof Button)
            {
                U.v(((Button)v).getText());
                // The button's label is the region name matched against Weather.name, and it is
                // also shown as the location title.
                String locationName = ((Button)v).getText().toString();
                
                // 날씨 내용을 선택된 지역명으로 변경, 선택 버튼 셋팅
                showRegionWeather(locationName);
                // Clearing all buttons must come before marking the clicked one, and it must run
                // while the popup is still visible.
                resetSelectedButtonInPopup();
                v.setSelected(true);
                mLayLocation.setVisibility(View.GONE);
                mTextLocationName.setText(locationName);
            }
        }
    };
}
