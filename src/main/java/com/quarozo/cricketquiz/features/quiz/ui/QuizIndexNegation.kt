/*
 * File-private function that negates its index: 3 gives -3, 0 stays 0.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object QuizIndexNegation : (Int) -> Int {
    override fun invoke(index: Int): Int =
        -index
}
