/*
 * Builds IconClicks from an IconClicks element. The start tag saves its column, and child elements
 * arriving as NEXT_TAG_EVENT fill the click-through text or the tracking list. The closing
 * IconClicks tag stores the raw XML snippet between the saved and current columns.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.IconClicks
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class IconClicksParser : VastElementHandler  {
    private var startColumn: Int? = null
    val iconClicks: IconClicks = IconClicks()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routeIC = VastParser.RoutePathBuilder.append(route, "IconClicks")
                when (xpp.name ?: return) {
                    "IconClickThrough" -> {
                        // A null result from readElementText becomes an empty string, and a second
                        // IconClickThrough replaces the first.
                        iconClicks.iconClickThrough = vastParser.readElementText() ?: ""
                    }
                    "IconClickTracking" -> {
                        // Tracking children are parsed by IconClickTrackingParser under the
                        // IconClicks route and a null result is dropped. The list is created only
                        // when the first entry arrives, so it stays null when there are none.
                        val iconClickTrackingNode = vastParser.parseElement(IconClickTrackingParser::class.java, routeIC).iconClickTracking
                            ?: return
                        if (iconClicks.iconClickTrackingList == null) {
                            iconClicks.iconClickTrackingList = ArrayList()
                        }
                        iconClicks.iconClickTrackingList?.add(iconClickTrackingNode) ?: return
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "IconClicks") {
                    iconClicks.xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(),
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
