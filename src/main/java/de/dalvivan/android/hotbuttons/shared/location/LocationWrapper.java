/*
 * Holds a location as latitude and longitude strings formatted with the US number format, together
 * with the provider name and a radius, and compares, prints and converts it back to an android
 * Location. Coordinates are rounded when the object is built, so comparison, URL strings and
 * toLocation all work on the rounded text.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.location.Location;
import android.text.TextUtils;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class LocationWrapper {

    private final String latitude;
    private final String longitude;
    private final String provider;

    private final int radius;

    /**
     * Uses the number format's default limit of three fraction digits and a radius of 0; for
     * example 52.520008 becomes "52.52".
     */
    public LocationWrapper(String provider, double latitude, double longitude) {
        NumberFormat format = DecimalFormat.getNumberInstance(Locale.US);
        this.provider = provider;
        this.latitude = format.format(latitude);
        this.longitude = format.format(longitude);
        this.radius = 0;
    }

    /**
     * Same as the three-argument form with a radius of 0.
     */
    public LocationWrapper(Location location, int maxFrationDigits) {
        this(location, maxFrationDigits, 0);
    }

    public LocationWrapper(Location location, int maxFrationDigits, int radius) {
        NumberFormat format = DecimalFormat.getNumberInstance(Locale.US);
        // For example, latitude 52.520008 with five digits formats as "52.52001". Locale.US fixes
        // '.' as the decimal separator whatever the device locale, which toLocation relies on when
        // parsing back.
        format.setMaximumFractionDigits(maxFrationDigits);

        this.latitude = format.format(location.getLatitude());
        this.longitude = format.format(location.getLongitude());
        this.provider = location.getProvider();
        this.radius = radius;
    }

    /**
     * Two wrappers count as the same when the provider and both formatted coordinate strings
     * match, so fixes that round to the same text at the chosen precision are equal; radius is not
     * compared. A null provider on this side gives false even when the other provider is also
     * null.
     */
    public boolean isSameLocation(LocationWrapper other) {
        if (other == null) {
            Timber.w(false, "isSameLocation | other locationWrapper was null");
            return false;
        }
        if (provider == null) {
            Timber.e("isSameLocation | NULL provider in this location, other was: %s", other.provider);
            return false;
        }

        boolean result = true;

        result = result && TextUtils.equals(provider, other.provider);
        result = result && TextUtils.equals(String.valueOf(latitude), String.valueOf(other.getLatitude()));
        result = result && TextUtils.equals(String.valueOf(longitude), String.valueOf(other.getLongitude()));

        Timber.v(false, "isSameLocation | result = %s", result);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LocationWrapper{");
        sb.append("longitude=").append(longitude);
        sb.append(", latitude=").append(latitude);
        sb.append(", provider='").append(provider).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Comma-separated latitude then longitude, e.g. "52.52001,13.40495".
     */
    public String getUrlString() {
        return latitude + "," + longitude;
    }

    /**
     * Adds the radius as a third part, e.g. "52.52001,13.40495,0".
     */
    public String getUrlStringWithRadius() {
        return latitude + "," + longitude + "," + radius;
    }

    /**
     * Parses the stored strings back to doubles, so precision dropped during formatting stays
     * dropped; if parsing fails, the error is logged and sent and the coordinates fall back to
     * 0.0, 0.0.
     */
    public Location toLocation() {
        Location location = new Location(this.provider);

        try{
            location.setLatitude(Double.valueOf(this.latitude));
            location.setLongitude(Double.valueOf(this.longitude));
        } catch (Exception e){
            ExceptionUtils.logAndSend(e);
            location.setLatitude(0.0);
            location.setLongitude(0.0);
        }

        return location;
    }

    public int getRadius() {
        return radius;
    }


}
