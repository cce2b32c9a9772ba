/*
 * Acts as the SDK's single entry point: it builds and wires the HTTP client, storage, API clients
 * and the language, location, settings, data facade, TCF and CCPA services, then hands public
 * calls to them. Settings load in two asynchronous steps: the language is resolved first, then
 * settings are loaded for it, and only then is the instance marked initialized. Most public
 * methods check that flag and either log an error and return null, or call onFailure. Consent
 * changes go through the data facade with the active controller id. Pending consents kept in
 * storage are resent one at a time, driven by a retry timer and by construction.
 */
package com.usercentrics.sdk

import android.content.Context
import com.soywiz.klock.DateTime
import com.usercentrics.ccpa.CCPAData
import com.usercentrics.sdk.controllers.MainViewController
import com.usercentrics.sdk.models.api.GraphQLConsentString
import com.usercentrics.sdk.models.api.SaveConsentsData
import com.usercentrics.sdk.models.ccpa.CCPARegion
import com.usercentrics.sdk.models.common.CustomAssets
import com.usercentrics.sdk.models.common.InitialUIValues
import com.usercentrics.sdk.models.common.InitialView
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.models.common.UserAgentInfo
import com.usercentrics.sdk.models.common.UserDecision
import com.usercentrics.sdk.models.common.UserOptions
import com.usercentrics.sdk.models.common.UserSessionData
import com.usercentrics.sdk.models.dataFacade.ConsentAction
import com.usercentrics.sdk.models.dataFacade.ConsentType
import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.ConsentStatus
import com.usercentrics.sdk.models.settings.ExtendedSettings
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.models.settings.Settings
import com.usercentrics.sdk.services.api.BillingApi
import com.usercentrics.sdk.services.api.ConsentsApi
import com.usercentrics.sdk.services.api.HttpRequests
import com.usercentrics.sdk.services.api.LanguageApi
import com.usercentrics.sdk.services.api.ServicesApi
import com.usercentrics.sdk.services.api.SettingsApi
import com.usercentrics.sdk.services.api.UserCountryApi
import com.usercentrics.sdk.services.billing.ApplicationLifecycleObserver
import com.usercentrics.sdk.services.ccpa.CCPA
import com.usercentrics.sdk.services.dataFacade.DataFacade
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.eventDispatcher.EventDispatcher
import com.usercentrics.sdk.services.events.Event
import com.usercentrics.sdk.services.events.EventManager
import com.usercentrics.sdk.services.language.Language
import com.usercentrics.sdk.services.location.Location
import com.usercentrics.sdk.services.settings.SettingsService
import com.usercentrics.sdk.services.tcf.TCF
import com.usercentrics.sdk.services.tcf.TCF_DECISION_UI_LAYER
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import com.usercentrics.sdk.utils.sortedAlphaBy
import com.usercentrics.sdk.utils.tryToParse
import dev.icerock.moko.time.Timer
import io.ktor.client.HttpClient
import io.ktor.client.features.HttpTimeout
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

/**
 * Owns every service instance and the mutable session state (language, version, controller ids,
 * flags) that the public methods read and change between calls.
 */
open class Usercentrics {
  private var settingsId: String
  /**
   * Starts empty; filled from the defaultLanguage option, replaced by the language chosen during
   * initialize, and changed by changeLanguage. Later settings reloads use it.
   */
  private var jsonFileLanguage = ""
  /**
   * Settings version sent with every settings load; the version option replaces it when that
   * option is not blank.
   */
  private var jsonFileVersion = "latest"
  /**
   * Controller id passed in the options. restoreUserSession compares against it to decide whether
   * local storage must be wiped.
   */
  private var initialControllerId = ""
  /**
   * Controller id used for consent actions and for choosing restore in initialize. It comes from
   * the options or from storage, and is cleared by resetUserSession.
   */
  private var activeControllerId = ""

  /**
   * Set to true only inside the settings-loaded callback of initialize; the guard checks in the
   * public methods depend on it.
   */
  private var isInitialized = false
  private var noCacheFlag = false
  private var isPredefinedUIEnabled = false
  /**
   * Assigned only when the predefinedUI option is true; getPredefinedUI reads it only after
   * checking isPredefinedUIEnabled, which keeps the lateinit access from failing.
   */
  private lateinit var usercentricsViewInstance: UsercentricsView

