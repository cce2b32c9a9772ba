/*
 * Shows a dialog that downloads a cookie disclosure list from a URL and displays it as cards.
 * onCreateView inflates and styles the layout, then queues loadInformation on the main thread.
 * loadInformation shows the loading box and starts a main-thread coroutine. That coroutine calls
 * fetchCookiesInfo, which downloads and parses the JSON on the IO dispatcher. On success,
 * showCookieInfo turns each disclosure into a card in the RecyclerView; on any error, showRetry
 * shows a retry box whose button calls loadInformation again. The loading box, retry box and list
 * are switched so that one of them is visible at a time.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.main.R
import com.usercentrics.sdk.models.tcf.DisclosuresObjectResponse
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.utils.CookieCardData
import com.usercentrics.sdk.utils.CookieInformationAdapter
import com.usercentrics.sdk.utils.CookieMaxAgeLabels
import com.usercentrics.sdk.utils.convertCookieMaxAge
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

/**
 * currentContext builds the list adapter and layout manager, detailedInfoURL is the address that
 * gets downloaded, and uiSettings supplies every label shown in the dialog.
 */
class UCCookiesDialog(
    private val currentContext: Context,
    private val detailedInfoURL: String,
    val uiSettings: TCFUISettings
) : DialogFragment() {

    /**
     * All five views are assigned in onCreateView, so loadInformation, showRetry and
     * showCookieInfo can only run after it; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView;
    private lateinit var layout: ConstraintLayout;
    private lateinit var loadingBox: LinearLayout;
    private lateinit var retryBox: LinearLayout;
    private lateinit var listView: RecyclerView;

    /**
     * Stretches the dialog window to full screen width, with height fitted to its content; if
     * there is no dialog or window, return@with skips the change.
     */
    override fun onResume() {
        super.onResume()
        with(dialog?.window) {
            val params = this?.attributes ?: return@with

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            this.attributes = params
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window's title bar is turned off here, while the view is being created and before
        // this method returns its content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.cookie_dialog, container, false)
        layout = view.findViewById(R.id.cookieDialogLayout)
        title = view.findViewById(R.id.cookieDialogTitle)
        loadingBox = view.findViewById(R.id.cookieLoadingBox)
        retryBox = view.findViewById(R.id.cookieRetryBox)
        listView = view.findViewById(R.id.cookieDialogList)

        title.text = uiSettings.labels.cookieInformation.titleDetailed;
        title.setTextColor(Theme.fontColorPalette.primary)
        title.typeface = Theme.fontBold
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize.toFloat())

        view.findViewById<View>(R.id.cookieDialogClose).setOnClickListener { dismiss() }

        // Posting through a Handler on the current (main) looper delays the first load until after
        // onCreateView has returned and the views have been assigned.
        Handler().post {
            loadInformation()
        }

        return view
    }

    private fun loadInformation() {
        loadingBox.visibility = View.VISIBLE
        retryBox.visibility = View.GONE
        listView.visibility = View.GONE
        val loadingMessage = loadingBox.findViewById<TextView>(R.id.cookieLoadingText)
        loadingMessage.text = uiSettings.labels.cookieInformation.loading
        loadingMessage.typeface = Theme.fontRegular
        loadingMessage.setTextColor(Theme.fontColorPalette.secondary)
        loadingMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize.toFloat())

        // Running on Dispatchers.Main lets showCookieInfo and showRetry touch views directly,
        // while the network work moves to IO inside fetchCookiesInfo; any Throwable, including a
        // parse failure, ends in the retry box.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = fetchCookiesInfo();
                showCookieInfo(response)
            } catch(e: Throwable) {
                println(e)
                showRetry();
            }
        }
    }

    /**
     * Pressing try again calls loadInformation, which shows the loading box again;
     * setOnClickListener replaces the previous listener, so repeated failures never stack
     * handlers.
     */
    private fun showRetry() {
        loadingBox.visibility = View.GONE
        listView.visibility = View.GONE
        retryBox.visibility = View.VISIBLE
        val message = retryBox.findViewById<TextView>(R.id.cookieRetryMessage)
        message.text = uiSettings.labels.cookieInformation.error
        message.typeface = Theme.fontRegular
        message.setTextColor(Theme.fontColorPalette.secondary)
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize.toFloat())

        val tryAgainBtn = retryBox.findViewById<TextView>(R.id.cookieTryAgainBtn)
        tryAgainBtn.text = uiSettings.labels.cookieInformation.tryAgain
        tryAgainBtn.typeface = Theme.fontRegular
        tryAgainBtn.setTextColor(Theme.colorPalette.primary)
        tryAgainBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize.toFloat())
        tryAgainBtn.setOnClickListener {
            loadInformation()
        }
    }

    private fun showCookieInfo(info: DisclosuresObjectResponse) {
        loadingBox.visibility = View.GONE
        retryBox.visibility = View.GONE
        listView.visibility = View.VISIBLE

        // Here we create a cards from the cookies response
        val cards = info.disclosures.map { disclosure ->
            val cookieInfo = ArrayList<String>();
            val hasName = !disclosure.name.isNullOrBlank()
            val hasIdentifier = !disclosure.identifier.isBlank()
            val cookie = uiSettings.labels.cookieInformation;

            // With name "_ga" and identifier "x1", the header reads "Name: _ga | Identifier: x1"
            // (labels come from uiSettings); with a blank name it is just "Identifier: x1", and
            // with a blank identifier just the name part.
            var cardHeader = if (hasName) "${cookie.name}: ${disclosure.name}" else "${cookie.identifier}: ${disclosure.identifier}"
            if (hasIdentifier && hasName) {
                cardHeader += " | ${cookie.identifier}: ${disclosure.identifier}"
            }

            val durationNum = disclosure.maxAgeSeconds
            // A null, zero or negative maxAgeSeconds shows "-"; only positive values are formatted
            // by convertCookieMaxAge with the localized unit labels.
            val durationVal = if (durationNum != null && durationNum > 0) {
                convertCookieMaxAge(durationNum.toDouble(), CookieMaxAgeLabels(
                    year = cookie.year,
                    years = cookie.years,
                    month = cookie.month,
                    months = cookie.months,
                    day = cookie.day,
                    days = cookie.days,
                    hour = cookie.hour,
                    hours = cookie.hours,
                    minute = cookie.minute,
                    minutes = cookie.minutes,
                    second = cookie.second,
                    seconds = cookie.seconds,
                    session = cookie.session
                ));
            } else "-";
            cookieInfo.add("${cookie.duration}: $durationVal");
            cookieInfo.add("${cookie.type}: ${disclosure.type.type}");

            // A null domain leaves the domain line out of the card entirely.
            val domainVal = disclosure.domain
            if (domainVal != null) {
                // "*" alone shows the any-domain label, a wildcard pattern such as "*.example.com"
                // shows the multiple-domains label, and anything else is shown as it is.
                val displayedDomain = when {
                    domainVal == "*" -> cookie.anyDomain
                    domainVal.contains("*") -> cookie.multipleDomains
                    else -> domainVal
                }
                cookieInfo.add("${cookie.domain}: $displayedDomain");
            }

            CookieCardData(cardHeader, cookieInfo);
        }

        // Each call builds a fresh adapter from the full card list, so a successful retry replaces
        // what was there.
        val adapter = CookieInformationAdapter(currentContext, cards)
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(currentContext)
    }

    private suspend fun fetchCookiesInfo(): DisclosuresObjectResponse = withContext(Dispatchers.IO) {
        // use closes the HttpClient after the single request, whether it succeeds or throws.
        val json = HttpClient().use {
            // Upgrade plain HTTP URLs to HTTPS
            val detailedInfoURL = detailedInfoURL.replace("http://", "https://");
            // The response body is read as plain text and parsed afterwards.
            it.get<String>(detailedInfoURL)
        }

        return@withContext parseCookiesInfo(informationString = json)
    }

    private fun parseCookiesInfo(informationString: String): DisclosuresObjectResponse {
        // ignoreUnknownKeys lets extra JSON fields pass, but malformed JSON or missing required
        // fields still throw, and the caller turns that into the retry box.
        val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
        return json.parse(DisclosuresObjectResponse.serializer(), informationString)
    }

}
