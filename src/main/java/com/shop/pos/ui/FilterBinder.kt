/*
 * Connects the report filter views (a preset toggle group, from and to date buttons and a seller
 * spinner) to callbacks, and draws filter state back into those views. User actions flow out
 * through onPreset, onFrom, onTo and onSeller, while render and setSellers push state in. The
 * rendering flag is raised during those programmatic updates so the listeners do not echo them
 * back as user choices. The date buttons' tags hold the current range in millis, which seeds the
 * date picker.
 */
package com.shop.pos.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.shop.pos.R
import com.shop.pos.data.DateRanges
import com.shop.pos.data.dateText
import com.shop.pos.data.entity.UserEntity
import com.shop.pos.databinding.IncludeFiltersBinding

/**
 * Binds the report filter controls (date preset, date range and seller) to callbacks.
 */
class FilterBinder(
    private val activity: AppCompatActivity,
    private val binding: IncludeFiltersBinding,
    private val onPreset: (String) -> Unit,
    private val onFrom: (Long) -> Unit,
    private val onTo: (Long) -> Unit,
    private val onSeller: (Long) -> Unit
) {

    /**
     * True only while render or setSellers change views, so listeners ignore those changes.
     */
    private var rendering = false
    /**
     * Index 0 is always the "All sellers" entry with id -1, and positions match the spinner's
     * items.
     */
    private var sellers = listOf(SellerOption(-1L, "All sellers"))
    /**
     * Starts at a value no seller has, so the first real selection always reaches onSeller.
     */
    private var displayedSellerId = Long.MIN_VALUE

    init {
        binding.presetGroup.addOnButtonCheckedListener { _, id, checked ->
            if (checked && !rendering) {
                when (id) {
                    R.id.presetToday -> onPreset("today")
                    R.id.presetWeek -> onPreset("week")
                    R.id.presetMonth -> onPreset("month")
                    R.id.presetCustom -> onPreset("custom")
                }
            }
        }
        binding.fromButton.setOnClickListener { pickDate(true) }
        binding.toButton.setOnClickListener { pickDate(false) }
        binding.sellerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (!rendering && position in sellers.indices) {
                    val sellerId = sellers[position].id
                    // Drops a selection equal to the last rendered or reported seller, so an
                    // echoed spinner event that arrives after rendering is cleared does not call
                    // onSeller again.
                    if (sellerId == displayedSellerId) return
                    displayedSellerId = sellerId
                    onSeller(sellerId)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    fun render(preset: String, start: Long, end: Long, sellerId: Long, error: String?) {
        rendering = true
        binding.presetGroup.check(
            when (preset) {
                "week" -> R.id.presetWeek
                "month" -> R.id.presetMonth
                "custom" -> R.id.presetCustom
                else -> R.id.presetToday
            }
        )
        displayedSellerId = sellerId
        // Tags keep the raw range so pickDate can open on the current dates.
        binding.fromButton.tag = start
        binding.toButton.tag = end
        binding.fromButton.text = activity.getString(R.string.from_date) + "\n" + dateText(start)
        binding.toButton.text = activity.getString(R.string.to_date) + "\n" + dateText(end)
        binding.rangeError.text = error
        binding.rangeError.visibility = if (error.isNullOrBlank()) View.GONE else View.VISIBLE
        // An id missing from the list, such as 5 before setSellers has loaded it, gives
        // indexOfFirst -1, which becomes 0 ("All sellers").
        val sellerIndex = sellers.indexOfFirst { it.id == sellerId }.coerceAtLeast(0)
        // Skips setSelection when the spinner is already on that position, avoiding a needless
        // selection event.
        if (binding.sellerSpinner.selectedItemPosition != sellerIndex) {
            binding.sellerSpinner.setSelection(sellerIndex)
        }
        rendering = false
    }

    fun setSellers(users: List<UserEntity>, selectedId: Long) {
        sellers = listOf(SellerOption(-1L, "All sellers")) + users.map {
            SellerOption(it.id, if (it.active) it.displayName else "${it.displayName} (disabled)")
        }
        rendering = true
        binding.sellerSpinner.adapter = ArrayAdapter(
            activity,
            android.R.layout.simple_spinner_dropdown_item,
            sellers.map { it.label }
        )
        // Same fallback as in render: an unknown selectedId selects "All sellers".
        val idx = sellers.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
        binding.sellerSpinner.setSelection(idx)
        rendering = false
    }

    private fun pickDate(from: Boolean) {
        // Falls back to the current time when the tag is not a Long, as before the first render.
        val seed = (if (from) binding.fromButton.tag else binding.toButton.tag) as? Long
            ?: System.currentTimeMillis()
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(activity.getString(if (from) R.string.from_date else R.string.to_date))
            .setSelection(DateRanges.toUtcSelection(seed))
            .build()
        picker.addOnPositiveButtonClickListener { selection ->
            val local = DateRanges.fromUtcSelection(selection)
            if (from) onFrom(local) else onTo(local)
        }
        // Separate fragment tags keep the from and to pickers apart in the fragment manager.
        picker.show(activity.supportFragmentManager, if (from) "fromDate" else "toDate")
    }

    private data class SellerOption(val id: Long, val label: String)

    /**
     * Updates only the tags that seed the pickers; the button texts stay until the next render.
     */
    fun rememberRange(start: Long, end: Long) {
        binding.fromButton.tag = start
        binding.toButton.tag = end
    }
}
