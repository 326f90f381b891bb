/*
 * Carries a tapped subject's phase code, name and code; ErrorCollectionActivity implements it to
 * open that subject's detail screen.
 */
package com.zallazo.onlyclass.calendarfeatures.collection;

public interface OnCollectionItemClickListener {
	void onCollectionItemClick(String stidyPhaseCode, String subjectName, String subjectCode);
}
