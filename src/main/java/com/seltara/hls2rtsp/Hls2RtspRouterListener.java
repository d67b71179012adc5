package com.seltara.hls2rtsp;

/**
 * Router events. The first four come from the native router through Hls2RtspRouter.onH2REvent
 * (events 1 to 4); onPlaybackResume comes from the resume monitor.
 */
public interface Hls2RtspRouterListener {
	/** The router serves the stream on its local RTSP port. */
	public void onReady();

	/** The router restarted its session. */
	public void onReset();

	/** The router switched to another variant stream of bps bits per second. */
	public void onChangeBandwidth(int bps);

	/** The router refused to serve, with the reason code. */
	public void onRejected(int code);

	/** Playback moves again after a start or a seek. */
	public void onPlaybackResume();
}
