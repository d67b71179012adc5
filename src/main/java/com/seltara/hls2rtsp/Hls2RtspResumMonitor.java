package com.seltara.hls2rtsp;

import android.media.MediaPlayer;

/**
 * Watches the router's player after a start or a seek and calls onPlaybackResume once the
 * position moves forward while the player plays. A position equal to m_pos_before (the position
 * before a seek) does not count, so the seek's own jump is not taken for playback. Polls every
 * 100 ms; prepareJoin() ends it.
 */
class Hls2RtspResumMonitor extends Thread {

	private static final int POLL_MS = 100;

	private volatile boolean m_run = false;
	private Hls2RtspRouter m_router = null;

	public void prepareJoin() {
		m_run = false;
	}

	public void start(Hls2RtspRouter router) {
		m_router = router;
		m_run = true;
		super.start();
	}

	public void run() {
		final MediaPlayer player = m_router.m_playback;
		final int before = m_router.m_pos_before;
		int last = -1;

		while (m_run) {
			try {
				if (player.isPlaying()) {
					final int pos = player.getCurrentPosition();
					if (pos != before) {
						if (last >= 0 && pos > last) {
							if (m_router.m_listener != null)
								m_router.m_listener.onPlaybackResume();
							return;
						}
						last = pos;
					}
				}
			} catch (IllegalStateException e) {
				// The player was released: there is nothing left to watch.
				return;
			}

			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
			}
		}
	}
}
