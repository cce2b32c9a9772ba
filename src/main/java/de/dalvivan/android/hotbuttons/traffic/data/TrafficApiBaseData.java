/*
 * Gson maps the snake_case report, roadwork, speed-control and traffic-jam fields into counts,
 * distances and minutes shared by the location and map payloads. Subclasses supply the two URLs
 * and the validity check that TrafficApi uses before storing.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import com.google.gson.annotations.SerializedName;

abstract class TrafficApiBaseData {
	@SerializedName("report_count")
	protected int reportCount;
	@SerializedName("report_distance")
	protected double reportDistance;
	@SerializedName("report_minutes")
	protected double reportMinutes;
	@SerializedName("roadwork_count")
	protected int roadworkCount;
	@SerializedName("roadwork_distance")
	protected double roadworkDistance;
	@SerializedName("roadwork_minutes")
	protected double roadworkMinutes;
	@SerializedName("speedcontrol_dynamic_count")
	protected int speedcontrolDynamicCount;
	@SerializedName("speedcontrol_static_count")
	protected int speedcontrolStaticCount;
	@SerializedName("trafficjam_count")
	protected int trafficjamCount;
	@SerializedName("trafficjam_distance")
	protected double trafficjamDistance;
	@SerializedName("trafficjam_minutes")
	protected double trafficjamMinutes;

	abstract String getTrafficUrl();

	abstract String getSpeedcamsUrl();

	abstract boolean isValid();

	/**
	 * Adds jam count and report count; for example, 3 jams and 2 reports give 5. Roadworks are not
	 * included.
	 */
	int getTrafficNewsCount() {
		return trafficjamCount + reportCount;
	}

	/**
	 * Only the dynamic speed-control count is returned.
	 */
	int getSpeedcamCount() {
		return speedcontrolDynamicCount;
	}
}
