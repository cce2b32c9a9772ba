/*
 * Works out the user's country and region, using a stored copy if it is younger than the cache
 * limit and otherwise asking the country API. It then answers EU, US and California checks from
 * that result. Instances come only from the companion factory, which runs resolution at once. A
 * fetched result is written back to device storage unless caching is disabled.
 */
package com.usercentrics.sdk.services.location

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.location.Constants
import com.usercentrics.sdk.models.location.CountryData
import com.usercentrics.sdk.models.location.UserCountry
import com.usercentrics.sdk.services.api.UserCountryApi
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.utils.tryToParse

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

internal class Location private constructor(
    private val locationApi: UserCountryApi,
    private val storage: DeviceStorage,
    private val noCacheFlag: Boolean,
    private val logger: UsercentricsLogger
) {
    companion object {
        const val CACHE_MAX_DURATION_MILLIS = 172800000L // 48h
        const val USER_COUNTRY_CACHE = "user_country"

        /**
         * The constructor is private, so every instance is built here and has already tried the
         * cache and then the network before it is returned.
         */
        fun createAndResolveCountry(
            locationApi: UserCountryApi,
            storage: DeviceStorage,
            noCacheFlag: Boolean,
            logger: UsercentricsLogger
        ): Location = Location(locationApi, storage, noCacheFlag, logger).also { it.resolveCountry() }
    }

    private val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))

    var userCountry: UserCountry = UserCountry()
        private set

    fun resetInstance() {
        userCountry = UserCountry()
    }

    private fun resolveCountry() {
        // The cache is read only while no country is held and caching is allowed; an entry that
        // fails isValid against CACHE_MAX_DURATION_MILLIS is ignored.
        if (!userCountry.isObjectWithValues() && !noCacheFlag) {
            val cachedUserCountry = storage.getCache(USER_COUNTRY_CACHE)

            if (cachedUserCountry?.isValid(CACHE_MAX_DURATION_MILLIS) == true) {
                logger.debug("Using cached user country")
                // A parse failure gives an empty UserCountry, which leaves isObjectWithValues
                // false and sends control on to the network fetch below.
                userCountry = tryToParse(json, UserCountry.serializer(), cachedUserCountry.content, logger)
                    ?: UserCountry()
            }
        }

        if (!userCountry.isObjectWithValues()) {
            // The country is assigned only inside the success callback, so it stays empty until
            // that callback runs; on error the message is only logged and userCountry is left
            // unchanged.
            locationApi.fetchUserCountry({ userCountryResponse ->
                userCountry = mapUserCountry(userCountryResponse.clientLocation)

                if (!noCacheFlag) {
                    storage.saveCache(USER_COUNTRY_CACHE, json.stringify(UserCountry.serializer(), userCountry))
                }
            }, { error ->
                logger.error(error.message)
            })
        }
    }

    private fun mapUserCountry(userCountryResponse: CountryData): UserCountry {
        return UserCountry(
            code = userCountryResponse.countryCode,
            name = userCountryResponse.countryName,
            regionCode = userCountryResponse.regionCode ?: ""
        )
    }

    /**
     * The code is upper-cased before the lookup, so a lowercase "de" is checked as "DE".
     */
    fun isUserInEU(): Boolean = Constants.EU_COUNTRIES.contains(userCountry.code?.toUpperCase())

    fun isUserInUS(): Boolean = userCountry.code == "US"

    fun isUserInCalifornia(): Boolean = userCountry.code == "US" && userCountry.regionCode == "CA"
}
