/*
 * Builds VideoClicks from a VideoClicks element. The start tag saves its column, and each child
 * arriving as NEXT_TAG_EVENT is handed to its own parser with the route extended by VideoClicks.
 * The closing VideoClicks tag stores the raw XML snippet between the saved and current columns.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.VideoClicks
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class VideoClicksParser : VastElementHandler {
    private var startColumn: Int? = null
    val videoClicks = VideoClicks()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routeVC = VastParser.RoutePathBuilder.append(route, "VideoClicks")
                when (xpp.name ?: return) {
                    "ClickThrough" -> {
                        // A later ClickThrough replaces an earlier one, and whatever
                        // ClickThroughParser yields, even null, is assigned.
                        videoClicks.clickThrough = vastParser.parseElement(ClickThroughParser::class.java, routeVC).clickThrough
                    }
                    "ClickTracking" -> {
                        // Null results are skipped; the tracking list is created on the first
                        // entry, so it stays null when no ClickTracking child exists.
                        val clickTracking = vastParser.parseElement(ClickTrackingParser::class.java, routeVC).clickTracking
                            ?: return
                        if (videoClicks.clickTrackingList == null) {
                            videoClicks.clickTrackingList = ArrayList()
                        }
                        videoClicks.clickTrackingList?.add(clickTracking) ?: return
                    }
                    "CustomClick" -> {
                        // CustomClick children follow the same rule as ClickTracking: nulls are
                        // dropped, and the list is created only with its first entry.
                        val customClick = vastParser.parseElement(CustomClickParser::class.java, routeVC).customClick
                            ?: return
                        if (videoClicks.customClicks == null) {
                            videoClicks.customClicks = ArrayList()
                        }
                        videoClicks.customClicks?.add(customClick) ?: return
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "VideoClicks") {
                    videoClicks.xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(),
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
