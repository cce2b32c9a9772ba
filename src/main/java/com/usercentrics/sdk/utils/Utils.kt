/*
 * Provides shared helpers: version strings, second and millisecond conversion, cookie lifetime
 * text built from localized labels, local date formatting, and mapping of settings plus services
 * into a consent transfer object. It also offers JSON-based list copying, tolerant JSON parsing
 * and alphabetic sorting. The time constants at the end feed these conversions.
 * convertCookieMaxAge splits durations using 365-day years and months of one twelfth of a year.
 */
package com.usercentrics.sdk.utils

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimezoneOffset
import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.dataFacade.ConsentAction
import com.usercentrics.sdk.models.dataFacade.ConsentType
import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import com.usercentrics.sdk.models.dataFacade.DataTransferObjectConsent
import com.usercentrics.sdk.models.dataFacade.DataTransferObjectService
import com.usercentrics.sdk.models.dataFacade.DataTransferObjectSettings
import com.usercentrics.sdk.models.settings.ExtendedSettings
import com.usercentrics.sdk.models.settings.Service

import kotlin.math.floor
import kotlin.math.roundToLong

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ImplicitReflectionSerializer
import kotlinx.serialization.builtins.list
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.serializer

internal const val applicationVersion = "1.0.0"
internal const val tcfCmpVersion = 3


/**
 * Prefixes the constant, yielding SDK-1.0.0 for the value above.
 */
internal fun getApplicationVersion(): String {
    return "SDK-$applicationVersion"
}

internal fun getTcfCmpVersion(): Int {
    return tcfCmpVersion
}


internal fun Double.secondsToMillis(): Double {
    return this * MILLIS_PER_SECOND
}

/**
 * Rounds to the nearest whole second: 1499.0 gives 1.0 and 1500.0 gives 2.0, since halves round
 * up.
 */
internal fun Double.millisToSeconds(): Double {
    return (this / MILLIS_PER_SECOND).roundToLong().toDouble()
}

/**
 * Renders a lifetime in seconds as text such as 1 year, 1 month, 4 days, choosing the singular or
 * plural label for each count. Zero or negative means a session cookie. Values of a day or more
 * show only years, months and days, so leftover hours are dropped. Shorter values show hours,
 * minutes and seconds, with fractions of a second truncated.
 */
internal fun convertCookieMaxAge(timestampInSeconds: Double, cookieMaxAgeLabels: CookieMaxAgeLabels): String {
    if (timestampInSeconds <= 0) return cookieMaxAgeLabels.session
    val isMoreThanOneDay = timestampInSeconds >= SECONDS_PER_DAY

    val parts = if (isMoreThanOneDay) {
        var seconds: Double = timestampInSeconds

        // Each unit takes the floored count and passes only the remainder on to the next unit. For
        // 400 days (34,560,000 s): years 1, remainder 3,024,000; months 1 (of 2,628,000),
        // remainder 396,000; days 4.
        val years = SECONDS_PER_YEAR.let { full -> floor(seconds / full).toInt().also { x -> if (x > 0) seconds %= full } }
        val months = (SECONDS_PER_MONTH).let { full -> floor(seconds / full).toInt().also { x -> if (x > 0) seconds %= full } }
        val days = floor(seconds / SECONDS_PER_DAY).toInt()


        val y = if (years > 1) cookieMaxAgeLabels.years else cookieMaxAgeLabels.year
        val m = if (months > 1) cookieMaxAgeLabels.months else cookieMaxAgeLabels.month
        val d = if (days > 1) cookieMaxAgeLabels.days else cookieMaxAgeLabels.day

        // A comma follows a part only when a later non-zero part exists, so empty units leave no
        // stray separators: 1 year and 4 days gives 1 year, 4 days.
        val yearPart = if (years > 0) "$years $y${if (months > 0 || days > 0) ", " else ""}" else ""
        val monthPart = if (months > 0) "$months $m${if (days > 0) ", " else ""}" else ""
        val dayPart = if (days > 0) "$days $d" else ""

        yearPart + monthPart + dayPart
    } else { // hours, minutes, seconds
        var seconds = timestampInSeconds

        // Example: 3725 s gives 1 hour with remainder 125, then 2 minutes with remainder 5, then 5
        // seconds.
        val hours = SECONDS_PER_HOUR.let { full -> floor(seconds / full).toInt().also { x -> if (x > 0) seconds %= full } }
        val minutes = SECONDS_PER_MINUTE.let { full -> floor(seconds / full).toInt().also { x -> if (x > 0) seconds %= full } }
        val sec = seconds.toInt()

        val h = if (hours > 1) cookieMaxAgeLabels.hours else cookieMaxAgeLabels.hour
        val m = if (minutes > 1) cookieMaxAgeLabels.minutes else cookieMaxAgeLabels.minute
        val s = if (sec > 1) cookieMaxAgeLabels.seconds else cookieMaxAgeLabels.second

        val hoursPart = if (hours > 0) "$hours $h${if (minutes > 0 || sec > 0) ", " else ""}" else ""
        val minutesPart = if (minutes > 0) "$minutes $m${if (sec > 0) ", " else ""}" else ""
        val secondsPart = if (sec > 0) "$sec $s" else ""

        hoursPart + minutesPart + secondsPart
    }

    return parts
}

