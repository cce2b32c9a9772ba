/*
 * Collects a MediaFiles element into one MediaFiles model. On next-tag events the tag name picks a
 * child handler, which is run through parseElement with the route extended by MediaFiles. A
 * non-null result is appended to the matching list, and every list except mediaFileList is created
 * on first use. ClosedCaptionFiles wrappers are counted by depth, so only files directly inside
 * one are taken. On the closing MediaFiles tag xmlString is extracted, and the result is dropped
 * when no MediaFile was collected.
 */
package ad.vast.handlers

import ad.vast.ParserEvent
import ad.vast.VastElementHandler
import ad.vast.VastParser
import com.ad.core.adFetcher.model.MediaFiles

class MediaFilesParser: VastElementHandler {
    companion object;
    private var startColumn: Int? = null
    private val mediaFiles: MediaFiles = MediaFiles()
    /**
     * Goes false only at the closing MediaFiles tag when mediaFileList is empty; getMediaFiles
     * then returns null.
     */
    private var valid = true
    // Nesting depth of ClosedCaptionFiles; only direct children are collected
    private var closedCaptionDepth = 0

    override fun parse(vastParser: VastParser, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.getXmlPullParser()
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
            }

            ParserEvent.NEXT_TAG_EVENT -> {
                var parsed: Any?
                val nextRoute = VastParser.appendRoute(route, "MediaFiles")
                // A null tag name ends this call without changing anything.
                when (parser.name ?: return) {
                    "Mezzanine" -> {
                         parsed = vastParser.parseElement(
                            MezzanineParser::class.java,
                            nextRoute
                        )
                        val mezzanine = parsed.getMezzanine()
                        // Optional lists are created only when a non-null child arrives, so they
                        // stay null when none does.
                        if (mezzanine != null) {
                            if (mediaFiles.mezzanineList == null) {
                                mediaFiles.mezzanineList = mutableListOf()
                            }
                            mediaFiles.mezzanineList?.add(mezzanine)
                        } else return
                    }

                    "ClosedCaptionFiles" -> {
                        // Example: ClosedCaptionFiles nested inside ClosedCaptionFiles raises the
                        // depth to 2, so files in the inner wrapper are skipped until its end tag
                        // brings the depth back to 1.
                        closedCaptionDepth++
                        if (mediaFiles.closedCaptionFileList == null) {
                            mediaFiles.closedCaptionFileList =
                                mutableListOf()
                        }
                    }

                    "ClosedCaptionFile" -> {
                        if (closedCaptionDepth == 1) {
                            // The child route also gets ClosedCaptionFiles appended, so it shows
                            // the wrapper. The list this adds to was created when the wrapper
                            // opened.
                            parsed = vastParser.parseElement(
                                ClosedCaptionFileParser::class.java,
                                VastParser.appendRoute(nextRoute, "ClosedCaptionFiles")
                            )
                            val mediaFile = parsed.getClosedCaptionFile()
                            if (mediaFile != null) {
                                mediaFiles.closedCaptionFileList?.add(mediaFile!!)
                            } else return
                        }
                    }

                    "MediaFile" -> {
                        parsed =
                            vastParser.parseElement(MediaFileParser::class.java, nextRoute)
                         val mediaFile = parsed.getMediaFile()
                            if(mediaFile != null) {
                                mediaFiles.mediaFileList.add(mediaFile)
                            } else return
                    }
                    "InteractiveCreativeFile" -> {
                        val parsedHolder = vastParser.parseElement(
                            InteractiveCreativeFileParser::class.java,
                            nextRoute
                        )
                        val interactiveCreativeFile = parsedHolder.getInteractiveCreativeFile()
                        if(interactiveCreativeFile != null) {
                            if (mediaFiles.interactiveCreativeFileList == null) {
                                mediaFiles.interactiveCreativeFileList = mutableListOf()
                            }
                            mediaFiles.interactiveCreativeFileList?.add(interactiveCreativeFile)
                        } else {
                            return
                        }
                    }
                }
            }

            ParserEvent.END_TAG_EVENT -> {
                // A ClosedCaptionFiles end lowers the depth, so later files at depth 1 are
                // collected again.
                when (parser.name ?: return) {
                    "MediaFiles" -> {
                        // Example: a MediaFiles with only Mezzanine and InteractiveCreativeFile
                        // children ends with an empty mediaFileList, so the model is discarded.
                        valid =
                            if (mediaFiles.mediaFileList.isEmpty()) false else valid
                        mediaFiles.xmlString = VastElementHandler.XmlSnippetExtractor.extract(
                            vastParser.getXmlString(), startColumn, parser.columnNumber
                        )
                    }
                    "ClosedCaptionFiles" -> closedCaptionDepth--
                }
            }

            else -> {}
        }
    }

    /**
     * Before the closing tag valid is still true, so a call at that point returns the partial
     * model.
     */
    fun getMediaFiles() = if(valid) mediaFiles else null

}
