package com.miderix.android.Utilities

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats typed digits by a mask in which '#' stands for one digit and every other character is
 * put in as it stands: with "### ### ## ##", "5321234567" shows as "532 123 45 67".
 */
class MaskWatcher(private val mask: String) : TextWatcher {
    private var isRunning = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        if (isRunning) return
        isRunning = true
        val digits = editable.filter { it.isDigit() }
        val formatted = StringBuilder()
        var next = 0
        for (m in mask) {
            if (next >= digits.length) break
            if (m == '#') {
                formatted.append(digits[next++])
            } else {
                formatted.append(m)
            }
        }
        editable.replace(0, editable.length, formatted)
        isRunning = false
    }
}
