/*
 * File-private negation: 3 gives -3, and Int.MIN_VALUE overflows to itself.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object QuizIndexNegationAlt : (Int) -> Int {
    override fun invoke(index: Int): Int =
        -index
}