  /**
   * Shared with the event dispatcher, so handlers added through subscribeEvent see the events that
   * the dispatcher sends.
   */
  private var eventManager = EventManager()
  internal val logger = UsercentricsLogger()
  /**
   * Retries sending the stored consent buffer; sendConsentAndUpdate stops it once the buffer is
   * empty.
   */
  private val retryTimer: Timer
  private val httpInstance: HttpRequests
  private val jsonInstance: Json
  internal var storageInstance: DeviceStorage
  private val billingApi: BillingApi
  private val consentsApi: ConsentsApi
  private val languageApi: LanguageApi
  private val userCountryApi: UserCountryApi
  private val settingsApi: SettingsApi
  private val servicesApi: ServicesApi
  private var languageInstance: Language
  private var locationInstance: Location
  private var settingsInstance: SettingsService
  private var eventDispatcherInstance: EventDispatcher
  private var dataFacadeInstance: DataFacade
  private var tcfInstance: TCF
  private var ccpaInstance: CCPA

  /**
   * The order matters here. The logger's debug mode is set first, storage must exist before
   * processOptions reads the stored controller id, and processOptions must run before the services
   * are built, because they receive noCacheFlag.
   */
  constructor(
    settingsId: String,
    options: UserOptions?,
    appContext: Context?
  ) {
    this.settingsId = settingsId
    // Applied before the timeout is processed, so the messages from processTimeout already follow
    // the requested debug mode.
    options?.debugMode?.let { logger.debugMode = it }

    val userAgentInfo: UserAgentInfo = platformUserAgent(appContext)
    // A missing or non-positive timeout falls back to 10000 ms. For example, timeoutMillis = 5000
    // gives a 5000 ms request timeout and a 15000 ms retry interval.
    val timeoutMillis = processTimeout(options?.timeoutMillis) ?: 10000L
    // Retries run at three times the request timeout. With the default 10000 ms, that is every
    // 30000 ms.
    retryTimer = createRetryTimer(3 * timeoutMillis)
    httpInstance = HttpRequests(
      HttpClient {
        install(HttpTimeout) {
          requestTimeoutMillis = timeoutMillis
        }
      },
      userAgentInfo.toHeader()
    )
    // Unknown JSON keys from the backend are ignored rather than failing deserialization.
    jsonInstance = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
    storageInstance = DeviceStorage(
      Storage(null, appContext),
      logger
    )
    // Sets controller ids, language, version, the predefined UI and noCacheFlag from the options.
    // The services below read noCacheFlag at construction, so a later change to the flag does not
    // reach them.
    processOptions(options)

    billingApi = BillingApi(httpInstance, userAgentInfo.appID, logger)
    consentsApi = ConsentsApi(logger, httpInstance, jsonInstance, storageInstance, retryTimer)
    languageApi = LanguageApi(logger, httpInstance, jsonInstance)
    userCountryApi = UserCountryApi(logger, httpInstance, jsonInstance)
    settingsApi = SettingsApi(logger, httpInstance, jsonInstance)
    servicesApi = ServicesApi(logger, httpInstance, jsonInstance)

    languageInstance = Language(
      languageApi = languageApi,
      storage = storageInstance,
      noCache = noCacheFlag,
      logger = logger
    )
    locationInstance = Location.createAndResolveCountry(
      userCountryApi = userCountryApi,
      storage = storageInstance,
      noCache = noCacheFlag,
      logger = logger
    )
    settingsInstance = SettingsService(
      settingsApi = settingsApi,
      servicesApi = servicesApi,
      locationService = locationInstance,
      storageInstance = storageInstance,
      logger = logger
    )
    eventDispatcherInstance = EventDispatcher(eventManager = eventManager)
    dataFacadeInstance = DataFacade(
      consentsApi = consentsApi,
      settingsService = settingsInstance,
      storageInstance = storageInstance,
      eventDispatcher = eventDispatcherInstance,
      logger = logger
    )
    tcfInstance = TCF(
      settingsService = settingsInstance,
      storage = storageInstance,
      consentsApi = consentsApi,
      httpInstance = httpInstance
    )
    ccpaInstance = CCPA.createOrReuse(
      storageInstance,
      logger
    )
    // Tries at once to send any consents left in the stored buffer.
    updateConsentBuffer()
    // Registers reportBillingSession with the application lifecycle observer.
    ApplicationLifecycleObserver.getInstance(appContext).setup(::reportBillingSession)
  }

  constructor(
    settingsId: String,
    options: UserOptions?
  ) : this(settingsId, options, null)

  /**
   * A blank or missing controllerId option falls back to a non-blank id stored earlier. A given id
   * sets both the initial and the active id. The defaultLanguage and version options take effect
   * only when they are not blank.
   */
  private fun processOptions(options: UserOptions?) {
    if (options?.controllerId.isNullOrBlank()) {
      val storageControllerId = storageInstance.getControllerId()
      if (storageControllerId.isNotBlank()) {
        activeControllerId = storageControllerId
      }
    } else {
      // The non-null assertions hold because the isNullOrBlank check above already ruled out null
      // here.
      initialControllerId = options?.controllerId!!
      activeControllerId = options.controllerId!!
    }
    if (!options?.defaultLanguage.isNullOrBlank()) {
      jsonFileLanguage = options?.defaultLanguage!!
    }
    if (!options?.version.isNullOrBlank()) {
      jsonFileVersion = options?.version!!
    }
    options?.predefinedUI?.let {
      isPredefinedUIEnabled = it
      if (it) {
        usercentricsViewInstance = UsercentricsView()
      }
    }
    options?.noCache?.let { noCacheFlag = it }
  }

