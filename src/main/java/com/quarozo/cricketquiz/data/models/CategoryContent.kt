/*
 * Describes one dashboard category with its image address and a count.
 */
package com.quarozo.cricketquiz.data.models

data class CategoryContent(
    val name: String,
    val description: String,
    val imageURL: String,
    val count: Int,
)
