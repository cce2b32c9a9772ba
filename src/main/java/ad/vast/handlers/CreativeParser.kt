/*
 * Builds a Creative from one Creative element, giving each recognised child to its own parser
 * through VastParser.parseElement with Creative appended to the route. Attributes are read at the
 * start tag, and children arrive as NEXT_TAG_EVENT. The closing Creative tag settles validity and
 * stores the raw XML snippet between the start and end columns, so getCreative and
 * hasLinearOrNonLinear are final only after it. Extensions, UniversalAdId and the validity check
 * apply only when the route contains InLine.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.Creative
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class CreativeParser : VastElementHandler {
    private var startColumn: Int? = null
    /**
     * Counts open CreativeExtensions elements in an InLine creative; CreativeExtension children
     * are collected only while it is exactly 1.
     */
    private var creativeExtensionsDepth: Int = 0
    private val creativeData = Creative()
    private var valid = true
    /**
     * Set false when an InLine creative closes without Linear or NonLinearAds; a companion-only
     * creative is still valid but sets this false.
     */
    var hasLinearOrNonLinear: Boolean = true
        private set

    /**
     * Returns null once an InLine creative has closed with no linear, nonlinear or companion
     * content; otherwise returns the Creative being filled.
     */
    fun getCreative(): Creative? {
        if (!valid) return null
        return creativeData
    }

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                creativeData.creativeId = xpp.getAttributeValue(null, "id")
                creativeData.adId = xpp.getAttributeValue(null, "adId")
                creativeData.apiFramework = xpp.getAttributeValue(null, "apiFramework")
                // Parse the sequence attribute when present; fall back to 0 if it cannot be parsed
                xpp.getAttributeValue(null, "sequence")?.let {
                    try {
                        creativeData.sequence = (it.toInt())
                    } catch (e: Exception) {
                        // nothing to be done
                    }
                    // After a failed toInt, such as on "abc", a null sequence becomes 0; "2" gives
                    // 2, and a missing attribute skips this block.
                    if (creativeData.sequence == null) {
                        creativeData.sequence = (0)
                    }
                }
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routeCreative = VastParser.RoutePathBuilder.append(route, "Creative")
                val creativeInline = route.contains("InLine")
                // A null child name ends the event; child names not listed below are ignored.
                when (xpp.name ?: return) {
                    "Linear" -> {
                        creativeData.linear = vastParser.parseElement(LinearParser::class.java, routeCreative)?.linear
                    }
                    "NonLinearAds" -> {
                        creativeData.nonLinearAds = vastParser.parseElement(NonLinearAdsParser::class.java, routeCreative)?.nonLinearAds
                    }
                    "CompanionAds" -> {
                        creativeData.companionAds = vastParser.parseElement(CompanionAdsParser::class.java, routeCreative)
                                ?.companionAds
                    }
                    "CreativeExtensions" -> {
                        if (creativeInline) {
                            // Incremented only for InLine routes and undone at the
                            // CreativeExtensions end tag; the list is made once, so several blocks
                            // share it.
                            creativeExtensionsDepth++
                            if (creativeData.creativeExtensions == null) {
                                creativeData.creativeExtensions = ArrayList()
                            }
                        }
                    }
                    "CreativeExtension" -> {
                        // A null extension from the child parser returns without adding anything.
                        if (creativeInline && creativeExtensionsDepth == 1) {
                            val routeCreativeExtensions = VastParser.RoutePathBuilder.append(routeCreative, "CreativeExtensions")
                            val creativeExtensionNode = vastParser.parseElement(CreativeExtensionParser::class.java, routeCreativeExtensions)
                                    .creativeExtension ?: return
                            creativeData.creativeExtensions?.add(creativeExtensionNode) ?: return
                        }
                    }
                    "UniversalAdId" -> {
                        if (creativeInline) {
                            val universalAdIdNode = vastParser.parseElement(UniversalAdIdParser::class.java, routeCreative).universalAdId
                            creativeData.universalAdId = universalAdIdNode
                        }
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                val creativeInline = route.contains("InLine")
                when (xpp.name ?: return) {
                    "Creative" -> {
                        if (creativeInline) {
                            // Invalid only when none of the three content kinds is present, so
                            // getCreative then returns null; non-InLine routes skip this check.
                            if (creativeData.linear == null
                                && creativeData.nonLinearAds == null
                                && creativeData.companionAds == null) {
                                valid = false
                            }
                            hasLinearOrNonLinear = (!(creativeData.linear == null && creativeData.nonLinearAds == null))
                        }
                        creativeData.xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(),
                            startColumn, xpp.columnNumber)
                    }
                    "CreativeExtensions" -> {
                        if (creativeInline) {
                            creativeExtensionsDepth--
                        }
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