  /**
   * Returns null for a missing value, and also for zero or a negative value after logging an
   * error; the caller then uses 10000. A positive value, such as 3000, is widened to 3000L.
   */
  private fun processTimeout(timeoutMillis: Int?): Long? {
    return timeoutMillis?.let {
      if (it <= 0) {
        logger.error(
          """
                    Invalid timeoutMillis=$timeoutMillis, using the default one 
                    10000 milliseconds. Only positive timeout 
                    values are allowed (>0).
                    """.trimIndent()
        )
        null
      } else {
        val parsed: Long = it.toLong()
        logger.debug("Using provided timeoutMillis=$parsed")
        parsed
      }
    }
  }

  /**
   * On each tick, the timer logs a message and starts another attempt to drain the consent buffer.
   */
  private fun createRetryTimer(intervalMillis: Long): Timer {
    return Timer(intervalMillis) {
      logger.debug("Retry save pending consents...")
      updateConsentBuffer()
      true
    }
  }

  /**
   * Sends only the first buffered entry; sendConsentAndUpdate moves on to the next entry after
   * each save. An empty or unparsable buffer does nothing.
   */
  private fun updateConsentBuffer() {
    getConsentsMap()?.let { consents ->
      consents.keys.toList().let { keys ->
        if (keys.isNotEmpty()) {
          consents[keys[0]]?.let { data ->
            sendConsentAndUpdate(data, consents)
          }
        }
      }
    }
  }

  /**
   * Sends one buffered consent. In the save callback it removes the first key, writes the shorter
   * map back to storage and recurses on the new first entry. When the map is empty it stops the
   * retry timer. Example: keys [1.0, 2.0] send 1.0, then store {2.0}, then send 2.0, then store {}
   * and stop the timer.
   */
  private fun sendConsentAndUpdate(
    data: DataTransferObject,
    storedConsents: MutableMap<Double, DataTransferObject>
  ) {
    // Taken before the save, so keys[0] is the key of the data being sent, because callers always
    // pass the first entry.
    var keys = storedConsents.keys.toList()
    consentsApi.saveConsents(SaveConsentsData(data, null)) {
      storedConsents.remove(keys[0])
      // Persisting after every removal means a retry started later begins with the entries that
      // are still unsent.
      storageInstance.setConsentBuffer(storedConsents)
      keys = storedConsents.keys.toList()
      if (storedConsents.isNotEmpty()) {
        val value = storedConsents[keys[0]]
        if (value != null) {
          sendConsentAndUpdate(value, storedConsents)
        }
      } else {
        retryTimer.stop()
      }
    }
  }

  /**
   * Reads the stored consent buffer as a map from Double keys to consent transfer objects. An
   * empty stored value gives null, and a parse failure gives null through tryToParse. The result
   * is mutable so that entries can be removed after sending.
   */
  private fun getConsentsMap(): MutableMap<Double, DataTransferObject>? {
    val json = Json(JsonConfiguration.Stable)
    return storageInstance.getConsentBuffer().let { consentBuffer ->
      when (consentBuffer) {
        "" -> {
          null
        }
        else -> {
          val serializer =
            MapSerializer(Double.serializer(), DataTransferObject.serializer())
          val parsed = tryToParse(json, serializer, consentBuffer, logger)

          parsed?.toMutableMap()
        }
      }
    }
  }

  /**
   * A settings id that differs from the stored one wipes storage and resets settings, and reports
   * a billing session. Then the language is resolved, settings are loaded in that language, and a
   * non-blank active controller id picks the restore path.
   */
  open fun initialize(
    callback: (InitialUIValues) -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (settingsId != storageInstance.getSettingsId()) {
      clearStorageAndSettings()
      reportBillingSession()
    }
    logger.debug("ControllerId: $activeControllerId")
    // Stores the resolved language so that later reloads, such as reset, restore or
    // changeLanguage, use the same language.
    val initializeWithLanguage = { language: String ->
      jsonFileLanguage = language
      settingsInstance.initSettings(
        settingsId = settingsId,
        jsonFileVersion = jsonFileVersion,
        language = language,
        callback = {
          isInitialized = true
          initSettingsCallback(activeControllerId.isNotBlank(), callback, onFailure)
        },
        onFailure = onFailure
      )
    }
    languageInstance.resolveLanguage(
      settingsId = settingsId,
      jsonFileVersion = jsonFileVersion,
      defaultLanguage = jsonFileLanguage,
      callback = initializeWithLanguage,
      onFailure = onFailure
    )
  }

