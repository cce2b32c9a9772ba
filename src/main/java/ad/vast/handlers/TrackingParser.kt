/*
 * Reads one Tracking element into a Tracking model. The start tag gives the event and offset
 * attributes, and the text gives the trimmed value. At its own closing tag, xmlString is built
 * from the saved start column. Unlike the impression and nonlinear handlers, it applies no
 * validity check, so getTrackingList always returns the model.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.Tracking

class TrackingParser : VastElementHandler {

    private var startColumn : Int? = null
    private val tracking = Tracking()

    override fun handleEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String
    ) {
        val parser = vastParser.parser

        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                tracking.event = parser.getAttributeValue(null, KEY_EVENT)
                tracking.offset = parser.getAttributeValue(null, KEY_OFFSET)
            }

            // Each text event replaces value, and whitespace around the text is trimmed.
            ParserEvent.TEXT_TAG_EVENT -> {
                tracking.value = parser.text.trim()
            }

            ParserEvent.END_TAG_EVENT -> {
                // Other closing tags are ignored here.
                if (parser.name == KEY_TRACKING) {
                    tracking.xmlString = VastElementHandler.extract(
                        vastParser.xml,
                        startColumn,
                        parser.columnNumber
                    )
                }
            }

            else -> {}
        }
    }

    fun getTrackingList(): Tracking {
        return tracking
    }

    companion object {
        private const val KEY_EVENT = "event"
        private const val KEY_OFFSET = "offset"
        private const val KEY_TRACKING = "Tracking"
    }
}
