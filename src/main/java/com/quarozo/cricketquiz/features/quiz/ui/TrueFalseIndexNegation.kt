/*
 * File-private function that negates its index: 2 gives -2, 0 stays 0.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object TrueFalseIndexNegation : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return -index
    }
}
