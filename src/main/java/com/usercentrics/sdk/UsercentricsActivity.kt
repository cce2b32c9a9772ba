/*
 * Shows the consent screen as a standalone activity. start packs a settings id, user options,
 * optional font asset names, an optional logo and a close-button flag into intent extras, and
 * onCreate unpacks them before building the SDK instance. While the SDK initializes, a centered
 * progress indicator fills the layout. On success it is replaced by the predefined UI; on error
 * the activity finishes with RESULT_ERROR_CODE. When the user saves consents, the activity returns
 * RESULT_OK with each service's id and consent status, which callers read back through getResult.
 */
package com.usercentrics.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.usercentrics.sdk.components.Loading
import com.usercentrics.sdk.controllers.MainViewController
import com.usercentrics.sdk.models.common.CustomAssets
import com.usercentrics.sdk.models.common.UserOptions

class UsercentricsActivity : AppCompatActivity() {
    /**
     * Stays null until initialization succeeds, so back presses made while loading reach no
     * handler.
     */
    private var predefinedUI: MainViewController? = null
    private var customAssets: CustomAssets? = null
    private var ucInstance: Usercentrics? = null
    private var settingsID: String = ""
    private var userOptions: UserOptions? = null
    private var isDebugMode = false
    private var showCloseButton = false

    private lateinit var layout: FrameLayout
    private lateinit var loading: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both views must exist before setupSimpleView and showLoading run, since those read the
        // lateinit fields.
        layout = FrameLayout(this@UsercentricsActivity)
        loading = Loading(this@UsercentricsActivity)

        setupSimpleView()

        setContentView(layout)

        // Must run before the Usercentrics constructor, because it fills settingsID and
        // userOptions, which the constructor reads; otherwise the SDK would get an empty id and
        // null options.
        getCustomAssetsFromIntent()

