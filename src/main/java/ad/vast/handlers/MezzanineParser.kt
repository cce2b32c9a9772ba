/*
 * Builds a Mezzanine from one element. Attributes are read at the start tag along with its column,
 * and text becomes the trimmed value. The closing Mezzanine tag stores the raw XML snippet between
 * the start and end columns.
 */
package ad.vast.handlers

import com.ad.core.adFetcher.model.Mezzanine
import vast.ParserEvent
import vast.VastElementHandler
import vast.VastParser

class MezzanineParser : VastElementHandler {
    private var startColumn: Int? = null
    val mezzanine: Mezzanine = Mezzanine()

    override fun handleEvent(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val xpp = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = xpp.columnNumber
                // delivery and type are set only when present, so a missing attribute leaves the
                // field untouched.
                xpp.getAttributeValue(null, "delivery")?.let {
                    mezzanine.delivery = (it)
                }
                xpp.getAttributeValue(null, "type")?.let {
                    mezzanine.type = (it)
                }
                xpp.getAttributeValue(null, "width")?.let {
                    // A present but non-numeric value such as "720p" makes toIntOrNull return
                    // null, which overwrites the field, while a missing attribute leaves it
                    // untouched. The same holds for height and fileSize.
                    mezzanine.width = (it.toIntOrNull())
                }
                xpp.getAttributeValue(null, "height")?.let {
                    mezzanine.height = (it.toIntOrNull())
                }
                // codec, id and mediaType are assigned unconditionally, so a missing attribute
                // sets them to null.
                mezzanine.codec = (xpp.getAttributeValue(null, "codec"))
                mezzanine.id = (xpp.getAttributeValue(null, "id"))
                xpp.getAttributeValue(null, "fileSize")?.let {
                    mezzanine.fileSize = (it.toIntOrNull())
                }
                mezzanine.mediaType = (xpp.getAttributeValue(null, "mediaType"))
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val value = xpp.text
                mezzanine.value = (value.trim())
            }
            ParserEvent.END_TAG_EVENT -> {
                val name = xpp.name
                if (name == "Mezzanine") {
                    val xmlString =
                        VastElementHandler.XmlSnippetExtractor.extractXmlString(vastParser.getRawXml(), startColumn, xpp.columnNumber)
                    mezzanine.xmlString = (xmlString)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object
}
