/*
 * Gson model of the config response: a success flag plus a data object whose "datavalue" field
 * holds a second JSON document as a string. tryGetConfig parses that string in a second pass into
 * WrapperLevelTwo and maps it to a WeatherConfigObject of type NONE, LIVE or FIXED with
 * coordinates. It returns null when the data is unusable, and the caller treats null as a failed
 * call.
 */
package de.dalvivan.android.hotbuttons.weather.api.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class WeatherConfigApiData {

    protected boolean success;
    private WrapperLevelOne data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * A missing data object is reported and returns null, whatever the success flag says.
     */
    WeatherConfigObject tryGetConfig() {
        if (data == null) {
            ExceptionUtils.logAndSend("data == null");
            return null;
        }
        return data.tryGetConfigObject(success);
    }

    private class WrapperLevelOne {

        @SerializedName("datavalue")
        private String json;

        /**
         * Example: a datavalue of {"type":"live"} contains "live" in quotes and returns LIVE
         * without parsing. An empty datavalue returns NONE when success is true and null
         * otherwise.
         */
        WeatherConfigObject tryGetConfigObject(boolean success) {

            if (!TextUtils.isEmpty(json)) {
                if (json.contains("\"live\"")) {
                    // live configs are returned directly without parsing the json
                    return WeatherConfigObject.LIVE();
                }
                // A null or malformed json here, or a missing type in getType, is reported and
                // yields null.
                WrapperLevelTwo wrapperLevelTwo;
                WeatherType type;
                try {
                    wrapperLevelTwo = new Gson().fromJson(json, WrapperLevelTwo.class);
                    type = wrapperLevelTwo.getType();
                } catch (Exception e) {
                    ExceptionUtils.logAndSend(e);
                    return null;
                }
                // Parsed data that fails isValid is reported and falls through to the final return
                // null.
                if (wrapperLevelTwo.isValid(type)) {
                    return wrapperLevelTwo.tryGetConfigObject(type);
                } else {
                    ExceptionUtils.logAndSend("Invalid data in response: " + json);
                }
            } else {
                ExceptionUtils.logAndSend("json empty");
                if (success) {
                    return WeatherConfigObject.NONE();
                }
            }
            return null;
        }
    }

    private class WrapperLevelTwo {

        private static final String FIXED = "fixed";
        private static final String LIVE = "live";
        @SerializedName("type")
        private String type;
        @SerializedName("location")
        private WeatherConfigLocationData location;

        /**
         * Only "fixed" and "live" are recognised. Any other string is reported and treated as
         * FIXED.
         */
        private WeatherType getType() {
            Timber.v(false, "getType | type = %s", type);
            if (type.equals(FIXED)) {
                return WeatherType.FIXED;
            } else if (type.equals(LIVE)) {
                return WeatherType.LIVE;
            } else {
                ExceptionUtils.logAndSend("unknown location type: " + type);
                return WeatherType.FIXED;
            }
        }

        /**
         * FIXED always passes. LIVE also needs a location whose coordinates pass isValid.
         */
        private boolean isValid(WeatherType type) {
            switch (type) {
                case FIXED:
                    return true;
                case LIVE:
                    return location != null && location.isValid();
                default:
                    ExceptionUtils.logAndSend("Missed case: " + type);
                    break;
            }
            return false;
        }

        private WeatherConfigObject tryGetConfigObject(WeatherType type) {

            switch (type) {
                case FIXED:
                    // FIXED needs a location object but does not check its values, so empty or
                    // unparseable coordinates arrive as -1.
                    if (location == null) {
                        Timber.e("location == null");
                        return null;
                    }
                    return WeatherConfigObject.FIXED(location.getLatitude(), location.getLongitude());
                case LIVE:
                    return WeatherConfigObject.LIVE();
            }
            return null;
        }

        private class WeatherConfigLocationData {

            @SerializedName("lat")
            private String latitude;

            @SerializedName("lon")
            private String longitude;

            /**
             * Returns -1 for an empty or unparseable value instead of throwing.
             */
            double getLatitude() {
                if (TextUtils.isEmpty(latitude)) {
                    return -1;
                }
                try {
                    return Double.parseDouble(latitude);
                } catch (Exception e) {
                    Timber.e("Could not parse: %s", latitude);
                    ExceptionUtils.logAndSend(e);
                    return -1;
                }
            }

            double getLongitude() {
                if (TextUtils.isEmpty(longitude)) {
                    return -1;
                }
                try {
                    return Double.parseDouble(longitude);
                } catch (Exception e) {
                    Timber.e("Could not parse: %s", longitude);
                    ExceptionUtils.logAndSend(e);
                    return -1;
                }
            }

            /**
             * Both parsed values must be strictly greater than zero. For example, lat "52.5" with
             * lon "-0.1" fails on the longitude, and an empty value (-1) always fails.
             */
            public boolean isValid() {
                boolean valid = true;
                if (getLatitude() <= 0) {
                    Timber.e("getLatitude() | invalid");
                    valid = false;
                }
                if (getLongitude() <= 0) {
                    Timber.e("getLongitude() | invalid");
                    valid = false;
                }
                return valid;
            }
        }
    }
}
