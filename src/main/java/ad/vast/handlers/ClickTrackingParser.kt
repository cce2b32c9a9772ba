/*
 * Builds one ClickTracking from a tracking element as VastParser pushes events into handleEvent.
 * The start tag gives the id and the starting column, and text becomes the trimmed value. The end
 * tag stores the raw XML snippet between the start and end columns.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.ClickTracking
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class ClickTrackingParser : VastElementHandler {
    private var startColumn: Int? = null
    val clickTracking: ClickTracking = ClickTracking()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                clickTracking.id = (xpp.getAttributeValue(null, "id"))
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val value = xpp.text
                clickTracking.value = (value.trim())
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                // The same handler serves ClickTracking, NonLinearClickTracking and
                // CompanionClickTracking elements; any other closing name leaves xmlString unset.
                if (name == "ClickTracking"
                    || name == "NonLinearClickTracking"
                    || name == "CompanionClickTracking") {
                    clickTracking.xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(),
                        startColumn, xpp.columnNumber)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
