/*
 * Reads one Tracking element into a TrackingVerification. It takes the event attribute on the
 * start event, the trimmed text as the value, and the XML snippet once the closing Tracking tag
 * arrives.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.TrackingVerification

class TrackingVerificationParser : VastElementHandler {
    var startColumn: Int? = null

    private val verification = TrackingVerification()

    override fun parseEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String,
    ) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber

                verification.event = parser.getAttributeValue(null, "event")
            }
            ParserEvent.NEXT_TAG_EVENT -> {
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                verification.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                // The closing tag checked is Tracking, so end events for other tag names leave
                // xmlString unset.
                if (parser.name == "Tracking") {
                    verification.xmlString =
                        VastElementHandler.extractXmlSnippet(vastParser.getXmlString(), startColumn, parser.columnNumber)
                }
            }
        }
    }

    /**
     * Returned with no validity check, even when no event attribute or text was seen.
     */
    fun getVerification(): TrackingVerification {
        return verification
    }

    companion object
}
