/*
 * Wraps a native library, loaded once when the class loads, that is started with an HLS URL, key,
 * client id, RTSP port, bandwidth and a flag word, and that returns a handle. Setters only store
 * configuration that start() reads, so they belong before start(); setBandwidth and setID also
 * push their value to the native side at once. Every query method passes the stored handle.
 * onH2REvent turns numeric event codes into listener calls, and a monitor thread can be attached
 * to a MediaPlayer.
 */
package com.seltara.hls2rtsp;

import android.media.MediaPlayer;
import android.os.Build;

public class Hls2RtspRouter {
	public static final int BUFFER_AMOUNT_TYPE_PERCENTAGE = 0;
	public static final int BUFFER_AMOUNT_TYPE_DURATION = 1;
	public static final int IS_SUPPORTED = 0;
	public static final int IS_LOW_BANDWIDTH_ONLY = 1;
	public static final int IS_NOT_SUPPORTED = 2;

	public static final int DEFAULT_BANDWIDTH = 2000000;
	public static final int DEFAULT_RTSPPORT = 18554;

	static {
		System.loadLibrary("sbhls2rtsp");
	}

	private int m_bandwidth = DEFAULT_BANDWIDTH;
	private String m_url = "";
	private String m_key = "";
	private String m_id = "";
	private int m_port = DEFAULT_RTSPPORT;
	/**
	 * Handle returned by sbhls2rtsp_start; it stays 0 until a start succeeds and is passed to
	 * every per-stream native call.
	 */
	private long m_handle = 0;
	protected Hls2RtspRouterListener m_listener = null;
	private boolean m_hold = false;
	protected MediaPlayer m_playback = null;
	/**
	 * -1 when the monitored stream is live; otherwise the player position in milliseconds taken
	 * when the monitor was started.
	 */
	protected int m_pos_before = -1;
	private Hls2RtspResumMonitor m_resume_monitor = null;
	private boolean m_support_audio = true;

	public Hls2RtspRouter() {
		// Sends a device description such as "Maker Model/13" before any stream is started.
		sbhls2rtsp_setModel(Build.MANUFACTURER + " " + Build.MODEL + "/" + Build.VERSION.RELEASE);
	}

	public void setID(String id) {
		m_id = id;
		// Same description with ",id" appended, so the native side also gets the client id.
		sbhls2rtsp_setModel(Build.MANUFACTURER + " " + Build.MODEL + "/" + Build.VERSION.RELEASE + "," + m_id);
	}
	
	public void setKey(String key) {
		m_key = key;
	}
	
	public void setURL(String url) {
		m_url = url;
	}

	public void setBandwidth(int bandwidth) {
		m_bandwidth = bandwidth;
		// Uses whatever handle is current, which is 0 if start() has not yet succeeded.
		sbhls2rtsp_setBandwidth(m_handle, m_bandwidth);
	}

	public void setRTSPPort(int port) {
		m_port = port;
	}

	public void setHoldBuffer(boolean hold) {
		m_hold = hold;
	}

	public void setSupportAudio(boolean support) {
	    m_support_audio = support;
	}
	
	public void setListener(Hls2RtspRouterListener listener) {
		m_listener = listener;
	}

	public boolean start() {
		// Bit flags: 0x1 holds the buffer, 0x4 enables audio and 0x2 is set only for the two
		// listed models; for example, hold and audio on another model give 0x5.
		int decode_type = 0;

		if (m_hold)
			decode_type |= 0x0001;
		
		if (m_support_audio)
		    decode_type |= 0x0004;

		if (Build.MODEL.compareTo("IM-A760S") == 0 || Build.MODEL.compareTo("IM-A800S") == 0)
			decode_type |= 0x0002;
		
		m_handle = sbhls2rtsp_start(m_url, m_key, m_id, m_port, m_bandwidth, decode_type);

		// A zero handle means the native start failed.
		if (m_handle == 0)
			return false;

		return true;
	}

	public void stop() {
		sbhls2rtsp_stop(m_handle);
	}

	/**
	 * Codes 1 to 4 map to ready, reset, bandwidth change and rejection; other codes, or a missing
	 * listener, are ignored.
	 */
	public void onH2REvent(int event, int param) {
		if (m_listener == null)
			return;

		switch (event) {
		case 1:
			m_listener.onReady();
			break;

		case 2:
			m_listener.onReset();
			break;

		case 3:
			m_listener.onChangeBandwidth(param);
			break;

		case 4:
			m_listener.onRejected(param);
			break;
		}
	}
	
	public int isSupport() {
		return sbhls2rtsp_isSupport();
	}
	
	public int getCPUSpeed() {
		return sbhls2rtsp_getCPUSpeed();
	}

	public float getBufferAmount(int type) {
		return sbhls2rtsp_getBufferAmount(m_handle, type);
	}
	
	public boolean isPlaying() {
		return sbhls2rtsp_isPlaying(m_handle);
	}
	
	public boolean isLive() {
		return sbhls2rtsp_isLive(m_handle);
	}
	
	public int getVideoWidth() {
		return sbhls2rtsp_getVideoWidth(m_handle);
	}
	
	public int getVideoHeight() {
		return sbhls2rtsp_getVideoHeight(m_handle);
	}
	
	public float getHlsTargetDuration() {
		return sbhls2rtsp_getHLSTargetDuration(m_handle);
	}
	
	public float getDuration() {
		// Live streams report a duration of 0 without asking the native side.
		return isLive() ? 0.0f : sbhls2rtsp_getDuration(m_handle);
	}
	
	public boolean haveAudioStream() {
		return sbhls2rtsp_haveAudioStream(m_handle);
	}
	
	public boolean haveVideoStream() {
		return sbhls2rtsp_haveVideoStream(m_handle);
	}

	public void startResumeMonitor(MediaPlayer playback, boolean bLive) {
		// Ends any running monitor first, so at most one monitor thread exists per router.
		termResumeMonitor();

		m_playback = playback;

		if (bLive)
			m_pos_before = -1;
		else
			m_pos_before = playback.getCurrentPosition();
		
		m_resume_monitor = new Hls2RtspResumMonitor();
		m_resume_monitor.start(this);
	}

	/**
	 * Asks the thread to finish, then waits for it; an interrupt while waiting is ignored and the
	 * reference is cleared either way.
	 */
	public synchronized void termResumeMonitor() {
		if (m_resume_monitor != null && m_resume_monitor.isAlive()) {
			m_resume_monitor.prepareJoin();
			try {
				m_resume_monitor.join();
			} catch (InterruptedException e) {
			}
		}

		m_resume_monitor = null;
	}

	private native long sbhls2rtsp_start(String hls_url, String key, String client_id, int rtsp_port, int bandwidth, int flag);
	private native void sbhls2rtsp_stop(long handle);
	private native void sbhls2rtsp_setBandwidth(long handle, int bandwidth);
	private native void sbhls2rtsp_setModel(String model);
	private native int sbhls2rtsp_isSupport();
	private native int sbhls2rtsp_getCPUSpeed();

	private native float sbhls2rtsp_getBufferAmount(long handle, int type);
	private native boolean sbhls2rtsp_isPlaying(long handle);
	private native boolean sbhls2rtsp_isLive(long handle);
	private native int sbhls2rtsp_getVideoWidth(long handle);
	private native int sbhls2rtsp_getVideoHeight(long handle);
	private native float sbhls2rtsp_getHLSTargetDuration(long handle);
	private native float sbhls2rtsp_getDuration(long handle);
	private native boolean sbhls2rtsp_haveAudioStream(long handle);
	private native boolean sbhls2rtsp_haveVideoStream(long handle);
};
