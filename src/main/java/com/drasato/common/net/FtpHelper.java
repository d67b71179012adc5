/*
 * Uploads local files to an FTP server through an Apache Commons Net client and resumes partial
 * uploads. The constructor connects and logs in, and upload reuses that client, so connect must
 * succeed first. Each step records its outcome in a shared status field that status() reads.
 * Upload wraps the file in a ProgressInputStream that reports bytes sent to the caller's Handler,
 * and abort closes that stream and aborts the transfer.
 */
package com.drasato.common.net;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;

public class FtpHelper {
	private FTPClient mClient;
	private ProgressInputStream mProgressStream;
	private Status mCurrentStatus;
	private long mUploadedFileSize;
	
	private static final String DATE_FORMAT_DEF = "yyyy년 M월 d일";
	private static final String DATE_FORMAT_RECENT = "M월 d일 HH:mm";
	private static final String DEF_CHARSET = "euc-kr";
	
	public enum Status {
		CONNECTED,				// 접속 성공
		CONNECT_FAIL,			// 접속 실패
		LOGIN_SUCCESS,			// 로그인 성공
		LOGIN_FAIL,				// 로그인 실패
		UPLOAD_ING,				// Upload 중
		UPLOAD_COMPLETED,		// Upload 성공
		UPLOAD_FAIL
	}
	
	public FtpHelper(String host, int port) {
		connect(host, port);
	}
	
	/**
	 * Creates the client only once, reuses an open connection, then logs in. The CONNECTED status
	 * is at once replaced by the login result, which is also returned. Any exception from creating
	 * or connecting leaves CONNECT_FAIL and returns false.
	 */
	public final boolean connect(String host, int port) {
		boolean result = false;
		try {
			if (mClient == null) {
				mClient = new FTPClient();
				initFtpClient();				
			}
			
			if (!mClient.isConnected()) {
				mClient.connect(host, port);
			}
			
			mCurrentStatus = Status.CONNECTED;
			
			result = login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD");
		} catch (Exception e) {
			mCurrentStatus = Status.CONNECT_FAIL;
		}
		return result;
	}
	
	/**
	 * Nulling the client lets the next connect build and configure a new one; errors are ignored.
	 */
	public final void disconnect() {
		try {
			if (mClient != null) {
				mClient.disconnect();
				mClient = null;
			}
		} catch (Exception e) {}
	}
	
	public final Status status() {
		return mCurrentStatus;
	}	
	
	public final void abort() {
		try {
			if (mProgressStream != null) {
				mProgressStream.close();
			}
			
			if (mClient != null) {
				mClient.abort();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * If the remote listing of dirName has an entry whose size is at least the local length,
	 * returns true without sending anything. Otherwise it skips that many local bytes and appends
	 * the rest: a local file of 5000 bytes against a remote one of 2000 sends the last 3000. On
	 * success the uploaded size is the full local length, and on failure it is -1.
	 */
	public final boolean upload(String localPath, String dirName, Handler handler) {
		boolean result = false;
		FileInputStream in = null;
		try {
			File file = new File(localPath);
			long length = file.length();
			boolean appendFile = false;
			in = new FileInputStream(file);
			FTPFile[] rfiles = mClient.listFiles(dirName);
			if (rfiles.length > 0) {
				if (file.length() <= rfiles[0].getSize()) {
					/* 업로드 완료된 파일 */
					mCurrentStatus = Status.UPLOAD_COMPLETED;
					mUploadedFileSize = length;
					return true;
				} else {
					/* 이어쓰기 */
					appendFile = true;
					in.skip(rfiles[0].getSize());
				}
			}			
			
			mClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			mProgressStream = new ProgressInputStream(new BufferedInputStream(in), handler);
			
			mCurrentStatus = Status.UPLOAD_ING;
			if (appendFile) {
				result = mClient.appendFile(dirName, mProgressStream);
			} else {
				result = mClient.storeFile(dirName, mProgressStream);
			}
			mCurrentStatus = result ? Status.UPLOAD_COMPLETED : Status.UPLOAD_FAIL;
			mUploadedFileSize = result ? length : -1;
		} catch (Exception e) {
			// a failed upload is reported through the return value
			mCurrentStatus = Status.UPLOAD_FAIL;
			mUploadedFileSize = -1;
		} finally {
			if (mProgressStream != null)
			{
				try {
					mProgressStream.close();
				} catch(Exception e) {}
			}
			if (in != null) {
				try {
					in.close();
				} catch(Exception e) {}
			}
		}
		return result;
	}
	
	public final long getUploadedSize() {
		return mUploadedFileSize;
	}
	
	private final boolean login(String id, String passwd) {
		boolean result = false;
		try {
			result = mClient.login(id, passwd);
			mCurrentStatus = result ? Status.LOGIN_SUCCESS : Status.LOGIN_FAIL;
			mClient.enterLocalPassiveMode();
		} catch (Exception e) {
			mCurrentStatus = Status.LOGIN_FAIL;
		}
		return result;
	}
	
	private final void initFtpClient() {
		FTPClientConfig config = new FTPClientConfig();
		config.setDefaultDateFormatStr(DATE_FORMAT_DEF);
		config.setRecentDateFormatStr(DATE_FORMAT_RECENT);
		mClient.configure(config);
		
		mClient.setControlEncoding(DEF_CHARSET);
	}
}
