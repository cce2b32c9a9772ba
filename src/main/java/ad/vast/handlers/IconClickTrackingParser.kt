/*
 * Fills one IconClickTracking model from an IconClickTracking element. The start tag gives the
 * column and id, and text gives the trimmed value. The closing tag passes the XML string and both
 * columns to XmlSnippetExtractor.extract for xmlString. The model is a public val and is read
 * directly, since this class has no getter.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.IconClickTracking

class IconClickTrackingParser: VastElementHandler {
    var startColumn: Int? = null
    val iconClickTracking: IconClickTracking = IconClickTracking()
    companion object {

    }

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when(vastParserEvent){
            ParserEvent.START_TAG_EVENT ->{
                startColumn = parser.columnNumber
                // A missing id attribute is stored as an empty string rather than null.
                iconClickTracking.id = parser.getAttributeValue(null,"id") ?: ""
            }
            ParserEvent.TEXT_TAG_EVENT ->{
                // A later text event replaces an earlier one.
                iconClickTracking.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                when(parser.name){
                    "IconClickTracking" -> {
                        iconClickTracking.xmlString =
                            VastElementHandler.XmlSnippetExtractor.extract(
                                vastParser.getXmlString(),
                                startColumn,
                                parser.columnNumber
                            )
                    }
                }

            }

            else -> {}
        }

    }
}
