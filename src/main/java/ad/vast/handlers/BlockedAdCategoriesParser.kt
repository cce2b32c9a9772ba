/*
 * Collects one BlockedAdCategories element into a model. The start tag gives the authority
 * attribute and the text gives the trimmed value. At its own closing tag, xmlString is built from
 * the start and end columns. The model is created once per handler and returned through
 * blockAdCategory.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.BlockedAdCategories

class BlockedAdCategoriesParser : VastElementHandler {

    private var startColumn: Int? = null
    private val blockedAdCategories = BlockedAdCategories()

    override fun handleEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String
    ) {
        val parser = vastParser.parser

        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                blockedAdCategories.authority = parser.getAttributeValue(null, KEY_AUTHORITY)
            }

            ParserEvent.TEXT_TAG_EVENT -> {
                // Each text event overwrites the value, so the last text wins.
                blockedAdCategories.value = parser.text.trim()
            }

            ParserEvent.END_TAG_EVENT -> {
                // The name check keeps closing tags of any other element from overwriting
                // xmlString.
                if (parser.name == KEY_BLOCKED_AD_CATEGORIES) {
                    blockedAdCategories.xmlString = VastElementHandler.extract(
                        vastParser.xml,
                        startColumn,
                        parser.columnNumber
                    )
                }
            }

            else -> {}
        }
    }

    val blockAdCategory: BlockedAdCategories
        get() = blockedAdCategories

    companion object {
        private const val KEY_AUTHORITY = "authority"
        private const val KEY_BLOCKED_AD_CATEGORIES = "BlockedAdCategories"
    }
}
