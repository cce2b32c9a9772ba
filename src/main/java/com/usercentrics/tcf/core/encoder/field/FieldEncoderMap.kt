/*
 * Keeps a single, process-wide registry of encoder objects, one per TC string field, in a
 * companion object so callers reach it without creating an instance. Each field has a mutable var
 * holding an encoder companion and a read-only property ending in Encoder whose getter reads that
 * var on every access. Reassigning a var therefore changes what its matching getter returns for
 * every later caller. Several fields share one encoder object, for example version, cmpId and
 * cmpVersion all point at IntEncoder.
 */
package com.usercentrics.tcf.core.encoder.field

// Maps each TC string field to the encoder that reads and writes it.
class FieldEncoderMap {
    companion object {

        /**
         * The declared type is the companion's own type, and a companion object has exactly one
         * instance, so the only non-null value this var can take is IntEncoder itself; the same
         * holds for every var below with its own encoder.
         */
        var version: IntEncoder.Companion = IntEncoder

        /**
         * created and lastUpdated both hold DateEncoder, so both fields go through the same
         * object.
         */
        var created: DateEncoder.Companion = DateEncoder

        var lastUpdated: DateEncoder.Companion = DateEncoder

        var cmpId: IntEncoder.Companion = IntEncoder

        var cmpVersion: IntEncoder.Companion = IntEncoder

        var consentScreen: IntEncoder.Companion = IntEncoder

        /**
         * consentLanguage shares LangEncoder with publisherCountryCode.
         */
        var consentLanguage: LangEncoder.Companion = LangEncoder

        var vendorListVersion: IntEncoder.Companion = IntEncoder

        var policyVersion: IntEncoder.Companion = IntEncoder

        var isServiceSpecific: BooleanEncoder.Companion = BooleanEncoder

        var useNonStandardStacks: BooleanEncoder.Companion = BooleanEncoder

        /**
         * FixedVectorEncoder is held by seven fields: the special feature opt-ins, the two purpose
         * vectors, and the four publisher consent and legitimate interest vectors, custom ones
         * included.
         */
        var specialFeatureOptins: FixedVectorEncoder.Companion = FixedVectorEncoder

        var purposeConsents: FixedVectorEncoder.Companion = FixedVectorEncoder

        var purposeLegitimateInterests: FixedVectorEncoder.Companion = FixedVectorEncoder

        var purposeOneTreatment: BooleanEncoder.Companion = BooleanEncoder

        var publisherCountryCode: LangEncoder.Companion = LangEncoder

        /**
         * VendorVectorEncoder is shared by four fields: vendorConsents, vendorLegitimateInterests,
         * vendorsDisclosed and vendorsAllowed.
         */
        var vendorConsents: VendorVectorEncoder.Companion = VendorVectorEncoder

        var vendorLegitimateInterests: VendorVectorEncoder.Companion = VendorVectorEncoder

        /**
         * publisherRestrictions is the only field that uses PurposeRestrictionVectorEncoder.
         */
        var publisherRestrictions: PurposeRestrictionVectorEncoder.Companion = PurposeRestrictionVectorEncoder

        var segmentType: IntEncoder.Companion = IntEncoder

        var vendorsDisclosed: VendorVectorEncoder.Companion = VendorVectorEncoder

        var vendorsAllowed: VendorVectorEncoder.Companion = VendorVectorEncoder

        var publisherConsents: FixedVectorEncoder.Companion = FixedVectorEncoder

        var publisherLegitimateInterests: FixedVectorEncoder.Companion = FixedVectorEncoder

        var numCustomPurposes: IntEncoder.Companion = IntEncoder

        var publisherCustomConsents: FixedVectorEncoder.Companion = FixedVectorEncoder

        var publisherCustomLegitimateInterests: FixedVectorEncoder.Companion = FixedVectorEncoder

        /**
         * The getter holds no copy of its own, so after version is set, versionEncoder returns the
         * new value on the next read.
         */
        val versionEncoder: IntEncoder.Companion
            get() = version

        val createdEncoder: DateEncoder.Companion
            get() = created

        val lastUpdatedEncoder: DateEncoder.Companion
            get() = lastUpdated

        val cmpIdEncoder: IntEncoder.Companion
            get() = cmpId

        val cmpVersionEncoder: IntEncoder.Companion
            get() = cmpVersion

        val consentScreenEncoder: IntEncoder.Companion
            get() = consentScreen

        val consentLanguageEncoder: LangEncoder.Companion
            get() = consentLanguage

        val vendorListVersionEncoder: IntEncoder.Companion
            get() = vendorListVersion

        val policyVersionEncoder: IntEncoder.Companion
            get() = policyVersion

        /**
         * Kotlin names the JVM getter of a property that starts with "is" after the property
         * itself, so this annotation gives Java callers getIsServiceSpecificEncoder, which fits
         * the get prefix that the other getters have.
         */
        @get:JvmName("getIsServiceSpecificEncoder")
        val isServiceSpecificEncoder: BooleanEncoder.Companion
            get() = isServiceSpecific

        val useNonStandardStacksEncoder: BooleanEncoder.Companion
            get() = useNonStandardStacks

        val specialFeatureOptinsEncoder: FixedVectorEncoder.Companion
            get() = specialFeatureOptins

        val purposeConsentsEncoder: FixedVectorEncoder.Companion
            get() = purposeConsents

        val purposeLegitimateInterestsEncoder: FixedVectorEncoder.Companion
            get() = purposeLegitimateInterests

        val purposeOneTreatmentEncoder: BooleanEncoder.Companion
            get() = purposeOneTreatment

        val vendorConsentsEncoder: VendorVectorEncoder.Companion
            get() = vendorConsents

        val vendorLegitimateInterestsEncoder: VendorVectorEncoder.Companion
            get() = vendorLegitimateInterests

        val publisherRestrictionsEncoder: PurposeRestrictionVectorEncoder.Companion
            get() = publisherRestrictions

        val segmentTypeEncoder: IntEncoder.Companion
            get() = segmentType

        val vendorsDisclosedEncoder: VendorVectorEncoder.Companion
            get() = vendorsDisclosed

        val vendorsAllowedEncoder: VendorVectorEncoder.Companion
            get() = vendorsAllowed

        val publisherConsentsEncoder: FixedVectorEncoder.Companion
            get() = publisherConsents

        val publisherLegitimateInterestsEncoder: FixedVectorEncoder.Companion
            get() = publisherLegitimateInterests

        val numCustomPurposesEncoder: IntEncoder.Companion
            get() = numCustomPurposes

        val publisherCustomConsentsEncoder: FixedVectorEncoder.Companion
            get() = publisherCustomConsents

        /**
         * Like every getter above, this one reads its var on each access, so it always reflects
         * the latest assignment to publisherCustomLegitimateInterests.
         */
        val publisherCustomLegitimateInterestsEncoder: FixedVectorEncoder.Companion
            get() = publisherCustomLegitimateInterests
    }
}
