/*
 * Groups four callbacks into one value: one takes an id and a flag, two take a key and a card, and
 * one takes two strings and a flag.
 */
package com.usercentrics.sdk.containers.tcf

import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.tabs.ServiceCard

internal data class TCFTabsHandlers(
    val addUserDecision: (String, Boolean) -> Unit,
    val saveCategoryCard: (String, Card) -> Unit,
    val saveServiceCard: (String, ServiceCard) -> Unit,
    val synchronizeNonIab: (String, String, Boolean) -> Unit
)
