package de.dalvivan.android.hotbuttons.shared.location;

/**
 * Reasons passed to onNoLocationFound.
 */
public enum LocationErrorType {
    NO_LOCATION_FOUND,
    NO_PERMISSION,
    NO_LOCATION_SERVICES, // play services not working
    LOCATION_SERVICES_DISABLED // disabled by user in settings
}
