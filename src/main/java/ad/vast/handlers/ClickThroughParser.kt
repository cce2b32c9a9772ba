/*
 * Fills one ClickThrough model from a ClickThrough element as events arrive. The start tag gives
 * the id attribute and start column, and text gives the trimmed value. The closing ClickThrough
 * tag passes the XML string and both columns to XmlSnippetExtractor.extract for xmlString.
 * getClickThrough returns the same instance, so read it after the end tag.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.ClickThrough

class ClickThroughParser: VastElementHandler {
    var startColumn: Int? = null
    private val clickThrough: ClickThrough = ClickThrough()
    companion object {

    }
    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                clickThrough.id = parser.getAttributeValue(null, "id")
            }
            ParserEvent.TEXT_TAG_EVENT ->{
                clickThrough.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT ->{
                when(parser.name){
                    "ClickThrough"-> clickThrough.xmlString = VastElementHandler.XmlSnippetExtractor.extract(vastParser.getXmlString(), startColumn,parser.columnNumber)
                }
            }
            else -> {}
        }
    }

    fun getClickThrough(): ClickThrough {
        return clickThrough
    }
}
