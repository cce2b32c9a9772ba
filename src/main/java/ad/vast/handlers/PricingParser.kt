/*
 * Reads a Pricing element: model and currency attributes on the start event, the price from its
 * text, and the element's XML snippet on the closing Pricing tag.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.Pricing

class PricingParser : VastElementHandler {
    var startColumn: Int? = null

    private val pricing = Pricing()

    override fun parseEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String,
    ) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                pricing.apply {
                    model = parser.getAttributeValue(null, "model")
                    currency = parser.getAttributeValue(null, "currency")
                }
            }
            ParserEvent.NEXT_TAG_EVENT -> {
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val textValue = parser.text.trim()
                // Text is trimmed before conversion, so surrounding whitespace is harmless. 1.25
                // becomes 1.25, while text such as $1.25 becomes null instead of throwing.
                pricing.value = textValue.toDoubleOrNull()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == "Pricing") {
                    pricing.xmlString =
                        VastElementHandler.extractXmlSnippet(vastParser.getXmlString(), startColumn, parser.columnNumber)
                }
            }
        }
    }

    /**
     * Returned unconditionally, including when value is null.
     */
    fun getPricing(): Pricing {
        return pricing
    }

    companion object
}
