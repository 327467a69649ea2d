/*
 * File-private function that returns its index unchanged: 3 gives 3.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object QuizIndexIdentity : (Int) -> Int {
    override fun invoke(index: Int): Int =
        index
}
