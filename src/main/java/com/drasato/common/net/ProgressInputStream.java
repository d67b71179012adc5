/*
 * Wraps an input stream, counts the bytes read and posts a progress message to a Handler each time
 * more than MIN_UPLOAD_SIZE bytes have been read since the last message.
 */
package com.drasato.common.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
	private InputStream mInputStream;
	private Handler mHandler;
	private boolean mIsClosed;
	private int mProgress;
	private int mLastUpdated;
	
	public static final long MIN_UPLOAD_SIZE = 10240l;
	
	public ProgressInputStream(InputStream is, Handler updateHandler) {
		super();
		mInputStream = is;
		mHandler = updateHandler;
	}
	
	/**
	 * After close, reads return 0 and read nothing from the wrapped stream.
	 */
	@Override
	public int read() throws IOException {
		int result = 0;
		if (!mIsClosed) {
			result = mInputStream.read();
			incrementProgressAndUpdateDisplay(result >= 0 ? 1 : 0);
		} else {
			close();
		}
		return result;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int result = 0;
		if (!mIsClosed) {
			result = mInputStream.read(b, off, len);
			incrementProgressAndUpdateDisplay(result);
		} else {
			close();
		}
		return result;
	}
	
	/**
	 * Closing twice closes the wrapped stream only once.
	 */
	@Override
	public void close() throws IOException {
		super.close();
		if (!mIsClosed) {
			mIsClosed = true;
			if (mInputStream != null) {
				mInputStream.close();
			}
		}
	}
	
	/**
	 * The negative count returned at end of stream is not added. With reads of 8192 bytes nothing
	 * is posted at 8192, and 16384 is posted as arg1 after the second read.
	 */
	private final void incrementProgressAndUpdateDisplay(int progress) {
		if (progress > 0) {
			mProgress += progress;
		}
		if ((mProgress - mLastUpdated) > MIN_UPLOAD_SIZE) {
			mLastUpdated = mProgress;
			sendProgressMessage();
		}
	}
	
	private final void sendProgressMessage() {
		if (mHandler != null) {
			Message m = mHandler.obtainMessage(3001);
			m.arg1 = mLastUpdated;
			mHandler.sendMessage(m);
		}
	}
	
}
