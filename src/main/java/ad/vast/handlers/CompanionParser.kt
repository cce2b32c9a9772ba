/*
 * Builds a CompanionVast model from one companion element. The start event copies its attributes.
 * Each child event either hands off to a nested handler or reads the child's text, adding to lists
 * that are created only when the first item arrives. The end event of the Companion tag decides
 * validity and stores its XML snippet. trackingDepth is shared between child and end events to
 * tell which Tracking tags belong to a TrackingEvents block, and getCompanionVast returns null for
 * an invalid companion.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.CompanionVast

class CompanionParser : VastElementHandler {
    var startColumn: Int? = null

    private val companionVast = CompanionVast()
    var valid = true
    /**
     * Count of TrackingEvents tags currently open; it rises on their child event and falls on
     * their end event.
     */
    var trackingDepth = 0

    override fun parseEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String,
    ) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber

                companionVast.id = parser.getAttributeValue(null, "id")
                // Size attributes use toIntOrNull, so a value such as 300px leaves the field null
                // instead of throwing.
                companionVast.width = parser.getAttributeValue(null, "width")?.toIntOrNull()
                companionVast.height = parser.getAttributeValue(null, "height")?.toIntOrNull()
                companionVast.expandedHeight = parser.getAttributeValue(null, "expandedHeight")?.toIntOrNull()
                companionVast.expandedWidth = parser.getAttributeValue(null, "expandedWidth")?.toIntOrNull()
                companionVast.assetHeight = parser.getAttributeValue(null, "assetHeight")?.toIntOrNull()
                companionVast.assetWidth = parser.getAttributeValue(null, "assetWidth")?.toIntOrNull()
                companionVast.apiFramework = parser.getAttributeValue(null, "apiFramework")
                companionVast.adSlotId = parser.getAttributeValue(null, "adSlotId")
                companionVast.pxRatio = parser.getAttributeValue(null, "pxratio")?.toDoubleOrNull()
                // A missing renderingMode attribute is stored as the string default rather than
                // null.
                companionVast.renderingMode = parser.getAttributeValue(null, "renderingMode") ?: "default"
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routePathBuilder = VastParser.Companion
                val currentRoute = routePathBuilder.addTagToRoute(route, "NonLinear")
                // A null tag name ends handling of this event with no change.
                when (parser.name ?: return) {
                    "StaticResource" -> {
                        vastParser.parseElement(
                            StaticResourceParser::class.java,
                            currentRoute,
                        ).getStaticResource()?.let {
                            // The list stays null until a handler returns a resource, so a
                            // companion without static resources keeps staticResources null rather
                            // than empty.
                            if (companionVast.staticResources == null) {
                                companionVast.staticResources = mutableListOf()
                            }
                            companionVast.staticResources?.add(it)
                        }
                    }
                    "IFrameResource" -> {
                        vastParser.parseStringElement()?.let {
                            if (companionVast.iFrameResources == null) {
                                companionVast.iFrameResources = mutableListOf()
                            }
                            companionVast.iFrameResources?.add(it)
                        }
                    }
                    "HTMLResource" -> {
                        vastParser.parseStringElement()?.let {
                            if (companionVast.htmlResources == null) {
                                companionVast.htmlResources = mutableListOf()
                            }
                            companionVast.htmlResources?.add(it)
                        }
                    }
                    "AltText" -> companionVast.altText = vastParser.parseStringElement()
                    "CompanionClickThrough" -> companionVast.companionClickThrough = vastParser.parseStringElement()
                    "CompanionClickTracking" -> {
                        vastParser.parseElement(
                            ClickTrackingParser::class.java,
                            currentRoute,
                        ).getClickTracking()?.let {
                            if (companionVast.companionClickTracking == null) {
                                companionVast.companionClickTracking = mutableListOf()
                            }
                            companionVast.companionClickTracking?.add(it)
                        }
                    }
                    "TrackingEvents" -> {
                        trackingDepth++
                        if (companionVast.trackingEvents == null) {
                            companionVast.trackingEvents = mutableListOf()
                        }
                    }
                    "Tracking" -> {
                        // Only a Tracking directly under one open TrackingEvents is parsed. At
                        // depth 1 it is added, while a Tracking outside TrackingEvents (depth 0)
                        // or inside a nested one (depth 2) is skipped.
                        if (trackingDepth == 1) {
                            vastParser.parseElement(
                                TrackingParser::class.java,
                                routePathBuilder.addTagToRoute(currentRoute, "TrackingEvents"),
                            ).getTracking()?.let { companionVast.trackingEvents?.add(it) }
                        }
                    }
                    "AdParameters" -> {
                        companionVast.adParameters =
                            vastParser.parseElement(AdParametersParser::class.java, currentRoute).getAdParameters()
                    }
                }
            }
            ParserEvent.TEXT_TAG_EVENT -> {
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name ?: return) {
                    "Companion" -> {
                        // The resource check applies only when the route names InLine; companions
                        // reached through any other route are kept whatever their resources.
                        if (route.contains("InLine")) {
                            // A static resource counts only when both its value and creativeType
                            // are set. For example, one StaticResource lacking creativeType, with
                            // no IFrameResource or HTMLResource, makes the companion invalid.
                            val staticResources =
                                companionVast.staticResources?.filter {
                                    it.value != null && it.creativeType != null
                                }
                            val iFrameResources = companionVast.iFrameResources
                            val htmlResources = companionVast.htmlResources

                            if ((staticResources.isNullOrEmpty()) &&
                                (iFrameResources.isNullOrEmpty()) &&
                                (htmlResources.isNullOrEmpty())
                            ) {
                                valid = false
                            }
                        }
                        companionVast.xmlString =
                            VastElementHandler.extractXmlSnippet(vastParser.getXmlString(), startColumn, parser.columnNumber)
                    }
                    "TrackingEvents" -> {
                        // Lowers the depth so a later Tracking outside the block is no longer
                        // taken.
                        trackingDepth--
                    }
                }
            }
        }
    }

    /**
     * Returns the model while valid, else null, so callers get nothing for companions that failed
     * the InLine resource check.
     */
    fun getCompanionVast(): CompanionVast? {
        return if (valid) companionVast else null
    }

    companion object
}
