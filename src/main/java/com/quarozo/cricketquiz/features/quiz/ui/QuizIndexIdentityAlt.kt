/*
 * File-private function that returns its index unchanged: 7 gives 7.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object QuizIndexIdentityAlt : (Int) -> Int {
    override fun invoke(index: Int): Int =
        index
}
