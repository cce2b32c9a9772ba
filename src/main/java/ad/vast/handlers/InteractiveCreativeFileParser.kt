/*
 * Fills one InteractiveCreativeFile model as start, text and end events arrive for an
 * InteractiveCreativeFile element. The start tag supplies type, apiFramework and an optional
 * variableDuration flag, and text supplies the trimmed value. The closing tag passes the XML
 * string and the recorded start and end columns to XmlSnippetExtractor.extract for xmlString.
 * getInteractiveCreativeFile returns the instance being filled, so it is complete only after the
 * end tag.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.InteractiveCreativeFile
import com.ad.core.utils.common.extension.toBooleanPermissive

class InteractiveCreativeFileParser : VastElementHandler {
    private var startColumn: Int? = null
    private val interactiveCreativeFile = InteractiveCreativeFile()

    companion object;

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                interactiveCreativeFile.type = parser.getAttributeValue(null, "type")
                interactiveCreativeFile.apiFramework = parser.getAttributeValue(null, "apiFramework")
                // variableDuration is assigned only when the attribute exists, so the model's own
                // default stays when it is absent. type and apiFramework are assigned even when
                // null.
                parser.getAttributeValue(null, "variableDuration")?.apply{
                    interactiveCreativeFile.variableDuration = this.toBooleanPermissive()
                }

            }
            ParserEvent.TEXT_TAG_EVENT -> {
                interactiveCreativeFile.value = parser.text.trim()
            }

            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    "InteractiveCreativeFile" -> {
                        interactiveCreativeFile.xmlString =
                            VastElementHandler.XmlSnippetExtractor.extract(
                                vastParser.getXmlString(),
                                startColumn,
                                parser.columnNumber
                            )
                    }
                }
            }

            else -> Unit
        }

    }

    fun getInteractiveCreativeFile(): InteractiveCreativeFile {
        return interactiveCreativeFile
    }
}
