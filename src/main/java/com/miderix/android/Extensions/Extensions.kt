/*
 * Adds stateless helper extensions: pixel and dp conversion, random range picks, decimal rounding,
 * span and HTML text building, string trimming and slug cleanup, screen-size checks, a jump back
 * to MainActivity, and MD5 hashing.
 */
package com.miderix.android.Extensions

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.DisplayMetrics

import androidx.constraintlayout.widget.ConstraintLayout

import com.miderix.android.MainActivity

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random
import kotlin.math.pow

/**
 * Treats the receiver as pixels and divides by density, truncating, so at density 2.75, 100.dp
 * gives 36.
 */
val Int.dp: Int get() {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * This is the inverse of dp and also truncates, so at density 2.75, 100.px gives 275.
 */
val Int.px: Int get() {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * The bound is the range size, so 1..6 gives 6, and offsets 0..5 map to 1..6 inclusive; an empty
 * range gives a bound of zero or less, which nextInt rejects.
 */
fun IntRange.random(): Int = Random().nextInt((endInclusive + 1) - start) +  start

fun Double.rounded(toPlaces: Int) : Double {
    // For 3.14159 and 2 places the divisor is 100, Math.round gives 314, and the result is 3.14.
    val divisor = 10.0.pow(toPlaces)
    return Math.round(this * divisor) / divisor
}

fun SpannableStringBuilder.spansAppend(text: CharSequence, flags: Int, vararg spans: Any): SpannableStringBuilder {
    // The start offset is read before appending, so every span covers exactly the newly added
    // text.
    val cursor = length
    append(text)
    spans.forEach { setSpan(it, cursor, length, flags) }
    return this
}

fun String.toSpanned(): Spanned{
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        return Html.fromHtml(this)
    }
}

fun String.faSlug(): String {
    return this.replace("-", "_").replace(" ", "_")
}

fun String.faCharacters(): String {
    val endIndex = if (this.length <= 32) this.length else 32
    return this.substring(0, endIndex)
}

fun String.faParamSubstr(): String {
    val endIndex = if (this.length <= 100) this.length else 100
    return this.substring(0, endIndex)
}

fun String.fixTurkishSlug() : String{
    var fixed = this.replace("ğ", "g")
    fixed = fixed.replace("ü", "u")
    fixed = fixed.replace("ş", "s")
    fixed = fixed.replace("ç", "c")
    fixed = fixed.replace("ö", "o")
    fixed = fixed.replace("ı", "i")
    // Cap
    fixed = fixed.replace("Ğ", "G")
    fixed = fixed.replace("Ü", "U")
    fixed = fixed.replace("Ş", "S")
    fixed = fixed.replace("Ç", "C")
    fixed = fixed.replace("Ö", "O")
    fixed = fixed.replace("İ", "i")
    return fixed
}

/**
 * Only exactly 1 is true; 0, 2 and negative values are all false.
 */
fun Int.toBool() : Boolean {
    return this == 1
}


// A screen diagonal of 6 inches or more counts as a tablet
val ConstraintLayout.isTablet get(): Boolean {
        val dm: DisplayMetrics = resources.displayMetrics
        val wi: Int = dm.widthPixels
        val hi: Int = dm.heightPixels
        // Int pixels divided by Float dots per inch give the size in inches, e.g. 1080 / 420 ≈
        // 2.57 and 1920 / 420 ≈ 4.57, a diagonal near 5.24, so not a tablet.
        val x: Double = (wi / dm.xdpi).toDouble()
        val y: Double = (hi / dm.ydpi).toDouble()

        val diagonalInches: Double = Math.sqrt(Math.pow(x,2.0) + Math.pow(y,2.0))

        return diagonalInches >= 6
}

// A screen diagonal of 6 inches or more counts as a tablet
val Context.isTablet get(): Boolean {
    val dm: DisplayMetrics = resources.displayMetrics
    val wi: Int = dm.widthPixels
    val hi: Int = dm.heightPixels
    val x: Double = (wi / dm.xdpi).toDouble()
    val y: Double = (hi / dm.ydpi).toDouble()

    val diagonalInches: Double = Math.sqrt(Math.pow(x,2.0) + Math.pow(y,2.0))

    return diagonalInches >= 6
}

fun Context.popToRoot() {
    val intent = Intent(this, MainActivity::class.java).apply {
        // CLEAR_TOP closes the activities stacked above an existing MainActivity in the task.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    startActivity(intent)
}

@Throws(NoSuchAlgorithmException::class)
fun String.md5() : String{
    val bytes = MessageDigest
        .getInstance("MD5")
        .digest(this.toByteArray())
    // Signum 1 reads the digest as positive, and %032x restores leading zeros BigInteger drops, so
    // the result always has 32 hex digits.
    return String.format("%032x", BigInteger(1, bytes))
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}
