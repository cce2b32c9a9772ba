/*
 * Builds one Ad model from an Ad element as the VAST parser feeds it start, child, text and end
 * events. The start event reads the Ad's attributes and records the column. Each InLine or Wrapper
 * child goes to its own handler under a route extended with Ad. The end event marks the ad invalid
 * when neither child produced a result, and it stores the element's XML snippet. getAd then yields
 * the ad, or null once it is invalid.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.Ad
import com.ad.core.utils.common.extension.toBooleanPermissive

class AdParser : VastElementHandler {
    /**
     * Column of the opening tag, kept from the start event so the end event can cut this element's
     * XML out of the document string.
     */
    var startColumn: Int? = null

    private val ad = Ad()

    var valid = true

    override fun parseEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String,
    ) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                ad.id = parser.getAttributeValue(null, "id")
                ad.adType = parser.getAttributeValue(null, "adType")
                // toInt throws NumberFormatException on non-numeric text, so a sequence such as
                // first aborts the parse rather than becoming null.
                ad.sequence = parser.getAttributeValue(null, "sequence")?.toInt()
                ad.conditionalAd = parser.getAttributeValue(null, "conditionalAd")?.toBooleanPermissive()
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routePathBuilder = VastParser.Companion
                when (parser.name ?: return) {
                    "InLine" ->
                        ad.inLine =
                            vastParser.parseElement(InLineParser::class.java, routePathBuilder.addTagToRoute(route, "Ad"))
                                ?.getInLine()
                    "Wrapper" ->
                        ad.wrapper =
                            vastParser.parseElement(WrapperParser::class.java, routePathBuilder.addTagToRoute(route, "Ad"))
                                ?.getWrapper()
                }
            }
            ParserEvent.TEXT_TAG_EVENT -> {
            }
            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == "Ad") {
                    // A child handler that judged its element invalid returns null, so an Ad whose
                    // only InLine failed validation is also marked invalid here.
                    if (ad.inLine == null && ad.wrapper == null) {
                        valid = false
                    }
                    ad.xmlString =
                        VastElementHandler.extractXmlSnippet(vastParser.getXmlString(), startColumn, parser.columnNumber)
                }
            }
        }
    }

    fun getAd(): Ad? {
        return if (valid) ad else null
    }

    companion object
}
