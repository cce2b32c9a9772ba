/*
 * Builds a scrolling, vertical list of consent service cards, one per service, walking the
 * categories in order, and appends a copyable controller-id block when that id is not blank.
 * onCreateView rebuilds the content each time and wraps the same content layout in the same scroll
 * container. updateLabels later rewrites the texts of the built cards in place for new categories
 * and settings. It finds each view by its child position and section tag rather than recreating
 * anything, so it depends on the cards keeping the order of createContent and on the view layout
 * ServiceCard produces.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.CardLayoutData
import com.usercentrics.sdk.components.CopyView
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.containers.ScrollContainer
import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.models.dataFacade.ConsentHistory
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.GeneralLabels
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.models.settings.UISettingsInterface
import com.usercentrics.sdk.utils.getIntPixels
import com.usercentrics.sdk.utils.getValidUrl

class ServicesTab constructor(
    context: Context,
    private val variant: UIVariant,
    private val uiSettings: UISettingsInterface,
    private val controllerId: String,
    private val categoriesList: List<Category>,
    private val handleSwitchChange: (String, String, Boolean, Boolean) -> Unit,
    private val headerContainer: HeaderContainer
) : Fragment() {

    /**
     * Kept for building cards and copy views and, in updateLink, for starting the browser intent.
     */
    private val appContext: Context = context
    /**
     * Created once per fragment instance and reused across view creations, which is why
     * onCreateView must detach and clear it before rebuilding.
     */
    var content: LinearLayout = LinearLayout(context)
    val scrollView: ScrollContainer = ScrollContainer(context, Theme.colorPalette.quaternary, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Content is rebuilt each time the view is created, so the previous cards are cleared and
        // the layout is detached from its old parent first.
        content.removeAllViews()
        (content.parent as? ViewGroup)?.removeView(content)
        // Must run after the detach above, because adding content to the scroll container while it
        // still has a parent would throw IllegalStateException.
        createContent()
        scrollView.addView(content)
        return scrollView
    }

    private fun createContent() {
        // CCPA settings are cast to CCPAUISettings and every other variant to UISettings; a
        // settings object of the other type throws ClassCastException here.
        val labels = when (variant) {
            UIVariant.CCPA -> (uiSettings as CCPAUISettings).labels
            else -> (uiSettings as UISettings).labels
        }
        // Full width, with a height that wraps the cards so the scroll container can scroll over
        // them.
        content.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        content.orientation = LinearLayout.VERTICAL

        // Cards are added in category order, then service order, which updateLabels relies on.
        // Only the very first card passes 16 to CardLayoutData: with categories of two services
        // and one service, the first card passes 16 and the other two pass null. The last argument
        // is true for every variant except CCPA.
        categoriesList.forEachIndexed { categoryIndex, category ->
            category.services.forEachIndexed { serviceIndex, service ->
                val card = ServiceCard(
                    appContext,
                    service,
                    ServiceCardData(
                        labels,
                        category.slug,
                        category.label,
                        service.id
                    ),
                    CardLayoutData(
                        content,
                        if (categoryIndex == 0 && serviceIndex == 0) 16 else null,
                        null,
                        variant != UIVariant.CCPA
                    ),
                    handleSwitchChange,
                    headerContainer
                )
                // The container added here is the view that updateLabels later reads back by child
                // index.
                content.addView(card.card.container)
            }
        }

        // An empty or whitespace-only id adds no block; when a block is added, it is always the
        // last child of content, after every card.
        if (controllerId.isNotBlank()) {
            val controllerIdView: LinearLayout = createCopyInfo(appContext, labels.general.controllerId, controllerId)
            controllerIdView.tag = "controllerId"
            content.addView(controllerIdView)
        }
    }

    /**
     * Vertical block with a small secondary-colored title above a CopyView of the info, spaced by
     * getIntPixels(24) above and below.
     */
    private fun createCopyInfo(context: Context, title: String, info: String): LinearLayout {
        val margin: Int = context.getIntPixels(24)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, margin, 0, margin)
        val copyInfoSection = LinearLayout(context)
        copyInfoSection.orientation = LinearLayout.VERTICAL
        copyInfoSection.layoutParams = layoutParams
        val copyInfoTitle = TextView(context)
        copyInfoTitle.text = title
        copyInfoTitle.typeface = Theme.fontRegular
        copyInfoTitle.setTextColor(Theme.fontColorPalette.secondary)
        copyInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        copyInfoSection.addView(copyInfoTitle)
        val copyView = CopyView(context, info, context.getIntPixels(4))
        copyInfoSection.addView(copyView.container)
        return copyInfoSection
    }

    /**
     * Returns a new list of every child of content in add order, including the controller-id block
     * when present; any child that is not a LinearLayout throws ClassCastException.
     */
    fun getAllCards(): List<LinearLayout> {
        val cards = mutableListOf<LinearLayout>()
        for (i in 0 until content.childCount) {
            cards.add(content.getChildAt(i) as LinearLayout)
        }
        return cards.toList()
    }

    /**
     * The given categories must list the same services in the same order as at build time. The
     * counter runs across categories, so with two services and then three, they map to cards 0-1
     * and 2-4. More services than cards throw IndexOutOfBoundsException, and the controller-id
     * block after the cards is never touched.
     */
    fun updateLabels(categories: List<Category>, uiSettings: UISettingsInterface) {
        val allCards = getAllCards()
        // Cards were added in the same order as the categories and their services
        var counter = 0

        categories.forEach { category ->
            category.services.forEach { service ->
                val mainSection = allCards[counter]
                // Each card holds the header flexbox at index 0 (service name first), the category
                // text at 1 and the wrapper of the expandable section at 2.
                val headerSection = mainSection.getChildAt(0) as FlexboxLayout
                val serviceNameText = headerSection.getChildAt(0) as TextView
                val categoryText = mainSection.getChildAt(1) as TextView
                serviceNameText.text = service.name
                categoryText.text = category.label

                val expandableSectionParent = mainSection.getChildAt(2) as ConstraintLayout
                val expandableSection = expandableSectionParent.getChildAt(0) as LinearLayout
                // Uses the uiSettings argument, not the constructor's, so the new labels come from
                // the settings just passed.
                updateServiceSection(service, expandableSection, uiSettings)

                counter++
            }
        }
    }

    /**
     * Rows whose tag matches none of the cases below, or that have no tag, keep their text
     * unchanged.
     */
    private fun updateServiceSection(service: Service, expandableSection: LinearLayout, uiSettings: UISettingsInterface) {
        val labels = when (variant) {
            UIVariant.CCPA -> (uiSettings as CCPAUISettings).labels
            else -> (uiSettings as UISettings).labels
        }

        // The first child is skipped; sections are identified by their tag
        for (j in 1 until expandableSection.childCount) {
            val row = expandableSection.getChildAt(j)
            // Dividers are skipped before the cast below, so they need not be LinearLayouts.
            if (row.tag == "divider") {
                continue
            }

            val serviceSection = expandableSection.getChildAt(j) as LinearLayout
            when (serviceSection.tag) {
                "serviceDescription" -> updateTitleDescription(serviceSection, labels.service.descriptionTitle, service.description)
                "processingCompany" -> updateTitleDescription(serviceSection, labels.service.processingCompanyTitle, service.processingCompany.name, service.processingCompany.address)
                "dataPurposes" -> updateList(serviceSection, labels.service.dataPurposes.title, labels.service.dataPurposes.description, service.dataPurposes)
                "technologiesUsed" -> updateList(serviceSection, labels.service.technologiesUsed.title, labels.service.technologiesUsed.description, service.technologiesUsed)
                "dataCollected" -> updateList(serviceSection, labels.service.dataCollected.title, labels.service.dataCollected.description, service.dataCollected)
                "legalBasis" -> updateList(serviceSection, labels.service.legalBasis.title, labels.service.legalBasis.description, service.legalBasis)
                "processingLocation" -> updateTitleDescription(serviceSection, labels.service.dataDistribution.processingLocationTitle, service.dataDistribution.processingLocation)
                "retentionPeriod" -> updateTitleDescription(serviceSection, labels.service.retentionPeriodTitle, service.retentionPeriodDescription)
                "thirdPartyCountries" -> updateTitleDescription(serviceSection, labels.service.dataDistribution.thirdPartyCountriesTitle, service.dataDistribution.thirdPartyCountries)
                "dataRecipients" -> updateList(serviceSection, labels.service.dataRecipientsTitle, null, service.dataRecipients)
                "privacyPolicy" -> updateLink(serviceSection, labels.service.urls.privacyPolicyTitle, service.urls.privacyPolicy)
                "cookiePolicy" -> updateLink(serviceSection, labels.service.urls.cookiePolicyTitle, service.urls.cookiePolicy)
                "optOut" -> updateLink(serviceSection, labels.service.urls.optOutTitle, service.urls.optOut)
                "consentHistory" -> updateHistory(serviceSection, labels.service.history.title, labels.service.history.description, labels.general, service.consent.history)
            }
        }
    }

    /**
     * Child 0 is the title, 1 the description and 2 an optional second line, such as the
     * processing company's address. A null value leaves that child's text as it was instead of
     * clearing it.
     */
    private fun updateTitleDescription(serviceSection: LinearLayout, title: String, description: String?, description2: String? = null) {
        val titleText = serviceSection.getChildAt(0) as TextView
        titleText.text = title

        if (description != null) {
            val descriptionText = serviceSection.getChildAt(1) as TextView
            descriptionText.text = description
        }

        if (description2 != null) {
            val descriptionText2 = serviceSection.getChildAt(2) as TextView
            descriptionText2.text = description2
        }
    }

    private fun updateList(serviceSection: LinearLayout, title: String, description: String?, elements: List<String>) {
        updateTitleDescription(serviceSection, title, description)

        // The chip list comes after the description when there is one; dataRecipients passes null,
        // so its list is at index 1.
        val index = if (description != null) 2 else 1
        val elementsList = serviceSection.getChildAt(index) as FlexboxLayout
        // Sets one text per existing chip: elements must have at least as many entries as there
        // are chips or this throws IndexOutOfBoundsException, and surplus entries are ignored.
        for (k in 0 until elementsList.childCount) {
            val element = elementsList.getChildAt(k) as TextView
            element.text = elements[k]
        }
    }

    /**
     * Shows the raw url but opens the getValidUrl result, and each update replaces the previous
     * click listener.
     */
    private fun updateLink(serviceSection: LinearLayout, title: String, url: String?) {
        val validUrl = getValidUrl(url)
        val titleText = serviceSection.getChildAt(0) as TextView
        titleText.text = title

        val link = serviceSection.getChildAt(1) as FlexboxLayout
        val linkText = link.getChildAt(1) as TextView
        linkText.text = url
        link.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(validUrl))
            appContext.startActivity(browserIntent)
        }
    }

    /**
     * Row 0 of the table is the header with the decision and date labels, and each later row k
     * shows history[k - 1], so row 3 shows history[2]. Only the decision text, the second child of
     * the row's first column, is relabeled: a true status maps to consentGiven and a false one to
     * consentNotGiven.
     */
    private fun updateHistory(serviceSection: LinearLayout, title: String, description: String?, labels: GeneralLabels, history: List<ConsentHistory>) {
        updateTitleDescription(serviceSection, title, description)

        val historySection = serviceSection.getChildAt(2) as TableLayout
        val header = historySection.getChildAt(0) as TableRow
        val headerText1 = header.getChildAt(0) as TextView
        val headerText2 = header.getChildAt(1) as TextView
        headerText1.text = labels.decision
        headerText2.text = labels.date

        // history needs at least one entry per data row, or this throws IndexOutOfBoundsException.
        for (k in 1 until historySection.childCount) {
            val tableRow = historySection.getChildAt(k) as TableRow
            val column1 = tableRow.getChildAt(0) as LinearLayout
            val historyDecisionText = column1.getChildAt(1) as TextView
            historyDecisionText.text = if (history[k - 1].status) labels.consentGiven else labels.consentNotGiven
        }
    }
}
