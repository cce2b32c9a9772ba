/*
 * Reads an ExecutableResource element into its model. It takes the attributes on the start event
 * and the trimmed text as the value. On the matching end tag it stores the element's XML snippet,
 * cut between the recorded start and end columns.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.ExecutableResource

class ExecutableResourceParser : VastElementHandler {
    var startColumn: Int? = null

    private val resource = ExecutableResource()

    override fun parseEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String,
    ) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber

                resource.apiFramework = parser.getAttributeValue(null, "apiFramework")
                resource.type = parser.getAttributeValue(null, "type")
            }
            ParserEvent.NEXT_TAG_EVENT -> {
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                // Each text event replaces the value, so if text arrives in several events only
                // the last trimmed piece is kept.
                resource.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == "ExecutableResource") {
                    resource.xmlString =
                        VastElementHandler.extractXmlSnippet(vastParser.getXmlString(), startColumn, parser.columnNumber)
                }
            }
        }
    }

    /**
     * No validity check: the model is returned even when value or attributes were absent.
     */
    fun getResource(): ExecutableResource {
        return resource
    }

    companion object
}
