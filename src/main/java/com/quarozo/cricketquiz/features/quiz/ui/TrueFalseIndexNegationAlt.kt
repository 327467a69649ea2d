/*
 * File-private negation: 5 gives -5, and Int.MIN_VALUE overflows to itself.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object TrueFalseIndexNegationAlt : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return -index
    }
}
