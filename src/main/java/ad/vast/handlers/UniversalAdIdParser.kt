/*
 * Fills one UniversalAdId model from a UniversalAdId element. The registry comes from the start
 * tag and the trimmed value from text. xmlString comes from the closing tag, which passes the XML
 * string and the start and end columns to XmlSnippetExtractor.extract. The model is a public val
 * rather than being exposed through a getter.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.UniversalAdId

class UniversalAdIdParser: VastElementHandler {

    var startColumn: Int? = null
    val universalAdId: UniversalAdId = UniversalAdId()

    companion object {}

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()

        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // When idRegistry is absent the value "unknown" is stored, so this handler never
                // writes null there.
                universalAdId.idRegistry = parser.getAttributeValue(null, "idRegistry") ?: "unknown"
            }
            ParserEvent.TEXT_TAG_EVENT ->{
                // Each text event overwrites the previous value.
                universalAdId.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT ->{

               when (
                    parser.name ) {
                    "UniversalAdId" -> {
                        universalAdId.xmlString = VastElementHandler.XmlSnippetExtractor.extract(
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
