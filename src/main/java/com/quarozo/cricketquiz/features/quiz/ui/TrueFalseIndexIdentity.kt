/*
 * File-private function that returns its index unchanged: 2 gives 2.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object TrueFalseIndexIdentity : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return index
    }
}
