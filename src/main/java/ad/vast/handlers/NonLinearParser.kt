/*
 * Builds one NonLinear model from a NonLinear element and its children, then decides whether it is
 * usable. The start tag supplies the id, sizes, flags, API framework and minimum duration. Child
 * tags arrive as next-tag events and are either read as text or handed to AdParametersParser,
 * StaticResourceParser or ClickTrackingParser through parseChild. The NonLinear end tag runs the
 * InLine checks and fills xmlString. getNonLinearList returns the model only while valid stays
 * true.
 */
package ad.vast.handlers

import ad.vast.parser.ParserEvent
import ad.vast.parser.VastElementHandler
import ad.vast.parser.VastParser
import com.ad.core.adFetcher.model.NonLinear
import com.ad.core.utils.common.extension.parseToDurationInDouble
import com.ad.core.utils.common.extension.toBooleanPermissive

class NonLinearParser : VastElementHandler {

    private var startColumn: Int? = null
    private val nonLinearData: NonLinear = NonLinear()
    /**
     * Starts true and only ever flips to false, at the NonLinear end tag under an InLine route.
     */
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

                nonLinearData.id = parser.getAttributeValue(null, KEY_ID)
                nonLinearData.width = parser.getAttributeValue(null, KEY_WIDTH)?.toDoubleOrNull()
                nonLinearData.height = parser.getAttributeValue(null, KEY_HEIGHT)?.toDoubleOrNull()
                nonLinearData.expandedHeight =
                    parser.getAttributeValue(null, KEY_EXPANDED_HEIGHT)?.toDoubleOrNull()
                nonLinearData.expandedWidth =
                    parser.getAttributeValue(null, KEY_EXPANDED_WIDTH)?.toDoubleOrNull()

                nonLinearData.scalable = parser.getAttributeValue(null, KEY_IS_SCALABLE)?.toBooleanPermissive()

                nonLinearData.maintainAspectRatio =
                    parser.getAttributeValue(null, KEY_MAINTAIN_ASPECT_RATIO)?.toBooleanPermissive()

                nonLinearData.apiFramework = parser.getAttributeValue(null, KEY_API_FRAMEWORK)
                nonLinearData.minSuggestedDuration =
                    parser.getAttributeValue(null, KEY_MIN_SUGGESTED_DURATION)?.parseToDurationInDouble()
            }

            ParserEvent.NEXT_TAG_EVENT -> {
                // Child parsers receive the incoming route extended with NonLinear.
                val nonLinearRoute = VastParser.build(route, KEY_NONLINEAR)
                when (parser.name) {
                    // A later AdParameters child replaces an earlier one rather than accumulating.
                    KEY_AD_PARAMETERS -> nonLinearData.adParameters =
                        vastParser.parseChild(AdParametersParser::class.java, nonLinearRoute).adParameter

                    // Lists are created lazily on the first non-null item, so they stay null when
                    // no such child appears. The end-tag checks rely on this through
                    // isNullOrEmpty.
                    KEY_IFRAME_RESOURCE ->
                        vastParser.readText()?.let { text ->
                            nonLinearData.iFrameResources = nonLinearData.iFrameResources ?: mutableListOf()
                            nonLinearData.iFrameResources?.add(text)
                        }

                    KEY_NON_LINEAR_CLICK_THROUGH -> nonLinearData.nonLinearClickThrough = vastParser.readText()

                    // A null result from StaticResourceParser is dropped, so no empty entry enters
                    // the list.
                    KEY_STATIC_RESOURCE ->
                        vastParser.parseChild(StaticResourceParser::class.java, nonLinearRoute).result?.let { staticResource ->
                            nonLinearData.staticResources = nonLinearData.staticResources ?: mutableListOf()
                            nonLinearData.staticResources?.add(staticResource)
                        }

                    // Every NonLinearClickTracking child is appended, keeping document order.
                    KEY_NON_LINEAR_CLICK_TRACKING ->
                        vastParser.parseChild(ClickTrackingParser::class.java, nonLinearRoute).result?.let { clickTracking ->
                            nonLinearData.nonLinearClickTrackingList = nonLinearData.nonLinearClickTrackingList ?: mutableListOf()
                            nonLinearData.nonLinearClickTrackingList?.add(clickTracking)
                        }

                    KEY_HTML_RESOURCE ->
                        vastParser.readText()?.let { text ->
                            nonLinearData.htmlResources = nonLinearData.htmlResources ?: mutableListOf()
                            nonLinearData.htmlResources?.add(text)
                        }
                }
            }

            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == KEY_NONLINEAR) {
                    // These checks run only when the route string contains InLine; other routes
                    // keep the model regardless of resources or size.
                    if (route.contains(KEY_INLINE)) {
                        // True when no static resource has both value and creativeType and there
                        // are no IFrame or HTML resources. A null staticResources list makes the
                        // filter result null, which also counts as empty. Example: one
                        // StaticResource missing creativeType, with no other resources, gives true
                        // and the model is dropped.
                        val isResourceAvailable =
                            (
                                    nonLinearData.staticResources?.filter {
                                        it.value != null && it.creativeType != null
                                    }.isNullOrEmpty()
                                            && nonLinearData.iFrameResources.isNullOrEmpty()
                                            && nonLinearData.htmlResources.isNullOrEmpty()
                                    )
                        if (isResourceAvailable) {
                            valid = false
                        }

                        // Width and height must both have parsed to numbers; a missing height
                        // alone invalidates the model.
                        if (nonLinearData.width == null || nonLinearData.height == null) {
                            valid = false
                        }

                    }
                    // Filled for every closing NonLinear tag, valid or not.
                    nonLinearData.xmlString = VastElementHandler.extract(
                        vastParser.xml,
                        startColumn,
                        parser.columnNumber
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Returns null after any failed InLine check; otherwise it returns the same instance the
     * handler filled.
     */
    fun getNonLinearList(): NonLinear? =
        if (valid) nonLinearData else null

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_EXPANDED_HEIGHT = "expandedHeight"
        private const val KEY_EXPANDED_WIDTH = "expandedWidth"
        private const val KEY_IS_SCALABLE = "scalable"
        private const val KEY_MAINTAIN_ASPECT_RATIO = "maintainAspectRatio"
        private const val KEY_API_FRAMEWORK = "apiFramework"
        private const val KEY_MIN_SUGGESTED_DURATION = "minSuggestedDuration"
        private const val KEY_NONLINEAR = "NonLinear"
        private const val KEY_INLINE = "InLine"
        private const val KEY_AD_PARAMETERS = "AdParameters"
        private const val KEY_IFRAME_RESOURCE = "IFrameResource"
        private const val KEY_NON_LINEAR_CLICK_THROUGH = "NonLinearClickThrough"
        private const val KEY_STATIC_RESOURCE = "StaticResource"
        private const val KEY_NON_LINEAR_CLICK_TRACKING = "NonLinearClickTracking"
        private const val KEY_HTML_RESOURCE = "HTMLResource"
    }
}
