/*
 * Holds app-wide static state shared between activities: the article and program lists,
 * screen-flow flags, picked image URIs, page positions, the current activity and data listeners.
 * It also scales pixel sizes to the screen. devicewidth and deviceheight must be set before
 * resizeWidht, resizeImageWT or resizeImageHT are called, or every result is computed from zero
 * sizes.
 */
package com.drasato.common;

import android.app.Activity;
import android.net.Uri;

import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Program;

import java.util.List;

public class SaveArticleList {
	//Activity 간의 값 전달을 위해 Global Variable 선언
	public static List<Article> ARTICLE_LIST = null;
	public static boolean flag=false; 
	public static boolean videoflag = false; 
	public static boolean otherflag=false;
	public static boolean Articleonpause = false;
	public static boolean flagNotice = false;
	public static boolean flagGuide = false;
	public static boolean flagPopup = false;
	public static boolean flagMobilizeStoreActivity = false;
	
	
	
	public static boolean mReSelectedCamera = false;
	public static boolean mReSelectedAlbum = false;
	public static Uri mImage = null;
	public static Uri mPhotoUri = null;
	public static Uri mobilimage = null;
	
	//파일타입별 이미지 경로 저장
	public static Uri imageUri=null;
	public static String imagePath="";

	public static int versioncode;
	public static int check=0;
	
	//Activity Info Parameter
	public static int mWhereClickMode = 0;
	public static float devicewidth;
	public static float deviceheight;
	// Scale factors, recomputed from the current device size on each resizeWidht call
	public static float pixelGabWT = ((devicewidth * 100 / 480));
	public static float pixelGabHI = ((devicewidth * 100 / 480));
	public static float pixelGab720WT = ((deviceheight * 100 / devicewidth));
	public static float pixelGab720HI = ((deviceheight * 100 / deviceheight));

	/**
	 * Modes 1 and 2 scale wt by devicewidth/480, mode 3 by deviceheight/devicewidth, and mode 4 by
	 * deviceheight/deviceheight, which leaves wt unchanged once the height is nonzero; any other
	 * mode returns 0. For example, devicewidth 720, wt 100 and mode 1 give a factor of 150, so the
	 * result is 150.
	 */
	public static int resizeWidht(int wt,int mode) {
		int resize = 0;
		// The factors are recomputed on each call so they follow the current device size rather
		// than the zero sizes seen at class load.
		pixelGabWT = ((devicewidth * 100 / 480));
		pixelGabHI = ((devicewidth * 100 / 480));
		pixelGab720WT = ((deviceheight * 100 / devicewidth));
		pixelGab720HI = ((deviceheight * 100 / deviceheight));
		
		if(mode == 1)
			resize = (int) (wt * pixelGabWT / 100);
		else if(mode == 2)
			resize = (int) (wt * pixelGabHI / 100);
		else if(mode == 3)
			resize = (int) (wt * pixelGab720WT / 100);
		else if(mode == 4)
			resize = (int) (wt * pixelGab720HI / 100);
		
		return resize;
	}

	/**
	 * Maps a size from a 480-wide layout to devicewidth; for example, 240 on a 720-wide screen
	 * gives 360.
	 */
	public static int resizeImageWT(int size1) {
		int resize = 0;
		return resize = (int) ( devicewidth*(size1/480.0f));
	}
	/**
	 * Maps a size from an 800-high layout to deviceheight; for example, 400 on a 1280-high screen
	 * gives 640.
	 */
	public static int resizeImageHT(int size1) {
		int resize = 0;
		return resize = (int) ( deviceheight*(size1/800.0f));
	}
	
	public static int ChannelActivityposition =0;
	public static boolean channelmetroflag = false;
	public static boolean hotconersmetroflag = false;
	public static boolean newprosmetroflag = false;
	public static boolean newsecsmetroflag = false;
	
	public static int MSpecialActivityposition=0;
	public static int posPage;
	public static int posPage2;
	public static int posgoVideo = 0;
	public static int pos20years = 0;
	public static int posArticlePouse = 0;
	public static String mAuthID;
	public static int mAuthType = 0;

	//Program
	public static String mtargetId = null;
	public static List<Program> list_program = null; //전체프로그램 리스트

	public static void setmtargetIdReset(){
		SaveArticleList.mtargetId = null;
	}

	//Current Activity
	public static Activity CURRENT_ACTIVITY=null;

	//와글 Evt
	public static String st_wagulArticle="";

	//Exit App
	public static boolean finishApp=false;
	
	public static boolean introvideo= false;
	
	public static List<OnDataReceiver> ListenerList = null;
}
