/*
 * Builds a JavaScriptResource from one element. The start tag supplies apiFramework,
 * browserOptional and the starting column, and text becomes the trimmed value. The closing
 * JavaScriptResource tag stores the raw XML snippet between the start and end columns.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.JavaScriptResource
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class JavaScriptResourceParser : VastElementHandler {
    private var startColumn: Int? = null
    val javaScriptResource: JavaScriptResource = JavaScriptResource()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                javaScriptResource.apiFramework = (xpp.getAttributeValue(null, "apiFramework"))
                // Only the exact strings "true" and "false" set browserOptional; other spellings
                // such as "TRUE" or "1", or a missing attribute, leave it unchanged.
                xpp.getAttributeValue(null, "browserOptional")?.let {
                    if (it == "true")
                        javaScriptResource.browserOptional = (true)
                    else
                        if (it == "false")
                            javaScriptResource.browserOptional = (false)
                }
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val value = xpp.text
                // Each text event replaces the value, so only the last text chunk is kept.
                javaScriptResource.value = (value.trim())
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "JavaScriptResource") {
                    val xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(), startColumn, xpp.columnNumber)
                    javaScriptResource.xmlString = (xmlString)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
