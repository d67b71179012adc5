package com.drasato.common.parcel;

/**
 * One programme of the broadcast timetable.
 */
public class Program {
	// 시작 시각 yyyyMMddHHmm
	public String startTime = null;
	// 프로그램 이름
	public String title = null;
}
