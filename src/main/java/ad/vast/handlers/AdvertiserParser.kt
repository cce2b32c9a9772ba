/*
 * Builds one Advertiser from an Advertiser element as VastParser pushes start, text and end events
 * into handleEvent. The start tag supplies the id attribute and the column where the element
 * begins. Each text event overwrites the value with trimmed text. The matching end tag stores the
 * XML snippet taken from the raw document between the two recorded columns.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.Advertiser
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class AdvertiserParser : VastElementHandler {
    private var startColumn: Int? = null
    val advertiser: Advertiser = Advertiser()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                // getAttributeValue returns null when id is absent, so advertiserId is then null.
                advertiser.advertiserId = (xpp.getAttributeValue(null, "id"))
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val value = xpp.text
                advertiser.value = (value.trim())
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "Advertiser") {
                    val xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(), startColumn, xpp.columnNumber)
                    advertiser.xmlString = (xmlString)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
