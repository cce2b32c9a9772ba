/*
 * Builds an InLine model from an InLine element and judges whether it is usable. Child events
 * dispatch on tag name: complex children go to nested handlers under a route extended with InLine,
 * and simple ones are read as strings. creativeDepth tracks open Creatives blocks between child
 * and end events. Each CreativeParser that produced a creative is kept, so the end event can ask
 * whether any creative carried linear or non-linear content. getInLine returns null when the
 * checks fail, unless the parser is lenient.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import ad.vast.VastValidationException
import com.ad.core.adFetcher.model.InLine

internal class InLineParser : VastElementHandler {
    var startColumn: Int? = null
    private val inLine = InLine()
    var valid = true
    /**
     * Parsers of accepted creatives, kept after parsing so the end event can read
     * hasLinearOrNonLinear from them.
     */
    private val creativeParsers = mutableListOf<CreativeParser>()

    var creativeDepth = 0

    override fun parseEvent(
        vastParser: VastParser,
        vastParserEvent: ParserEvent,
        route: String,
    ) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val routePathBuilder = VastParser.Companion
                val currentRoute = routePathBuilder.addTagToRoute(route, "InLine")
                when (parser.name ?: return) {
                    "Error" -> {
                        // The list is created on any Error tag, so an Error element with no text
                        // still leaves errors empty rather than null.
                        if (inLine.errors == null) inLine.errors = mutableListOf()
                        vastParser.parseStringElement()?.let { inLine.errors?.add(it) }
                    }
                    "Impression" -> {
                        vastParser.parseElement(ImpressionParser::class.java, currentRoute).getImpression()
                            ?.let(inLine.impressions::add)
                    }
                    "Creatives" -> {
                        creativeDepth++
                    }
                    "Creative" -> {
                        // Only a Creative directly inside one open Creatives block is parsed; at
                        // depth 0 or 2 it is skipped.
                        if (creativeDepth == 1) {
                            val creativeParser =
                                vastParser.parseElement(
                                    CreativeParser::class.java,
                                    routePathBuilder.addTagToRoute(currentRoute, "Creatives"),
                                )
                            // The creative and its parser are stored together only when
                            // getCreative returns a value, so a rejected creative neither appears
                            // in creatives nor counts toward the linear check.
                            creativeParser.getCreative()
                                ?.let { creative ->
                                    inLine.creatives.add(creative)
                                    creativeParsers.add(creativeParser)
                                }
                        }
                    }
                    "Extensions" -> {
                        if (inLine.extensions == null) inLine.extensions = mutableListOf()
                    }
                    "Extension" -> {
                        // If no Extensions tag came first, extensions is still null and the safe
                        // call drops the extension.
                        vastParser.parseElement(
                            ExtensionParser::class.java,
                            routePathBuilder.addTagToRoute(currentRoute, "Extensions"),
                        ).vastExtension.let { inLine.extensions?.add(it) }
                    }
                    "AdTitle" -> inLine.adTitle = vastParser.parseStringElement().orEmpty()
                    "Description" -> inLine.description = vastParser.parseStringElement()
                    "Advertiser" ->
                        inLine.advertiser =
                            vastParser.parseElement(AdvertiserParser::class.java, currentRoute).getAdvertiser()
                    "Survey" ->
                        inLine.survey = vastParser.parseElement(SurveyParser::class.java, currentRoute).getSurvey()
                    "Expires" -> {
                        // Starts empty so the exception can report the raw text; a missing value
                        // becomes an empty string, which toInt also rejects.
                        var expiresValue = ""
                        try {
                            expiresValue = vastParser.parseStringElement().orEmpty()
                            // For example, 3600 is stored as 3600, while text such as 1h fails
                            // toInt and is rethrown as VastValidationException carrying the raw
                            // text and the tag name.
                            inLine.expires = expiresValue.toInt()
                        } catch (e: NumberFormatException) {
                            throw VastValidationException(expiresValue, "Expires")
                        }
                    }
                    "Pricing" ->
                        inLine.pricing = vastParser.parseElement(PricingParser::class.java, currentRoute).getPricing()
                    "Category" -> {
                        vastParser.parseElement(CategoryParser::class.java, currentRoute).getCategory()?.let {
                            if (inLine.categories == null) inLine.categories = mutableListOf()
                            inLine.categories?.add(it)
                        }
                    }
                    "ViewableImpression" -> {
                        inLine.viewableImpression =
                            vastParser.parseElement(ViewableImpressionParser::class.java, currentRoute)
                                .getViewableImpression()
                    }
                    "AdVerifications" -> {
                        if (inLine.adVerifications == null) {
                            inLine.adVerifications = mutableListOf()
                        }
                    }
                    "Verification" -> {
                        // As with extensions, a Verification outside AdVerifications finds a null
                        // list and is dropped.
                        vastParser.parseElement(
                            VerificationParser::class.java,
                            routePathBuilder.addTagToRoute(currentRoute, "AdVerifications"),
                        ).getVerification()?.let { inLine.adVerifications?.add(it) }
                    }

                    "AdSystem" -> {
                        inLine.adSystem = vastParser.parseElement(AdSystemParser::class.java, currentRoute).getAdSystem()
                    }
                    "AdServingId" -> {
                        inLine.adServingId = vastParser.parseStringElement().orEmpty()
                    }
                }
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                // the trimmed text is only measured, not stored
                parser.text.trim().length
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    "Creatives" -> creativeDepth--

                    "InLine" -> {
                        // Validity needs at least one impression, at least one creative, and at
                        // least one kept creative parser reporting linear or non-linear content.
                        // For example, one impression with a single companion-only creative makes
                        // the InLine invalid.
                        if (inLine.impressions.isEmpty()) {
                            valid = false
                        }
                        if (inLine.creatives.isNotEmpty()) {
                            if (!creativeParsers.any { it.hasLinearOrNonLinear }) {
                                valid = false
                            }
                        } else {
                            valid = false
                        }
                        // Lenient mode overrides every failure above, so the InLine is returned
                        // even with no impressions or creatives.
                        if (vastParser.isLenient()) {
                            valid = true
                        }
                        inLine.xmlString =
                            VastElementHandler.extractXmlSnippet(vastParser.getXmlString(), startColumn, parser.columnNumber)
                    }
                }
            }
        }
    }

    /**
     * Null here leaves AdParser's inLine null, which invalidates the whole Ad when there is no
     * Wrapper either.
     */
    fun getInLine(): InLine? {
        return if (valid) inLine else null
    }

    companion object
}
