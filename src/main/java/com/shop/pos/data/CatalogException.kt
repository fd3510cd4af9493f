package com.shop.pos.data

/** A catalog file that cannot be imported; the message is the sentence the import screen shows. */
class CatalogException(message: String) : Exception(message)
