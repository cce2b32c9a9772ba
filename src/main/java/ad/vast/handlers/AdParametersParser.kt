/*
 * Builds one AdParameters model from the events of a single AdParameters element. A start event
 * records the column and the optional xmlEncoded flag, and text events fill the trimmed value. The
 * matching end event pairs the saved column with the end column to fill xmlString. Callers read
 * the result through adParameter once the element has been handled.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.AdParameters
import com.ad.core.utils.common.extension.toBooleanPermissive

class AdParametersParser : VastElementHandler {

    private var startColumn: Int? = null
    private val adParameters = AdParameters()

    override fun handleEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String
    ) {
        val parser = vastParser.parser

        when (vastParserEvent) {

            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber

                // The flag is set only when the attribute is present, so a missing attribute
                // leaves the model's own default.
                parser.getAttributeValue(null, KEY_ADPARAMETERS_XML_ENCODED)?.let { xmlEncoded ->
                    adParameters.xmlEncoded = xmlEncoded.toBooleanPermissive()
                }
            }

            ParserEvent.TEXT_TAG_EVENT -> adParameters.value = parser.text.trim()

            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == KEY_ADPARAMETERS) {
                    adParameters.xmlString = VastElementHandler.extract(
                        vastParser.xml,
                        startColumn,
                        parser.columnNumber
                    )
                }
            }

            else -> {}
        }
    }

    val adParameter: AdParameters
        get() = adParameters

    companion object {
        private const val KEY_ADPARAMETERS_XML_ENCODED = "xmlEncoded"
        private const val KEY_ADPARAMETERS = "AdParameters"
    }
}
