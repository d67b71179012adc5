/*
 * Runs a thread that sleeps in 500 ms steps from start() until prepareJoin() clears the flag and
 * the loop ends.
 */
package com.drasato.news.hd.app;

class SBHLSTimer extends Thread {
	
	private volatile boolean m_break = false;
	public void prepareJoin(){
		
		m_break = false;
	}
	public void start(LiveBroadcastActivity activity){
		
		m_break = true;
		super.start();
	}
	
	public void run(){
		
		while(m_break){
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
			}
		}
	}
	
}
