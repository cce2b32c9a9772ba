/*
 * Builds the expandable detail view for a single consent service, to be placed inside a category
 * card. When constructed, it first turns the service's fields into up to fourteen optional
 * sections, each held in a fixed slot. It then creates a Card and passes it a callback that
 * reports toggle changes, along with a lambda that builds the content. createContent renders the
 * filled slots in slot order, and createServiceSection draws each one according to its type. The
 * consent history section is shown as a table whose rows past the third are hidden until the "Show
 * all entries" toggle calls handleShowHide.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.CardData
import com.usercentrics.sdk.components.CardLayoutData
import com.usercentrics.sdk.components.Link
import com.usercentrics.sdk.components.getColumn
import com.usercentrics.sdk.components.getDecisionColumn
import com.usercentrics.sdk.components.getHeaderColumn
import com.usercentrics.sdk.components.getHeaderRow
import com.usercentrics.sdk.components.getTableRow
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.models.dataFacade.ConsentHistory
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.utils.getFloatPixels
import com.usercentrics.sdk.utils.getFormattedLocalDate
import com.usercentrics.sdk.utils.getIntPixels
import com.usercentrics.sdk.utils.secondsToMillis

class ServiceCard(
        private val context: Context,
        private val service: Service,
        private val cardData: ServiceCardData,
        layoutData: CardLayoutData,
        handleChange: ((cardId: String, itemId: String, parent: Boolean, status: Boolean) -> Unit)?,
        headerContainer: HeaderContainer
) {
    /**
     * Each section has a fixed index, so the slot number sets the display order. Empty slots stay
     * null, and createContent drops them with filterNotNull.
     */
    private val serviceSections = MutableList<ServiceSection?>(14) { null }
    /**
     * Set once in init, after serviceSections has been populated.
     */
    var card: Card

    init {
        // This must run before Card is built, because the content lambda reads serviceSections. If
        // Card called that lambda during construction, only the top divider would appear.
        createServiceSections()
        // Narrows the four-argument handler to a status-only callback, passing categorySlug,
        // service.id and false for parent. When handleChange is null, Card gets no callback at
        // all.
        val onChange: ((status: Boolean) -> Unit)? =
                if (handleChange == null) null
                else { status ->
                    handleChange(cardData.categorySlug, service.id, false, status)
                }
        card = Card(
                context,
                CardData(cardData.cardTag, service.name, cardData.categoryName, service.consent.status, service.isEssential),
                layoutData,
                onChange,
                { createContent() },
                headerContainer
        )
    }

    /**
     * A slot is filled only when its source field has content. The type string ("text", "list",
     * "link", "table") decides how createServiceSection later casts the content, so each type must
     * stay paired with the right content class.
     */
    private fun createServiceSections() {
        val labels = cardData.uiLabels

        if (service.description.isNotBlank()) {
            serviceSections[0] = ServiceSection(
                    type = "text",
                    title = labels.service.descriptionTitle,
                    description = null,
                    content = service.description,
                    tag = "serviceDescription"
            )
        }

        if (service.processingCompany.name.isNotBlank()) {
            // Unlike the other text sections, the company name goes into the description line and
            // the address becomes the content. If the address is blank, the content view is
            // hidden.
            serviceSections[1] = ServiceSection("text", labels.service.processingCompanyTitle, service.processingCompany.name, service.processingCompany.address, "processingCompany")
        }

        // Skips empty lists and single-entry blank lists such as [""] or [" "]. A list like ["a",
        // ""] still passes and renders an empty chip.
        if (service.dataPurposes.isNotEmpty() && !(service.dataPurposes.size == 1 && service.dataPurposes[0].isBlank())) {
            serviceSections[2] = ServiceSection("list", labels.service.dataPurposes.title, labels.service.dataPurposes.description, service.dataPurposes, "dataPurposes")
        }

        if (service.technologiesUsed.isNotEmpty() && !(service.technologiesUsed.size == 1 && service.technologiesUsed[0].isBlank())) {
            serviceSections[3] = ServiceSection("list", labels.service.technologiesUsed.title, labels.service.technologiesUsed.description, service.technologiesUsed, "technologiesUsed")
        }

        if (service.dataCollected.isNotEmpty() && !(service.dataCollected.size == 1 && service.dataCollected[0].isBlank())) {
            serviceSections[4] = ServiceSection("list", labels.service.dataCollected.title, labels.service.dataCollected.description, service.dataCollected, "dataCollected")
        }

        if (service.legalBasis.isNotEmpty() && !(service.legalBasis.size == 1 && service.legalBasis[0].isBlank())) {
            serviceSections[5] = ServiceSection("list", labels.service.legalBasis.title, labels.service.legalBasis.description, service.legalBasis, "legalBasis")
        }

        // Processing location, retention period and third-party countries have no description, so
        // only the title and the text are shown.
        if (service.dataDistribution.processingLocation.isNotBlank()) {
            serviceSections[6] = ServiceSection("text", labels.service.dataDistribution.processingLocationTitle, null, service.dataDistribution.processingLocation, "processingLocation")
        }

        if (service.retentionPeriodDescription.isNotBlank()) {
            serviceSections[7] = ServiceSection("text", labels.service.retentionPeriodTitle, null, service.retentionPeriodDescription, "retentionPeriod")
        }

        if (service.dataDistribution.thirdPartyCountries.isNotBlank()) {
            serviceSections[8] = ServiceSection("text", labels.service.dataDistribution.thirdPartyCountriesTitle, null, service.dataDistribution.thirdPartyCountries, "thirdPartyCountries")
        }

        // Uses the same blank-list check as the other list sections, but no description label is
        // passed.
        if (service.dataRecipients.isNotEmpty() && !(service.dataRecipients.size == 1 && service.dataRecipients[0].isBlank())) {
            serviceSections[9] = ServiceSection("list", labels.service.dataRecipientsTitle, null, service.dataRecipients, "dataRecipients")
        }

        // Each URL becomes its own link section, and blank URLs are left out.
        if (service.urls.privacyPolicy.isNotBlank()) {
            serviceSections[10] = ServiceSection("link", labels.service.urls.privacyPolicyTitle, null, service.urls.privacyPolicy, "privacyPolicy")
        }

        if (service.urls.cookiePolicy.isNotBlank()) {
            serviceSections[11] = ServiceSection("link", labels.service.urls.cookiePolicyTitle, null, service.urls.cookiePolicy, "cookiePolicy")
        }

        if (service.urls.optOut.isNotBlank()) {
            serviceSections[12] = ServiceSection("link", labels.service.urls.optOutTitle, null, service.urls.optOut, "optOut")
        }

        // This is the only "table" section. Its content is the raw List<ConsentHistory>, which
        // createHistoryTable sorts.
        if (service.consent.history.isNotEmpty()) {
            serviceSections[13] = ServiceSection("table", labels.service.history.title, labels.service.history.description, service.consent.history, "consentHistory")
        }
    }

    /**
     * Builds the body shown inside the card: a top divider followed by every non-null section in
     * slot order.
     */
    private fun createContent(): LinearLayout {

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        // Add divider
        val divider = View(context).apply {
            // The same getIntPixels(12) value is used as both top and bottom margin around the
            // 1-pixel-high line.
            val padding = context.getIntPixels(12)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.getIntPixels(1)).apply {
                setMargins(0, padding, 0, padding)
            }
            setBackgroundColor(Theme.fontColorPalette.tertiary)
        }
        container.addView(divider)

        // Create service sections
        serviceSections
                .filterNotNull()
                .forEach { serviceSection ->
                    if (serviceSection.tag == "consentHistory") {
                        // Add divider before consent table
                        val bottomDivider = View(context).apply {
                            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.getIntPixels(1)).apply {
                                setMargins(0, 0, 0, context.getIntPixels(12))
                            }
                            setBackgroundColor(Theme.fontColorPalette.tertiary)
                            // Only this divider gets the "divider" tag, while each section
                            // container is tagged with its section tag.
                            tag = "divider"
                        }
                        container.addView(bottomDivider)
                    }

                    container.addView(createServiceSection(serviceSection))
                }

        return container
    }

    /**
     * Every section gets a title, an optional description and a type-specific content view, all
     * wrapped in a vertical container with a 12-unit bottom margin.
     */
    private fun createServiceSection(section: ServiceSection): LinearLayout {
        val sectionLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, 0, 0, context.getIntPixels(12))
        }

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = sectionLayoutParams
        }

        // Adds a getIntPixels(4) top gap above the description and the content views.
        val paddingTop = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, context.getIntPixels(4), 0, 0)
        }

        // Add section title
        val titleText = TextView(context).apply {
            text = section.title
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.secondary)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, Theme.smallSize)
        }
        container.addView(titleText)

        // Add section description
        if (section.description != null) {
            val descriptionText = TextView(context).apply {
                layoutParams = paddingTop
                text = section.description
                typeface = Theme.fontRegular
                setTextColor(Theme.fontColorPalette.primary)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, Theme.bodySize)

                if (section.description.isNullOrBlank()) {
                    visibility = View.GONE
                }
            }
            container.addView(descriptionText)
        }

        // Generate content for each section
        when (section.type) {
            "text" -> {
                val contentText = TextView(context).apply {
                    layoutParams = paddingTop
                    // The cast relies on createServiceSections storing a String for every "text"
                    // section.
                    text = section.content as String
                    typeface = Theme.fontRegular
                    setTextColor(Theme.fontColorPalette.primary)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, Theme.bodySize)

                    // This hides the view when the content is blank, as can happen with the
                    // processing company's address.
                    if ((section.content as String).isBlank()) visibility = View.GONE
                }
                container.addView(contentText)
            }
            "link" -> {
                val url = section.content as String
                // The URL itself is used as both the visible text and the target.
                val link = Link(
                        context = context,
                        anchorText = url,
                        anchorTarget = url,
                        expandLeft = false,
                        expandTop = context.getIntPixels(4)
                ).container

                container.addView(link)
            }
            "list" -> {

                // Loop through list items
                val flexBoxContainer = FlexboxLayout(context).apply {
                    // Uses row direction with wrapping, so chips fill a line and then continue on
                    // the next one.
                    this.layoutParams =
                            FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    this.flexDirection = FlexDirection.ROW
                    this.flexWrap = FlexWrap.WRAP
                }

                // The cast relies on "list" sections always holding List<String>.
                val listContent = section.content as List<String>
                listContent.forEach { listItem: String ->
                    val padding = context.getIntPixels(8)
                    val shape = GradientDrawable().apply {
                        this.shape = GradientDrawable.RECTANGLE
                        this.cornerRadius = context.getFloatPixels(2)
                        this.setColor(Theme.fontColorPalette.quaternary)
                        this.setStroke(context.getIntPixels(1), Theme.fontColorPalette.tertiary)
                    }
                    // Add item
                    val itemLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // With padding = getIntPixels(8), each chip gets half that value above and
                        // below, the full value on the right, and nothing on the left.
                        setMargins(0, padding / 2, padding, padding / 2)
                    }
                    val listItemText = TextView(context).apply {
                        setTextColor(Theme.fontColorPalette.primary)
                        layoutParams = itemLayoutParams
                        text = listItem
                        background = shape
                        typeface = Theme.fontRegular
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Theme.bodySize)
                        setPadding(padding, padding, padding, padding)
                    }

                    flexBoxContainer.addView(listItemText)
                }

                container.addView(flexBoxContainer)
            }
            "table" -> {
                // The table is added before counting its rows, because childCount includes the
                // header row.
                val table = createHistoryTable(section.content as List<ConsentHistory>)
                container.addView(table)
                // Subtracts the header row. For example, 5 history entries give childCount 6 and
                // entries 5, which is more than 3, so the toggle is added.
                val entries = table.childCount - 1
                if (entries > 3) {
                    // Add show all entries button
                    val showAll = TextView(context).apply {
                        text = "Show all entries"
                        paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        typeface = Theme.fontRegular
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Theme.smallSize)
                        setTextColor(Theme.fontColorPalette.primary)
                        setOnClickListener {
                            // The toggle state lives only in the button text, so the label strings
                            // here must match exactly.
                            if (text == "Show all entries") {
                                this@ServiceCard.handleShowHide(table, true)
                                text = "Show less"
                            } else {
                                this@ServiceCard.handleShowHide(table, false)
                                text = "Show all entries"
                            }
                        }
                    }

                    container.addView(showAll)
                }
            }
        }

        container.tag = section.tag
        return container
    }

    /**
     * Returns a table with one header row and one row per history entry, sorted newest first. Only
     * the first three data rows start visible.
     */
    private fun createHistoryTable(history: List<ConsentHistory>): TableLayout {
        // Sort by timestamp, newest first
        val sortedHistory = history.sortedByDescending { historyEntry -> historyEntry.timestampInSeconds }
        val tableParams = TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, context.getIntPixels(8), 0, 0)
        }
        val table = TableLayout(context).apply {
            layoutParams = tableParams
            // Stretches all columns so the decision and date columns share the full width.
            setStretchAllColumns(true)
        }

        // Add table header row
        val headerRow = context.getHeaderRow().apply {
            val decision = context.getHeaderColumn(1, cardData.uiLabels.general.decision)
            val date = context.getHeaderColumn(2, cardData.uiLabels.general.date)
            addView(decision)
            addView(date)
        }
        table.addView(headerRow)

        // Add history item to table
        sortedHistory.forEachIndexed { index, consent ->
            val row = context.getTableRow().apply {
                // We want to limit the number of history entries shown
                // But still allow user to click to see all entries
                val limit = 3
                // Indices 0, 1 and 2 stay visible. For example, with 5 entries, rows 3 and 4 start
                // as GONE.
                val visibility = if (index < limit) View.VISIBLE else View.GONE
                this.visibility = visibility
                val decisionText =
                        if (consent.status) cardData.uiLabels.general.consentGiven
                        else cardData.uiLabels.general.consentNotGiven
                val decision = context.getDecisionColumn(consent.status, decisionText)
                // Converts the timestamp from seconds to milliseconds before formatting it as a
                // local date.
                val lastUpdated = getFormattedLocalDate(consent.timestampInSeconds.secondsToMillis())
                val dateColumn = context.getColumn(2, lastUpdated)
                addView(decision)
                addView(dateColumn)
            }
            table.addView(row)
        }

        return table
    }

    /**
     * Shows or hides every data row after the first three while leaving the header and the first
     * three rows untouched.
     */
    private fun handleShowHide(table: TableLayout, toShow: Boolean) {
        // Skip header row + first 3 rows
        val limit = 4
        // When childCount is 4 or less the loop does nothing, but the toggle only exists when
        // there are more than three entries.
        for (i in limit until table.childCount) {
            val child = table.getChildAt(i)
            child.visibility = if (toShow) View.VISIBLE else View.GONE
        }
    }
}
