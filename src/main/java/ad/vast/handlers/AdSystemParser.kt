/*
 * Builds one AdSystem model from a single AdSystem element as the VastParser feeds it start, text
 * and end events. The start tag gives the version attribute and the start column. Text gives the
 * trimmed value. The closing AdSystem tag passes the parser's XML string and both columns to
 * XmlSnippetExtractor.extract and stores the result as xmlString. getAdSystem returns the same
 * instance that is being filled.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.AdSystem

class AdSystemParser: VastElementHandler {
    var startColumn: Int? = null
    private val adSystem: AdSystem = AdSystem()

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                // Kept until the closing tag, which needs it; if no start event came first, null
                // is passed instead.
                startColumn = parser.columnNumber
                adSystem.version = parser.getAttributeValue(null, "version")
            }

            ParserEvent.TEXT_TAG_EVENT -> {
                // Each text event overwrites the value, so only the last one is kept.
                adSystem.value = parser.text.trim()
            }

            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    "AdSystem" -> {
                        adSystem.xmlString = VastElementHandler.XmlSnippetExtractor.extract(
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

    fun getAdSystem(): AdSystem {
        return adSystem
    }

    companion object {

    }
}
