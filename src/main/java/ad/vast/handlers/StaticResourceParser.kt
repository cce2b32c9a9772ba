/*
 * Fills one StaticResource model from a StaticResource element. The start tag gives the
 * creativeType attribute and the start column, and text gives the trimmed content. The closing
 * StaticResource tag passes the XML string and both columns to XmlSnippetExtractor.extract for
 * xmlString. getStaticResource returns that same instance.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.StaticResource

class StaticResourceParser: VastElementHandler {
    var startColumn: Int? = null
    private val staticResource: StaticResource = StaticResource()
    companion object {

    }

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when(vastParserEvent){
            ParserEvent.START_TAG_EVENT ->{
                startColumn = parser.columnNumber
                staticResource.creativeType = parser.getAttributeValue(null, "creativeType")
            }

            ParserEvent.TEXT_TAG_EVENT ->{
                // A later text event replaces an earlier one.
                staticResource.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                when(parser.name){
                    "StaticResource" ->{
                        staticResource.xmlString =  VastElementHandler.XmlSnippetExtractor.extract(vastParser.getXmlString(), startColumn, parser.columnNumber)
                    }
                }
            }
            else -> {}
        }
    }

    fun getStaticResource(): StaticResource {
        return staticResource
    }
}
