/*
 * Pairs category cards and service cards, each map keyed by string.
 */
package com.usercentrics.sdk.containers.tcf

import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.tabs.ServiceCard

data class TabsCards(
    val categoryCards: Map<String, Card>,
    val serviceCards: Map<String, ServiceCard>
)
