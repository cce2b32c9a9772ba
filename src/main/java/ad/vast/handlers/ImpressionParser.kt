/*
 * Parses one Impression element into an Impression model and decides whether it is kept. The start
 * tag supplies the id and column, and text events supply the trimmed value. The Impression end tag
 * both checks validity and fills xmlString. getImpression returns null once the element is judged
 * invalid.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.Impression

class ImpressionParser : VastElementHandler {

    private var startColumn: Int? = null
    private val impressionData = Impression()
    private var valid: Boolean = true

    override fun handleEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String
    ) {

        val parser = vastParser.parser

        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                impressionData.impressionId = parser.getAttributeValue(null, KEY_IMPRESSIONID)
            }

            ParserEvent.TEXT_TAG_EVENT -> {
                impressionData.value = parser.text.trim()
            }

            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == KEY_IMPRESSION) {
                    // An empty value is rejected only under an InLine route. For example, text "
                    // " trims to empty and yields null, while the same element elsewhere is still
                    // returned.
                    if (route.contains(KEY_INLINE) && impressionData.value.isEmpty()) {
                        valid = false
                    }
                    impressionData.xmlString = VastElementHandler.extract(
                        vastParser.xml,
                        startColumn,
                        parser.columnNumber
                    )
                }
            }

            else -> {}
        }
    }

    fun getImpression(): Impression? = if (valid) impressionData else null

    companion object {
        private const val KEY_IMPRESSIONID = "id"
        private const val KEY_IMPRESSION = "Impression"
        private const val KEY_INLINE = "InLine"
    }
}
