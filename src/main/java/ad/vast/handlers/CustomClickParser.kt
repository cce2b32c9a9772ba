/*
 * Fills one CustomClick model from its element. The start tag gives the id attribute, the text
 * gives the trimmed value, and xmlString comes from the start and end columns once its own closing
 * tag arrives. The click getter hands back the same instance that the handler keeps writing to.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.CustomClick

class CustomClickParser : VastElementHandler {

    /**
     * Recorded at the start tag and read only when the CustomClick end tag arrives, so a start
     * event must come first.
     */
    private var startColumn: Int? = null
    private val customClick = CustomClick()

    override fun handleEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String
    ) {
        val parser = vastParser.parser

        when (vastParserEvent) {

            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                customClick.id = parser.getAttributeValue(null, KEY_ID)
            }

            ParserEvent.TEXT_TAG_EVENT -> customClick.value = parser.text.trim()

            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == KEY_CUSTOM_CLICK) {
                    customClick.xmlString = VastElementHandler.extract(
                        vastParser.xml,
                        startColumn,
                        parser.columnNumber
                    )
                }
            }

            else -> {}
        }
    }

    val click: CustomClick
        get() = customClick

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_CUSTOM_CLICK = "CustomClick"
    }
}
