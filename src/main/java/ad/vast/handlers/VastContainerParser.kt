/*
 * Builds the top-level VastContainer from a VAST or DAAST root. The start tag gives the version
 * and column, Ad children are parsed by AdParser under a route extended by VAST, and Error
 * children are read as text. The closing root tag decides validity and stores the raw XML snippet,
 * so getVastContainer is final only after it.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.VastContainer
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class VastContainerParser : VastElementHandler {
    private var startColumn: Int? = null
    private val vastContainerData = VastContainer()
    private var valid = true

    /**
     * Returns null only after the closing tag has marked the document invalid.
     */
    fun getVastContainer(): VastContainer? {
        return if (!valid) null else vastContainerData
    }

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                vastContainerData.version = (xpp.getAttributeValue(null, "version"))
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routeVContainer = VastParser.RoutePathBuilder.append(route, "VAST")
                when (xpp.name ?: return) {
                    "Ad" -> {
                        // A null ad is skipped; the list is created on the first ad, so it stays
                        // null when there are none.
                        val adNode = vastParser.parseElement(AdParser::class.java, routeVContainer).ad
                            ?: return
                        if (vastContainerData.ads == null) {
                            vastContainerData.ads = ArrayList()
                        }
                        vastContainerData.ads?.add(adNode) ?: return
                    }
                    "Error" -> {
                        // Error text that reads as null is skipped rather than added.
                        val error = vastParser.readElementText() ?: return
                        if (vastContainerData.errorList == null) {
                            vastContainerData.errorList = ArrayList()
                        }
                        vastContainerData.errorList?.add(error) ?: return
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "VAST" || name == "DAAST") {
                    // A document with no ads and no errors is invalid unless the parser allows
                    // empty VAST; a single Error alone keeps it valid.
                    if (vastContainerData.ads.isNullOrEmpty() && vastContainerData.errorList.isNullOrEmpty()
                            && !vastParser.isEmptyVastAllowed()) {
                        valid = (false)
                    }
                    vastContainerData.xmlString = (VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(),
                        startColumn, xpp.columnNumber))
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
