/*
 * Turns one Extension element into a VastExtension, reading its type attribute and several child
 * elements. Child tags arrive as next-tag events, and simple ones are read as text. Each
 * Verification is handed to VerificationParser through parseChild and appended to the extension's
 * verification list. A depth counter, raised on each AdVerifications start and lowered on its end
 * tag, limits which Verification elements are taken. The Extension end tag fills xmlString from
 * the saved start column.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.VastExtension

class ExtensionParser : VastElementHandler {

    private var startColumn: Int? = null
    /**
     * Example: Extension > AdVerifications > Verification gives depth 1, so the Verification is
     * parsed. A Verification inside a second, nested AdVerifications sees depth 2 and is skipped.
     */
    private var adVerificationDepth = 0

    private val extension = VastExtension()

    override fun handleEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String
    ) {
        val parser = vastParser.parser

        when (vastParserEvent) {

            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                extension.type = parser.getAttributeValue(null, KEY_TYPE)
            }

            ParserEvent.NEXT_TAG_EVENT -> {
                // Child routes are built from the incoming route plus Extension, and then
                // AdVerifications.
                val verificationRoute = VastParser.build(route, KEY_EXTENSION)
                when (parser.name) {

                    KEY_AD_VERIFICATIONS -> {
                        // The elvis keeps an existing list, so Verification entries from several
                        // AdVerifications blocks collect in one list.
                        adVerificationDepth++
                        extension.adVerifications =
                            extension.adVerifications ?: arrayListOf()
                    }

                    KEY_VERIFICATION -> {
                        if (adVerificationDepth == 1) {
                            vastParser.parseChild(
                                VerificationParser::class.java,
                                VastParser.build(verificationRoute, KEY_AD_VERIFICATIONS)
                            ).result?.let { verification ->
                                extension.adVerifications?.add(verification)
                            }
                        }
                    }

                    KEY_AD_CONTEXT -> extension.adContext = vastParser.readText()

                    KEY_COMPANION_ZONE_ID -> extension.companionZoneId = vastParser.readText()

                    KEY_POSITION -> extension.position = vastParser.readText()
                }
            }

            ParserEvent.TEXT_TAG_EVENT -> extension.value = parser.text.trim()

            ParserEvent.END_TAG_EVENT -> when (parser.name) {

                KEY_AD_VERIFICATIONS -> adVerificationDepth--

                KEY_EXTENSION -> extension.xmlString = VastElementHandler.extract(
                    vastParser.xml,
                    startColumn,
                    parser.columnNumber
                )
            }

            else -> {}
        }
    }

    val vastExtension: VastExtension
        get() = extension

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_EXTENSION = "Extension"
        private const val KEY_AD_VERIFICATIONS = "AdVerifications"
        private const val KEY_VERIFICATION = "Verification"
        private const val KEY_AD_CONTEXT = "AdContext"
        private const val KEY_COMPANION_ZONE_ID = "CompanionZoneId"
        private const val KEY_POSITION = "Position"
    }
}