/**
 * Formats as dd.MM.yyyy, HH:mm in the device time zone. The offset is looked up for the given
 * instant, so the daylight saving state at that date applies rather than the current one.
 */
internal fun getFormattedLocalDate(timestampInMillis: Double): String {
    val timezone = TimezoneOffset.local(DateTime(timestampInMillis))
    val date = DateTime.fromUnix(timestampInMillis).toOffset(timezone)
    val format = DateFormat("dd.MM.yyyy, HH:mm")

    return format.format(date)
}

internal fun mapDataTransferObject(
    settings: ExtendedSettings,
    services: List<Service>,
    consentAction: ConsentAction,
    consentType: ConsentType,
    referrerControllerId: String? = null,
    timestampInMillis: Double? = null
): DataTransferObject {
    // The language comes from the TCF UI settings when TCF is enabled, otherwise from the standard
    // UI settings. A missing selection throws NullPointerException instead of producing an object
    // without a language.
    val languageCode = if (settings.isTcfEnabled) {
        settings.tcfui?.language?.selected ?: throw NullPointerException()
    } else {
        settings.ui?.language?.selected ?: throw NullPointerException()
    }
    val version = getApplicationVersion()
    val dtoConsent = DataTransferObjectConsent(consentAction, consentType)

    // Each service contributes its id, name, current consent status, version and processor id, in
    // input order.
    val dtoServices: List<DataTransferObjectService> = services.map { service ->
        DataTransferObjectService(
            id = service.id,
            name = service.name,
            status = service.consent.status,
            version = service.version,
            processorId = service.processorId
        )
    }
    // A null referrer controller id is stored as an empty string.
    val dtoSettings = DataTransferObjectSettings(
        id = settings.id,
        controllerId = settings.controllerId,
        referrerControllerId = referrerControllerId ?: "",
        language = languageCode,
        version = settings.version,
    )
    // Without a given timestamp the current time is used.
    val dateInSeconds = timestampInMillis?.millisToSeconds() ?: DateTime.nowUnix().millisToSeconds()
    return DataTransferObject(
        version = version,
        consent = dtoConsent,
        settings = dtoSettings,
        services = dtoServices,
        dateInSeconds = dateInSeconds
    )
}

/**
 * Copies by serializing to JSON with the stable configuration and parsing it back, so each element
 * is rebuilt from JSON. T needs a serializer that the reflection-based lookup can find, hence the
 * opt-in annotation.
 */
@ImplicitReflectionSerializer
internal inline fun <reified T : Any> listDeepCopy(original: List<T>): List<T> {
    val json = Json(JsonConfiguration.Stable)
    val serialized = json.stringify(T::class.serializer().list, original)
    return json.parse(T::class.serializer().list, serialized)
}

// Returns null when the string cannot be parsed.
internal fun <T> Json.tryToParse(deserializer: DeserializationStrategy<T>, string: String, logger: UsercentricsLogger? = null): T? {
    // Any Throwable from parsing is caught and turned into null. When a logger is given, it is
    // logged as a warning with its message, or with a generic text if there is none.
    return try {
        parse(deserializer, string)
    } catch (e: Throwable) {
        logger?.warning(e.message ?: "Json parse error", error = e)
        null
    }
}

// Sorts by the selected string, ignoring case unless [caseSensitive] is set.
internal fun <T> Iterable<T>.sortedAlphaBy(caseSensitive: Boolean = false, selector: (T) -> String): List<T> {
    // Both branches are stable sorts, so elements with equal keys keep their original order.
    // CASE_INSENSITIVE_ORDER makes apple and Apple compare equal.
    return if (caseSensitive) {
        sortedBy(selector)
    } else {
        sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, selector))
    }
}

internal const val MILLIS_PER_SECOND = 1000
internal const val SECONDS_PER_MINUTE = 60
internal const val MINUTES_PER_HOUR = 60
internal const val HOURS_PER_DAY = 24
internal const val TIME_SECONDS_LENGTH = 10
/**
 * Derived values: 3600 s per hour, 86,400 per day, and 31,536,000 per 365-day year, with leap days
 * ignored. A month is 2,628,000 s, an exact twelfth of the year and about 30.4 days.
 */
private const val SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR
private const val SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY
private const val SECONDS_PER_YEAR = SECONDS_PER_DAY * 365
private const val SECONDS_PER_MONTH = SECONDS_PER_YEAR / 12

internal const val BILLING_PERIOD_MINUTES = 30
