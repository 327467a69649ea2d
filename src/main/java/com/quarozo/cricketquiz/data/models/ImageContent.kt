/*
 * Describes an image item by its id, category id, name, count and image URL. Only contentLabel is
 * nullable, and its default applies only when a constructor call leaves it out.
 */
package com.quarozo.cricketquiz.data.models

data class ImageContent(
    val _id: String,
    val categoryID: String,
    val name: String,
    val count: Int,
    val contentLabel: String? = "",
    val imageURL: String
)
