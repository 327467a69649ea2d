/*
 * Removes whole-word matches of each listed word, ignoring case, then collapses runs of whitespace
 * to single spaces and trims.
 */
package com.quarozo.cricketquiz.utils.common

fun removeWordsFromString(original: String, removeWords: List<String>): String {
    val pattern = removeWords.joinToString(separator = "|") { "\\b${Regex.escape(it)}\\b" }
    return original
        .replace(Regex(pattern, RegexOption.IGNORE_CASE), "")
        .replace(Regex("\\s+"), " ")
        .trim()
}
