package com.gartavia.toufang;

public interface FilterCallBack {
	/** 1 when the ad-attribution service filters this install out of the report, else 0. */
	void filterResult(int isFiltered);
}
