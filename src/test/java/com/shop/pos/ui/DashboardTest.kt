/*
 * Changes the currency label from the admin dashboard and checks the 12-character limit.
 * setCurrency taps the change button, waits for the dialog and finds its first EditText by
 * searching the dialog's view tree. It then types the label and confirms. A refused label shows a
 * snackbar and leaves both the screen and the stored setting unchanged.
 */
package com.shop.pos.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.shop.pos.R
import com.shop.pos.startApp
import com.shop.pos.ui.admin.AdminDashboardActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun currencyLabelChangesAndAnOverLongOneIsRefused() {
        val app = startApp()
        app.signInAdmin()
        val dashboard = open(AdminDashboardActivity::class.java)
        // USD is the label before any change.
        waitUntil { dashboard.text(R.id.currencyValue) == "Currency: USD" }

        setCurrency(dashboard, "EUR")
        waitUntil { dashboard.text(R.id.currencyValue) == "Currency: EUR" }

        // "THIRTEENCHARS" is 13 characters, one over the limit.
        setCurrency(dashboard, "THIRTEENCHARS")
        waitUntil {
            dashboard.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() ==
                "Enter a currency label up to 12 characters."
        }
        assertEquals("Currency: EUR", dashboard.text(R.id.currencyValue))
        // The setting read straight from storage still holds EUR, so the refusal happened before
        // anything was saved.
        assertEquals("EUR", runBlocking { app.settings.get() })
    }

    private fun setCurrency(dashboard: AdminDashboardActivity, label: String) {
        dashboard.tap(R.id.changeCurrency)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().window!!.decorView.editText()!!.setText(label)
        confirmDialog()
    }

    /**
     * Returns the view itself if it is an EditText, otherwise the first match found depth-first
     * among its children in order, or null.
     */
    private fun View.editText(): EditText? =
        this as? EditText ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.editText() }
}