  /**
   * With restore, the session for the active controller id is restored before the view is chosen.
   * Without restore, the event dispatcher is started with the data-exchange settings, or an empty
   * list when there are none. Both paths end in getViewToShow.
   */
  internal fun initSettingsCallback(
    isRestore: Boolean,
    callback: (InitialUIValues) -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (isRestore) {
      dataFacadeInstance.restoreUserSession(activeControllerId, {
        val shouldShowFirstLayerOnVersionChange = settingsInstance.shouldShowFirstLayerOnVersionChange()
        getViewToShow(shouldShowFirstLayerOnVersionChange, callback, onFailure)
      }, onFailure)
    } else {
      val shouldShowFirstLayerOnVersionChange =
        settingsInstance.shouldShowFirstLayerOnVersionChange()
      eventDispatcherInstance.init(
        settingsInstance.getDataExchangeSettings() ?: listOf()
      )
      getViewToShow(shouldShowFirstLayerOnVersionChange, callback, onFailure)
    }
  }

  /**
   * Drops the active controller id, wipes storage and resets settings, then reloads settings with
   * the current language and version. This skips language resolution, then starts the event
   * dispatcher and works out the view to show.
   */
  open fun resetUserSession(
    callback: (InitialUIValues) -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    logger.debug("Calling resetUserSession")
    activeControllerId = ""
    clearStorageAndSettings()
    settingsInstance.initSettings(
      settingsId = settingsId,
      jsonFileVersion = jsonFileVersion,
      language = jsonFileLanguage,
      callback = {
        val shouldShowFirstLayerOnVersionChange =
          settingsInstance.shouldShowFirstLayerOnVersionChange()
        eventDispatcherInstance.init(
          settingsInstance.getDataExchangeSettings() ?: listOf()
        )
        getViewToShow(shouldShowFirstLayerOnVersionChange, callback, onFailure)
      },
      onFailure = onFailure
    )
  }

  /**
   * Switches to the given controller id. Storage is wiped only when an initial controller id was
   * configured and the new id differs from it. Settings are then loaded for that id and the
   * session is restored from it.
   */
  open fun restoreUserSession(
    controllerId: String,
    callback: (InitialUIValues) -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    logger.debug("Calling restoreUserSession with $controllerId")
    activeControllerId = controllerId
    settingsInstance.setControllerId(controllerId)
    if (!initialControllerId.isBlank() && controllerId != initialControllerId) {
      clearStorageAndSettings()
    }
    settingsInstance.initSettings(
      settingsId = settingsId,
      jsonFileVersion = jsonFileVersion,
      language = jsonFileLanguage,
      controllerId = controllerId,
      callback = {
        activeControllerId = controllerId
        initSettingsCallback(true, callback, onFailure)
      },
      onFailure = onFailure
    )
  }

  /**
   * Whether stored settings exist is read now, before the asynchronous implicit-accept check, and
   * passed on as the first-visit flag.
   */
  internal fun getViewToShow(
    shouldShowFirstLayerOnVersionChange: Boolean,
    callback: (InitialUIValues) -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    val firstLayerMustBeShown = !storageInstance.settingsExist()
    settingsInstance.shouldAcceptAllImplicitlyOnInit(
      callback = { shouldAcceptAllImplicitly ->
        callback(
          resolveInitialView(
            shouldAcceptAllImplicitly,
            firstLayerMustBeShown,
            shouldShowFirstLayerOnVersionChange
          )
        )
      },
      onFailure = onFailure
    )
  }

  /**
   * Prefers the controller id held here; when that is blank, it uses the id that the settings
   * service has.
   */
  open fun getControllerId(): String? {
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        // Runs inside with(logger), so this calls the logger's error with the message and the
        // exception.
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
      return null
    }

