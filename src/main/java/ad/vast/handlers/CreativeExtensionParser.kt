/*
 * Builds one CreativeExtension model per element, taking its inner body from a list that the
 * companion fills by regex before element parsing. parseExtensions must run on the whole XML
 * first; it clears the list and resets the shared index. Each handler instance reads attributes on
 * the start tag. On the end tag it takes the entry at the shared index and advances it, so the Nth
 * element handled gets the Nth body found in the text.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.CreativeExtension

class CreativeExtensionParser : VastElementHandler {
    var startColumn: Int? = null
    private val creativeExtension: CreativeExtension = CreativeExtension()

    companion object {
        // Index of the next pre-extracted extension body, shared by all instances
        private var extensionIndex = 0
        // This matches an opening tag with optional attributes, a body containing no closing tag,
        // and the closing tag. With DOT_MATCHES_ALL, "." also takes line breaks, so a body over
        // several lines matches too.
        private val extensionPattern: Regex =
            Regex(
                "<\\s*CreativeExtension(\\s[^>]*)?>((?!</\\s*CreativeExtension\\s*>).)*</\\s*CreativeExtension\\s*>",
                RegexOption.DOT_MATCHES_ALL
            )
        // Raw bodies in document order; emptied on every parseExtensions call.
        private val extensions = mutableListOf<String>()

        fun getExtensions(): MutableList<String> {
            return extensions
        }

        fun setExtensionIndex(index: Int) {
            extensionIndex = index
        }

        // Collects the raw inner content of every CreativeExtension element, in document order
        fun parseExtensions(xml: String) {
            getExtensions().clear()
            setExtensionIndex(0)
            var patternMatcher: MatchResult? = extensionPattern.find(xml)
            while (patternMatcher != null) {
                val subString = patternMatcher.value
                // Example: for <CreativeExtension type="a">x</CreativeExtension>, startIndex is
                // just past the first '>' and endIndex is the last '<', giving x. The attribute
                // part of the pattern cannot hold '>', so the first '>' always closes the opening
                // tag.
                val endIndex =maxOf(subString.lastIndexOf('<'), 0)
                val startIndex = subString.indexOf('>') + 1

                getExtensions().add(subString.substring(startIndex, endIndex))
                patternMatcher = patternMatcher.next()
            }
        }
    }
    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                if (parser.name == "CreativeExtension") {
                    startColumn = parser.columnNumber
                    // type goes to its own field; every other attribute is kept by name in the
                    // attributes map.
                    for (i in 0 until parser.attributeCount) {
                        if (parser.getAttributeName(i) == "type") {
                            creativeExtension.type = parser.getAttributeValue(i)
                        } else {
                            creativeExtension.attributes[parser.getAttributeName(i)] =
                                parser.getAttributeValue(i)
                        }
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == "CreativeExtension") {
                    // If more elements end than bodies were found, value stays unset but xmlString
                    // is still filled.
                    if (extensionIndex < getExtensions().size) {
                        creativeExtension.value = getExtensions()[extensionIndex]
                        extensionIndex += 1
                    }
                    creativeExtension.xmlString = VastElementHandler.XmlSnippetExtractor.extract(vastParser.getXmlString(), startColumn, parser.columnNumber)

                }
            }
            else -> {}
        }
    }

    fun getCreativeExtension(): CreativeExtension {
        return creativeExtension
    }
}
