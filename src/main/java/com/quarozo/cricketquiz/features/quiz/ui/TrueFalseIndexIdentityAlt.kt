/*
 * File-private function that returns its index unchanged: 4 gives 4.
 */
package com.quarozo.cricketquiz.features.quiz.ui

private object TrueFalseIndexIdentityAlt : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return index
    }
}
