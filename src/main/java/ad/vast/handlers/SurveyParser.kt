/*
 * Builds a Survey from one Survey element. The start tag gives the type attribute and the starting
 * column, and each text event replaces the value with trimmed text. The closing Survey tag stores
 * the raw XML snippet between the recorded start column and the end column.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.Survey
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class SurveyParser : VastElementHandler {
    private var startColumn: Int? = null
    val survey: Survey = Survey()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                // A missing type attribute leaves type null.
                survey.type = (xpp.getAttributeValue(null, "type"))
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val value = xpp.text
                survey.value = (value.trim())
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "Survey") {
                    val xmlString = VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(), startColumn,
                                    xpp.columnNumber)
                    survey.xmlString = (xmlString)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
