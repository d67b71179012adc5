/*
 * Collects a reporter's name and phone number and sends clicks on the report widgets to the send,
 * album, store and info screens or to an email client. initContentView wires up the views and
 * prefills the phone field from the device line number. On send, onClickHandler runs both
 * validators. Only when both pass does it store the values and the agreement flag in the
 * application preferences and close.
 */
package com.drasato.news.hd.app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.drasato.common.MainApplication;
import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class AgreementActivity extends Activity{

    private MainApplication mApplication;
	private EditText mNameView;
	private EditText mPhoneView;

	private static Uri PHOTOURI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.a_report_agreement);
		this.initContentView();
	}

    @Override
    protected void onResume() {
        // Fullscreen is set on every resume, before the superclass call, so it comes back whenever
        // the user returns to this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume();
    }


	/**
	 * Click target for the layout's widgets, chosen by view id. Camera, album, email and store
	 * launches leave this screen on the back stack, while the info launch finishes it.
	 */
	public void onClickHandler(View v){
		int vid = v.getId();
		Intent it = new Intent();

		switch(vid){
            case R.id.wdgCamera:
                it.setClass(this, SendActivity.class);
                startActivity(it);
                break;
            case R.id.wdgAlbum:
                it.setClass(this, SendAlbumActivity.class);
                startActivity(it);
                break;
            case R.id.wdgEmail:
                Uri uri = Uri.parse("mailto:reporter@mail.example");
                it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                break;
            case R.id.wdgStore:
                it.setClass(this, StoreActivity.class);
                startActivity(it);
                break;
            case R.id.wdgInfo:
                it.setClass(this, InfoActivity.class);
                startActivity(it);
                finish();
                break;
			case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSend:
                String phoneNumber = mPhoneView.getText().toString();
                String userName = mNameView.getText().toString();
                // The && short-circuits: an invalid name skips the phone check, so the user sees
                // only the name toast. On any failure the screen stays open for correction.
                if(this.isValidName(userName) && this.isValidPhoneNumber( phoneNumber )){
                    // The agreement flag is written only after both values pass, and the screen
                    // closes only after all three writes.
                    mApplication.saveApplicationPreference( "user_phone", phoneNumber.toString() );
                    mApplication.saveApplicationPreference( "user_name", userName.toString() );
                    mApplication.saveApplicationPreference( "report_agree", true );
                    finish();
                }
                break;
			case R.id.btnClose:
				finish();
				break;
			default:
				break;
		}
	}

    /**
     * Accepts a name of at least two characters that is not made up only of digits and spaces. For
     * example, "Al" passes, while "A" and "12 3" fail. Each failure shows its own toast and
     * returns false.
     */
    private final boolean isValidName(String realName) {
        boolean bReturn = false;
        if (StringUtils.isEmpty(realName)) {
            mApplication.showApplicationToast( R.string.input_name_empty );
        }else{
            if( realName.length() >= 2 && !StringUtils.isNumericSpace( realName )){
                bReturn = true;
            } else {
                mApplication.showApplicationToast( R.string.input_name_invalid );
            }
        }
        return bReturn;
    }

    /**
     * Accepts ten or more characters that are all digits. For example, "0101234567" passes, while
     * "010-123-4567" or a prefilled number with a leading plus fails. Any exception is logged and
     * counted as invalid.
     */
    private final boolean isValidPhoneNumber(String checkVal) {
        boolean bReturn = false;
        try {
            if (StringUtils.isEmpty(checkVal)) {
                mApplication.showApplicationToast( R.string.input_phone_empty );
            }else{
                if( checkVal.length() >= 10 && StringUtils.isNumeric(checkVal)){
                    bReturn = true;
                } else {
                    mApplication.showApplicationToast( R.string.input_phone_invalid );
                }
            }
        }catch(Exception ex){
            Log.d("<MBC_NEWS>", StringUtils.defaultString( ex.getMessage()) );
        }
        return bReturn;
    }

    /**
     * Must run in onCreate after setContentView, since the lookups need the inflated layout and
     * onClickHandler relies on mApplication and both fields being set. The phone field is only
     * prefilled, so the user can still edit it before validation.
     */
    private void initContentView(){
        TelephonyManager tMgr =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mApplication = (MainApplication)getApplication();
        mNameView = (EditText)findViewById(R.id.edtName);
        mPhoneView = (EditText)findViewById(R.id.edtPhone);
        mPhoneView.setText(tMgr.getLine1Number());
    }

}