        ucInstance = Usercentrics(
            settingsId = settingsID,
            options = userOptions,
            appContext = this@UsercentricsActivity
        ).also {
            // Sends the SDK's debug, warning and error messages to Logcat at the matching priority
            // under LOG_TAG.
            it.loggerDelegate = UsercentricsLoggerDelegate(
                { message, error -> Log.d(LOG_TAG, message, error) },
                { message, error -> Log.w(LOG_TAG, message, error) },
                { message, error -> Log.e(LOG_TAG, message, error) }
            )
        }
        showLoading()
        initializeSdk()
    }

    /**
     * Does not call super, so the back key never closes the activity by itself; it only goes to
     * the predefined UI and does nothing while loading.
     */
    override fun onBackPressed() {
        predefinedUI?.onBackButtonPress()
    }

    private fun setupSimpleView() {
        layout.apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            fitsSystemWindows = true
        }
    }

    private fun getCustomAssetsFromIntent() {
        // A missing extra gives an empty id rather than null.
        settingsID = intent.getStringExtra(SETTINGS_ID) ?: ""
        if (intent.extras != null)
            intent.extras!!.getParcelable<UserOptions>(USER_OPTIONS)?.let { options ->
                userOptions = options
            }

        isDebugMode = userOptions?.debugMode == true

        if (intent.extras != null)
            showCloseButton = intent.extras!!.getBoolean(SHOW_CLOSE_BUTTON_FLAG)

        var typefaceRegular: Typeface? = null
        var typefaceBold: Typeface? = null
        // Custom fonts apply only when both names are present and non-blank; otherwise both
        // typefaces stay null and CustomAssets gets nulls. createFromAsset throws if a named file
        // is not in the app's assets.
        intent.getStringExtra(FONT_REGULAR)?.let { regularName ->
            intent.getStringExtra(FONT_BOLD)?.let { boldName ->
                if (regularName.isNotBlank() && boldName.isNotBlank()) {
                    typefaceRegular = Typeface.createFromAsset(assets, regularName)
                    typefaceBold = Typeface.createFromAsset(assets, boldName)
                }
            }
        }

        // The three logo extras are read in the order bitmap, drawable, URL, so if several were
        // present the last non-null one would win; start puts at most one.
        var logoImage: UCImage? = null
        if (intent.extras != null) {
            intent.extras!!.getParcelable<ImageResBitmap>(LOGO_IMAGE_BITMAP)?.let { bitmap ->
                logoImage = UCImage(bitmap)
            }
        }
        if (intent.extras != null) {
            intent.extras!!.getParcelable<ImageResDrawable>(LOGO_IMAGE_DRAWABLE)?.let { drawable ->
                logoImage = UCImage(drawable)
            }
        }
        if (intent.extras != null) {
            intent.extras!!.getParcelable<ImageResUrl>(LOGO_IMAGE_URL)?.let { url ->
                logoImage = UCImage(url)
            }
        }

        customAssets = CustomAssets(typefaceRegular, typefaceBold, logoImage)
    }

    private fun showLoading() {
        layout.addView(loading)

        loading.apply {
            // Runs after addView, which gives a child FrameLayout parameters (generating or
            // converting them), so this cast holds; moving it before addView could fail on null
            // params.
            layoutParams = (this.layoutParams as FrameLayout.LayoutParams).also {
                it.gravity = Gravity.CENTER
            }
        }
    }

    private fun initializeSdk() {
        // On success the UI is built with the parsed customAssets and swapped in for the spinner.
        // onConsentsSave maps each service to ServiceResult(id, consent status), sets RESULT_OK
        // with that list (empty if services is null) and finishes. On error the activity finishes
        // with RESULT_ERROR_CODE and no data.
        ucInstance?.initialize(
            success = { initialResponse ->
                Log.d(LOG_TAG, "ControllerId: ${ucInstance?.controllerId}")
                Log.d(LOG_TAG, "Initial Layer: ${initialResponse.initialLayer}")
                Log.d(LOG_TAG, "Variant: ${initialResponse.variant}")
                Log.d(LOG_TAG, "State: Initialized")

                predefinedUI = ucInstance?.getPredefinedUI(
                    context = this@UsercentricsActivity,
                    customization = customAssets,
                    showCloseButton = showCloseButton,
                    onConsentsSave = {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putParcelableArrayListExtra(
                                RESULT_DATA_KEY,
                                ArrayList(ucInstance?.services?.map {
                                    ServiceResult(
                                        it.id,
                                        it.consent.status
                                    )
                                } ?: listOf())
                            )
                        )
                        finish()
                    }
                )

                layout.removeView(loading)
                layout.addView(predefinedUI)
            },
            error = {
                Log.d(LOG_TAG, "Initialize Error: ${it.message}")
                Log.d(LOG_TAG, "State: Initialize Error")

                setResult(RESULT_ERROR_CODE)
                finish()
            },
        )
    }

    companion object {
        private const val LOG_TAG = "UsercentricsActivity"

        private const val SETTINGS_ID = "SETTINGS_ID"
        private const val USER_OPTIONS = "USER_OPTIONS"
        private const val SHOW_CLOSE_BUTTON_FLAG = "SHOW_CLOSE_BUTTON_FLAG"
        private const val FONT_REGULAR = "FONT_REGULAR"
        private const val FONT_BOLD = "FONT_BOLD"
        /**
         * Key shared by onConsentsSave, which writes the list, and getResult, which reads it; both
         * must use the same key.
         */
        private const val RESULT_DATA_KEY = "result_services"
        private const val LOGO_IMAGE_BITMAP = "LOGO_IMAGE_BITMAP"
        private const val LOGO_IMAGE_DRAWABLE = "LOGO_IMAGE_DRAWABLE"
        private const val LOGO_IMAGE_URL = "LOGO_IMAGE_URL"

        /**
         * Callers compare this with the request code in onActivityResult; it is only used when
         * start receives an Activity.
         */
        const val REQUEST_CODE = 6539
        /**
         * Same value as Activity.RESULT_OK, so a saved-consent result matches either constant.
         */
        const val RESULT_OK_CODE = -1
        const val RESULT_ERROR_CODE = 100

        fun start(
            context: Context, settingsID: String, userOptions: UserOptions,
            fontRegularAssetName: String? = null,
            fontBoldAssetName: String? = null,
            customLogo: ImageRes? = null,
            showCloseButton: Boolean = false
        ) {
            val intent = Intent(context, UsercentricsActivity::class.java)
            intent.putExtra(SETTINGS_ID, settingsID)
            intent.putExtra(USER_OPTIONS, userOptions)
            intent.putExtra(SHOW_CLOSE_BUTTON_FLAG, showCloseButton)
            // Both font names must be given for either to be stored; passing only one leaves the
            // default fonts.
            if (fontRegularAssetName != null && fontBoldAssetName != null) {
                intent.putExtra(FONT_REGULAR, fontRegularAssetName)
                intent.putExtra(FONT_BOLD, fontBoldAssetName)
            }
            if (customLogo != null) {
                // Each ImageRes subtype goes under its own key, so the activity can read it back
                // as the matching Parcelable type; any other subtype is not passed.
                when (customLogo) {
                    is ImageResBitmap -> intent.putExtra(LOGO_IMAGE_BITMAP, customLogo)
                    is ImageResDrawable -> intent.putExtra(LOGO_IMAGE_DRAWABLE, customLogo)
                    is ImageResUrl -> intent.putExtra(LOGO_IMAGE_URL, customLogo)
                }
            }

            // Only an Activity can receive a result. From any other context the screen opens in a
            // new task, and the caller gets nothing to pass to getResult.
            if (context is Activity) {
                context.startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        /**
         * Returns an empty list when data is null or lacks the services extra, as after
         * RESULT_ERROR_CODE.
         */
        fun getResult(data: Intent?): List<ServiceResult> {
            return data
                ?.getParcelableArrayListExtra<ServiceResult>(RESULT_DATA_KEY)
                ?.toList() ?: listOf()
        }
    }
}
