/*
 * Holds asset URLs of bundled HTML pages, which entry points load directly or use as local
 * fallbacks.
 */
package de.dalvivan.android.hybrid;

class ConstantsHybrid {

    static final String THIRD_PARTY_LIBS_HTML = "file:///android_asset/3rd_party_libs.html";
    static final String IMPRINT_AND_CONTACT_FALLBACK = "file:///android_asset/imprint.html";
    static final String PRIVACY_HTML = "file:///android_asset/privacy.html";
    static final String WDW_AGB = "file:///android_asset/wdw_agb.html";

}
