/*
 * Builds one Verification model from a Verification element. The start tag gives the vendor and
 * the start column. Each child arrives as a next-tag event and is either parsed through
 * parseElement with the route extended by Verification, or read as text. ExecutableResource and
 * JavaScriptResource results go into lists created on the first non-null result. Tracking results
 * go into trackingEvents only at TrackingEvents depth 1. The closing Verification tag stores the
 * extracted xmlString.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.Verification

class VerificationParser: VastElementHandler {
    private var startColumn: Int? = null
    // Nesting depth of TrackingEvents; only direct children are collected
    private var trackingDepth = 0
    private val verification = Verification()

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // vendor is set only when present, so the model's default is kept otherwise.
                parser.getAttributeValue(null, "vendor")?.let {
                    verification.vendor = it
                }
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val nextRoute = VastParser.appendRoute(route,"Verification")

                when (parser.name ?: return) {
                    "TrackingEvents" -> {
                        // The list is made as soon as a TrackingEvents wrapper opens, so an empty
                        // wrapper leaves an empty list rather than null.
                        trackingDepth++
                        if (verification.trackingEvents == null) {
                            verification.trackingEvents = mutableListOf()
                        }
                    }

                    "ExecutableResource" -> {
                        val parsed = vastParser.parseElement(
                            ExecutableResourceParser::class.java,
                            nextRoute
                        )
                        val executableResource = parsed.getResource()
                        // A null result leaves the list untouched and does not create it.
                        if (executableResource != null) {
                            if (verification.executableResources == null) {
                                verification.executableResources = mutableListOf()
                            }
                            verification.executableResources?.add(executableResource)
                        } else {
                            return
                        }
                    }

                    "JavaScriptResource" -> {
                        val parsed = vastParser.parseElement(
                            JavaScriptResourceParser::class.java,
                            nextRoute
                        )
                        val javaScriptResource = parsed.getJavaScriptResource()
                        if (javaScriptResource != null) {
                            if (verification.javaScriptResources == null) {
                                verification.javaScriptResources = mutableListOf()
                            }
                            verification.javaScriptResources?.add(javaScriptResource)
                        } else {
                            return
                        }
                    }

                    "Tracking" ->
                        if (trackingDepth == 1) {
                            // Example: a Tracking inside a TrackingEvents that is nested in
                            // another one sees depth 2 and is skipped. The route gets
                            // TrackingEvents appended so the child sees its wrapper.
                            val parsed = vastParser.parseElement(
                                TrackingVerificationParser::class.java,
                                VastParser.appendRoute(nextRoute, "TrackingEvents")
                            )
                            // This local shadows the field, so the add below must name
                            // this.verification to reach the model.
                            val verification = parsed.getVerification()
                            if (verification != null) {
                                this.verification.trackingEvents?.add(verification)
                            } else {
                                return
                            }
                        }

                    "VerificationParameters" -> {
                        // The element text is read through vastParser, and a null result becomes
                        // an empty string.
                        verification.verificationParameters = vastParser.readText() ?: ""
                    }
                }
            }

            ParserEvent.END_TAG_EVENT -> {
                // A TrackingEvents end lowers the depth, so later Tracking children at depth 1
                // count again.
                when (parser.name ?: return) {
                    "Verification" -> {
                        verification.xmlString = VastElementHandler.XmlSnippetExtractor.extract(vastParser.getXmlString(), startColumn, parser.columnNumber)
                    }
                    "TrackingEvents" -> { trackingDepth-- }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns the instance being filled, so it is complete only after the closing Verification
     * tag.
     */
    fun getVerification(): Verification {
        return verification
    }
    companion object;
}