    return if (activeControllerId.isBlank()) {
      settingsInstance.getControllerId()
    } else {
      activeControllerId
    }
  }

  open fun getSettings(): Settings? {
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
      return null
    }
    return settingsInstance.getBaseSettings()
  }

  open fun getExtendedSettings(): ExtendedSettings? {
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
      return null
    }
    return settingsInstance.getSettings()
  }

  /**
   * Builds a JSON snapshot of the session with the stored consents, the controller id and the
   * language. The TCF string is included only when TCF is enabled, and the US privacy string only
   * when CCPA is enabled; otherwise both are null.
   */
  open fun getUserSessionData(): String? {
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
      return null
    }
    val userSessionData = UserSessionData(
      consents = storageInstance.mapLocalStorageConsentsData(),
      controllerId = getControllerId() ?: "",
      language = storageInstance.getSettingsLanguage(),
      tcfString = if (settingsInstance.isTCFEnabled()) {
        storageInstance.fetchTCFData()
      } else {
        null
      },
      uspString = if (settingsInstance.isCCPAEnabled()) {
        ccpaInstance.getCCPADataAsString()
      } else {
        null
      }
    )
    return Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
      .stringify(UserSessionData.serializer(), userSessionData)
  }

  /**
   * Does not check initialization. When no CCPA data is stored, it returns an object that holds
   * only the CCPA version, with the remaining fields null.
   */
  open fun getUSPData(): CCPAData {
    return ccpaInstance.getCCPAData()
      ?: CCPAData(
        ccpaInstance.ccpaVersion,
        null,
        null,
        null
      )
  }

  /**
   * Stores the CMP id only after initialization, and only when TCF is enabled and the predefined
   * UI is off. If TCF is disabled or the predefined UI is on, it reports the second error.
   */
  open fun setCMPID(
    id: String,
    onSuccess: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) onFailure(
      UCError(
        "The UsercentricsSDK *must* be initialized before calling any method",
        IllegalStateException()
      )
    ) else if (!(settingsInstance.isTCFEnabled() && !isPredefinedUIEnabled)) onFailure(
      UCError(
        "To set the CMP ID you *must* pass the predefinedUI Option as false and have the TCF settings enabled",
        IllegalStateException()
      )
    ) else {
      storageInstance.setCMPID(id)
      onSuccess()
    }
  }

  open fun getTCFData() = tcfInstance.getTCFData()

  open fun setTCFUIAsClosed(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) =
    tcfInstance.setUIAsClosed(onSuccess, onFailure)

  open fun setTCFUIAsOpen(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) =
    tcfInstance.setUIAsOpen(onSuccess, onFailure)

  open fun updateChoicesForTCF(
    decisions: TCFUserDecisions,
    fromLayer: TCF_DECISION_UI_LAYER,
    onSuccess: () -> Unit,
    onFailure: (UCError) -> Unit
  ) =
    tcfInstance.updateChoices(decisions, fromLayer, onSuccess, onFailure)

  open fun getCategories(): List<Category>? {
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
      return null
    }

    // The category that removeNoneCategory filters out is left out, and the rest are sorted
    // alphabetically by label.
    return settingsInstance.removeNoneCategory(settingsInstance.getCategories()).sortedAlphaBy {
      it.label
    }
  }

  open fun getServices(): List<Service>? {
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
      return null
    }

    // Returns every service from settings, sorted alphabetically by name.
    return settingsInstance.getServices().sortedAlphaBy {
      it.name
    }
  }

  /**
   * Reloads settings only when the language differs from the current one and appears in the
   * available list of the settings. Otherwise it calls the callback without a reload, even when
   * the language is not available.
   */
  open fun changeLanguage(
    language: String,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) onFailure(
      UCError(
        "The UsercentricsSDK *must* be initialized before calling any method",
        IllegalStateException()
      )
    ) else if (shouldChangeLanguage(language)) {
      // Updated before the reload completes, so later reloads use the new language even if this
      // one fails.
      jsonFileLanguage = language
      settingsInstance.initSettings(
        settingsId = settingsId,
        jsonFileVersion = jsonFileVersion,
        language = language,
        callback = { callback() },
        onFailure = onFailure
      )
    } else {
      callback()
    }
  }

  @Deprecated("Please do not use this anymore, use [getServices] instead")
  open fun subscribeEvent(eventName: String, action: (Event) -> Unit) {
    eventManager.register(eventName, action)
  }

  /**
   * Returns null, after logging, when the SDK is not initialized or the predefined UI option was
   * off. Otherwise it re-initializes the shared view with the current UI variant and builds the
   * controller.
   */
  open fun getPredefinedUI(
    viewContext: Context?,
    customAssets: CustomAssets? = null,
    showCloseButton: Boolean = false,
    dismissView: () -> Unit
  ): MainViewController? {

    var view: MainViewController? = null
    if (!isInitialized) {
      with(logger) {
        val error = IllegalStateException()
        error("The UsercentricsSDK *must* be initialized before calling any method", error)
      }
    } else if (!isPredefinedUIEnabled) {
      with(logger) {
        val error = IllegalStateException()
        error("To use the Usercentrics Predefined UI you *must* pass the predefinedUI Option", error)
      }
    } else {
      usercentricsViewInstance.run {
        // The variant is worked out again on each call, so changes to settings or location since
        // the last call are picked up.
        this.initialize(this@Usercentrics, resolveUIVariant())
        // Custom fonts are used only when both the regular and the bold font are given; with just
        // one of them, the default fonts apply.
        val fontsMap =
          if (customAssets?.customFontRegular != null && customAssets.customFontBold != null) {
            mapOf(
              "Regular" to customAssets.customFontRegular,
              "Bold" to customAssets.customFontBold
            )
          } else null

        view = this.getView(
          viewContext = viewContext,
          showCloseButton = showCloseButton,
          fontMap = fontsMap,
          customLogoDrawable = customAssets?.customLogo,
          dismissView = dismissView
        )
      }
    }

    return view
  }

  open fun getPredefinedUI(
    customAssets: CustomAssets? = null,
    showCloseButton: Boolean = false,
    dismissView: () -> Unit
  ) = getPredefinedUI(null, customAssets, showCloseButton, dismissView)

  open fun acceptAllForTCF(fromLayer: TCF_DECISION_UI_LAYER, onSuccess: () -> Unit, onFailure: (UCError) -> Unit) =
    tcfInstance.acceptAllDisclosed(fromLayer, onSuccess, onFailure)

  /**
   * Marks every service as accepted and sends them through the data facade with the active
   * controller id. It records that the user made a decision, which resolveInitialView reads, and
   * then calls the callback right after execute returns.
   */
  open fun acceptAllServices(
    consentType: ConsentType = ConsentType.EXPLICIT,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) {
      onFailure(
        UCError(
          "The UsercentricsSDK *must* be initialized before calling any method",
          IllegalStateException()
        )
      )
      return
    }
    val allAcceptedServices =
      settingsInstance.updateServicesWithConsent(
        services = settingsInstance.getServices(),
        consentStatus = ConsentStatus.TRUE
      )

    dataFacadeInstance.execute(
      controllerId = activeControllerId,
      services = allAcceptedServices,
      action = ConsentAction.ACCEPT_ALL_SERVICES,
      consentType = consentType
    )
    storageInstance.setUserActionPerformed(true)
    callback()
  }

  /**
   * Same flow as acceptAllServices, limited to one category's services, with the UPDATE_SERVICES
   * action. An unknown slug calls neither callback nor onFailure.
   */
  private fun acceptAllServicesInCategory(
    categorySlug: String,
    consentType: ConsentType = ConsentType.EXPLICIT,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) {
      onFailure(
        UCError(
          "The UsercentricsSDK *must* be initialized before calling any method",
          IllegalStateException()
        )
      )
      return
    }
    val category = settingsInstance.getCategoryBySlug(categorySlug)
    if (category != null) {
      val allAcceptedServices =
        settingsInstance.updateServicesWithConsent(
          services = category.services,
          consentStatus = ConsentStatus.TRUE
        )
        dataFacadeInstance.execute(
          controllerId = activeControllerId,
          services = allAcceptedServices,
          action = ConsentAction.UPDATE_SERVICES,
          consentType = consentType
        )
        storageInstance.setUserActionPerformed(true)
        callback()
    }
  }

  open fun denyAllForTCF(fromLayer: TCF_DECISION_UI_LAYER, onSuccess: () -> Unit, onFailure: (UCError) -> Unit) =
    tcfInstance.denyAllDisclosed(fromLayer, onSuccess, onFailure)

  /**
   * Mirror of acceptAllServices. Every service is set to FALSE and sent with DENY_ALL_SERVICES,
   * and the user action flag is set before the callback.
   */
  open fun denyAllServices(
    consentType: ConsentType = ConsentType.EXPLICIT,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) {
      onFailure(
        UCError(
          "The UsercentricsSDK *must* be initialized before calling any method",
          IllegalStateException()
        )
      )
      return
    }
    val noneAcceptedServices =
      settingsInstance.updateServicesWithConsent(
        services = settingsInstance.getServices(),
        consentStatus = ConsentStatus.FALSE
      )

    dataFacadeInstance.execute(
      controllerId = activeControllerId,
      services = noneAcceptedServices,
      action = ConsentAction.DENY_ALL_SERVICES,
      consentType = consentType
    )
    storageInstance.setUserActionPerformed(true)
    callback()
  }

  /**
   * Denies the services of one category with UPDATE_SERVICES. An unknown slug calls neither
   * callback nor onFailure.
   */
  private fun denyAllServicesInCategory(
    categorySlug: String,
    consentType: ConsentType = ConsentType.EXPLICIT,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) {
      onFailure(
        UCError(
          "The UsercentricsSDK *must* be initialized before calling any method",
          IllegalStateException()
        )
      )
      return
    }
    val category = settingsInstance.getCategoryBySlug(categorySlug)
    if (category != null) {
      val noneAcceptedServices =
        settingsInstance.updateServicesWithConsent(
          services = category.services,
          consentStatus = ConsentStatus.FALSE
        )

      dataFacadeInstance.execute(
        controllerId = activeControllerId,
        services = noneAcceptedServices,
        action = ConsentAction.UPDATE_SERVICES,
        consentType = consentType
      )
      storageInstance.setUserActionPerformed(true)
      callback()
    }
  }

  /**
   * Applies each decision to the service with the matching id. Decisions whose ids match no
   * service have no effect.
   */
  open fun updateServices(
    decisions: List<UserDecision>,
    consentType: ConsentType = ConsentType.EXPLICIT,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!isInitialized) {
      onFailure(
        UCError(
          "The UsercentricsSDK *must* be initialized before calling any method",
          IllegalStateException()
        )
      )
      return
    }
    val serviceIds = decisions.map { it.serviceId }
    val oldServices = settingsInstance.getServicesByIds(serviceIds)
    val updatedServices = settingsInstance.updateServicesWithConsents(
      oldServices, decisions
    )
    // When nothing was updated, nothing is sent and the user action flag stays as it was, but the
    // callback still runs.
    if (updatedServices.isNotEmpty()) {
      dataFacadeInstance.execute(
        controllerId = activeControllerId,
        services = updatedServices,
        action = ConsentAction.UPDATE_SERVICES,
        consentType = consentType
      )
      storageInstance.setUserActionPerformed(true)
      callback()
    } else {
      callback()
    }
  }

  /**
   * Needs CCPA enabled but does not check initialization. Opting out denies all services and
   * opting in accepts them all, and the CCPA consent string is attached to the request.
   */
  open fun saveOptOutForCCPA(
    isOptedOut: Boolean,
    consentType: ConsentType = ConsentType.EXPLICIT,
    callback: () -> Unit,
    onFailure: (UCError) -> Unit = { logger.error(it.message) }
  ) {
    if (!settingsInstance.isCCPAEnabled()) {
      onFailure(
        UCError(
          "CCPA is missing in setting",
          IllegalStateException()
        )
      )
      return
    }
    // A null stored value means no choice was saved yet, so the full flow runs. When the choice is
    // the same as the stored one, no consent is sent. An opt-out is written again, which can
    // refresh the stored CCPA data, and an opt-in is left as it is.
    if (ccpaInstance.isOptedOut() != null && ccpaInstance.isOptedOut() == isOptedOut) {
      if (isOptedOut) {
        ccpaInstance.setCcpaStorage(isOptedOut)
      }
      callback()
      return
    }

    ccpaInstance.setCcpaStorage(isOptedOut)
    val consentStatus = if (isOptedOut) ConsentStatus.FALSE else ConsentStatus.TRUE
    val consentAction =
      if (isOptedOut) ConsentAction.DENY_ALL_SERVICES else ConsentAction.ACCEPT_ALL_SERVICES
    // Read after setCcpaStorage, so the string reflects the choice just saved.
    val consentString = ccpaInstance.getCCPADataAsString()
    val updatedServices = settingsInstance.updateServicesWithConsent(
      services = settingsInstance.getServices(),
      consentStatus = consentStatus
    )
    dataFacadeInstance.execute(
      controllerId = activeControllerId,
      services = updatedServices,
      action = consentAction,
      consentType = consentType,
      ccpaConsentString = GraphQLConsentString(consentString, null)
    )
    storageInstance.setUserActionPerformed(true)
    callback()
  }

  /**
   * Wipes all device storage and resets the settings service. Callers must reload settings
   * afterwards.
   */
  private fun clearStorageAndSettings() {
    logger.debug("Calling clear local storage")
    storageInstance.clear()
    settingsInstance.resetInstance()
  }

  /**
   * The available languages come from the ui settings when they are present, and otherwise from
   * tcfui. With neither, the list is empty and the method always returns false.
   */
  private fun shouldChangeLanguage(givenLanguage: String): Boolean {
    var availableLanguages = listOf<String>()
    settingsInstance.getBaseSettings().run {
      if (ui != null) {
        availableLanguages = ui!!.language.available
      } else if (tcfui != null) {
        availableLanguages = tcfui!!.language.available
      }
    }
    return givenLanguage != jsonFileLanguage && availableLanguages.contains(givenLanguage)
  }

  /**
   * CCPA wins when it is enabled and the user's location matches the configured region. A missing
   * region counts as California only. Example: a user in Texas with region US gives CCPA. The same
   * user with region US_CA_ONLY falls through to TCF if TCF is enabled, or DEFAULT otherwise.
   */
  private fun resolveUIVariant(): UIVariant {
    if (settingsInstance.isCCPAEnabled()) {
      val regionUserSettings = settingsInstance.getSettings().ccpa?.region ?: CCPARegion.US_CA_ONLY
      val isApplicableInUSA = locationInstance.isUserInUS() && regionUserSettings == CCPARegion.US
      val isApplicableInCalifornia =
        locationInstance.isUserInCalifornia() && regionUserSettings == CCPARegion.US_CA_ONLY
      if (isApplicableInUSA || isApplicableInCalifornia) {
        return UIVariant.CCPA
      }
    }
    if (settingsInstance.isTCFEnabled()) {
      return UIVariant.TCF
    }
    return UIVariant.DEFAULT
  }

  /**
   * Implicit accept-all always returns NONE. Otherwise the first layer is shown when any one of
   * five causes holds: a first visit the mode allows, a settings version change, no stored
   * decision, TCF non-disclosed vendors, or an expired CCPA resurface period.
   */
  internal fun resolveInitialView(
    shouldAcceptAllImplicitly: Boolean,
    isFirstTimePageVisit: Boolean,
    shouldShowFirstLayerOnVersionChange: Boolean
  ): InitialUIValues {
    val initValues = InitialUIValues(
      initialLayer = InitialView.NONE,
      uiVariant = resolveUIVariant()
    )
    val isCCPAEnabled = settingsInstance.isCCPAEnabled()
    val shouldShowOnPageLoad = settingsInstance.getSettings().ccpa?.showOnPageLoad ?: false
    // Under CCPA, the first-visit rule follows showOnPageLoad. Otherwise it is the inverse of
    // implicit accept, which is always true once the early return below has passed.
    val shouldShowOnFirstTime = if (isCCPAEnabled) {
      shouldShowOnPageLoad
    } else {
      !shouldAcceptAllImplicitly
    }
    if (shouldAcceptAllImplicitly) {
      initValues.initialLayer = InitialView.NONE
      return initValues
    }
    val firstLayerMustBeShown = shouldShowOnFirstTime && isFirstTimePageVisit
    // No consent decision stored yet (with CCPA only when shown on page load)
    val noActionPerformed = !storageInstance.fetchUserActionPerformed() &&
      !(isCCPAEnabled && !shouldShowOnPageLoad)
    val shouldShowOnTCF =
      settingsInstance.isTCFEnabled() && tcfInstance.selectedVendorsIncludeNonDisclosed
    // When the resurface period has expired
    val shouldShowOnCCPA =
      isCCPAEnabled && ccpaInstance.shouldShowFirstLayer()
    if (firstLayerMustBeShown ||
      shouldShowFirstLayerOnVersionChange ||
      noActionPerformed ||
      shouldShowOnTCF ||
      shouldShowOnCCPA
    ) {
      // Logging runs only on the show path, so a NONE result logs nothing.
      printFirstLayerCause(
        firstLayerMustBeShown,
        shouldShowFirstLayerOnVersionChange,
        noActionPerformed,
        shouldShowOnTCF,
        shouldShowOnCCPA
      )
      initValues.initialLayer = InitialView.FIRST_LAYER
    } else {
      initValues.initialLayer = InitialView.NONE
    }
    return initValues
  }

  /**
   * Logs only the first true cause, in the same order as the check in resolveInitialView, even
   * when several causes hold.
   */
  private fun printFirstLayerCause(
    shouldShowOnFirstTime: Boolean,
    shouldShowFirstLayerOnVersionChange: Boolean,
    noActionPerformed: Boolean,
    shouldShowOnTCF: Boolean,
    shouldShowOnCCPA: Boolean
  ) {
    if (shouldShowOnFirstTime) {
      logger.debug("FIRST_LAYER cause: Is the first time page is visited")
    } else if (shouldShowFirstLayerOnVersionChange) {
      logger.debug("FIRST_LAYER cause: Settings version has changed")
    } else if (noActionPerformed) {
      logger.debug("FIRST_LAYER cause: User hasn't performed any consent decision yet")
    } else if (shouldShowOnTCF) {
      logger.debug("FIRST_LAYER cause: TCF mode enable and selected vendors include non disclosed")
    } else if (shouldShowOnCCPA) {
      logger.debug("FIRST_LAYER cause: CCPA mode enable and resurface period has expired")
    }
  }

  /**
   * Reports usage for the settings id no more than once every 30 minutes. Any exception is
   * swallowed, so billing never stops the caller.
   */
  private fun reportBillingSession() {
    try {
      val now = DateTime.nowUnix()
      val latestTimestamp = storageInstance.getSessionTimestamp()
      // At most one billing report per 30 minutes
      if (latestTimestamp == null || (now - latestTimestamp) / 60_000 >= 30) {
        // The timestamp is saved before the request, so a report that fails still starts a new
        // 30-minute window.
        storageInstance.setSessionTimestamp(now)
        billingApi.reportUsage(settingsId)
      }
    } catch (ignore: Throwable) {
    }
  }

  /**
   * Replaces only this field. The APIs and services built in the constructor keep the storage
   * instance they were given.
   */
  internal fun setStorage(newStorage: DeviceStorage) {
    this.storageInstance = newStorage
  }

  /**
   * Passing null installs a delegate whose three handlers ignore their arguments.
   */
  open fun setLoggerDelegate(loggerDelegate: UsercentricsLoggerDelegate?) {
    logger.setLogger(
      loggerDelegate
        ?: UsercentricsLoggerDelegate(
          { _, _ -> },
          { _, _ -> },
          { _, _ -> }
        )
    )
  }
}
