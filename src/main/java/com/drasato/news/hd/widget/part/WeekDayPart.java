/*
 * Shows a date as two images: a weekday picture and a day-of-month number picture. setWeekName
 * computes the weekday with GregorianCalendar from a 1-based year, month and day. setDay picks the
 * number image separately, so callers must pass the same day to both to keep them consistent. Both
 * setters rely on the image views looked up right after inflation in the constructor.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasato.news.hd.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WeekDayPart extends LinearLayout
{
    private ImageView mWeekView;
    private ImageView mDayView;
    
    public WeekDayPart(Context context)
    {
        this(context, null);
    }
    
    public WeekDayPart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Gives the view its own wrap-content LinearLayout params when it is constructed.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.w_part_weekday, this, true);
        
        initWeekDayPart();
    }
    
    public void setWeekName(int year, int month, int day)
    {
        // Only lower bounds are rejected. GregorianCalendar is lenient by default, so a day of 32
        // or a month of 13 rolls over into the next month or year.
        if (month < 1 || day < 1)
        	return;
        
        // Calendar months are 0-based, so month 3 becomes MONTH 2.
        final int intMonth = month - 1;
    	// Starts from the current time. The time-of-day fields stay unchanged and do not affect
    	// the weekday.
    	final GregorianCalendar gCalendar = new GregorianCalendar();
        gCalendar.set(Calendar.YEAR, year);
        gCalendar.set(Calendar.MONTH, intMonth);
        gCalendar.set(Calendar.DATE, day);
    
        // Reading DAY_OF_WEEK recomputes the fields after the sets and returns SUNDAY through
        // SATURDAY, all of which the switch covers.
        final int dayOfWeek = gCalendar.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek)
        {
            case Calendar.SUNDAY:
                mWeekView.setImageResource(R.drawable.date_sunday) ;
                break;
            case Calendar.MONDAY:
            	mWeekView.setImageResource(R.drawable.date_monday) ;
            	 break ;
            case Calendar.TUESDAY:
            	mWeekView.setImageResource(R.drawable.date_tuesday) ;
            	break ;
            case Calendar.WEDNESDAY:
            	mWeekView.setImageResource(R.drawable.date_wednesday) ;
            	break ;
            case Calendar.THURSDAY:
            	mWeekView.setImageResource(R.drawable.date_thursday) ;
            	break ;
            case Calendar.FRIDAY:
            	mWeekView.setImageResource(R.drawable.date_friday) ;
            	break ;
            case Calendar.SATURDAY:
            	mWeekView.setImageResource(R.drawable.date_saturday) ;
            	break ;
        }
    }
    
    public void setDay(int day)
    {
        // Values outside 1–31 match no case and leave the previous image in place.
        switch (day)
        {
            case 1:
            	mDayView.setImageResource(R.drawable.date_number_01) ;
                break;
            case 2:
            	mDayView.setImageResource(R.drawable.date_number_02) ;
                break;
            case 3:
            	mDayView.setImageResource(R.drawable.date_number_03) ;
            	break ;
            case 4:
            	mDayView.setImageResource(R.drawable.date_number_04) ;
            	break ;
            case 5:
            	mDayView.setImageResource(R.drawable.date_number_05) ;
            	break ;
            case 6:
            	mDayView.setImageResource(R.drawable.date_number_06) ;
            	break ;
            case 7:
            	mDayView.setImageResource(R.drawable.date_number_07) ;
            	break ;
            case 8:
            	mDayView.setImageResource(R.drawable.date_number_08) ;
            	break ;
            case 9:
            	mDayView.setImageResource(R.drawable.date_number_09) ;
            	break ;
            case 10:
            	mDayView.setImageResource(R.drawable.date_number_10) ;
            	break ;
            case 11:
            	mDayView.setImageResource(R.drawable.date_number_11) ;
            	break ;
            case 12:
            	mDayView.setImageResource(R.drawable.date_number_12) ;
            	break ;
            case 13:
            	mDayView.setImageResource(R.drawable.date_number_13) ;
            	break ;
            
            case 14:
            	mDayView.setImageResource(R.drawable.date_number_14) ;
            	break ;
            case 15:
            	mDayView.setImageResource(R.drawable.date_number_15) ;
            	break ;
            case 16:
            	mDayView.setImageResource(R.drawable.date_number_16) ;
            	break ;
            case 17:
            	mDayView.setImageResource(R.drawable.date_number_17) ;
            	break ;
            case 18:
            	mDayView.setImageResource(R.drawable.date_number_18) ;
            	break ;
            case 19:
            	mDayView.setImageResource(R.drawable.date_number_19) ;
            	break ;
            case 20:
            	mDayView.setImageResource(R.drawable.date_number_20) ;
            	break ;
            case 21:
            	mDayView.setImageResource(R.drawable.date_number_21) ;
            	break ;
            case 22:
            	mDayView.setImageResource(R.drawable.date_number_22) ;
            	break ;
            case 23:
            	mDayView.setImageResource(R.drawable.date_number_23) ;
            	break ;
            case 24:
            	mDayView.setImageResource(R.drawable.date_number_24) ;
            	break ;
            case 25:
            	mDayView.setImageResource(R.drawable.date_number_25) ;
            	break ;
            case 26:
            	mDayView.setImageResource(R.drawable.date_number_26) ;
            	break ;
            case 27:
            	mDayView.setImageResource(R.drawable.date_number_27) ;
            	break ;
            case 28:
            	mDayView.setImageResource(R.drawable.date_number_28) ;
            	break ;
            case 29:
            	mDayView.setImageResource(R.drawable.date_number_29) ;
            	break ;
            case 30:
            	mDayView.setImageResource(R.drawable.date_number_30) ;
            	break ;
            case 31:
            	mDayView.setImageResource(R.drawable.date_number_31) ;
            	break ;
        }
    }
    
    /**
     * Called from the constructor after inflation, so both views exist before any setter runs.
     */
    private final void initWeekDayPart()
    {
        mWeekView = (ImageView)findViewById(R.id.imgWeekView);
        mDayView = (ImageView)findViewById(R.id.imgDayView);
    }
}
