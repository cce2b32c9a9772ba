/*
 * Runs the two-page pager of the GDPR screen. Position 0 shows a categories tab and position 1 a
 * services tab, and both are built from the same category list in the adapter data. A toggle in
 * either tab goes to one switch handler. The handler writes the new consent status onto the shared
 * Service objects, records a user decision, and then copies that status into the switch views of
 * both tabs, always the categories tab first. It finds those views by tag and by fixed child
 * positions, so it depends on the view layout that the tabs build.
 */
package com.usercentrics.sdk.containers.gdpr

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.components.tabs.CategoriesTab
import com.usercentrics.sdk.components.tabs.ServicesTab
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.handleServiceInfo

internal class GDPRPageAdapter(
    val context: Context,
    fm: FragmentManager,
    numTabs: Int,
    val data: GDPRPageAdapterData,
    headerContainer: HeaderContainer
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getCount returns this value unchanged, and any position from 2 upward gets a new empty
     * Fragment.
     */
    private var numOfTabs = numTabs

    /**
     * The service-info callback reads servicesTab only when it is invoked, not during
     * construction. By then the servicesTab property below has been assigned.
     */
    var categoriesTab = CategoriesTab(
        context,
        UIVariant.DEFAULT,
        data.categoriesList,
        { serviceId: String -> handleServiceInfo(context, UIVariant.DEFAULT, data.headerContainer, serviceId, servicesTab!!) }, // ktlint-disable max-line-length
        { categorySlug, serviceId, isNested, status -> handleSwitchChange(categorySlug, serviceId, isNested, status) }, // ktlint-disable max-line-length
        headerContainer
    )
    /**
     * This property is nullable, so updateLabels and the sync helpers skip the services tab when
     * it is null. getItem still requires it to be non-null for position 1.
     */
    var servicesTab : ServicesTab?= ServicesTab(
        context,
        UIVariant.DEFAULT,
        data.uiSettings,
        data.controllerId,
        data.categoriesList,
        { categorySlug, serviceId, isNested, status -> handleSwitchChange(categorySlug, serviceId, isNested, status) }, // ktlint-disable max-line-length
        headerContainer
    )

    override fun getCount() = numOfTabs

    /**
     * Each call returns the same two tab instances, not new fragments.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> categoriesTab
            1 -> servicesTab!!
            else -> Fragment()
        }
    }

    /**
     * Both tabs get the new categories, and the services tab also gets the new UI settings. The
     * call order matches the categories-first rule of the sync code.
     */
    fun updateLabels(
        newCategories: List<Category>,
        newSettings: UISettings
    ) {
        categoriesTab.updateLabels(newCategories)
        servicesTab?.updateLabels(newCategories, newSettings)
    }

    /**
     * Changes the model first and the views second. If no category matches categorySlug, nothing
     * happens.
     */
    private fun handleSwitchChange(
        categorySlug: String,
        serviceId: String,
        isNested: Boolean,
        status: Boolean
    ) {
        val updatedServices = mutableSetOf<String>()
        val category = data.categoriesList.firstOrNull { category -> category.slug == categorySlug }
        // If serviceId is "all", we need to update the status of all the services of the category
        if (serviceId == "all") {
            // Only services whose status differs are changed. synchronizeStatus runs after each
            // change with the IDs collected so far. For example, if services a and b change, the
            // first call passes [a] and the second passes [a, b], and each call resets every
            // switch in the category card.
            category?.services?.forEach { service ->
                if (service.consent.status != status) {
                    service.consent.status = status
                    updatedServices.add(service.id)
                    data.addUserDecision(service.id, status)
                    synchronizeStatus(
                        updateType = "category",
                        categoryId = categorySlug,
                        isNested = false,
                        newCategoriesList = data.categoriesList,
                        toUpdateService = updatedServices.toList()
                    )
                }
            }
        } else {
            // For a single service, the status is set and a decision is recorded even when the
            // status has not changed. The sync code then gets a list holding just this one ID.
            val service = category?.services?.firstOrNull { service -> service.id == serviceId }
            service?.let { service ->
                service.consent.status = status
                data.addUserDecision(service.id, status)
                synchronizeStatus(
                    updateType = "service",
                    categoryId = categorySlug,
                    isNested = isNested,
                    newCategoriesList = data.categoriesList,
                    toUpdateService = listOf(serviceId)
                )
            }
        }
    }

    /**
     * Finds the category model and the category card whose tag equals the slug. If either is
     * missing, nothing is updated. In "service" mode only the first ID in toUpdateService is used.
     */
    private fun synchronizeStatus(
        updateType: String,
        categoryId: String,
        isNested: Boolean,
        newCategoriesList: List<Category>,
        toUpdateService: List<String>
    ) {
        val allCategoryCards = categoriesTab.allCards
        val categoryToUpdate = newCategoriesList.firstOrNull { category -> category.slug == categoryId }
        val categoryCard = allCategoryCards.firstOrNull { card -> card.tag == categoryId }
        if (categoryToUpdate != null && categoryCard != null) {
            // We need to update categories tab first then services tab
            when (updateType) {
                "service" -> {
                    val serviceToUpdate = categoryToUpdate.services.firstOrNull { service -> service.id == toUpdateService[0] }
                    serviceToUpdate?.let { service ->
                        updateService(
                            isNested = isNested,
                            categoryCard = categoryCard,
                            categoryToUpdate = categoryToUpdate,
                            serviceToUpdate = service,
                            toUpdateService = toUpdateService,
                        )
                    }
                }
                "category" -> {
                    updateCategory(
                        categoryCard = categoryCard,
                        categoryToUpdate = categoryToUpdate,
                        toUpdateService = toUpdateService
                    )
                }
            }
        }
    }

    private fun updateCategory(
        categoryCard: LinearLayout,
        categoryToUpdate: Category,
        toUpdateService: List<String>
    ) {
        val allServiceCards = servicesTab?.allCards
        // The third child of the card is a ConstraintLayout, and its first child holds the service
        // rows. Service row i sits at child i+1, so the rows must appear in the same order as
        // categoryToUpdate.services.
        val childContainer = ((categoryCard.getChildAt(2) as ConstraintLayout).getChildAt(0) as LinearLayout)
        // First, update the service switches inside the category card
        categoryToUpdate.services.forEachIndexed { index, service ->
            ((((childContainer.getChildAt(index + 1) as FlexboxLayout)
                .getChildAt(0) as FlexboxLayout)
                .getChildAt(0) as SwitchCompat)
                .apply {
                    // The switch of each service row is set from the model, whether or not that
                    // service changed in this call.
                    isChecked = service.consent.status
                })
        }
        // Then, update the matching cards in the services view
        allServiceCards?.filter { card ->
            toUpdateService.contains(card.tag)
        }
            ?.forEach { serviceCard ->
                val serviceToUpdate = categoryToUpdate.services.firstOrNull { it.id == serviceCard.tag }
                // In a services-tab card, the switch is the first child of the second child of the
                // first child.
                val headerContainer = (serviceCard.getChildAt(0) as FlexboxLayout).getChildAt(1) as FlexboxLayout
                // Essential services are skipped, so their card's header child is never treated as
                // a switch.
                serviceToUpdate?.let { service ->
                    if (!service.isEssential) {
                        (headerContainer.getChildAt(0) as SwitchCompat).apply {
                            isChecked = service.consent.status
                        }
                    }
                }
            }
    }

    /**
     * Runs after a single service was toggled. It updates that service's row in the category card,
     * then the category switch, and for nested toggles also the service's own card in the services
     * tab.
     */
    private fun updateService(
        isNested: Boolean,
        categoryCard: LinearLayout,
        categoryToUpdate: Category,
        serviceToUpdate: Service,
        toUpdateService: List<String>
    ) {
        val allServiceCards = servicesTab?.allCards
        val childContainer = ((categoryCard.getChildAt(2) as ConstraintLayout).getChildAt(0) as LinearLayout)
        // First, update the matching service switch inside the category card (if any)
        for (index in 1..(categoryToUpdate.services.size) step 1) {
            // Checks rows 1 to services.size by tag and stops at the first match. If no row
            // matches, no row switch changes.
            val serviceContainer = (childContainer.getChildAt(index) as FlexboxLayout)
            if (serviceContainer.tag == serviceToUpdate.id) {
                ((serviceContainer
                    .getChildAt(0) as FlexboxLayout).getChildAt(0) as SwitchCompat).apply {
                    isChecked = serviceToUpdate.consent.status
                }
                break
            }
        }
        // sync parentCategory
        if (!categoryToUpdate.isEssential) {
            (((categoryCard.getChildAt(0) as FlexboxLayout).getChildAt(1) as FlexboxLayout).getChildAt(0) as SwitchCompat)
                .isChecked = getCategoryStatus(categoryToUpdate)
        }
        // In case of nested service we update the independent service in services view
        if (isNested) {
            if (!serviceToUpdate.isEssential) {
                // The card is looked up by the toggled service ID. This step runs only when the
                // toggle came from inside a category card (isNested is true) and the service is
                // not essential.
                val serviceCard = allServiceCards?.firstOrNull { card -> card.tag == toUpdateService[0] }
                ((serviceCard?.getChildAt(0) as FlexboxLayout)
                    .getChildAt(1) as FlexboxLayout)
                    .getChildAt(0)
                    .let { it as SwitchCompat }
                    .apply {
                        isChecked = serviceToUpdate.consent.status
                    }
            }
        }
    }
}
