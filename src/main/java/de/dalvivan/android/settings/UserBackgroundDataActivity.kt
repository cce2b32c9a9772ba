package de.dalvivan.android.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import de.dalvivan.android.R

/**
 * Dialog Activity to ask the user to allow background data for the app
 * while the data saver is active.
 */
class UserBackgroundDataActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background_data)

        // The checkbox writes straight to stored preferences, so its choice persists even if the
        // settings button is never pressed.
        val handler = UserBackgroundDataHandler(this)

        // Don't show me again
        findViewById<CheckBox>(R.id.activity_background_data_check)
            .setOnCheckedChangeListener { _, isChecked ->
                handler.shouldNotAskAgain = isChecked
            }

        // Go to Settings
        findViewById<CardView>(R.id.activity_background_data_btn)
            .setOnClickListener {
                // Opens the system page where the user can exempt this app from data saver
                // restrictions.
                val intent = Intent().apply {
                    action = ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS
                    // The package URI points the settings screen at this app instead of a general
                    // list.
                    data = Uri.fromParts("package", packageName, null)
                }
                startActivity(intent)
                // Closes the dialog after handing off, so returning from settings does not show it
                // again.
                finish()
            }
    }
}
